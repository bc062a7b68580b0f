/*
 * Runs a scratch-card prize draw for the intent's prizeDrawId. A mutable copy of the award_top
 * image covers the result views, and finger drags erase it in discs of radius 50 pixels. At start,
 * a result cached through SpfUtils under a key built from the user's email is used when it has
 * isPrize 1; otherwise a getPrize call fetches the result. loadData then picks which views to show
 * from isPrize and the status code. When a drag ends with the network available, a background
 * Runnable counts cleared pixels and, once at least one percent is gone, hides the overlay on the
 * UI thread and sends savePrize; TplRequest results return through onSucceed and onFailed, keyed
 * by method name.
 */
package com.evletix.life.ehome.ui.award;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetPrizeRequest;
import com.evletix.life.ehome.service.api.pkg.GetPrizeResponse;
import com.evletix.life.ehome.service.api.pkg.SavePrizeRequest;
import com.evletix.life.ehome.ui.BaseActivity2;
import com.evletix.life.ehome.util.net.AppUtil;
import com.evletix.life.ehome.util.net.SpfUtils;

public class AwardActivity extends BaseActivity2 implements TplRequest.RemoteCallListener {
    private View mSuccessView;
    private View mIv_src;
    private ImageView mIv_copy, mIv_enter, mIv_Fail, mIv_src_fail;
    private TextView mTv_zhongjiang;
    private TextView tv_zhongjiang2, tv_explain;
    /**
     * Mutable copy of award_top shown in mIv_copy; the touch handler writes transparent pixels
     * into it and mRunnable scans it.
     */
    private Bitmap mCopyBit;
    private RelativeLayout mIvLoad;
    private LinearLayout ll_ZhongJiang;
    private SharedPreferences preferences;
    private String prizedId;
    /**
     * The user's email plus "_prizeKey", so each email has its own cached result.
     */
    private String saveKey;// 保存的key
    private SpfUtils spUtil;
    private String prizeDrawId;
    /**
     * Current prize result, from the cache or getPrize; stays null until one arrives. It is
     * written back to the cache on drag release, on savePrize success, and by loadData when
     * isPrize is nonzero.
     */
    private GetPrizeResponse prizeesponse;

    private   String       mUserName;
    private   String       mPassWord;

    /**
     * Sampled once at ACTION_DOWN; MOVE and UP of the same gesture rely on it, so a drag started
     * offline erases nothing.
     */
    private boolean isHasNetConn = false;
    private boolean isComplete; // 是否刮开进度达到

    /**
     * Incremented on each savePrize failure, and a retry is sent while it stays below 4, giving
     * the first save plus two retries.
     */
    private int failNum = 1;//刮刮乐只有三次保存机会


    public AwardActivity() {
        layoutResID = R.layout.activity_award;
    }

    @Override
    public View getsuccessView() {
        mSuccessView = View.inflate(this, R.layout.award_success, null);
        // Must be built before initView runs, because initView reads the cache with this key.
        saveKey = TpDataCache.getDataCache().getUser().getEmployee().getEmail()+"_"+"prizeKey";
        spUtil = SpfUtils.getInstance(this);
        initView();
        return mSuccessView;
    }

    @Override
    public void initControl() {
        super.initControl();
        stateLayout.showSuccessView();
    }

