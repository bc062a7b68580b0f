/*
 * Shows a full-screen, swipeable pager of picture URLs from the Intent extras "picList" and
 * "position", with a row of dot indicators marking the current page. The constructor gives
 * BaseActivity the layout id. initControl builds the pager and dots from picList and position, so
 * it needs the values set by initIntent. The back key and the left title button both finish with a
 * fade animation.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.RoundBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 用来显示图片列表
 */
public class PostPicDetailActivity extends BaseActivity {

    public PostPicDetailActivity() {
        layoutResID = R.layout.activity_postpicdetail;
    }

    private List<String> picList;
    private int position;
    private List<View> views = new ArrayList<View>();

    @Override
    public void initVariable() {

    }

    @Override
    public void initIntent() {
        picList = (List<String>) getIntent().getSerializableExtra("picList");
        // With the default -1, no dot starts selected.
        position = getIntent().getIntExtra("position", -1);
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("图片预览");
    }

    @Override
    protected void leftButton(View view) {
        super.leftButton(view);
        // The fade transition must be set right after finish to replace the default exit
        // animation.
        this.finish();
        overridePendingTransition(R.anim.fade_in_1, R.anim.fade_out);
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.fade_in_1, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the picture list once the activity is gone.
        picList = null;
    }

    @Override
    public void saveData() {

    }

    @Override
    public void initControl() {
        super.initControl();
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new MyPageAdapter());

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        // Adds one 6dp dot per picture, with 5dp right and bottom margins. The dot at index
        // position starts selected.
        for (int i = 0; i < picList.size(); i++) {
            View view = new View(PostPicDetailActivity.this);
            int size = RoundBitmap.dp2px(PostPicDetailActivity.this, 6);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(0, 0, RoundBitmap.dp2px(PostPicDetailActivity.this, 5), RoundBitmap.dp2px(PostPicDetailActivity.this, 5));
            ll.addView(view, layoutParams);
            if (i == position) {
                view.setBackgroundResource(R.drawable.indicator_selected);
            } else {
                view.setBackgroundResource(R.drawable.indicator_normal);
            }
            views.add(view);
        }

        // The start page is set before the listener exists, so onPageSelected is not called for
        // it. The loop above has already marked the matching dot.
        viewpager.setCurrentItem(position);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is repainted on each selection, so exactly one shows as selected.
                for (int i = 0; i < views.size(); i++) {
                    if (position == i) {
                        views.get(i).setBackgroundResource(R.drawable.indicator_selected);
                    } else {
                        views.get(i).setBackgroundResource(R.drawable.indicator_normal);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initObserver() {

    }

    class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // PhotoView allows zooming the picture, shown on an opaque black background.
            PhotoView imageView = new PhotoView(PostPicDetailActivity.this);
            imageView.setBackgroundColor(0xff000000);
            String s = picList.get(position);
            ImageLoader.getInstance().displayImage(picList.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, once the pager drops it.
            container.removeView((View) object);
        }
    }

    /**
     * Builds loading options that show default_img while loading, for an empty URI and on failure.
     * They cache in memory and on disc, downsample by whole-number factors, and decode with the
     * given bitmap config.
     */
    public static DisplayImageOptions initDisplayOptions(Bitmap.Config config) {
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
        displayImageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        displayImageOptionsBuilder.showStubImage(R.drawable.default_img);
        displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.default_img);
        displayImageOptionsBuilder.showImageOnFail(R.drawable.default_img);
        displayImageOptionsBuilder.cacheInMemory(true);
        displayImageOptionsBuilder.cacheOnDisc(true);
        displayImageOptionsBuilder.bitmapConfig(config);
        return displayImageOptionsBuilder.build();
    }
}
