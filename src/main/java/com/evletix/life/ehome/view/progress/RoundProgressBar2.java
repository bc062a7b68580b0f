/*
 * Reuses the ring drawing of RoundProgressBar and changes only how the arc fraction is computed
 * from rank and participant count.
 */
package com.evletix.life.ehome.view.progress;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 排名圆环：进度是名次，满值是参加人数。中间写名次；弧表示排在自己及之后的人所占比例，
 * 第 1 名为满圈。名次为 0（还没有名次）时不画弧。
 */
public class RoundProgressBar2 extends RoundProgressBar {

	public RoundProgressBar2(Context context) {
		super(context);
	}

	public RoundProgressBar2(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getSweepFraction() {
		int rank = getProgress();
		int max = getMax();
		if (rank <= 0 || rank > max) {
			return 0f;
		}
		// Example with 10 participants: rank 1 gives 10/10 (full circle), rank 4 gives 7/10 (252°)
		// and rank 10 gives 1/10. Ranks above max get no arc.
		return (max - rank + 1) / (float) max;
	}
}
