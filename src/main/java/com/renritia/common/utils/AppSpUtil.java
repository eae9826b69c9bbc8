/*
 * Keeps the SDK type as its enum name and one AdParam as JSON in the default SPUtils store, plus a
 * user id for each install.
 */
package com.renritia.common.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renritia.common.AdParam;

import java.util.UUID;

/**
 * What the library keeps between runs, in the app's shared preferences.
 */
public class AppSpUtil {

    public enum SDKTYPE {
        TTAD
    }

    private static final String KEY_AD_PARAM = "ad_param";
    private static final String KEY_SDK_TYPE = "sdk_type";
    private static final String KEY_USER_ID = "user_id";

    /** The saved ad codes, null when none were saved. */
    public static AdParam getAdParam() {
        String json = SPUtils.getInstance().getString(KEY_AD_PARAM, null);
        return json == null ? null : GsonUtils.fromJson(json, AdParam.class);
    }

    /** The saved SDK type, null when none was saved. */
    public static SDKTYPE getSdkType() {
        String type = SPUtils.getInstance().getString(KEY_SDK_TYPE, null);
        // A saved name that matches no constant makes valueOf throw IllegalArgumentException, so
        // renaming TTAD breaks data saved earlier.
        return type == null ? null : SDKTYPE.valueOf(type);
    }

    public static void saveAdParam(SDKTYPE type, AdParam param) {
        SPUtils.getInstance().put(KEY_SDK_TYPE, type.name());
        // One key serves all types, so each save overwrites the codes of whatever type was saved
        // before.
        SPUtils.getInstance().put(KEY_AD_PARAM, GsonUtils.toJson(param));
    }

    /** An id made on first use and kept for this install. */
    public static String getUserId() {
        String userId = SPUtils.getInstance().getString(KEY_USER_ID, null);
        if (userId == null) {
            // A random UUID, written back at once so that later calls return the same value for as
            // long as the stored data is kept.
            userId = UUID.randomUUID().toString();
            SPUtils.getInstance().put(KEY_USER_ID, userId);
        }
        return userId;
    }
}
