// Stand-in for JiaoZi's JZVideoPlayerStandard: a thumbnail (Glide target), a start button that
// toggles the stand-in play state, and a covering `view` the app shows to block the player.
package com.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public ImageView thumbImageView;
    public ImageView startButton;
    /** 遮罩层, 显示时挡住播放器的点击 */
    public View view;

    public JZVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds only the thumbnail, the start button and the cover in code, while JiaoZi inflates its
     * standard layout with title, progress bar and other controls.
     */
    private void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This stub only changes the stored play state, where JiaoZi would prepare and
                // start a real media player.
                startOrPause();
            }
        });
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));

        view = new View(context);
        view.setClickable(true);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStateChanged(int state) {
        if (startButton == null) {
            return;
        }
        startButton.setImageResource(state == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        thumbImageView.setVisibility(state == STATE_NORMAL ? VISIBLE : GONE);
    }
}
