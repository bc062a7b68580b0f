/*
 * Shows a list of image URLs as a carousel that loops and advances one page every three seconds.
 * setUrls stores the list and its size, builds a fresh adapter and jumps to a page far from zero,
 * so the user can swipe both ways. The adapter maps each virtual position onto a list index by
 * taking it modulo the count. A self-reposting Handler message drives the auto-advance; touch
 * events, startScroll and stopScroll remove or re-post that message. After relaseResoure the
 * handler is null, so scrolling can no longer be scheduled.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.util.DensityUtil;
import com.evletix.life.ehome.util.ImageOptionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerPager2 extends ViewPager {

    private MyAdapter mAdapter;
    private int mCount;
    private List<String> mUrls;
    private final int AUTO_SCROLL = 1;
    private final int DELAY_TIME = 3000;
    private boolean mOnTouch;
    /**
     * Each AUTO_SCROLL message advances one page and posts the next one. The chain ends when there
     * is at most one image, when the list is null, or when the view is not shown. A message that
     * arrives while mOnTouch is set is dropped without being re-posted, so the chain restarts only
     * when ACTION_UP or ACTION_CANCEL posts a new one.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mHandler != null) {
                if (mCount <= 1) {
                    mHandler.removeMessages(AUTO_SCROLL);
                } else {
                    if (mUrls == null) {
						mHandler.removeMessages(AUTO_SCROLL);
					}else{
						if (msg.what == AUTO_SCROLL && !mOnTouch) {
							if (isShown()) {
								setCurrentItem(getCurrentItem() + 1);
								mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAY_TIME);
							} else {
								mHandler.removeMessages(AUTO_SCROLL);
							}
						}
					}
                }
            }
        };
    };

    public BannerPager2(Context context) {
        super(context);
    }

    public BannerPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With 3 URLs the pager reports Integer.MAX_VALUE pages, and page 301 shows index 301
            // % 3 = 2. With 0 or 1 URL it reports a single page, so there is no looping.
            return mCount > 1 ? Integer.MAX_VALUE : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((BannerPager2) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            RoundedImageView childView = new RoundedImageView(container.getContext());
			childView.setCornerRadius(DensityUtil.px2dip(container.getContext(), 10));
            childView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// mCount == 0 is tested before the modulo so position % mCount never divides by zero;
			// a null entry leaves the page as a blank image.
			if (mUrls == null || mCount == 0 || mUrls.get(position % mCount) == null){
				
			}else{
				String imageurl = mUrls.get(position % mCount);
				if (mUrls != null){
					ImageLoader.getInstance().displayImage(imageurl, childView, ImageOptionUtils.getDisplayImageOptions(R.drawable.default_img));
				}
				
			}
            ((BannerPager2) container).addView(childView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Every created page resets the pager height to 56% of its current width: 1080 px wide
			// gives 604 px.
			container.getLayoutParams().height=(int) (container.getWidth()*0.56f);
            
            childView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is the virtual page index captured when the page was built; it is
                    // reduced to the list index before reaching the listener.
                    if (mClickListener != null && mCount > 0) mClickListener.OnImageClick(position % mCount);
                }
            });

            return childView;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With one or no image the event is consumed without reaching ViewPager, so swiping does
        // nothing.
        if (mCount > 1){
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mOnTouch = true;
                    // 停止轮播
                    if (mHandler != null) {
                        mHandler.removeMessages(AUTO_SCROLL);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mOnTouch = false;
                    if (mHandler != null) {
                        mHandler.removeMessages(AUTO_SCROLL);
                        // Removing before posting keeps at most one AUTO_SCROLL pending, so
                        // releasing a touch never doubles the scroll speed.
                        mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAY_TIME);
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        }else{
            return true;
        }
    }

    /**
     * 开始定时轮播
     */
    public void startScroll() {
        if (mHandler != null && 1 < mCount) {
            mHandler.removeMessages(AUTO_SCROLL);
            mHandler.sendEmptyMessageDelayed(AUTO_SCROLL, DELAY_TIME);
        }
    }

    /**
     * 停止定时轮播
     */
    public void stopScroll() {
        if (mHandler != null) {
            mHandler.removeMessages(AUTO_SCROLL);
        }
    }

    /**
     * 配置轮播图片路径
     * 
     * @param urls
     */
    public void setUrls(List<String> urls) {
        // Passing a different list clears the previous one in place, which also empties the
        // caller's old list object; passing the same list again keeps it intact.
        if (mUrls != null && mUrls != urls) {
            mUrls.clear();
            mCount = 0;
        }
        mUrls = urls;
        // urls must be non-null, because size() is called on it directly.
        mCount = mUrls.size();

        if (mAdapter != null) {
            mAdapter = null;
        }
        mAdapter = new MyAdapter();
        setAdapter(mAdapter);
        if (1 < mCount) {
            // Starting at mCount * 100 lands on index 0: with 5 images the page is 500, 500 % 5 =
            // 0, and 500 pages are available to swipe back.
            setCurrentItem(mCount * 100);
        } else {
            setCurrentItem(0);
        }
        startScroll();
    }

    private ImageClickListener mClickListener;

    /**
     * Receives the index within the URL list, not the pager's virtual position.
     */
    public interface ImageClickListener {
        public void OnImageClick(int position);
    }

    /**
     * 设置图片点击监听
     * 
     * @param clickListener
     */
    public void setClickListener(ImageClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * 释放所有资源
     */
    public void relaseResoure() {
        // mHandler is nulled only when a list is set; once that happens, the null checks in the
        // handler, touch code, startScroll and stopScroll all skip scheduling.
        if (mHandler != null) mHandler.removeMessages(AUTO_SCROLL);
        if (mUrls != null) {
            mUrls.clear();
            mUrls = null;
            mAdapter = null;
            mHandler = null;
        }
    }
}
