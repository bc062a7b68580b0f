// Stand-in for jjdxm-ijkplayer's PlayerView (a controller, not a View): no native player. It keeps
// the settings and the play source; startPlay() counts as a press on play (OnPlayClickListener)
// and, with a play time set, reports OnTimeCompleteListener after that many seconds of playing
// (paused time does not count). Orientation changes are reported to OnScrollfullListener.
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerView {

    public interface OnPlayClickListener {
        void onPlayClick();
    }

    /** 全屏切换回调, isFull 为 true 表示回到竖屏 */
    public interface OnScrollfullListener {
        void screenOn(boolean isFull);
    }

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private final Activity activity;
    private final View rootView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VideoijkBean> playSource = new ArrayList<VideoijkBean>();

    private String title;
    private int processDurationOrientation;
    private int scaleType;
    private boolean forbidTouch;
    private boolean hideSteam;
    private boolean hideCenterPlayer;
    private boolean isCharge;
    private int maxPlaytime;
    private ImageView thumbnail;

    private OnPlayClickListener onPlayClickListener;
    private OnScrollfullListener onScrollfullListener;
    private OnTimeCompleteListener onTimeCompleteListener;

    /** 限定的播放时长 (秒), 0 = 不限 */
    private int playTime;
    private boolean playing;
    private long playStartedAt;
    private long playedMillis;
    private boolean timeCompleteReported;

    private final Runnable timeCheck = new Runnable() {
        @Override
        public void run() {
            checkPlayTime();
        }
    };

    public PlayerView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public PlayerView setTitle(String title) {
        // The title is only stored and nothing in this stub reads it, whereas the real PlayerView
        // shows it in its title bar.
        this.title = title;
        return this;
    }

    public PlayerView setProcessDurationOrientation(int orientation) {
        this.processDurationOrientation = orientation;
        return this;
    }

    /** Meant to be overridden; the base keeps the current orientation. */
    public PlayerView toggleProcessDurationOrientation() {
        return this;
    }

    public PlayerView setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public PlayerView forbidTouch(boolean forbidTouch) {
        this.forbidTouch = forbidTouch;
        return this;
    }

    public PlayerView hideSteam(boolean hide) {
        this.hideSteam = hide;
        return this;
    }

    public PlayerView hideCenterPlayer(boolean hide) {
        this.hideCenterPlayer = hide;
        return this;
    }

    /** 收费模式: 每次最多播放 maxPlaytime 秒 */
    public PlayerView setChargeTie(boolean isCharge, int maxPlaytime) {
        this.isCharge = isCharge;
        this.maxPlaytime = maxPlaytime;
        return this;
    }

    /** Replaces the streams to play (a copy of the list is kept). */
    public PlayerView setPlaySource(List<VideoijkBean> list) {
        playSource.clear();
        if (list != null) {
            playSource.addAll(list);
        }
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        if (listener != null) {
            if (thumbnail == null) {
                // This ImageView is never added to rootView, so a cover loaded into it is not
                // shown; the real PlayerView hands over the cover view from its own layout.
                thumbnail = new ImageView(activity);
            }
            listener.onShowThumbnail(thumbnail);
        }
        return this;
    }

    /** Starts "playing" the first stream; reported as a press on play. */
    public PlayerView startPlay() {
        if (onPlayClickListener != null) {
            onPlayClickListener.onPlayClick();
        }
        if (!playing) {
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
            schedulePlayTimeCheck();
        }
        return this;
    }

    /** ActivityInfo.SCREEN_ORIENTATION_PORTRAIT or _LANDSCAPE, from the activity's configuration. */
    public int getScreenOrientation() {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** 设置播放时长 (秒), 播放满该时长后回调 OnTimeCompleteListener */
    public PlayerView setPlayTime(int seconds) {
        this.playTime = seconds;
        this.timeCompleteReported = false;
        schedulePlayTimeCheck();
        return this;
    }

    public PlayerView setOnPlayClickListener(OnPlayClickListener listener) {
        this.onPlayClickListener = listener;
        return this;
    }

    public PlayerView setOnScrollfullListener(OnScrollfullListener listener) {
        this.onScrollfullListener = listener;
        return this;
    }

    public PlayerView setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.onTimeCompleteListener = listener;
        return this;
    }

    private long playedSoFar() {
        return playedMillis + (playing ? SystemClock.uptimeMillis() - playStartedAt : 0);
    }

    private void schedulePlayTimeCheck() {
        handler.removeCallbacks(timeCheck);
        if (playing && playTime > 0 && !timeCompleteReported) {
            long left = playTime * 1000L - playedSoFar();
            handler.postDelayed(timeCheck, Math.max(0, left));
        }
    }

    private void checkPlayTime() {
        if (!playing || playTime <= 0 || timeCompleteReported) {
            return;
        }
        if (playedSoFar() >= playTime * 1000L) {
            timeCompleteReported = true;
            if (onTimeCompleteListener != null) {
                onTimeCompleteListener.onTimeComplete();
            }
        } else {
            schedulePlayTimeCheck();
        }
    }

    public PlayerView onPause() {
        if (playing) {
            playedMillis += SystemClock.uptimeMillis() - playStartedAt;
            playing = false;
            handler.removeCallbacks(timeCheck);
        }
        return this;
    }

    public PlayerView onResume() {
        // Playback that was paused by onPause stays paused until startPlay, like a paused video.
        return this;
    }

    public PlayerView onDestroy() {
        onPause();
        handler.removeCallbacks(timeCheck);
        return this;
    }

    /** Tells OnScrollfullListener: true when back in portrait, false in landscape (full). */
    public PlayerView onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && onScrollfullListener != null) {
            onScrollfullListener.screenOn(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
        }
        return this;
    }

    /** In landscape, back returns to portrait and is consumed; otherwise it is not. */
    public boolean onBackPressed() {
        if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }
}
