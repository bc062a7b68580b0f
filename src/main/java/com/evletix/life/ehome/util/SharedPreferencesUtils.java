/*
 * Saves the last maximum, minimum and selected value of the height ruler and the weight ruler in a
 * private preferences file. Each pair of calls writes its three keys together.
 */
package com.evletix.life.ehome.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 身高、体重刻度尺的最后位置（刻度最大值、最小值与选中值），下次打开刻度尺时还原
 */
public class SharedPreferencesUtils {

    public static final String FILE_NAME = "tple_user_body";

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        // Uses the application context, so a held instance does not keep an Activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveHeight(int max, int min, float value) {
        // All three values go through one editor and one apply, so they are stored together. apply
        // writes to disk in the background and returns at once.
        preferences.edit()
                .putInt("heightMax", max)
                .putInt("heightMin", min)
                .putFloat("heightVal", value)
                .apply();
    }

    public void saveWeight(int max, int min, float value) {
        // Same grouping as saveHeight, under the weight keys.
        preferences.edit()
                .putInt("weightMax", max)
                .putInt("weightMin", min)
                .putFloat("weightVal", value)
                .apply();
    }
}
