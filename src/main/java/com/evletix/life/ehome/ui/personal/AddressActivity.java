/*
 * Collects a recipient's name, phone, postcode, region, street address, an optional delivery date
 * range and a package's extra fields, then submits them as a PickBenefitsPackageRequest through
 * TplRequest. initControl reads the package, item and modify flag from the launching Intent, fills
 * the form from the package and wires the listeners. It also relies on isShowTime, which
 * initIntent sets from the "isNeedTime" extra. The region comes from a static BottomDialog through
 * onAddressSelected, and a contact pick can fill name and phone through onActivityResult. One
 * TimePickerView serves both date rows, and the isEnd flag set in onClick decides which row a
 * chosen date lands in. On success, or on one specific failure message, the activity sets a result
 * code and finishes.
 */
package com.evletix.life.ehome.ui.personal;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.PickBenefitsPackageRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.view.addressselector.BottomDialog;
import com.evletix.life.ehome.view.addressselector.OnAddressSelectedListener;
import com.evletix.life.ehome.view.picker.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for remote call results, clicks on the two date rows, region
 * selection and keyboard editor actions, so all of those callbacks share the form state held in
 * the fields below.
 */
public class AddressActivity extends BaseActivity implements TplRequest.RemoteCallListener, View.OnClickListener, OnAddressSelectedListener, TextView.OnEditorActionListener {

    private EditText iNameEdit;
    private EditText iCellphoneEdit;
    private EditText iCodeEdit;
    private Button iSaveButton;
    private EditText iAddressText;
    private LinearLayout ll_end_time, ll_options, ll_start_time, ll_time;
    /**
     * Comes only from the "isNeedTime" extra; it controls whether ll_time is shown and whether the
     * start and end dates are required on save.
     */
    private boolean isShowTime;
    public String sign;
    /**
     * Result code returned on a successful pick when modify is false; RESP_CODE_MODIFY is returned
     * instead when modify is true.
     */
    public static final int RESP_CODE = 500;
    public static final int RESP_CODE_MODIFY = 501;//更新地址详细信息
    /**
     * Result code set only when a failed pick returns the one cancellation message checked in
     * onFailed.
     */
    public static final int cancelCode = 8001;//禁用资源包
    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    public static final int CONTACT_REQ_CODE = 55;

    /**
     * Static, so it outlives a single view binding; the region row reuses it when a region is
     * already shown, and onDestroy clears it.
     */
    private static BottomDialog dialog;
    protected static final int REQUEST = 11101;
    private TimePickerView pvTime;
    private TextView tv_starttime, tv_endtime, tv_address, tv_want_time, tv_time_end, tv_time_start;
    private TpleBenefitsPackage pkg;
    private ImageView iv_gift, iv_contact;
    private RelativeLayout rl_address;
    /**
     * prov, city and area start as empty strings and are filled either from the package or from
     * onAddressSelected; they are sent with the request and handed back to the dialog through
     * setLastAddress.
     */
    private String prov = "";
    private String city = "";
    private String area = "";
    private String address;
    private boolean modify = false;
    private TextView tv_endtime_bum, tv_starttime_bum;
    private TpleItems item;
    private boolean isSplit = false;
    /**
     * Rebuilt on each save tap from the maps returned by pkg.getOptions(), with each map's
     * fieldValue written before the list is sent as the request's options.
     */
    List<Map<String, String>> list = new ArrayList<>();
    /**
     * Links each option label view to its input; the save loop walks these keys and matches by
     * label text, not by position.
     */
    private Map<TextView, EditText> views = new HashMap<>();
    private InputMethodManager imm;
    /**
     * Makes the two date-row clicks set the picker range at most once between them.
     */
    private boolean timeViewInit = false;
    /**
     * Set to false by a start-row tap and to true by an end-row tap; onTimeSelect reads it to
     * decide which row the date fills.
     */
    private  boolean isEnd;//添加标志位判断是否为截止时间

    public AddressActivity() {
        this.layoutResID = R.layout.address_layout;
    }

