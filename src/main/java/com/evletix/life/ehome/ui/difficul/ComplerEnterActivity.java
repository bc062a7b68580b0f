/*
 * The final step of a multi-screen form. onCreate loads every field value from the
 * shared-preferences file named by Contact.SP_NAME. A tap on iv_compler checks the numeric values
 * against digit patterns, then save() builds a TpleTroubleRescue and sends it through TplRequest
 * as "saveTroubleRescue". On success the preferences are wiped, DifficultyActivity is started and
 * this activity finishes. If a check fails, a toast is shown and the activity finishes without
 * sending anything.
 */
package com.evletix.life.ehome.ui.difficul;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Passed to TplRequest as its listener, so the request result comes back through onSucceed and the
 * on* failure callbacks below.
 */
public class ComplerEnterActivity extends AppCompatActivity implements TplRequest.RemoteCallListener{
    private SharedPreferences mSp;
    /**
     * Kept from onCreate so onSucceed can clear the whole preferences file after a successful
     * save.
     */
    private SharedPreferences.Editor mEdit;
    /**
     * Each value is read once in onCreate; a key with no stored value gives null.
     */
    private String morg_name, mUser_name, mNUM, mSMS, mCONTENT_name,
    mCONTENT_num, mCONTENT_job, mCONTENT_phone, mCONTENT_sms,
    mCONTENT_relation, mDIFFICULT_name, mDIFFICULT_sex, mDIFFICULT_date,
    mDIFFICULT_num, mINSURANCE, mHOSPITAL_num, mERR_name, mHOSPITAL_name,
    mSTART_time,mEND_time,mEDITTEXT_message,mTOTAL_num, mHOSPITAL_money,
    mSELFE_money, mREQUEST_money, mINVOICE_num, mBEFORE_money_total;
    private String mParam,id;
    private ComplerEnterActivity mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compler_enter);
        setFinishOnTouchOutside(false);//触摸外功不关闭
        // Both extras are read; save() sends id as the record id and falls back to param when id
        // is null or empty.
        mParam = getIntent().getStringExtra("param");
        id = getIntent().getStringExtra("id");
        mContext = this;
        // The key constants come from Contact; reading with null defaults means a missing key
        // gives null and never a default string.
        mSp = getSharedPreferences(Contact.SP_NAME, MODE_PRIVATE);
        mEdit = mSp.edit();
        morg_name = mSp.getString(Contact.ORG_NAME,null);
        mUser_name = mSp.getString(Contact.USER_NAME,null);
        mNUM = mSp.getString(Contact.NUM, null);
        mSMS = mSp.getString(Contact.SMS,null);
        mCONTENT_name = mSp.getString(Contact.CONTENT_NAME,null);
        mCONTENT_num = mSp.getString(Contact.CONTENT_NUM,null);
        mCONTENT_job = mSp.getString(Contact.CONTENT_JOB,null);
        mCONTENT_phone = mSp.getString(Contact.CONTENT_PHONE,null);
        mCONTENT_sms = mSp.getString(Contact.CONTENT_SMS,null);
        mCONTENT_relation = mSp.getString(Contact.CONTENT_RELATION,null);
        mDIFFICULT_name = mSp.getString(Contact.DIFFICULT_NAME,null);
        mDIFFICULT_sex = mSp.getString(Contact.DIFFICULT_SEX,null);
        mDIFFICULT_date = mSp.getString(Contact.DIFFICULT_DATE,null);
        mDIFFICULT_num = mSp.getString(Contact.DIFFICULT_Num,null);
        mINSURANCE = mSp.getString(Contact.INSURANCE,null);
        mHOSPITAL_num = mSp.getString(Contact.HOSPITAL_NUM,null);
        mERR_name = mSp.getString(Contact.ERR_NAME,null);
        mHOSPITAL_name = mSp.getString(Contact.HOSPITAL_NAME,null);
        mSTART_time = mSp.getString(Contact.START_TIME,null);
        mEND_time = mSp.getString(Contact.END_TIME,null);
        mEDITTEXT_message = mSp.getString(Contact.EDITTEXT_MESSAGE,null);
        mTOTAL_num = mSp.getString(Contact.TOTAL_NUM,null);
        mHOSPITAL_money = mSp.getString(Contact.HOSPITAL_MONEY,null);
        mSELFE_money = mSp.getString(Contact.SELFE_MONEY,null);
        mREQUEST_money = mSp.getString(Contact.REQUEST_MONEY,null);
        mINVOICE_num = mSp.getString(Contact.INVOICE_NUM,null);
        mBEFORE_money_total = mSp.getString(Contact.BEFORE_MONEY_TOTAL,null);
        // Runs after every preference is loaded, so the click handler sees the stored values.
        initView();
    }

    private void initView() {
        ImageView iv_compler = (ImageView) findViewById(R.id.iv_compler);
        iv_compler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches() must consume the whole string, so the decimal alternative is tried
                // when digits alone stop early: "12.5" passes, while "12.", ".5", "-3" and "" all
                // fail.
                Pattern p = Pattern.compile("(\\d+|\\d+\\.\\d+)");
                Matcher m1 = p.matcher(mTOTAL_num);
                Matcher m2 = p.matcher(mHOSPITAL_money);
                Matcher m3 = p.matcher(mSELFE_money);
                // The invoice count accepts only whole digits, so "3.0" is rejected even though
                // the money fields would accept it.
                Matcher m4 = Pattern.compile("\\d+").matcher(mINVOICE_num);
                Matcher m5 = p.matcher(mBEFORE_money_total);
                // The request money is checked too, since save() parses it as a double.
                Matcher m6 = p.matcher(mREQUEST_money == null ? "" : mREQUEST_money);
                // All six values must pass; a single failing value shows the toast and finishes
                // the activity, and the stored values are left as they are because nothing is
                // cleared on this path.
                if(m1.matches()&&m2.matches()&&m3.matches()&&m4.matches()&&m5.matches()&&m6.matches()){
                  save();
                }else{
                    // The toast tells the user that the input fields accept only numbers.
                    Toast.makeText(ComplerEnterActivity.this,"输入框中只能填写数字",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    private void save() {

        GetTroubleRescueRequest getTroubleRescueRequest = new GetTroubleRescueRequest();
        TpleTroubleRescue tpleTroubleRescue = new TpleTroubleRescue();
        // New records are sent with status "0", which DifficultHistroyAdapter shows with its
        // under-review label.
        tpleTroubleRescue.setStatus("0");
        tpleTroubleRescue.setOrganName(morg_name);
        tpleTroubleRescue.setUserName(mUser_name);
        tpleTroubleRescue.setUserPhone(mNUM);
        tpleTroubleRescue.setUserEmail(mSMS);
        tpleTroubleRescue.setMemberName(mCONTENT_name);
        tpleTroubleRescue.setMemberIdcardNum(mCONTENT_num);
        tpleTroubleRescue.setMemberPost(mCONTENT_job);
        tpleTroubleRescue.setMemberPhone(mCONTENT_phone);
        tpleTroubleRescue.setMemberEmail(mCONTENT_sms);
        tpleTroubleRescue.setMemberRelation(mCONTENT_relation);
        tpleTroubleRescue.setPatientName(mDIFFICULT_name);
        tpleTroubleRescue.setPatientSex(mDIFFICULT_sex);
        tpleTroubleRescue.setPatientBirthday(mDIFFICULT_date);
        tpleTroubleRescue.setPatientIdcardNum(mDIFFICULT_num);
        tpleTroubleRescue.setSocialSecurity(mINSURANCE);
        tpleTroubleRescue.setMedicalInsuranceNum(mHOSPITAL_num);
        tpleTroubleRescue.setDiseaseName(mERR_name);
        tpleTroubleRescue.setHospital(mHOSPITAL_name);
        tpleTroubleRescue.setTreatStartTime(mSTART_time);
        tpleTroubleRescue.setTreatEndTime(mEND_time);
        // These parses see only strings that already matched the digit pattern, so their format is
        // plain digits with an optional fractional part.
        tpleTroubleRescue.setCostTotal(Double.parseDouble(mTOTAL_num));
        tpleTroubleRescue.setMedicalInsurancePay(Double.parseDouble(mHOSPITAL_money));
        tpleTroubleRescue.setOwnExpensePay(Double.parseDouble(mSELFE_money));
        tpleTroubleRescue.setApplyMoney(Double.parseDouble(mREQUEST_money));
        // Invoice count must fit in an int; only plain digits pass the check before this.
        tpleTroubleRescue.setInvoiceNum(Integer.parseInt(mINVOICE_num));
        tpleTroubleRescue.setAlreadyApplyMoney(Double.parseDouble(mBEFORE_money_total));
        tpleTroubleRescue.setSituationExplain(mEDITTEXT_message);
        // TextUtils.isEmpty treats null and "" the same, so an intent without an "id" extra uses
        // the "param" extra.
        if (TextUtils.isEmpty(id)) {
            tpleTroubleRescue.setTroubleRescueId(mParam);
        } else {

            tpleTroubleRescue.setTroubleRescueId(id);
        }
        getTroubleRescueRequest.setTroubleRescue(tpleTroubleRescue);
        // The operation name given here is the same string onSucceed compares against, so the two
        // must stay the same.
        TplRequest mTplRequest = new TplRequest(this, true, this, RemoteService.troubleRescueService,
                "saveTroubleRescue", getTroubleRescueRequest);
        mTplRequest.execute();

    }


    @Override
    public void onSucceed(String operationName, ApiBaseResponse response) {
        if (operationName.equals("saveTroubleRescue")) {
            // commit() writes synchronously and removes every key in the file, so the next form
            // starts with no stored values.
            mEdit.clear().commit();
            // The next screen starts before finish(), so pressing back does not return to this
            // submitted form.
            Intent intent = new Intent(this,DifficultyActivity.class);
            startActivity(intent);
            finish();

        }
    }

    @Override
    public boolean onFailed(String operationName, ApiBaseResponse response) {
        // Each failure callback does nothing and returns false, and the stored form values remain
        // for another attempt.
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
}
