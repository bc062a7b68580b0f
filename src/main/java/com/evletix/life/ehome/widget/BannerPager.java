/*
 * Extends ViewPager with an adapter over a copied URL list, a self-reposting Runnable that
 * advances one page every DELAY_TIME ms, and touch tracking that pauses it. With two or more URLs
 * the adapter reports Integer.MAX_VALUE pages and maps each position to a URL by modulo, so paging
 * never reaches an end. With one or no URL, intercepting and touch scrolling are off. setUrls
 * installs the adapter and restarts the timer; detaching stops it.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evletix.life.ehome.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：按 setUrls 给的图片地址一页一图，多于一张时每 3 秒自动翻到下一页并可无限向前后滑，
 * 手指按住时暂停；点图片时把图片在地址列表中的下标交给 ImageClickListener。
 * 翻页监听收到的是原始页码，调用方用 页码 % 图片数 对应到图片（以及标题、指示点）。
 */
public class BannerPager extends ViewPager {
	private static final int DELAY_TIME = 3000;

	private final List<String> mUrls = new ArrayList<String>();
	private ImageClickListener mClickListener;
	private boolean mOnTouch;
	private boolean scrolling;

	private final Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the loop, and only startScroll posts it again.
			if (!scrolling || mUrls.size() <= 1) {
				return;
			}
			// While touched or hidden, the page stays put but the timer keeps reposting, so
			// rotation resumes by itself.
			if (!mOnTouch && isShown()) {
				setCurrentItem(getCurrentItem() + 1);
			}
			postDelayed(this, DELAY_TIME);
		}
	};

	public BannerPager(Context context) {
		super(context);
	}

	public BannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 换一组图片（复制传入的列表），回到第一张并开始自动轮播。
	 */
	public void setUrls(List<String> urls) {
		// The list is copied, so later changes to the caller's list don't reach the adapter.
		mUrls.clear();
		if (urls != null) {
			mUrls.addAll(urls);
		}
		// A new adapter is set instead of notifying the old one, so the pages are rebuilt for the
		// new count.
		setAdapter(new BannerAdapter());
		int count = mUrls.size();
		// 多于一张时从 count*100 开始，向前也能滑很久；该页对应第 0 张
		setCurrentItem(count > 1 ? count * 100 : 0, false);
		startScroll();
	}

	public void setClickListener(ImageClickListener clickListener) {
		mClickListener = clickListener;
	}

	/**
	 * 开始（或重新开始）自动轮播；只有一张或没有图时不轮播。
	 */
	public void startScroll() {
		// Removing the callback first keeps at most one pending, so repeated calls don't speed up
		// the rotation.
		removeCallbacks(autoScroll);
		scrolling = mUrls.size() > 1;
		if (scrolling) {
			postDelayed(autoScroll, DELAY_TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		scrolling = false;
		removeCallbacks(autoScroll);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackTouch(ev);
		// With a single image or none, the pager never intercepts, so child views and parents keep
		// the touches.
		return mUrls.size() > 1 && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackTouch(ev);
		if (mUrls.size() <= 1) {
			// 一张或没有图时不能滑动
			return false;
		}
		return super.onTouchEvent(ev);
	}

	private void trackTouch(MotionEvent ev) {
		// Both onInterceptTouchEvent and onTouchEvent call this, so the same event can arrive
		// twice. The mOnTouch check makes only the first UP restart the timer.
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mOnTouch = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mOnTouch) {
					mOnTouch = false;
					// 松手后重新计时
					startScroll();
				}
				break;
			default:
				break;
		}
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			int count = mUrls.size();
			// Integer.MAX_VALUE pages make the pager endless in practice. With 0 or 1 image the
			// real count is used.
			return count > 1 ? Integer.MAX_VALUE : count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// getCount is 0 for an empty list, so this modulo only runs when there is at least one
			// URL.
			final int index = position % mUrls.size();
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The placeholder stays until ImageLoader replaces it, and stays for good if the
			// loader is not initialised.
			imageView.setImageResource(R.drawable.default_img);
			String url = mUrls.get(index);
			if (url != null && ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().displayImage(url, imageView);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						// The listener receives the image index, not the page position.
						mClickListener.OnImageClick(index);
					}
				}
			});
			container.addView(imageView, new LayoutParams());
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageClickListener {
		void OnImageClick(int index);
	}
}