    private void initView() {
        prizeDrawId = getIntent().getStringExtra("prizeDrawId");

        ll_ZhongJiang = (LinearLayout) mSuccessView.findViewById(R.id.ll_ZhongJiang);
        mTv_zhongjiang = (TextView) mSuccessView.findViewById(R.id.tv_zhongjiang);
        tv_zhongjiang2 = (TextView) mSuccessView.findViewById(R.id.tv_zhongjiang2);
        mTv_zhongjiang.setMovementMethod(LinkMovementMethod.getInstance());
        mIv_enter = (ImageView) mSuccessView.findViewById(R.id.iv_enter);
        mIv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false when this view or any ancestor is not visible, so hidden
                // buttons ignore clicks.
                if (!v.isShown())
                    return;
                ActivityAwardRecore.open(AwardActivity.this, prizeDrawId);

            }
        });
        mIv_src = mSuccessView.findViewById(R.id.iv_src);

        guaguaMethod();

        // 增加刮刮乐结果本地缓存
        GetPrizeResponse carchData = spUtil.ReadByObj(
                saveKey, GetPrizeResponse.class);
        // Only a cached entry with isPrize 1 skips the network; a missing entry or isPrize 0 asks
        // the server again.
        if (null != carchData && carchData.getIsPrize() == 1) {
            this.prizeesponse = carchData;
            loadData();
        } else {

            sendRequest(null);
        }

    }

    /**
     * The request carries prizeDrawId; the reply arrives in onSucceed or onFailed under the method
     * name getPrize.
     */
    private void sendRequest(String prizeId) {
        GetPrizeRequest request = new GetPrizeRequest();
        request.setPrizeDrawId(prizeDrawId);
        TplRequest tplRequest = new TplRequest(this, false, this,
                RemoteService.prizeService, "getPrize", request);
        tplRequest.execute();
    }

    private void guaguaMethod() {
        mIv_copy = (ImageView) mSuccessView.findViewById(R.id.iv_copy);
        tv_explain = (TextView) mSuccessView.findViewById(R.id.tv_explain);
        mIvLoad = (RelativeLayout) mSuccessView.findViewById(R.id.iv_Load);
        mIv_Fail = (ImageView) mSuccessView.findViewById(R.id.iv_Fail);
        mIv_src_fail = (ImageView) mSuccessView.findViewById(R.id.iv_src_fail);
        // decodeResource returns an immutable bitmap, so it is drawn onto a new bitmap of the same
        // size and config to get pixels that setPixel may change.
        Bitmap preBit = BitmapFactory.decodeResource(getResources(),
                R.drawable.award_top);
        mCopyBit = Bitmap.createBitmap(preBit.getWidth(), preBit.getHeight(),
                preBit.getConfig());
        Paint paint = new Paint();
        Canvas canvas = new Canvas(mCopyBit);
        canvas.drawBitmap(preBit, new Matrix(), paint);
        mIv_copy.setImageBitmap(mCopyBit);

        // Retry after a failed getPrize: hides the card and result views, shows the loading view,
        // and requests again.
        mIv_Fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isShown())
                    return;
                mIv_copy.setVisibility(View.GONE);
                ll_ZhongJiang.setVisibility(View.GONE);
                tv_zhongjiang2.setVisibility(View.GONE);
                mIv_src_fail.setVisibility(View.GONE);
                mIvLoad.setVisibility(View.VISIBLE);
                mIv_Fail.setVisibility(View.GONE);
                sendRequest(prizedId);
            }
        });

        mIv_copy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Returning true for every event, including ACTION_DOWN, keeps MOVE and UP of the
                // gesture coming to this listener.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isHasNetConn = AppUtil.isNetworkAvailable(TpleApplication.instance);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isHasNetConn) {
                            float x = event.getX();
                            float y = event.getY();
                            // Offsets run from -50 to 49 on each axis, and only those within
                            // distance 50 are cleared. For example, (30, 40) lies exactly at 50
                            // and is erased, while (40, 40) at about 56.6 is kept.
                            for (int xi = -50; xi < 50; xi++) {
                                for (int yi = -50; yi < 50; yi++) {
                                    // setPixel throws for coordinates outside the bitmap. A touch
                                    // at x = 20 yields columns down to -30; those throw and are
                                    // skipped, so the in-bounds part of the disc is still cleared.
                                    try {
                                        if (Math.sqrt(xi * xi + yi * yi) <= 50){
                                            mCopyBit.setPixel((int) x + xi, (int) y + yi, 0x00000000);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Setting the bitmap again refreshes the ImageView, so the newly
                            // erased disc appears.
                            mIv_copy.setImageBitmap(mCopyBit);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (isHasNetConn) {
                            // Each release with network available starts a new scan thread and
                            // caches the current result, however little was erased.
                            new Thread(mRunnable).start();
                            spUtil.SaveByObj(
                                    saveKey, prizeesponse);

                        } else {
                            ToastShow( "网络连接不可用");
                        }
                        break;
                }
                return true;

            }
        });

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("幸运抽奖");
    }

    @Override
    public void initIntent() {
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
    public void backBtnFunction() {
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getPrize".equals(method)) {

            prizeesponse = ((GetPrizeResponse) response);
            loadData();
        } else if ("savePrize".equals(method)) {
            // Marks the result as saved, so the next initView takes it from the cache instead of
            // calling getPrize.
            prizeesponse.setIsPrize(1);

            spUtil.SaveByObj(saveKey,
                    prizeesponse);

        }
    }

    /**
     * Two tests pick the views. isPrize 0 keeps the scratch overlay mIv_copy visible, and any
     * other value hides it. Status code 9996 shows mIv_src_fail with the explain text and no prize
     * names, and any other code shows both prize names. Only the nonzero isPrize branches cache
     * the result.
     */
    private void loadData() {
        if (null != prizeesponse) {
            int rspCode = prizeesponse.getStatusCode();

            if (prizeesponse.getIsPrize() == 0) {// 是否已中奖 为0未中
                if (rspCode == 9996) {
                    mIv_copy.setVisibility(View.VISIBLE);
                    mIv_Fail.setVisibility(View.GONE);
                    ll_ZhongJiang.setVisibility(View.GONE);
                    mIvLoad.setVisibility(View.GONE);
                    tv_zhongjiang2.setVisibility(View.GONE);
                    mIv_src_fail.setVisibility(View.VISIBLE);
                    tv_explain.setText(prizeesponse.getExplain());
                } else {

                mIv_copy.setVisibility(View.VISIBLE);
                mIvLoad.setVisibility(View.GONE);
                ll_ZhongJiang.setVisibility(View.VISIBLE);
                mIv_Fail.setVisibility(View.GONE);
                mIv_src_fail.setVisibility(View.GONE);
                tv_zhongjiang2.setVisibility(View.VISIBLE);

                tv_explain.setText(prizeesponse.getExplain());
                mTv_zhongjiang.setText(prizeesponse.getLeftPrizeName());
                tv_zhongjiang2.setText(prizeesponse.getRightPrizeName());
                }
            } else {// 已中

                if (rspCode == 9996) {
                    mIv_copy.setVisibility(View.GONE);
                    mIv_Fail.setVisibility(View.GONE);
                    ll_ZhongJiang.setVisibility(View.GONE);
                    mIvLoad.setVisibility(View.GONE);
                    tv_zhongjiang2.setVisibility(View.GONE);
                    mIv_src_fail.setVisibility(View.VISIBLE);
                    tv_explain.setText(prizeesponse.getExplain());
                    this.spUtil.SaveByObj(
                            saveKey, prizeesponse);
                } else {
                    ll_ZhongJiang.setVisibility(View.VISIBLE);
                    mIv_Fail.setVisibility(View.GONE);
                    mIvLoad.setVisibility(View.GONE);
                    mIv_src_fail.setVisibility(View.GONE);
                    mIv_copy.setVisibility(View.GONE);
                    mIv_Fail.setVisibility(View.GONE);
                    tv_zhongjiang2.setVisibility(View.VISIBLE);
                    tv_explain.setText(prizeesponse.getExplain());
                    mTv_zhongjiang.setText(prizeesponse.getLeftPrizeName());
                    tv_zhongjiang2.setText(prizeesponse.getRightPrizeName());
                    this.spUtil.SaveByObj(
                            saveKey, prizeesponse);

                }

            }
        }

    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // A failed getPrize hides the card and results and leaves only the retry button mIv_Fail.
        if ("getPrize".equals(method)) {
            mIv_copy.setVisibility(View.GONE);
            ll_ZhongJiang.setVisibility(View.GONE);
            mIvLoad.setVisibility(View.GONE);
            mIv_Fail.setVisibility(View.VISIBLE);
        } else if ("savePrize".equals(method)) {// 处理保存失败
            // Trace: failNum 1 becomes 2 and retries, 2 becomes 3 and retries, then 3 becomes 4
            // and the retries stop.
            failNum++;//保存操作比较特殊，第三次失败就不再向后台请求了
            if (this.failNum < 4) {
                sendSavePrizeRequest();
            } else {
                // The result is cached as it stands. Unlike onSucceed, this path does not set
                // isPrize to 1, so a result with isPrize 0 leads to a fresh getPrize on the next
                // start.
                this.spUtil.SaveByObj(
                        saveKey, prizeesponse);

            }
        }
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

    /**
     * Runs on a plain Thread, so it only reads the views and bitmap, and posts all view changes
     * and the save request back through runOnUiThread.
     */
    private   Runnable    mRunnable    = new Runnable() {
        private   int[]     mPixels;

        @Override
        public void run() {
            // 获取控件宽高
            int w = mIv_copy.getWidth();
            int h = mIv_copy.getHeight();

            float wipeArea = 0;
            // The area comes from the ImageView's size, and that many pixels are read from
            // mCopyBit starting at its top-left corner with row stride w.
            float totalArea = w * h;

            Bitmap bitmap = mCopyBit;

            mPixels = new int[w * h];

            // 获得Bitmap上所有的像素信息
            bitmap.getPixels(mPixels, 0, w, 0, 0, w, h);

            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    // Row-major position: with w = 600, column 5 of row 2 is 5 + 2 * 600 = 1205.
                    int index = i + j * w;
                    // 0 is the value the touch handler writes; pixels already equal to 0 in
                    // award_top are counted as well.
                    if (mPixels[index] == 0)
                        wipeArea++;
                }
            }

            if (wipeArea > 0 && totalArea > 0) {
                // Integer truncation: with a 600 by 300 view (180000 pixels), 1800 cleared pixels
                // give 1, while 1799 give 0.
                int percent = (int) (wipeArea * 100 / totalArea);
                Log.e("TAG", percent + "");
                // Any whole percent counts as scratched. One full disc of about 7850 pixels
                // already passes on the 180000-pixel example.
                if (percent > 0) {
                    isComplete = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // INVISIBLE rather than GONE keeps the overlay's space in the layout
                            // while revealing the views beneath.
                            mIv_copy.setVisibility(View.INVISIBLE);
                            sendSavePrizeRequest();
                        }
                    });

                }
            }
        }
    };

    @Override
    protected void reLoad() {
    }

    /**
     * 保存接口
     */
    private void sendSavePrizeRequest() {

        // Carries only prizeDrawId. Success sets isPrize to 1 in onSucceed, and failure goes
        // through the retry counting in onFailed.
        SavePrizeRequest request = new SavePrizeRequest();
        request.setPrizeDrawId(prizeDrawId);

        TplRequest tplRequest = new TplRequest(this, false, this,
                RemoteService.prizeService, "savePrize",
                request);
        tplRequest.execute();
    }

}
