/*
 * Part of the Google Play billing stand-in (com.googleplay.util): Google Play billing is not served here.
 * The outcome of a billing operation: a response code and its message.
 */
package com.googleplay.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isCancel() {
        return response == IabHelper.IABHELPER_USER_CANCELLED;
    }

    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
