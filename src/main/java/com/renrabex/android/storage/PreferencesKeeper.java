/*
 * Reads and writes single string settings in the app's private preferences file, which
 * CacheManager also uses for the signed-in user.
 */
package com.renrabex.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesKeeper {
    private static final String USER_POLICY_ID = "userPolicyId";
    private static final String DEVICE_ID = "deviceId";

    /**
     * Goes through the application context, so any Activity or other Context opens the same file.
     */
    static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("renrabex", Context.MODE_PRIVATE);
    }

    public static String getUserPolicyId(Context context) {
        // Returns an empty string when no id was stored.
        return preferences(context).getString(USER_POLICY_ID, "");
    }

    public static void putUserPolicyId(Context context, String policyId) {
        preferences(context).edit().putString(USER_POLICY_ID, policyId).commit();
    }

    public static String getDeviceId(Context context) {
        return preferences(context).getString(DEVICE_ID, "");
    }
}
