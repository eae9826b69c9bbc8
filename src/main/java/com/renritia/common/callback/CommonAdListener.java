/*
 * Abstract with no abstract methods, so callers subclass it anonymously and any event they do not
 * override is dropped.
 */
package com.renritia.common.callback;

/**
 * What an ad call reports. Every method has an empty body, so a caller overrides only what it
 * needs.
 */
public abstract class CommonAdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    /**
     * DefaultAdSdk sends code -1 here with the message "ads are turned off".
     */
    public void onAdFailedToLoad(int code, String message) {
    }

    public void onRewardedCompleted() {
    }

    public void onRewardVerify() {
    }

    public void onSkiped() {
    }

    public void onTimetooShort() {
    }
}
