/*
 * Registered through registerUserAgreedCallBack and fired from onUserAgreed in DefaultAdSdk.
 */
package com.renritia.common.callback;

/**
 * onSessionReady is called once the user has agreed and, where needed, signed in.
 */
public interface UserAgreeCallback {
    void onSessionReady();
}
