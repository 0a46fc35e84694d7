/*
 * Reuses the library share-callback activity unchanged under this app's package name.
 */
package com.lannovo.girldiary;

import com.tellario.authorization.platform.sina.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
