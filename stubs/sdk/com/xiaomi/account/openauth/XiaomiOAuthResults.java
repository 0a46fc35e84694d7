// Stand-in for the Xiaomi account OAuth SDK, which no registry serves: a token result, here always
// an error.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String errorMessage;

    XiaomiOAuthResults(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAccessToken() {
        return null;
    }

    public String getMacKey() {
        return null;
    }

    public String getMacAlgorithm() {
        return null;
    }
}