    @Override
    public void initIntent() {
        // The caller must supply the "isNeedTime" extra, and only the exact value "Y" turns the
        // delivery date section on.
        if (getIntent().getStringExtra("isNeedTime").equals("Y")) {
            isShowTime = true;
        } else {
            isShowTime = false;
        }

    }


    @Override
    public void initControl() {
        super.initControl();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // pkg must not be null here, because pkg.getOptions() is called a few lines below.
        pkg = (TpleBenefitsPackage) getIntent().getSerializableExtra("pkg");
        modify = getIntent().getBooleanExtra("modify", false);
        // The item is read only on save, for its itemsId.
        item = (TpleItems) getIntent().getSerializableExtra("item");
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        iv_gift = (ImageView) findViewById(R.id.iv_gift);
        tv_address.setText("");
        iNameEdit = (EditText) findViewById(R.id.et_name);
        iCellphoneEdit = (EditText) findViewById(R.id.et_cellphone);
        iCodeEdit = (EditText) findViewById(R.id.et_code);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        tv_time_end = (TextView) findViewById(R.id.tv_time_end);
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        tv_want_time = (TextView) findViewById(R.id.tv_want_time);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        tv_starttime_bum = (TextView) findViewById(R.id.tv_starttime_bum);
        tv_endtime_bum = (TextView) findViewById(R.id.tv_endtime_bum);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        // Has to run after ll_options is found, since it adds one inflated row per option into
        // that layout.
        initOptions(pkg.getOptions());
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);

        iAddressText = (EditText) findViewById(R.id.et_address);
        // Every text input, including the option inputs added in initOptions, shares
        // onEditorAction, which only hides the keyboard.
        iAddressText.setOnEditorActionListener(this);
        iCodeEdit.setOnEditorActionListener(this);
        iNameEdit.setOnEditorActionListener(this);
        iCellphoneEdit.setOnEditorActionListener(this);

        iNameEdit.setOnClickListener(this);
        iAddressText.setOnClickListener(this);

