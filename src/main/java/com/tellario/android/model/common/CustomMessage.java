/*
 * Serializable pair of the fields a and p. Each check compares a, ignoring case, to one of four
 * fixed names.
 */
package com.tellario.android.model.common;

import java.io.Serializable;
import java.util.Map;

public class CustomMessage implements Serializable {
    public String                 a;
    public Map<String, String> p;

    public boolean validAction() {
        // validAction is true only for those four names. A null a gives false, because
        // equalsIgnoreCase on a literal accepts null.
        return "add".equalsIgnoreCase(a) || "detail".equalsIgnoreCase(a) || "openList".equalsIgnoreCase(a) || "browser".equalsIgnoreCase(a);
    }

    public boolean isAddDiary() {
        return "add".equalsIgnoreCase(a);
    }

    public boolean isDiaryDetail() {
        return "detail".equalsIgnoreCase(a);
    }

    public boolean isMyOpenList() {
        return "openList".equalsIgnoreCase(a);
    }

    public boolean isBrowser() {
        return "browser".equalsIgnoreCase(a);
    }

    @Override
    public String toString() {
        return "CustomMessage{" +
                "a='" + a + '\'' +
                ", p=" + p +
                '}';
    }
}
