/*
 * Tells whether the device locale's language code is English.
 */
package com.renrabex.android.helper;

import android.content.Context;

public class CommonHelper {

    public static boolean isEnlishLanuage(Context context) {
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
