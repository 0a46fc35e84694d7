/*
 * A concrete AbstractMsgManager whose handleMsg takes no action.
 */
package com.lannovo.girldiary.push.manager;

import android.content.Context;

public class NoticeMsgManager extends AbstractMsgManager {

    @Override
    protected void handleMsg(Context context) {
    }

}
