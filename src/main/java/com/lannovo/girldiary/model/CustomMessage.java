/*
 * Serializable message holding an action name a and its parameters p. validAction accepts only
 * add, detail, openList and browser, ignoring case, and each is* method tests one of these.
 */
package com.lannovo.girldiary.model;

import java.io.Serializable;
import java.util.Map;

public class CustomMessage implements Serializable {
    /**
     * 动作，处理特定逻辑，比如，跳转web页面或添加一篇日记等
     */
    public String a;
    /**
     * 动作对应的参数
     */
    public Map<String, String> p;

    /**
     * 当且仅当满足Action后才有效
     */
    public boolean validAction() {
        // Calling equalsIgnoreCase on the literal lets a null action return false instead of
        // throwing.
        return "add".equalsIgnoreCase(a) || "detail".equalsIgnoreCase(a) ||
                "openList".equalsIgnoreCase(a) || "browser".equalsIgnoreCase(a);
    }

    /**
     * 直接打开日记编辑界面
     *
     * @return
     */
    public boolean isAddDiary() {
        return "add".equalsIgnoreCase(a);
    }


    /**
     * 打开日记详情
     *
     * @return
     */
    public boolean isDiaryDetail() {
        return "detail".equalsIgnoreCase(a);
    }

    /**
     * 打开公开日记列表
     *
     * @return
     */
    public boolean isMyOpenList() {
        return "openList".equalsIgnoreCase(a);
    }

    /**
     * 打开web界面
     *
     * @return
     */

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
