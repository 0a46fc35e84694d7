/*
 * Wraps a list of strings delivered as BaseData.
 */
package com.tellario.android.model.order;

import com.tellario.android.model.BaseData;

import java.util.List;

public class Express extends BaseData {
    private static final long serialVersionUID = -6918889829314701195L;

    public List<String> list;
}
