/*
 * Used by SplashActivity, which finishes when gotoMain arrives.
 */
package com.renritia.common.callback;

/**
 * gotoMain is called once the splash ad is over: closed, failed or timed out.
 */
public interface SplashCallback {
    void gotoMain();
}
