// Stand-in for JiaoZi video player's JZVideoPlayer (com.jzvd flavour): no media is decoded. It keeps
// the url and a play state (normal/playing/paused); only one player plays at a time, and the static
// helpers release or resume that current player. Nothing goes full screen here.
package com.jzvd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JZVideoPlayer extends FrameLayout {

    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSE = 5;

    /** 当前播放 (或暂停) 的播放器 */
    private static JZVideoPlayer sCurrent;

    protected String url;
    protected int currentScreen;
    protected Object[] objects;
    protected int currentState = STATE_NORMAL;

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url     视频地址
     * @param screen  0 普通, 1 列表中
     * @param objects 附加参数 (如标题)
     */
    public void setUp(String url, int screen, Object... objects) {
        if (TextUtils.equals(this.url, url) && currentState != STATE_NORMAL) {
            return;
        }
        if (sCurrent == this) {
            sCurrent = null;
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        setState(STATE_NORMAL);
    }

    /** Start button: plays (stopping any other player) or pauses. A player without url does nothing. */
    protected void startOrPause() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (currentState == STATE_PLAYING) {
            setState(STATE_PAUSE);
            return;
        }
        if (sCurrent != null && sCurrent != this) {
            sCurrent.setState(STATE_NORMAL);
        }
        sCurrent = this;
        setState(STATE_PLAYING);
    }

    private void setState(int state) {
        currentState = state;
        onStateChanged(state);
    }

    /** UI update for a new play state. */
    protected abstract void onStateChanged(int state);

    /** 停止所有播放 */
    public static void releaseAllVideos() {
        JZVideoPlayer current = sCurrent;
        sCurrent = null;
        if (current != null) {
            current.setState(STATE_NORMAL);
        }
    }

    /** @return true if back was used to leave full screen; never the case here */
    public static boolean backPress() {
        return false;
    }

    /** Resumes the current player if it is paused. */
    public static void goOnPlayOnResume() {
        JZVideoPlayer current = sCurrent;
        if (current != null && current.currentState == STATE_PAUSE) {
            current.setState(STATE_PLAYING);
        }
    }
}
