/*
 * Static helper that requests or abandons transient audio focus on the music stream and reports
 * whether the system answered with a grant.
 */
package com.evletix.life.ehome.ui.difficul;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * 音频帮助类
 */
public class MediaUtils {

	// 不允许实例化一个helper类
	private MediaUtils() {
		// Throwing also blocks construction through reflection.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 请求或释放音频焦点
	 * 
	 * @param context 上下文
	 * @param bMute true 请求焦点，false 释放焦点
	 * @return 操作是否成功
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static boolean muteAudioFocus(Context context, boolean bMute) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean bool;
		if (bMute) {
			// A null listener means no focus-change callbacks are delivered.
			int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			// Abandoning with null matches the focus request, which also used a null listener.
			int result = am.abandonAudioFocus(null);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		return bool;
	}

}
