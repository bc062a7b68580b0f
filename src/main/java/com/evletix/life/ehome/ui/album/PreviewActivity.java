/*
 * Shows photos full-screen in a ViewPager with a tick button, a selected-count label and an OK
 * button, in one of two modes chosen by the "isperview" extra. In preview mode the pages are the
 * shared Bimp.tempSelectBitmap list, and ticks are staged in map, keyed by page index, then
 * written back to that list on OK, back or the left button. Otherwise the pages are
 * ShowAllPhoto.dataList and ticks edit the shared list directly, up to 8 photos. OK then opens the
 * compose screen matching the opener class or sets result 5, and finishes every activity in
 * TpleApplication.baseActivities. Tapping a photo slides the header and bottom bar out or back in.
 */
package com.evletix.life.ehome.ui.album;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.goldidea.ReleaseActivity;
import com.evletix.life.ehome.ui.greenlife.GreenlifeMainActivity;
import com.evletix.life.ehome.ui.greenlife.PostIssueActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览展示页(这里也有预览选中的图片，点击添加)
 */

public class PreviewActivity extends BaseActivity {
    private List<ImageItem> selected;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private Button ok;
    private TextView tv_count;
    /**
     * Index of the page on screen; it starts from the "position" extra (-1 if absent) and follows
     * page changes. It indexes Bimp.tempSelectBitmap in preview mode and ShowAllPhoto.dataList
     * otherwise.
     */
    private int position;
    /**
     * Opener class: OK goes to PostIssueActivity for GreenlifeMainActivity, to ReleaseActivity for
     * ReleaseActivity, and sets result 5 for anything else.
     */
    private Class clazz;
    /**
     * 选择的图片对象的Map
     */
    private Map<Integer, ImageItem> map = new HashMap<Integer, ImageItem>();
    /**
     * 是否是预览ViewPager所选中的图片(用于区分是预览选择的图片还是预览所有加载的图片)
     */
    private boolean isPreview = false;
    private ImageView iv_right_two;
    private LinearLayout ll_bottom;
    private RelativeLayout lay_top_title;
    private RelativeLayout header;
    /**
     * Header and bottom bar are shown and hidden together, so these two flags always hold the same
     * value.
     */
    private boolean isShowHead = true;
    private boolean isShowBottom = true;
    private int screenHeight;
    /**
     * Result code set when leaving through the left button.
     */
    public static final int UPDATE_SELECTED = 900;

    private int viewpagerPosition;

    @Override
    public void initIntent() {
        // Intent keys read here are "position", "clazz", "selectDataList" and "isperview"; the
        // mode flag defaults to browse mode.
        position = getIntent().getIntExtra("position", -1);
        clazz = (Class) getIntent().getSerializableExtra("clazz");
        selected = (List<ImageItem>) getIntent().getSerializableExtra("selectDataList");
        isPreview = getIntent().getBooleanExtra("isperview", false);
    }

    public PreviewActivity() {
        super();
        layoutResID = R.layout.activity_preview;
    }

