/*
 * Data holder pairing a display date string with one float value.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class BillAtomRecord extends BaseData {
    public String showDate;
    public float value;
}
