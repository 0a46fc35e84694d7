package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

/**
 * Holds a count, a money amount as a double and a long time value.
 */
public class SignInRecord extends BaseData {

    public int count;

    public double money;

    public long time;
}
