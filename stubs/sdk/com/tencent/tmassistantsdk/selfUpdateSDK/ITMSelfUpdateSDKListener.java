// Stand-in for the Tencent tmassistant self-update SDK, which no registry serves: the update
// listener (the code only passes it through; no callback is ever made).
package com.tencent.tmassistantsdk.selfUpdateSDK;

public interface ITMSelfUpdateSDKListener {
}
