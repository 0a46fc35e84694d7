/*
 * Data object holding a string payload and a boolean payment status flag.
 */
package com.tellario.android.model.pay;

import com.tellario.android.model.BaseData;

public class AlipayOrder extends BaseData{
    public String data;

    public boolean payStatus;

}
