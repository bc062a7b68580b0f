package com.evletix.life.ehome.view.picker;

import android.view.Gravity;

import com.evletix.life.ehome.R;

public class PickerViewAnimateUtil {
	private static final int INVALID = -1;

	/**
	 * Get default animation resource when location changes
	 * 
	 * @param position
	 *            Dialog location
	 * @param isInAnimation
	 *            is in animation,or out animation
	 * @return Animation resource ID, or -1 if the location has none
	 */
	public static int getAnimationResource(int position, boolean isInAnimation) {
		// Only Gravity.BOTTOM has animations. Every other position returns INVALID (-1), which
		// callers must check before using the result as a resource.
		switch (position) {
		case Gravity.BOTTOM:
			return isInAnimation ? R.anim.picker_slide_in_bottom : R.anim.picker_slide_out_bottom;
		}

		return INVALID;
	}
}
