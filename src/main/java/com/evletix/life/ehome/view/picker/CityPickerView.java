/*
 * Bottom picker with three linked wheels for province, city and area. setProvData fills the first
 * wheel. When a wheel stops changing, the debounced task records the selected name and asks
 * UpdateAddress to load the next level, and the caller then pushes that list back through
 * setCityData or setAreasData. Submit reports the three names joined by "-". updateCity indexes
 * mProvinceDatas and updateAreas indexes cities, so each list must be set before its wheel is
 * scrolled.
 */
package com.evletix.life.ehome.view.picker;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;

import java.util.ArrayList;

public class CityPickerView<T> extends BasePickerView implements
        View.OnClickListener, OnWheelChangedListener {
    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_SUBMIT = "submit";
    private Context context;
    private CityWheelView options1;
    private CityWheelView options2;
    private CityWheelView options3;
    private View btnSubmit, btnCancel;
    private TextView tv_title, tvTitle;
    private OnResultListener resultListener;
    private UpdateData data;
    private UpdateAddress updateAddress;
    private UpdateAddress address;

    /**
     * Holds the selected area name, or "" when none is chosen; submit clears it after reporting.
     */
    private String area = "";

    private String[] mProvinceDatas;
    private String[] cities;
    private String[] areas;
    // 当前省、市名称
    private String mCurrentCityName = "";
    private String mCurrentProviceName = "";

    /**
     * The most recently scheduled debounce runnable; the runnable sets it back to null when it
     * finishes.
     */
    Runnable task = null;
    /**
     * Created with no Looper argument, so tasks run on the looper of the thread that built the
     * picker.
     */
    Handler handler = new Handler();

    public CityPickerView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pickerview_city,
                contentContainer);
        // -----确定和取消按钮
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = findViewById(R.id.btnCancel);
        // ----转轮
        options1 = (CityWheelView) findViewById(R.id.options1);
        options2 = (CityWheelView) findViewById(R.id.options2);
        options3 = (CityWheelView) findViewById(R.id.options3);
        options3.setCyclic(true);
        options3.setCurrentItem(0);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.optionspicker);

        initListener();
    }

    public void initListener() {
        options1.addChangingListener(this);
        options2.addChangingListener(this);
        options3.addChangingListener(this);

    }

    public void setSelectOptions(int option1) {
        options1.setCurrentItem(option1);
    }

    /**
     * 设置选中的item位置
     *
     * @param option1
     * @param option2
     */
    public void setSelectOptions(int option1, int option2) {
        options1.setCurrentItem(option1);
        options2.setCurrentItem(option2);
    }

    /**
     * 设置选中的item位置
     *
     * @param option1
     * @param option2
     * @param option3
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        options1.setCurrentItem(option1);
        options2.setCurrentItem(option2);
        options3.setCurrentItem(option3);
    }

    public void setLabels(String label1) {

    }

    public void setLabels(String label1, String label2) {

    }

    public void setLabels(String label1, String label2, String label3) {

    }

    public void setCyclic(boolean cyclic) {

    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, and each was given a tag in the constructor; any
        // tag other than cancel is treated as submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (resultListener != null) {
                // For province "A", city "B" and no area, the result is "A-B-".
                resultListener.onResult(mCurrentProviceName + "-"
                        + mCurrentCityName + "-" + area);
                // The area is cleared only when a listener was present, so without one the old
                // value stays for the next submit.
                area = "";
            }
            dismiss();
        }
    }

    /**
     * 设置选项的标题
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setUpdateData(UpdateData data) {
        this.data = data;
    }

    public void setProvData(String[] mProvinceDatas) {
        this.mProvinceDatas = mProvinceDatas;
        options1.setViewAdapter(new CityArrayWheelAdapter<String>(context, mProvinceDatas));
        setVisableItems();
    }

    public void setVisableItems() {
        options1.setVisibleItems(7);
        options2.setVisibleItems(7);
        options3.setVisibleItems(7);
    }

    public void updateCity() {
        int pCurrent = options1.getCurrentItem();
        // Reads the province name at the first wheel's index; UpdateAddress gets the index, not
        // the name.
        mCurrentProviceName = mProvinceDatas[pCurrent];
        if (updateAddress != null) {
            updateAddress.updateCity(pCurrent);
        }
    }

    public void updateAreas() {
        int pCurrent = options2.getCurrentItem();
        mCurrentCityName = cities[pCurrent];
        if (updateAddress != null) {
            updateAddress.updateArea(pCurrent);
        }
    }

    public void setAreasData(String[] newAreas) {
        areas = newAreas;
        // A null or empty list becomes one blank entry, so the wheel has an item and index 0 is
        // valid; area then becomes "".
        if (areas == null || areas.length == 0) {
            areas = new String[]{""};
        }
        options3.setViewAdapter(new CityArrayWheelAdapter<String>(context,
                areas));
        options3.setCurrentItem(0);
        if (options3.getCurrentItem() == 0) {
            if (!TextUtils.isEmpty(areas[0])) {
                area = areas[0];
            } else {
                area = "";
            }

        }
    }

    public void setCityData(String[] newCities) {
        cities = newCities;
        // A null city list becomes one blank entry so that updateAreas can still read index 0.
        if (cities == null) {
            cities = new String[]{""};
        }
        options2.setViewAdapter(new CityArrayWheelAdapter<String>(context, cities));
        // The city wheel is reset to its first entry whenever its data is replaced.
        options2.setCurrentItem(0);
    }

    @Override
    public void onChanged(final CityWheelView wheel, int oldValue, final int newValue) {
        // Debounce: each change cancels the pending task of the same wheel and schedules a new one
        // 500 ms later.
        // Scrolling through five provinces quickly therefore triggers a single city update.
        synchronized (this) {
            handler.removeCallbacksAndMessages(wheel);
            task = new Runnable() {
                @Override
                public void run() {
                    synchronized (CityPickerView.this) {
                        // Wheels are told apart by reference, because all three share this
                        // listener.
                        if (wheel == options1) {
                            updateCity();
                        } else if (wheel == options2) {
                            updateAreas();
                        } else if (wheel == options3) {
                            area = "";
                            // newValue comes from the last change event on this wheel and indexes
                            // whatever area list is current when the task runs.
                            area = areas[newValue];
                        }
                        task = null;
                    }
                }
            };
            // The wheel is the token, so removeCallbacksAndMessages(wheel) cancels only this
            // wheel's pending task.
            handler.postAtTime(task, wheel, SystemClock.uptimeMillis() + 500);
        }
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setUpdateAddress(UpdateAddress address) {
        this.updateAddress = address;
    }

    /**
     * 更新地址
     */
    public interface UpdateAddress {

        /**
         * Receives the selected province index; the implementer is expected to answer with
         * setCityData.
         */
        void updateCity(int pCurrent);

        /**
         * Receives the selected city index; the implementer is expected to answer with
         * setAreasData.
         */
        void updateArea(int pCurrent);
    }

    public interface OnResultListener {

        /**
         * Receives "province-city-area", where empty parts stay as empty segments.
         */
        void onResult(String address);

    }

    public interface UpdateData<T> {

        void updateData(ArrayList<T> data, int first);

        void updateAreaData(ArrayList<T> data, int first);

    }
}
