/*
 * Keeps response objects in a process-wide map so one screen can hand them to another, and stores
 * the signed-in user as JSON in the preferences file it shares with PreferencesKeeper. Every
 * caller reaches the same instance through getInstance.
 */
package com.renrabex.android.storage;

import android.content.Context;

import com.renrabex.android.business.account.UserInfoResponse;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.http.ResponseData;

import java.util.HashMap;

/**
 * Responses shared between screens in memory, and the signed-in user in the preferences.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private static final String USER_INFO = "userInfo";

    /**
     * Lives as long as the process; a second put under the same key replaces the first, and an
     * absent key reads back as null.
     */
    private final HashMap<String, ResponseData> memoryCache = new HashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void putBeanToMemoryCache(String key, ResponseData bean) {
        memoryCache.put(key, bean);
    }

    public ResponseData getResponseFromMemoryCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * Null until putUserInfo has stored a user; otherwise the JSON is parsed back with the same
     * GSON that wrote it.
     */
    public UserInfoResponse getUserInfo(Context context) {
        String json = PreferencesKeeper.preferences(context).getString(USER_INFO, null);
        return json == null ? null : RequestManager.GSON.fromJson(json, UserInfoResponse.class);
    }

    public void putUserInfo(Context context, UserInfoResponse userInfo) {
        // commit writes synchronously, so a getUserInfo right after this sees the new user.
        PreferencesKeeper.preferences(context).edit().putString(USER_INFO, RequestManager.GSON.toJson(userInfo)).commit();
    }
}