    public void initControl() {
        super.initControl();
        TpleApplication.albumActivity.add(this);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_count = (TextView) findViewById(R.id.tv_count);
        ok = (Button) findViewById(R.id.bt_ok);
        ok.setFocusable(false);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        lay_top_title = (RelativeLayout) findViewById(R.id.lay_top_title);
        lay_top_title.setBackgroundColor(getResources().getColor(R.color.color_553e3a39));
        ll_bottom.setBackgroundColor(getResources().getColor(R.color.color_553e3a39));
        iv_right_two = (ImageView) findViewById(R.id.iv_right_two);
        header = (RelativeLayout) findViewById(R.id.header);
        //设置iv_right_two图片的为wrap_content大小
        ViewGroup.LayoutParams layoutParams = iv_right_two.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        iv_right_two.setImageResource(R.drawable.photo_uncheck);
        // Preview mode starts with every current selection ticked, with page i mapped to the i-th
        // item of the shared list; for example, three selected photos give keys 0, 1 and 2.
        if (isPreview) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                map.put(i, Bimp.tempSelectBitmap.get(i));
            }
        }
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        if (isPreview){
            iv_right_two.setImageResource(R.drawable.photo_sel_photopicker);
        }else{
            // In browse mode, position must be a valid index into ShowAllPhoto.dataList, because
            // it is read here before any page change.
            if (Bimp.tempSelectBitmap.contains(ShowAllPhoto.dataList.get(position))) {
                iv_right_two.setImageResource(R.drawable.photo_sel_photopicker);
            }else{
                iv_right_two.setImageResource(R.drawable.photo_uncheck);
            }
        }

        // The counter is hidden at zero and otherwise shows the size of the shared list.
        if (Bimp.tempSelectBitmap.size() <= 0) {
            tv_count.setVisibility(View.INVISIBLE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
        }
        tv_count.setText(Bimp.tempSelectBitmap.size() + "");
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview toggle only touches map. The shared list stays unchanged until the
                // screen is left, so ticking page position again fetches the same item from it by
                // index. The counter shows the staged count: three previewed and one unticked
                // gives "2".
                if (isPreview) {
                    if (map.containsKey(position)) {
                        iv_right_two.setImageResource(R.drawable.photo_uncheck);
                        map.remove(position);
                    } else {
                        iv_right_two.setImageResource(R.drawable.photo_sel_photopicker);
                        map.put(position, Bimp.tempSelectBitmap.get(position));
                    }
                    if (map.size() <= 0) {
                        tv_count.setVisibility(View.INVISIBLE);
                    } else {
                        tv_count.setVisibility(View.VISIBLE);
                    }
                    tv_count.setText(map.size() + "");
                } else {
                    // Browse mode caps the selection at 8. With 8 already chosen, ticking a new
                    // photo only shows a toast, while unticking a chosen one still works.
                    if (Bimp.tempSelectBitmap.size() >= 8 &&
                            Bimp.tempSelectBitmap.contains(ShowAllPhoto.dataList.get(position)) == false) {
                        Toast.makeText(PreviewActivity.this, "已选择8张照片", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Bimp.tempSelectBitmap.contains(ShowAllPhoto.dataList.get(position))) {
                            iv_right_two.setImageResource(R.drawable.photo_uncheck);
                            // The item's isSelected flag is kept in step with its membership in
                            // the shared list.
                            ShowAllPhoto.dataList.get(position).isSelected = false;
                            Bimp.tempSelectBitmap.remove(ShowAllPhoto.dataList.get(position));

                        } else {
                            iv_right_two.setImageResource(R.drawable.photo_sel_photopicker);
                            ShowAllPhoto.dataList.get(position).isSelected = true;
                            Bimp.tempSelectBitmap.add(ShowAllPhoto.dataList.get(position));
                        }
                        if (Bimp.tempSelectBitmap.size() <= 0) {
                            tv_count.setVisibility(View.INVISIBLE);
                        } else {
                            tv_count.setVisibility(View.VISIBLE);
                        }
                        tv_count.setText(Bimp.tempSelectBitmap.size() + "");
                    }
                }


            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            private ImageItem imageItem;

            @Override
            public void onClick(View v) {
                // Preview commit: with nothing ticked, the current page's item is remembered
                // before the list is emptied so the fallback below can return it. Otherwise the
                // list is rebuilt from map's values in the map's key iteration order.
                if (isPreview) {
                    if (map.size() == 0) {
                        imageItem = Bimp.tempSelectBitmap.get(position);
                        Bimp.tempSelectBitmap.clear();
                    } else {
                        Bimp.tempSelectBitmap.clear();
                        for (int i : map.keySet()) {
                            Bimp.tempSelectBitmap.add(map.get(i));
                        }
                    }
                }
                // For these two openers an empty selection is replaced by the current photo, so at
                // least one picture is passed on. For example, three photos previewed, all
                // unticked, OK pressed on page 1: the list is emptied, then item 1 is added back.
                // In browse mode the current page's photo is added unless it is already present.
                if (clazz == GreenlifeMainActivity.class ||clazz == ReleaseActivity.class) {
                    if (Bimp.tempSelectBitmap.size() <= 0) {
                        if (isPreview) {
                            Bimp.tempSelectBitmap.add(imageItem);
                        } else {
                            if (!Bimp.tempSelectBitmap.contains(ShowAllPhoto.dataList.get(position))) {
                                Bimp.tempSelectBitmap.add(ShowAllPhoto.dataList.get(position));
                            }

                        }
                    }
                    if (clazz == GreenlifeMainActivity.class) {
                        Intent intent = new Intent();
                        intent.setClass(PreviewActivity.this, PostIssueActivity.class);
                        startActivity(intent);
                    }

                    if (clazz == ReleaseActivity.class) {
                        Intent intent = new Intent();
                        intent.setClass(PreviewActivity.this, ReleaseActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // Other openers get result 5 with the shared list as left above, which in
                    // preview mode can be empty.
                    setResult(5);
                }
                // Every activity registered in baseActivities is finished, then the list is
                // emptied so it holds no finished activities.
                for (int i=0;i<TpleApplication.baseActivities.size();i++){
                    TpleApplication.baseActivities.get(i).finish();
                }
                TpleApplication.baseActivities.clear();
                PreviewActivity.this.finish();
                overridePendingTransition(R.anim.fade_in_1, R.anim.fade_out);
            }
        });
        // A page change moves position and redraws the tick and counter, from map in preview mode
        // or from the shared list otherwise.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                position = arg0;
                if (isPreview) {
                    if (map.containsKey(position)) {
                        iv_right_two.setImageResource(R.drawable.photo_sel_photopicker);
                    } else {
                        iv_right_two.setImageResource(R.drawable.photo_uncheck);
                    }
                    if (map.size() <= 0) {
                        tv_count.setVisibility(View.INVISIBLE);
                    } else {
                        tv_count.setVisibility(View.VISIBLE);
                    }
                    tv_count.setText(map.size() + "");
                } else {
                    if (Bimp.tempSelectBitmap.contains(ShowAllPhoto.dataList.get(arg0))) {
                        iv_right_two.setImageResource(R.drawable.photo_sel_photopicker);
                    } else {
                        iv_right_two.setImageResource(R.drawable.photo_uncheck);
                    }
                    if (Bimp.tempSelectBitmap.size() <= 0) {
                        tv_count.setVisibility(View.INVISIBLE);
                    } else {
                        tv_count.setVisibility(View.VISIBLE);
                    }
                    tv_count.setText(Bimp.tempSelectBitmap.size() + "");
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    /**
     * 监听返回按钮
     */
    @Override
    protected void leftButton(View v) {
        // Commits map the same way as OK, but without the single-photo fallback: with nothing
        // ticked, the shared list is left empty.
        setResult(UPDATE_SELECTED);
        if (isPreview) {
            if (map.size() == 0) {
                Bimp.tempSelectBitmap.clear();
            } else {
                Bimp.tempSelectBitmap.clear();
                for (int i : map.keySet()) {
                    Bimp.tempSelectBitmap.add(map.get(i));
                }
            }
        }
        finish();
        overridePendingTransition(R.anim.fade_in_1, R.anim.fade_out);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void onBackPressed() {
        // Same commit as the left button, without setting a result code.
        if (isPreview) {
            if (map.size() == 0) {
                Bimp.tempSelectBitmap.clear();
            } else {
                Bimp.tempSelectBitmap.clear();
                for (int i : map.keySet()) {
                    Bimp.tempSelectBitmap.add(map.get(i));
                }
            }
        }
        finish();
        overridePendingTransition(R.anim.fade_in_1, R.anim.fade_out);
    }

    /**
     * Pages are PhotoViews built on demand. The page object returned is the view itself, which
     * isViewFromObject relies on.
     */
    class MyPagerAdapter extends PagerAdapter {
        private PhotoView imageview;

        @Override
        public int getCount() {
            // Counts the same list that instantiateItem and the tick logic index for the current
            // mode.
            return isPreview ? Bimp.tempSelectBitmap.size() : ShowAllPhoto.dataList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView imageView = new PhotoView(PreviewActivity.this);
            if (isPreview) {
                imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                // In preview mode every page starts ticked; the map is filled once in initControl.
            } else {
                imageView.setImageBitmap(ShowAllPhoto.dataList.get(position).getBitmap());
            }
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // One tap hides both bars if they are shown and shows both if they are hidden.
                    if (isShowHead && isShowBottom) {
                        hideBottomAnimation();
                        hideTopAnimation();
                        isShowHead = false;
                        isShowBottom = false;
                    } else {
                        showBottomAnimation();
                        showTopAnimation();
                        isShowHead = true;
                        isShowBottom = true;
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        /**
         * Returns the view the pager last made primary, or null before the first setPrimaryItem
         * call.
         */
        public View getView() {
            return imageview;
        }

        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            imageview = (PhotoView) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 隐藏bottom动画
     */
    private void hideBottomAnimation() {
        // Slides the bottom bar down by its own measured height over 300 ms, so it must be laid
        // out for getHeight to be non-zero; showBottomAnimation plays the reverse.
        ObjectAnimator hideBottomAnimator =
                ObjectAnimator.ofFloat(ll_bottom, "translationY", 0, ll_bottom.getHeight());
        hideBottomAnimator.setDuration(300);
        hideBottomAnimator.start();
    }

    /**
     * 出现bottom动画
     */

    private void showBottomAnimation() {
        ObjectAnimator hideBottomAnimator =
                ObjectAnimator.ofFloat(ll_bottom, "translationY", ll_bottom.getHeight(), 0);
        hideBottomAnimator.setDuration(300);
        hideBottomAnimator.start();
    }

    /**
     * 隐藏top动画
     */
    private void hideTopAnimation() {
        // Moves the header up by its own height, off the top edge; showTopAnimation plays the
        // reverse.
        ObjectAnimator hideTopAnimator =
                ObjectAnimator.ofFloat(header, "translationY", 0, -header.getHeight());
        hideTopAnimator.setDuration(300);
        hideTopAnimator.start();

    }

    /**
     * 出现top动画
     */

    private void showTopAnimation() {
        ObjectAnimator hideTopAnimator =
                ObjectAnimator.ofFloat(header, "translationY", -header.getHeight(), 0);
        hideTopAnimator.setDuration(300);
        hideTopAnimator.start();

    }

    /**
     * top 从屏幕上方移回的动画
     */
    @NonNull
    private TranslateAnimation topBackAnimation() {
        // Y starts one own height above (-1.0 relative to self) and ends at 0 relative to the
        // parent, which is the view's laid-out place.
        float fromXValue = 0.0f;
        float toXValue = 0;
        float fromYValue = 0;
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT,
                fromYValue);
        //设置动画时间
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * 移动top移除屏幕的动画
     */
    private TranslateAnimation moveTopAnimation() {
        // Y goes from 0 to -1.0 of the view's own height, so it slides up by exactly its height.
        float fromXValue = 0.0f;
        float toXValue = 0;
        float fromYValue = 0;
        float toYValue = -1.0f;
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF,
                toYValue);
        //设置动画时间
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * bottom 从屏幕下方移回的动画
     */
    @NonNull
    private TranslateAnimation bottomBackAnimation() {
        // Y goes from one own height below (1.0) back to 0.
        float fromXValue = 0.0f;
        float toXValue = 0;
        float fromYValue = 1.0f;
        float toYValue = 0;
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF,
                toYValue);
        //设置动画时间
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * 移动出屏幕的动画
     */
    @NonNull
    private TranslateAnimation moveBottomAnimation() {
        // Y goes from 0 to 1.0 of the view's own height, moving it down by its height.
        float fromXValue = 0.0f;
        float toXValue = 0;
        float fromYValue = 0;
        float toYValue = 1.0f;
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF,
                toYValue);
        //设置动画时间
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared album activity list, which ImageFile.onDestroy also clears.
        TpleApplication.albumActivity.clear();
    }

    @Override
    public void backBtnFunction() {

    }
}