        iv_contact = (ImageView) findViewById(R.id.iv_contact);
        iv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system contact picker; the chosen contact comes back through
                // onActivityResult under CONTACT_REQ_CODE.
                Uri uri = Uri.parse("content://contacts/people");
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, CONTACT_REQ_CODE);
            }
        });

        if (isShowTime) {
            try {
                // Today's date comes from TimeUtils.date2Date. Once it is past the receiving end
                // time, the date rows are greyed out and disabled, though the section is still
                // shown. A null receiving end time leaves the date rows enabled.
                long currentTime = TimeUtils.date2Date(new Date()).getTime();
                long receiveEndTime = pkg.getReceivingEndTime() == null ? Long.MAX_VALUE : pkg.getReceivingEndTime().getTime();
                if (currentTime > receiveEndTime) {
                    tv_time_end.setTextColor(Color.parseColor("#c9c9c9"));
                    tv_time_start.setTextColor(Color.parseColor("#c9c9c9"));
                    tv_want_time.setTextColor(Color.parseColor("#c9c9c9"));
                    tv_endtime_bum.setText("");
                    tv_starttime_bum.setText("");
                    ll_end_time.setEnabled(false);
                    ll_start_time.setEnabled(false);
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            ll_time.setVisibility(View.VISIBLE);
        } else {
            ll_time.setVisibility(View.GONE);
        }
        // When the package already holds a street address, its region parts and address are
        // preloaded; a null or empty region becomes "" rather than being joined in.
        if (pkg != null) {
            address = pkg.getAddress();
            if (!TextUtils.isEmpty(address)) {
                isSplit = true;
                prov = pkg.getProvince();
                city = pkg.getCity();
                if (TextUtils.isEmpty(pkg.getRegion())) {
                    area = "";
                } else {
                    area = pkg.getRegion();
                }
                // The region label is the parts joined with no separator, so "P" + "C" + "" shows
                // "PC".
                tv_address.setText(prov + city + area);
                // The gift icon is hidden whenever a region is shown; onAddressSelected does the
                // same.
                iv_gift.setVisibility(View.GONE);
                iAddressText.setText(address);
            }
        }


        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a region already shown, the existing dialog is reused and re-seeded with
                // the last selection; with no region, a fresh dialog always replaces the static
                // one. Either way it is shown only if not already showing.
                if (!TextUtils.isEmpty(tv_address.getText().toString())) {
                    if (dialog != null) {
                        dialog.setLastAddress(prov, city, area);
                    } else {
                        dialog = new BottomDialog(AddressActivity.this, pkg.getBenefitsPackageId());
                        dialog.setOnAddressSelectedListener(AddressActivity.this);
                        dialog.setLastAddress(prov, city, area);
                    }
                } else {
                    dialog = new BottomDialog(AddressActivity.this, pkg.getBenefitsPackageId());
                    dialog.setOnAddressSelectedListener(AddressActivity.this);
                }

                if (!dialog.isShowing()) {
                    dialog.show();
                }

            }
        });

        // Name, phone and postcode are prefilled only when the package holds a non-null value for
        // each.
        if (pkg.getReceiptName() != null) {
            iNameEdit.setText(pkg.getReceiptName());
        }
        if (pkg.getReceiptPhone() != null) {
            iCellphoneEdit.setText(pkg.getReceiptPhone());
        }
        if (pkg.getPostcode() != null) {
            iCodeEdit.setText(pkg.getPostcode());
        }

        //保存
        iSaveButton = (Button) findViewById(R.id.iSaveButton);
        iSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = iNameEdit.getText().toString();
                String cellphone = iCellphoneEdit.getText().toString();
                iCodeEdit.getText().toString();
                String address = tv_address.getText().toString();
                String iAddress = iAddressText.getText().toString();
                String end = tv_endtime.getText().toString();
                String start = tv_starttime.getText().toString();
                // fillError returns true for non-null, non-empty text, so the negation means
                // missing. The checks run in this order: name, phone, dates, region, street
                // address, extra fields, then name length. Each shows one toast and stops at the
                // first failure.
                if (!fillError(name)) {
                    ToastShow("收货人姓名不能为空,请填写");
                } else if (!fillError(cellphone)) {
                    ToastShow("手机号码不能为空,请填写");
                } else {
                    // Dates are required only when the package has a receiving end time, today is
                    // not past it and the time section is shown. If TimeUtils throws
                    // ParseException the date check is skipped and the save continues.
                    if (pkg.getReceivingEndTime() != null) {
                        try {
                            Date date = TimeUtils.date2Date(new Date());
                            long currentTime = date.getTime();
                            long receiveEndTime = pkg.getReceivingEndTime().getTime();
                            if (currentTime <= receiveEndTime) {
                                if (isShowTime) {
                                    // A row still showing its prompt text counts as empty, just
                                    // like a blank row.
                                    if ((!fillError(start) || start.equals("请选择起始时间"))) {
                                        ToastShow("起始日不能为空,请填写");
                                        return;
                                    } else if ((!fillError(end) || end.equals("请选择截止时间"))) {
                                        ToastShow("截止日不能为空,请填写");
                                        return;
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!fillError(address)) {
                        ToastShow("所在地区不能为空,请填写");
                    } else if (!fillError(iAddress)) {
                        ToastShow("详细地址不能为空,请填写");
                    } else {

                        // The field list is refilled from the options on every save tap. Each option's
                        // fieldValue is filled by matching its fieldName to the label text with
                        // ":" removed, which is the form initOptions wrote.
                        list.clear();
                        list.addAll(pkg.getOptions());
                        // A required option with empty input stops the whole save at that field
                        // and leaves its fieldValue as "". Optional ones take "" or the typed
                        // text. An option whose name matches no label keeps the fieldValue it
                        // already had.
                        for (Map<String, String> map : list) {
                            String fName = map.get("fieldName");
                            String isMust = map.get("isMust");
                            for (TextView tv : views.keySet()) {
                                String tName = tv.getText().toString().replace(":","");
                                if (fName.equals(tName)) {
                                    EditText et = views.get(tv);
                                    String s = et.getText().toString();
                                    // isMust must be non-null here; any value other than "Y" is
                                    // treated as optional.
                                    if (isMust.equals("Y")) {//必填项
                                        if (TextUtils.isEmpty(s)) {
                                            map.put("fieldValue", "");
                                            ToastShow(tName + "不能为空,请填写");
                                            return;
                                        } else {
                                            map.put("fieldValue", s);
                                        }
                                    } else {//选填项
                                        if (TextUtils.isEmpty(s)) {
                                            map.put("fieldValue", "");
                                        } else {
                                            map.put("fieldValue", s);
                                        }
                                    }
                                }
                            }
                        }
                        // Checked only after the option values are written; the limit counts
                        // String.length(), so a 21-character name is rejected.
                        if (name.length() > 20) {
                            ToastShow("收货人最大字数为20。");
                            return;
                        }
                        PickBenefitsPackageRequest req = new PickBenefitsPackageRequest();
                        req.setBenefitsPackageId(pkg.getBenefitsPackageId());
                        // item must be non-null by the time save reaches this point.
                        req.setItemsId(item.getItemsId());
                        // A null or empty region part is sent as "", which covers a null county
                        // passed to onAddressSelected.
                        if (TextUtils.isEmpty(prov)) {
                            prov = "";
                        }

                        if (TextUtils.isEmpty(city)) {
                            city = "";
                        }

                        if (TextUtils.isEmpty(area)) {
                            area = "";
                        }
                        req.setOptions(list);//设置列表对象
                        req.setAddress(iAddress);
                        req.setProvince(prov);
                        req.setCity(city);
                        req.setRegion(area);
                        req.setReceiptName(name);
                        req.setReceiptPhone(cellphone);
                        req.setPostcode(iCodeEdit.getText().toString());
                        // The delivery range is sent only when both rows show a picked date in
                        // getTime's "yyyy-MM-dd" form; if either still shows its prompt, neither
                        // date is set.
                        if (!tv_starttime.getText().toString().equals("请选择起始时间") && !tv_endtime.getText().toString().equals("请选择截止时间")) {
                            req.setDelTimeStart(tv_starttime.getText().toString());
                            req.setDelTimeEnd(tv_endtime.getText().toString());
                        }


                        // This activity is the listener, so the result arrives in onSucceed or
                        // onFailed tagged with the method name "pickBenefitsPackage".
                        TplRequest request = new TplRequest(AddressActivity.this, false, AddressActivity.this,
                                RemoteService.itemsService, "pickBenefitsPackage", req);
                        request.execute();
                    }
                }
            }
        });
        //时间选择
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围(预设,可根据实际需求进行修改)
        if (pkg != null && pkg.getReceivingEndTime() != null && pkg.getReceivingStartTime() != null) {
            // The picker is limited to the package's receiving window, with year, month and day
            // passed as separate ints in setRange's order (start year, end year, start month, end
            // month, start day, end day), and it opens on the start date.
            Date endTime = pkg.getReceivingEndTime();
            Date startTime = pkg.getReceivingStartTime();
            int startYear = TimeUtils.getDateYear(startTime);
            int startMonth = TimeUtils.getDateMonth(startTime);
            int startDay = TimeUtils.getDateDay(startTime);
            int endYear = TimeUtils.getDateYear(endTime);
            int endMonth = TimeUtils.getDateMonth(endTime);
            int endDay = TimeUtils.getDateDay(endTime);
            pvTime.setRange(startYear, endYear, startMonth, endMonth, startDay, endDay);//设置年月日范围
            pvTime.setTime(startTime);
        }
        if (pkg != null) {
            // getIsNeedDelTime must be non-null. Only a "Y" package gets a select listener, so for
            // other packages a picked date fills neither row.
            if (pkg.getIsNeedDelTime().equals("Y")) {
                pvTime.setCyclic(true);
                pvTime.setCancelable(true);
                pvTime.setTitle("请选择起始期望配送时间");
                //时间选择后回调
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    // Holds the start date parsed back from the start row's text on an end
                    // selection.
                    private Date date3;

                    @Override
                    public void onTimeSelect(Date date) {
                        // End branch: the start row must already hold a date. The end date may
                        // equal the start date; only a strictly earlier end is rejected, and then
                        // the end row is left as it was.
                        if (isEnd) {
                            timeForamte(new Date());
                            String start = tv_starttime.getText().toString();
                            if (TextUtils.isEmpty(start) || start.equals("请选择起始时间")) {
                                ToastShow("请选择起始时间");
                            } else {
                                // The start row text is parsed back to a Date with
                                // TimeUtils.getDateByStr2 so it can be compared in milliseconds
                                // with the picked date.
                                date3 = TimeUtils.getDateByStr2(start);
                                if (date.getTime() < date3.getTime()) {
                                    ToastShow("截止配送时间需大于起始期望配送时间");
                                } else {
                                    tv_endtime_bum.setVisibility(View.GONE);
                                    tv_endtime.setVisibility(View.VISIBLE);
                                    tv_endtime.setText(getTime(date));
                                }
                            }

                        } else {
                            // Start branch: the start row is made visible before validation, so a
                            // rejected date still leaves it showing its earlier text.
                            tv_starttime_bum.setVisibility(View.GONE);
                            tv_starttime.setVisibility(View.VISIBLE);
                            String end = tv_endtime.getText().toString();
                            // The end text is parsed before the prompt check, but its result is
                            // used only when the end row holds a real date.
                            Date endDate = TimeUtils.getDateByStr2(end);
                            if (TextUtils.isEmpty(end) || end.equals("请选择截止时间")) {
                                tv_starttime.setText(getTime(date));
                            } else {
                                // A start later than the chosen end is rejected; the same day is
                                // accepted.
                                if (date.getTime() > endDate.getTime()) {
                                    ToastShow("起始期望配送时间需大于截止期望配送时间");
                                } else {
                                    tv_starttime.setText(getTime(date));
                                }
                            }
                        }
                    }
                });

            }
        }
        // An existing delivery range stored on the package is shown last, after any greying above,
        // and replaces the prompts in both rows.
        if (pkg != null && pkg.getDelTimeStart() != null && pkg.getDelTimeEnd() != null) {
            tv_starttime_bum.setVisibility(View.GONE);
            tv_starttime.setVisibility(View.VISIBLE);
            tv_starttime.setText(getTime(pkg.getDelTimeStart()));
            tv_endtime_bum.setVisibility(View.GONE);
            tv_endtime.setVisibility(View.VISIBLE);
            tv_endtime.setText(getTime(pkg.getDelTimeEnd()));
        }
    }

    /**
     * Inflates one label-and-input row into ll_options for each option with a non-empty fieldName,
     * in list order, and registers each pair in views. Options with an empty name get no row, so
     * the save loop never updates their value. A non-required option gets the optional hint
     * whether or not it has a value, while required options get no hint. Each option's isMust must
     * be non-null.
     */
    private void initOptions(List<Map<String, String>> options) {
        if (options != null) {
            for (Map<String, String> map : options) {
                String fieldName = map.get("fieldName");
                String fieldValue = map.get("fieldValue");
                String isMust = map.get("isMust");
                if (!TextUtils.isEmpty(fieldName)) {
                    View view = View.inflate(this, R.layout.activity_address_options, null);
                    TextView tv_option_name = (TextView) view.findViewById(R.id.tv_option_name);
                    EditText et_option_value = (EditText) view.findViewById(R.id.et_option_value);
                    // The label is the field name plus ":", and the save loop removes ":" before
                    // matching against fieldName.
                    tv_option_name.setText(fieldName + ":");
                    if (TextUtils.isEmpty(fieldValue)) {
                        et_option_value.setText("");
                        if(!isMust.equals("Y")){
                            et_option_value.setHint("选填");
                        }
                    } else {
                        et_option_value.setText(fieldValue);
                        if(!isMust.equals("Y")){
                            et_option_value.setHint("选填");
                        }
                    }
                    et_option_value.setOnEditorActionListener(this);
                    ll_options.addView(view);
                    views.put(tv_option_name, et_option_value);
                }
            }
        }

    }

    /**
     * 将Date 转换成 String 类型的年-月-日
     *
     * @param date
     */
    public static String getTime(Date date) {
        // Gives a zero-padded year-month-day string, for example 4-digit year, 2-digit month and
        // 2-digit day, used both for display and for the request's delivery dates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Drops the time of day by printing the date as year-month-day and parsing it back, which
     * gives midnight in the default time zone; it returns null if the parse fails.
     */
    public Date timeForamte(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd");
        String s = format.format(date);
        Date date1 = null;
        try {
            date1 = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }


    /**
     * Multiplies by screen density and adds 0.5 before truncating, so it rounds to the nearest
     * pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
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
    protected void leftButton(View view) {
        super.leftButton(view);


    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("填写收货信息");
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

        // Only the pick call is handled. The result intent carries the package under "pkg" and
        // "ok" set to true, and modify decides between RESP_CODE and RESP_CODE_MODIFY.
        if ("pickBenefitsPackage" == method) {
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("pkg", pkg);
            i.putExtras(bundle);
            i.putExtra("ok", true);
            if (modify) {
                ToastShow("领取成功");
                setResult(RESP_CODE_MODIFY, i);
            } else {
                ToastShow("领取成功");
                setResult(RESP_CODE, i);
            }
            finish();
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Any failed pick shows the server's message; only the exact cancellation message also
        // sets cancelCode and closes the screen.
        if ("pickBenefitsPackage" == method) {
            ToastShow("请求失败，" + response.getRspMessage());
            if ("该福利包已取消！".equals(response.getRspMessage())) {
                setResult(cancelCode);
                finish();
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
     * Whitespace-only text counts as filled, so "  " returns true.
     */
    private boolean fillError(String content) {
        if (content == null)
            return false;
        else if (content.length() == 0)
            return false;
        else
            return true;
    }

    @Override
    public void onClick(View v) {
        // Each date row sets the picker range once and hides the keyboard if it is active. Each
        // also sets isEnd before opening the shared picker so the next selection lands in the
        // matching row.
        switch (v.getId()) {
            case R.id.ll_start_time:
                if (!timeViewInit) {
                    timeViewInit = true;
                    if (pkg != null && pkg.getReceivingEndTime() != null && pkg.getReceivingStartTime() != null) {
                        Date endTime = pkg.getReceivingEndTime();
                        Date startTime = pkg.getReceivingStartTime();
                        int startYear = TimeUtils.getDateYear(startTime);
                        int startMonth = TimeUtils.getDateMonth(startTime);
                        int startDay = TimeUtils.getDateDay(startTime);
                        int endYear = TimeUtils.getDateYear(endTime);
                        int endMonth = TimeUtils.getDateMonth(endTime);
                        int endDay = TimeUtils.getDateDay(endTime);
                        pvTime.setRange(startYear, endYear, startMonth, endMonth, startDay, endDay);//设置年月日范围
                        pvTime.setTime(startTime);
                    }
                }

                // The keyboard is hidden before the picker opens, using the window token of the
                // currently focused view.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                isEnd = false;
                pvTime.show();
                break;
            case R.id.ll_end_time:
                isEnd = true;
                // The end row retitles the shared picker before it is shown.
                pvTime.setTitle("请选择截止期望配送时间");
                if (!timeViewInit) {
                    timeViewInit = true;
                    if (pkg != null && pkg.getReceivingEndTime() != null && pkg.getReceivingStartTime() != null) {
                        Date endTime = pkg.getReceivingEndTime();
                        Date startTime = pkg.getReceivingStartTime();
                        int startYear = TimeUtils.getDateYear(startTime);
                        int startMonth = TimeUtils.getDateMonth(startTime);
                        int startDay = TimeUtils.getDateDay(startTime);
                        int endYear = TimeUtils.getDateYear(endTime);
                        int endMonth = TimeUtils.getDateMonth(endTime);
                        int endDay = TimeUtils.getDateDay(endTime);
                        pvTime.setRange(startYear, endYear, startMonth, endMonth, startDay, endDay);//设置年月日范围
                        pvTime.setTime(startTime);
                    }
                }

                pvTime.show();
                boolean isOpen2 = imm.isActive();
                if (isOpen2) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String county) {
        String addressStr = "";
        addressStr += (province == null ? "" : province);
        addressStr += (city == null ? "" : city);
        addressStr += (county == null ? "" : county);
        prov = province;
        this.city = city;
        area = county;
        tv_address.setText(addressStr);
        iv_gift.setVisibility(View.GONE);
        dialog.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes the next instance build a dialog bound to itself,
        // not reuse one created with this destroyed activity.
        dialog = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACT_REQ_CODE:
                // A non-null result first clears name and phone, so a contact without a usable
                // number leaves the phone empty.
                if (data != null) {
                    iNameEdit.setText("");
                    iCellphoneEdit.setText("");
                    Uri uri = data.getData();
                    String[] contacts = getPhoneContacts(uri);
                    if (!TextUtils.isEmpty(contacts[0])) {
                        iNameEdit.setText(contacts[0]);
                    }
                    String phoneNumber = contacts[1].trim();
                    // Keeps only digit characters, so a formatted number like "+12 345-678"
                    // becomes "12345678".
                    phoneNumber = getDigit(phoneNumber);
                    // Fewer than 11 digits is rejected, and the phone field is cleared and
                    // focused.
                    if (phoneNumber.length() >= 11) {
                        // substring(length - 11, length) keeps the last 11 digits, so 13 digits
                        // "0012345678901" become "12345678901".
                        phoneNumber = phoneNumber.substring(phoneNumber.length() - 1 - 10, phoneNumber.length()).replace(" ", "");//取最后11位并删掉空格
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            // After the cut the length is always 11, so only the leading "1"
                            // decides the outcome. An accepted number moves focus to the postcode,
                            // and a rejected one is cleared with a toast.
                            if (phoneNumber.length() == 11 || phoneNumber.startsWith("1")) {
                                if (phoneNumber.startsWith("1")) {
                                    iCellphoneEdit.setText(phoneNumber);
                                    iCodeEdit.requestFocus();
                                } else {
                                    iCellphoneEdit.setText("");
                                    iCellphoneEdit.requestFocus();
                                    ToastShow("手机号有误");
                                }
                            } else {
                                ToastShow("手机号有误");
                                iCellphoneEdit.requestFocus();
                            }
                        }

                    } else {
                        ToastShow("手机号有误");
                        iCellphoneEdit.setText("");
                        iCellphoneEdit.requestFocus();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param url 提取string类型的数字
     * @return
     */
    public String getDigit(String url) {
        // Character.isDigit also accepts non-ASCII digits, such as full-width ones, which are kept
        // as they are.
        String digitUrl = "";
        for (int f = 0; f < url.length(); f++) {
            if (Character.isDigit(url.charAt(f))) {
                digitUrl += url.charAt(f);
            }
        }
        return digitUrl;
    }


    // 得到手机通讯录联系人信息
    private String[] getPhoneContacts(Uri uri) {
        // Reads the display name and _ID from the first row of the picked contact, then queries
        // the phone table filtered by that contact id and takes the first number. It returns null
        // when the contact query gives no cursor, and contact[1] stays null when the phone query
        // gives none.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id is appended straight into the selection, and only the first matching
            // phone row is read.
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
            if (phone != null) {
                phone.moveToFirst();
                try {
                    // "data1" is the column that Phone.NUMBER names. A contact with no phone row
                    // makes the read throw, and the catch turns that into "".
                    contact[1] = phone.getString(phone.getColumnIndex("data1"));
                } catch (Exception e) {
                    contact[1] = "";
                    e.printStackTrace();
                }
                phone.close();
            }
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isOpenCancel = imm.isActive();
        if (isOpenCancel) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return true;
    }
}
