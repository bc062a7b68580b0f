/*
 * Runs the first step of an application form: it shows four applicant rows (organisation, name,
 * phone, email) and saves them as a trouble-rescue record before opening DifficultySecondActivity.
 * Values move through the private "difficult" preferences file. The phone and email dialogs write
 * to it, the load callback fills it from a server record, and the next button reads it back. If an
 * "id" extra is present, initControl first requests that record and fills the rows only when
 * onSucceed receives it; otherwise the rows are filled at once from the cached user. onSucceed
 * tells the two server calls apart by their method name, and onDestroy wipes the preferences file.
 */
package com.evletix.life.ehome.ui.difficul;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueRequest;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.dialog.InputPublicDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own listener for both requests it sends, so onSucceed and the failure callbacks
 * receive results for both "saveTroubleRescue" and "getTroubleRescueById".
 */
public class DifficultyFirstActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    private LinearLayout mLl_next;
    private SharedPreferences mSp;
    /**
     * Row view ids in display order; the loop index into this array decides which role setItem
     * gives each row (0 organisation, 1 name, 2 phone, 3 email).
     */
    private Integer[] ids = null;
    /**
     * Set only by initItem from the data cache and null until then, so a save made before initItem
     * runs sends no organisation or user name.
     */
    private LoginResponse user;
    /**
     * One editor shared by every write in the activity; each put is followed by commit(), so
     * values are on disk before the next read through mSp.
     */
    private SharedPreferences.Editor mEdit;
    private Context mContext;
    /**
     * Replaced on every phone or email row click; the button callbacks read this field, so they
     * always act on the dialog most recently shown.
     */
    private InputPublicDialog mInputPublicDialog;
    /**
     * Copied from the "sms" preference when next is pressed; this is the value the email row
     * writes, and save() sends it as the user email.
     */
    private String mSms;
    /**
     * Copied from the "num" preference when next is pressed, and sent by save() as the user phone.
     */
    private String mNum;
    /**
     * 0 at start, 1 after the back button, 2 after a valid next press; onSucceed opens the next
     * screen for a save response only while this is 2.
     */
    private int mStatues;
    /**
     * Record id returned by the first save of a new application; once set, it is sent as the
     * record id on later saves and is not read from the response again.
     */
    private String mParam;
    /**
     * The "id" intent extra; a non-empty value means an existing record is being edited and
     * decides both the load at start and the id sent on save.
     */
    private String mId;
    /**
     * Either the record loaded by id or the one built by the first save(); it is reused on later
     * saves, so fields it holds from the load are sent back along with the edited ones.
     */
    private TpleTroubleRescue mTroubleRescue;


    // 公共部分
    private String morg_name;
    private String mUser_name;
    private String mNUM;
    private String mSMS;

    //个人保障计划
    private String mCONTENT_name;
    private String mCONTENT_num;
    private String mCONTENT_job;
    private String mCONTENT_phone;
    private String mCONTENT_sms;
    private String mCONTENT_relation;

    //难患者基本信息
    private String mDIFFICULT_name;
    private String mDIFFICULT_sex;
    private String mDIFFICULT_date;
    private String mDIFFICULT_num;

    //难患者医疗信息
    private String mINSURANCE;
    private String mHOSPITAL_num;
    private String mERR_name;
    private String mHOSPITAL_name;
    private String mSTART_time;
    private String mEND_time;
    //备注部分
    private String mEDITTEXT_message;
    // 费用合计
    private String mTOTAL_num;
    private String mHOSPITAL_money;
    private String mSELFE_money;
    private String mREQUEST_money;
    private String mINVOICE_num;
    private String mBEFORE_money_total;


    public DifficultyFirstActivity() {
        layoutResID = R.layout.activity_difficulty_first;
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
    public void initControl() {
        // mSp, mEdit and ids are assigned in this method before initItem or loadDetail runs;
        // setItem reads all three, so moving those calls earlier would fail.
        super.initControl();
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting 1 before finishing means a save response that arrives afterwards does
                // not open the second screen.
                mStatues = 1;
                finish();
            }
        });
        mContext = this;
        // Private store for form values, keyed by short strings such as "num", "sms", "org_name"
        // and "0" to "15"; it is emptied in onDestroy.
        mSp = getSharedPreferences("difficult", MODE_PRIVATE);
        mEdit = mSp.edit();
        mTitle.setText("申请互助金");
        ids = new Integer[]{R.id.first_item_one, R.id.first_item_two, R.id.first_item_three, R.id.first_item_four};
        mLl_next = (LinearLayout) findViewById(R.id.ll_next);
        mLl_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads from preferences rather than the row views, because the dialogs write a
                // value there only after it passes validation.
                mNum = mSp.getString("num", null);
                mSms = mSp.getString("sms", null);
                // Both values are required; for example, a phone number with no email shows the
                // toast and sends no request, leaving mStatues unchanged.
                if (TextUtils.isEmpty(mNum) || TextUtils.isEmpty(mSms)) {
                    ToastShow("请完善个人信息");
                    return;
                } else {
                    mStatues = 2;
                    save();

                }
            }
        });
        // Chooses between edit mode (load the record, then fill the rows) and new mode (fill the
        // rows right away).
        mId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(mId)) {
            // The rows stay empty until the load succeeds; onSucceed calls initItem after it
            // copies the record into preferences.
            loadDetail();
        } else {
            initItem();
        }
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void setTitle(CharSequence title) {

    }

    /**
     * Builds the record to send from the cached user, the phone and the email, then sends
     * "saveTroubleRescue"; what happens next depends on mStatues in onSucceed.
     */
    private void save() {
        GetTroubleRescueRequest getTroubleRescueRequest = new GetTroubleRescueRequest();
        if (mTroubleRescue == null) {
            mTroubleRescue = new TpleTroubleRescue();
        }
        // Every save from this screen sends status "-1", whether the record is new or loaded.
        mTroubleRescue.setStatus("-1");
        if (user != null && user.getEmployee() != null) {
            mTroubleRescue.setOrganName(user.getEmployee().getOrganName());
            mTroubleRescue.setUserName(user.getEmployee().getName());
        }
        mTroubleRescue.setUserPhone(mNum);
        mTroubleRescue.setUserEmail(mSms);
        // Picks the record id: mId in edit mode, otherwise mParam from an earlier save, otherwise
        // none. For example, the first next press on a new form sends no id, and the second sends
        // the id returned by the first.
        if (TextUtils.isEmpty(mId)) {
            if (!TextUtils.isEmpty(mParam)) {
                mTroubleRescue.setTroubleRescueId(mParam);
            }
        } else {
            mTroubleRescue.setTroubleRescueId(mId);
        }
        getTroubleRescueRequest.setTroubleRescue(mTroubleRescue);
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.troubleRescueService,
                "saveTroubleRescue", getTroubleRescueRequest);
        tplRequest.execute();
    }

    private void initItem() {
        // Reads the cached user on every call, so a refill after a load picks up the current
        // cache; with no cached user the rows are left untouched.
        user = TpDataCache.getDataCache().getUser();
        if (user != null) {
            for (int i = 0; i < ids.length; i++) {
                // Each id names a row layout that contains its own tv_left and tv_right, which are
                // looked up inside that row.
                View integraAccount = findViewById(ids[i]);
                final TextView tvLeft = (TextView) integraAccount.findViewById(R.id.tv_left);
                final TextView tvRight = (TextView) integraAccount.findViewById(R.id.tv_right);
                final View viewById = integraAccount;
                setItem(user.getEmployee(), tvLeft, tvRight, viewById, i);
            }
        }
    }

    /**
     * Rows 0 and 1 only display the employee's organisation and name and copy them into
     * preferences; rows 2 and 3 show a stored value or a hint and open an input dialog when
     * clicked. The employee parameter is not read; the code goes through user instead.
     */
    private void setItem(TpleEmployee employee, final TextView tvLeft, final TextView tvRight, final View viewById, final int i) {
        switch (i) {
            case 0:
                tvLeft.setText("单位名称");
                // With no employee on the user, the row keeps only its label and no "org_name"
                // value is written.
                if (user.getEmployee() != null) {
                    tvRight.setText(user.getEmployee().getOrganName());
                    mEdit.putString("org_name", user.getEmployee().getOrganName());
                    mEdit.commit();
                }
                break;
            case 1:
                tvLeft.setText("申请人名称");
                if (user.getEmployee() != null) {
                    tvRight.setText(user.getEmployee().getName());
                    mEdit.putString("user_name", user.getEmployee().getName());
                    mEdit.commit();
                }
                break;
            case 2:
                tvLeft.setText("申请人联系电话");
                // Empty default, so a missing key shows the hint instead of the text "null".
                String content = mSp.getString("num", "");
                if (TextUtils.isEmpty(content)) {
                    tvRight.setHint("请填写电话");
                } else {
                    tvRight.setText(content);
                }
                viewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read again on every click so the dialog starts with the last accepted
                        // number rather than the one shown when the row was built.
                        String content = mSp.getString("num", "");
                        mInputPublicDialog = new InputPublicDialog(
                                DifficultyFirstActivity.this, "联系电话", content,
                                new InputPublicDialog.InputDialogBtnClickListener() {
                                    @Override
                                    public void onLeftClick(View view) {
                                        mInputPublicDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(View view) {
                                        String inputContent = mInputPublicDialog.getInputContent();
                                        // Accepts exactly 11 digits: a leading 1, then a digit
                                        // from 3 to 9, then nine more. For example "13800000000" passes,
                                        // while "12800000000" and 10-digit input fail. matches()
                                        // requires the whole string to fit the pattern.
                                        Pattern compile = Pattern.compile("1[3-9]\\d{9}");
                                        Matcher matcher = compile.matcher(inputContent);
                                        boolean matches = matcher.matches();
                                        // A valid number closes the dialog, updates the row and
                                        // commits "num". An invalid one only shows a toast,
                                        // leaving the dialog open with the typed text.
                                        if (matches) {
                                            mInputPublicDialog.dismiss();
                                            tvRight.setText(inputContent);
                                            mEdit.putString("num", inputContent);
                                            mEdit.commit();
                                        } else {
                                            DifficultyFirstActivity.this.ToastShow("请填写正确的电话号码");
                                        }

                                    }
                                });
                        mInputPublicDialog.show();
                        mInputPublicDialog.setInputType();
                        mInputPublicDialog.setHint("请填写您的联系方式");
                    }
                });
                break;
            case 3:
                tvLeft.setText("申请人邮箱");
                String content2;
                // When a record was loaded, its email is shown directly; the phone row instead
                // reads preferences, which the load filled with the same record's phone.
                if (mTroubleRescue != null) {
                    content2 = mTroubleRescue.getUserEmail();
                } else {
                    content2 = mSp.getString("sms", "");
                }
                if (TextUtils.isEmpty(content2)) {
                    tvRight.setHint("请填写邮箱");
                } else {
                    tvRight.setText(content2);
                }
                viewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prefilled from preferences, not from the record, so after a load the
                        // dialog shows the email that onSucceed copied there.
                        String content = mSp.getString("sms", "");
                        mInputPublicDialog = new InputPublicDialog(DifficultyFirstActivity.this,
                                "邮箱", content,
                                new InputPublicDialog.InputDialogBtnClickListener() {
                                    @Override
                                    public void onLeftClick(View view) {
                                        mInputPublicDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightClick(View view) {
                                        String inputContent = mInputPublicDialog.getInputContent();
                                        String strPattern = "^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$";

                                        Pattern p = Pattern.compile(strPattern);
                                        Matcher m = p.matcher(inputContent);
                                        // matches() requires the whole input to fit the pattern.
                                        // On failure a toast is shown, and the dialog stays open
                                        // with nothing stored.
                                        if (m.matches()) {
                                            String inputContent1 = mInputPublicDialog.getInputContent();
                                            tvRight.setText(inputContent1);
                                            mInputPublicDialog.dismiss();
                                            mEdit.putString("sms", inputContent1);
                                            mEdit.commit();
                                        } else {
                                            DifficultyFirstActivity.this.ToastShow("请填写正确的邮箱号码");
                                        }
                                    }
                                });
                        mInputPublicDialog.show();
                        mInputPublicDialog.setHint("请填写邮箱");
                    }
                });
                break;
            default:
                break;
        }


    }

    private void loadDetail() {

        // The record id travels as the single string parameter of the request, and the reply is
        // handled in the "getTroubleRescueById" branch of onSucceed.
        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mId);
        TplRequest tplRequest = new TplRequest(this, true,
                this, RemoteService.troubleRescueService,
                "getTroubleRescueById", stringRequest);
        tplRequest.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() removes every key in the "difficult" file, not just the four rows shown here, so
        // the next time this screen opens the form starts empty.
        mEdit.clear().commit();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // The method strings must match exactly the names passed to TplRequest in save() and
        // loadDetail().
        if (method.equals("saveTroubleRescue")) {
            if (mStatues == 2) {
                if (TextUtils.isEmpty(mId)) {
                    // Only the first save response of a new application is read; later responses
                    // reuse the stored id, so repeated next presses keep passing the same "param".
                    if (mParam == null) {
                        // The cast assumes the save call answers with a StringResponse; any other
                        // response type would throw here.
                        StringResponse stringResponse = (StringResponse) response;
                        mParam = stringResponse.getParam();
                    }
                    Intent intent = new Intent(this, DifficultySecondActivity.class);
                    intent.putExtra("param", mParam);
                    startActivity(intent);
                } else {
                    // In edit mode the next screen gets the id plus the record object as an extra;
                    // putExtra accepts it, so the record type must be Serializable or Parcelable.
                    Intent intent = new Intent(this, DifficultySecondActivity.class);
                    intent.putExtra("id", mId);
                    intent.putExtra("mTroubleRescue", mTroubleRescue);
                    startActivity(intent);
                }
            }
        } else if (method.equals("getTroubleRescueById")) {
            // Copies every field of the loaded record into preferences so later code can read them
            // by key. Numeric keys group the data: "0" to "5" member, "6" to "9" patient, "10" to
            // "15" medical.
            GetTroubleRescueResponse getTroubleRescueResponse = (GetTroubleRescueResponse) response;
            // Read without a null check; a response that carries no record would throw on the next
            // line.
            mTroubleRescue = getTroubleRescueResponse.getTroubleRescue();
            String organName = mTroubleRescue.getOrganName();
            mEdit.putString("org_name", organName).commit();
            String userName = mTroubleRescue.getUserName();
            mEdit.putString("user_name", userName).commit();
            String userPhone = mTroubleRescue.getUserPhone();
            mEdit.putString("num", userPhone).commit();
            String userEmail = mTroubleRescue.getUserEmail();
            mEdit.putString("sms", userEmail).commit();
            String mContentName = mTroubleRescue.getMemberName();
            mEdit.putString("0", mContentName).commit();
            String mContentNUM = mTroubleRescue.getMemberIdcardNum();
            mEdit.putString("1", mContentNUM).commit();
            String mContentJob = mTroubleRescue.getMemberPost();
            mEdit.putString("2", mContentJob).commit();
            String mContentPhone = mTroubleRescue.getMemberPhone();
            mEdit.putString("3", mContentPhone).commit();
            String mContentSms = mTroubleRescue.getMemberEmail();
            mEdit.putString("4", mContentSms).commit();
            String mContentRelation = mTroubleRescue.getMemberRelation();
            mEdit.putString("5", mContentRelation).commit();
            String mDifficultName = mTroubleRescue.getPatientName();
            mEdit.putString("6", mDifficultName).commit();
            String mDifficultSex = mTroubleRescue.getPatientSex();
            mEdit.putString("7", mDifficultSex).commit();
            String mDifficultDate = mTroubleRescue.getPatientBirthday();
            mEdit.putString("8", mDifficultDate).commit();
            String mDifficultNum = mTroubleRescue.getPatientIdcardNum();
            mEdit.putString("9", mDifficultNum).commit();
            String mInsurance = mTroubleRescue.getSocialSecurity();
            mEdit.putString("10", mInsurance).commit();
            String mHospitalNum = mTroubleRescue.getMedicalInsuranceNum();
            mEdit.putString("11", mHospitalNum).commit();
            String mErrName = mTroubleRescue.getDiseaseName();
            mEdit.putString("12", mErrName).commit();
            String mHospital_name = mTroubleRescue.getHospital();
            mEdit.putString("13", mHospital_name).commit();
            String mStartTime = mTroubleRescue.getTreatStartTime();
            mEdit.putString("14", mStartTime).commit();
            String mEndTime = mTroubleRescue.getTreatEndTime();
            mEdit.putString("15", mEndTime).commit();
            String mEditextMessage = mTroubleRescue.getSituationExplain();
            mEdit.putString("edittext_message", mEditextMessage).commit();
            double costTotal = mTroubleRescue.getCostTotal();
            // A zero amount is not written, so its key stays absent; a cost of 1200.5 is stored as
            // the string "1200.5".
            if (costTotal != 0) {
                mEdit.putString("total_num", String.valueOf(costTotal)).commit();
            }
            double medicalInsurancePay = mTroubleRescue.getMedicalInsurancePay();
            if (medicalInsurancePay != 0) {
                mEdit.putString("hospital_money", String.valueOf(medicalInsurancePay)).commit();
            }
            double ownExpensePay = mTroubleRescue.getOwnExpensePay();
            if (ownExpensePay != 0) {
                mEdit.putString("selfe_money", String.valueOf(ownExpensePay)).commit();
            }
            double applyMoney = mTroubleRescue.getApplyMoney();
            if (applyMoney != 0) {
                mEdit.putString("request_money", String.valueOf(applyMoney)).commit();
            }
            // The invoice count is stored as a plain integer string, so a count of 3 is written as
            // "3".
            int invoiceNum = mTroubleRescue.getInvoiceNum();
            if (invoiceNum != 0) {
                mEdit.putString("invoice_num", String.valueOf(invoiceNum)).commit();
            }
            double alreadyApplyMoney = mTroubleRescue.getAlreadyApplyMoney();
            if (alreadyApplyMoney != 0) {
                // Stored under the key "bofore_money_total", the same spelling getFromSp reads.
                mEdit.putString("bofore_money_total", String.valueOf(alreadyApplyMoney)).commit();
            }
            // Runs after all commits so the phone row finds the loaded "num", and the email row
            // finds mTroubleRescue already set.
            initItem();
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Failures change no state here: mStatues and mParam keep their values, so pressing next
        // again repeats the same save.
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

    private void saveTotal() {
        getFromSp();
        GetTroubleRescueRequest getTroubleRescueRequest = new GetTroubleRescueRequest();
        TpleTroubleRescue tpleTroubleRescue = new TpleTroubleRescue();
        //设置状态
        tpleTroubleRescue.setStatus("-1");
        //设置公共部分
        tpleTroubleRescue.setOrganName(morg_name);
        tpleTroubleRescue.setUserName(mUser_name);
        tpleTroubleRescue.setUserPhone(mNUM);
        tpleTroubleRescue.setUserEmail(mSMS);
        //设置个人保障计划
        tpleTroubleRescue.setMemberName(mCONTENT_name);
        tpleTroubleRescue.setMemberIdcardNum(mCONTENT_num);
        tpleTroubleRescue.setMemberPost(mCONTENT_job);
        tpleTroubleRescue.setMemberPhone(mCONTENT_phone);
        tpleTroubleRescue.setMemberEmail(mCONTENT_sms);
        tpleTroubleRescue.setMemberRelation(mCONTENT_relation);
        //设置难患者基本信息
        tpleTroubleRescue.setPatientName(mDIFFICULT_name);
        tpleTroubleRescue.setPatientSex(mDIFFICULT_sex);
        tpleTroubleRescue.setPatientBirthday(mDIFFICULT_date);
        tpleTroubleRescue.setPatientIdcardNum(mDIFFICULT_num);
        //设置难患者医疗信息
        tpleTroubleRescue.setSocialSecurity(mINSURANCE);
        tpleTroubleRescue.setMedicalInsuranceNum(mHOSPITAL_num);
        tpleTroubleRescue.setDiseaseName(mERR_name);
        tpleTroubleRescue.setHospital(mHOSPITAL_name);
        tpleTroubleRescue.setTreatStartTime(mSTART_time);
        tpleTroubleRescue.setTreatEndTime(mEND_time);
        //设置费用合计
        tpleTroubleRescue.setCostTotal(Double.parseDouble(mTOTAL_num));
        tpleTroubleRescue.setMedicalInsurancePay(Double.parseDouble(mHOSPITAL_money));
        tpleTroubleRescue.setOwnExpensePay(Double.parseDouble(mSELFE_money));
        tpleTroubleRescue.setApplyMoney(Double.parseDouble(mREQUEST_money));
        tpleTroubleRescue.setInvoiceNum(Integer.parseInt(mINVOICE_num));
        tpleTroubleRescue.setAlreadyApplyMoney(Integer.parseInt(mBEFORE_money_total));
        tpleTroubleRescue.setSituationExplain(mEDITTEXT_message);
        getTroubleRescueRequest.setTroubleRescue(tpleTroubleRescue);
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.troubleRescueService,
                "saveTroubleRescue", getTroubleRescueRequest);
        tplRequest.execute();
    }

    private void getFromSp() {
        morg_name = mSp.getString("org_name", null);
        mUser_name = mSp.getString("user_name", null);
        mNUM = mSp.getString("num", null);
        mSMS = mSp.getString("sms", null);

        mCONTENT_name = mSp.getString("0", null);
        mCONTENT_num = mSp.getString("1", null);
        mCONTENT_job = mSp.getString("2", null);
        mCONTENT_phone = mSp.getString("3", null);
        mCONTENT_sms = mSp.getString("4", null);
        mCONTENT_relation = mSp.getString("5", null);

        mDIFFICULT_name = mSp.getString("6", null);
        mDIFFICULT_sex = mSp.getString("7", null);
        mDIFFICULT_date = mSp.getString("8", null);
        mDIFFICULT_num = mSp.getString("9", null);

        mINSURANCE = mSp.getString("10", null);
        mHOSPITAL_num = mSp.getString("11", null);
        mERR_name = mSp.getString("12", null);
        mHOSPITAL_name = mSp.getString("13", null);
        mSTART_time = mSp.getString("14", null);
        mEND_time = mSp.getString("15", null);

        mEDITTEXT_message = mSp.getString("edittext_message", null);

        mTOTAL_num = mSp.getString("total_num", null);
        mHOSPITAL_money = mSp.getString("hospital_money", null);
        mSELFE_money = mSp.getString("selfe_money", null);
        mREQUEST_money = mSp.getString("request_money", null);
        mINVOICE_num = mSp.getString("invoice_num", null);
        mBEFORE_money_total = mSp.getString("bofore_money_total", null);
    }

}
