/*
 * Holds one SDK's app id, app name and five ad codes, fixed at construction because there are no
 * setters. AppSpUtil stores it as JSON through GsonUtils, so the field names are the saved keys,
 * and renaming a field leaves data saved earlier unmatched.
 */
package com.renritia.common;

/**
 * The ad codes of one ad SDK, which the game gives through AdSdkConfig.setAdParam.
 */
public class AdParam {
    private String app_id = "";
    private String app_name = "";
    private String banner_code = "";
    private String interaction_code = "";
    private String full_video_code = "";
    private String reward_video_code = "";
    private String splash_code = "";

    /**
     * Gson builds saved instances through this constructor, so a key missing from the JSON leaves
     * that code as the empty string.
     */
    public AdParam() {
    }

    /**
     * Values are stored as passed, so a null argument replaces the empty default.
     */
    public AdParam(String app_id, String app_name, String banner_code, String interaction_code,
                   String full_video_code, String reward_video_code, String splash_code) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.banner_code = banner_code;
        this.interaction_code = interaction_code;
        this.full_video_code = full_video_code;
        this.reward_video_code = reward_video_code;
        this.splash_code = splash_code;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getBanner_code() {
        return banner_code;
    }

    public String getInteraction_code() {
        return interaction_code;
    }

    public String getFull_video_code() {
        return full_video_code;
    }

    public String getReward_video_code() {
        return reward_video_code;
    }

    public String getSplash_code() {
        return splash_code;
    }
}
