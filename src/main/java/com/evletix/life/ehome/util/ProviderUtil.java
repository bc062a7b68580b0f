/*
 * Returns the FileProvider authority: the app's package name plus ".provider".
 */
package com.evletix.life.ehome.util;

import android.content.Context;

public class ProviderUtil {

	public static String getFileProviderName(Context context) {
		return context.getPackageName() + ".provider";
	}
}
