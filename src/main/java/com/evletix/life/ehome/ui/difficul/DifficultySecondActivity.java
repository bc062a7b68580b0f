/*
 * Runs the second page of a hardship-aid application: a list of sixteen member and patient fields
 * plus a free-text box for the situation, with every value kept in the private preferences file
 * "difficult". Each row's value is stored under its position as a string ("0" to "15"), and the
 * text box is stored under "edittext_message". initSp, the row click handlers, the date listeners,
 * the next-button check and getSp all rely on that same mapping. Tapping a row opens a date
 * picker, a wheel picker or a text dialog, chosen by position, and the choice is committed and
 * shown in the row at once. The next button checks every row and the text box, then save gathers
 * all stored values into a TpleTroubleRescue and sends saveTroubleRescue; on success the third
 * page opens with the record id.
 */
package com.evletix.life.ehome.ui.difficul;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.custom.MyListView;
import com.evletix.life.ehome.custom.ScrollEdittext;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueRequest;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.dialog.InputPublicDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the click listener for its own list and as the callback for each TplRequest it starts,
 * so onSucceed has to tell replies apart by method name.
 */
public class DifficultySecondActivity extends BaseActivity implements AdapterView.OnItemClickListener, TplRequest.RemoteCallListener {
    /**
     * Value view of the row last tapped for a date; display, display2 and display3 write the
     * picked date into it, so it must be set before the matching dialog is shown.
     */
    private TextView mTv_right;
    private DifficultySecondActivity mContext;
    private LinearLayout mLl_next;
    /**
     * Every step reads and writes this one file; writes go through mEdit and commit(), so a value
     * is on disk before the next getString call reads it.
     */
    private SharedPreferences mSp;
    private SharedPreferences.Editor mEdit;
    /**
     * Row order fixes the preference key: the bean at index i is stored under String.valueOf(i).
     * Reordering rows changes which key each field uses and which request field getSp maps it to.
     */
    private List<DifficultBean> mBeanList = new ArrayList<>();
    private DatePickerDialog mDatePickerDialog;
    /**
     * Scratch bounds filled in onCreateDialog just before they are applied to a picker.
     */
    private Date mMinDate, mMaxDate;
    private ScrollEdittext mEt_message;

    /**
     * Seed values for the rows, loaded by initSp or copied from a server reply; they are read only
     * when initListView builds the beans.
     */
    private String mStartTime, mEndTime, mEditextMessage, mDifficultName, mDifficultSex, mDifficultDate
            , mDifficultNum, mInsurance, mHospitalNum, mErrName, mHospital_name, mContentName, mContentNUM
            , mContentJob, mContentPhone, mContentSms, mContentRelation;

    /**
     * Values read by getSp just before save, one per request field, so the request carries what is
     * stored at that moment rather than what was shown when the screen opened.
     */
    private String mCONTENT_name, mCONTENT_num, mCONTENT_job, mCONTENT_phone, mCONTENT_sms, mCONTENT_relation
            , mDIFFICULT_name, mDIFFICULT_sex, mDIFFICULT_date, mDIFFICULT_num, mINSURANCE, mHOSPITAL_num
            , mERR_name, mHOSPITAL_name, mSTART_time, mEND_time, mEDITTEXT_message, morg_name, mUser_name, mNUM;
    ;

    private MyListView mLl_difficult;
    private DifficultAdapter mDifficultAdapter;

    /**
     * Copied from the intent extras "id" and "param"; save and onSucceed use mId whenever it is
     * non-empty and fall back to mParam otherwise.
     */
    private String mId, mParam;
    private TpleTroubleRescue mTroubleRescue;
    private String mSMS;
    private InputPublicDialog mPublicDialog;

    /**
     * Chooses this screen's layout resource through the inherited layoutResID field.
     */
    public DifficultySecondActivity() {
        layoutResID = R.layout.activity_difficulty_second;
    }

    /**
     * Ignores the title passed in; the only effect is to make the top-left button close this
     * screen.
     */
    @Override
    public void setTitle(CharSequence title) {
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initControl() {
        super.initControl();


        mContext = this;
        Intent intent = getIntent();
        mParam = intent.getStringExtra("param");
        mId = intent.getStringExtra("id");
        // May be null; save then creates a fresh record object instead of reusing this one.
        mTroubleRescue = (TpleTroubleRescue) intent.getSerializableExtra("mTroubleRescue");


        mSp = getSharedPreferences("difficult", MODE_PRIVATE);
        mEdit = mSp.edit();

        mTitle.setText("申请互助金");


        // initView must run first because initSp writes the saved text into mEt_message, which
        // initView looks up; initSp must precede initListView because the rows are built from the
        // values it loads.
        initView();
        initSp();
        initListView();

    }

    private void loadDetail() {
        StringRequest request = new StringRequest();
        request.setParam(mId);
        TplRequest remote = new TplRequest(this, true, this, RemoteService.troubleRescueService, "getTroubleRescueById", request);
        remote.execute();
    }

    private void initView() {
        mEt_message = (ScrollEdittext) findViewById(R.id.et_difficult);

        // The next button walks the rows in order and stops at the first problem, so the toast
        // names only the earliest missing field.
        mLl_next = (LinearLayout) findViewById(R.id.ll_next);
        mLl_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i = 0; i < mBeanList.size(); i++) {
                    // A row counts as filled only when its preference key holds a non-empty
                    // string; null and "" both trigger the toast with that row's label.
                    String spData = mSp.getString(i + "", null);
                    if (TextUtils.isEmpty(spData)) {
                        DifficultBean difficultBean = mBeanList.get(i);
                        String left = difficultBean.getLeft();
                        ToastShow("请填写" + left);
                        break;
                    }

                    //获取困难情况说明
                    String message = mEt_message.getText().toString().trim();
                    // The text box is checked inside the loop, after row 0 passes, and again on
                    // each later pass; an empty box stops the walk before the last row is reached.
                    if (TextUtils.isEmpty(message)) {
                        ToastShow("请填写您的情况");
                        break;
                    }

                    // Only the last pass reaches here, and only when every earlier row and the
                    // text box passed. For example, with sixteen rows all filled, i reaches 15 and
                    // the text is stored before save runs. With an empty mBeanList the loop body
                    // never runs and nothing is saved.
                    if (i == mBeanList.size() - 1) {
                        mEdit.putString("edittext_message", message);
                        mEdit.commit();
                        save();
                    }
                }


            }
        });
    }

    private void save() {
        // Reloads every stored value first, so the request reflects the text just committed under
        // "edittext_message".
        getSp();
        //1.封装GetTroubleRescueRequest (troubleRescue)
        //2.发送请求 TplRequest


        GetTroubleRescueRequest request = new GetTroubleRescueRequest();
        // Reusing the object from the intent keeps any of its fields that the setters below do not
        // touch.
        if (mTroubleRescue == null) {
            mTroubleRescue = new TpleTroubleRescue();
        }
        mTroubleRescue.setStatus("-1");
        mTroubleRescue.setOrganName(morg_name);
        mTroubleRescue.setUserName(mUser_name);
        mTroubleRescue.setUserPhone(mNUM);
        mTroubleRescue.setUserEmail(mSMS);
        mTroubleRescue.setMemberName(mCONTENT_name);
        mTroubleRescue.setMemberIdcardNum(mCONTENT_num);
        mTroubleRescue.setMemberPost(mCONTENT_job);
        mTroubleRescue.setMemberPhone(mCONTENT_phone);
        mTroubleRescue.setMemberEmail(mCONTENT_sms);
        mTroubleRescue.setMemberRelation(mCONTENT_relation);

        mTroubleRescue.setPatientName(mDIFFICULT_name);
        mTroubleRescue.setPatientSex(mDIFFICULT_sex);
        mTroubleRescue.setPatientBirthday(mDIFFICULT_date);
        mTroubleRescue.setPatientIdcardNum(mDIFFICULT_num);
        mTroubleRescue.setSocialSecurity(mINSURANCE);
        mTroubleRescue.setMedicalInsuranceNum(mHOSPITAL_num);
        mTroubleRescue.setDiseaseName(mERR_name);
        mTroubleRescue.setHospital(mHOSPITAL_name);
        mTroubleRescue.setTreatStartTime(mSTART_time);
        mTroubleRescue.setTreatEndTime(mEND_time);
        mTroubleRescue.setSituationExplain(mEDITTEXT_message);
        // An existing record id takes precedence; without one, the param extra is used as the id.
        if (TextUtils.isEmpty(mId)) {
            mTroubleRescue.setTroubleRescueId(mParam);
        } else {
            mTroubleRescue.setTroubleRescueId(mId);
        }

        request.setTroubleRescue(mTroubleRescue);//封装对象


        // The reply arrives in onSucceed under the method name "saveTroubleRescue".
        TplRequest remote = new TplRequest(this, false, this, RemoteService.troubleRescueService, "saveTroubleRescue", request);
        remote.execute();

    }

    /**
     * Maps stored keys to request fields: "0"–"5" are the member's details, "6"–"15" the patient's
     * and treatment details, in the same order as the rows in initListView.
     */
    private void getSp() {
        // These four keys are read from the same file but are not written anywhere in this class.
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
    }

    /**
     * Reads the same keys as getSp but into the seed fields, which initListView turns into row
     * values; a key never written yields null.
     */
    private void initSp() {
        mContentName = mSp.getString("0", null);
        mContentNUM = mSp.getString("1", null);
        mContentJob = mSp.getString("2", null);
        mContentPhone = mSp.getString("3", null);
        mContentSms = mSp.getString("4", null);
        mContentRelation = mSp.getString("5", null);
        mDifficultName = mSp.getString("6", null);
        mDifficultSex = mSp.getString("7", null);
        mDifficultDate = mSp.getString("8", null);
        mDifficultNum = mSp.getString("9", null);
        mInsurance = mSp.getString("10", null);
        mHospitalNum = mSp.getString("11", null);
        mErrName = mSp.getString("12", null);
        mHospital_name = mSp.getString("13", null);
        mStartTime = mSp.getString("14", null);
        mEndTime = mSp.getString("15", null);
        mEditextMessage = mSp.getString("edittext_message", null);
        // Restores the previously typed situation text; when the key is absent, the box keeps its
        // layout default.
        if (mEditextMessage != null) {
            mEt_message.setText(mEditextMessage);
        }


    }

    /**
     * Each bean holds a label, the current value and a hint, and its index is its preference key,
     * so positions 8, 14 and 15 are the date rows and 5, 7 and 10 the wheel rows that onItemClick
     * expects.
     */
    private void initListView() {
        mBeanList.add(new DifficultBean("成员姓名", mContentName, "请填写真实姓名"));
        mBeanList.add(new DifficultBean("成员证件号", mContentNUM, "请填写证件号"));
        mBeanList.add(new DifficultBean("成员职务", mContentJob, "请填写职务"));
        mBeanList.add(new DifficultBean("成员联系电话", mContentPhone, "请填写电话"));
        mBeanList.add(new DifficultBean("成员联系邮箱", mContentSms, "请填写邮箱"));
        mBeanList.add(new DifficultBean("成员与患者关系", mContentRelation, "您与患者的关系"));
        mBeanList.add(new DifficultBean("患者姓名", mDifficultName, "请填写真实姓名"));
        // The empty hints belong to rows edited through wheel pickers, which never show a hint.
        mBeanList.add(new DifficultBean("患者姓别", mDifficultSex, ""));
        mBeanList.add(new DifficultBean("患者出生日期", mDifficultDate, "请填写出生日期"));
        mBeanList.add(new DifficultBean("患者证件号", mDifficultNum, "请填写证件号"));
        mBeanList.add(new DifficultBean("参加社会保险情况", mInsurance, ""));
        mBeanList.add(new DifficultBean("医保卡号", mHospitalNum, "请填写医保卡号"));
        mBeanList.add(new DifficultBean("疾病名称", mErrName, "请填写疾病名称"));
        mBeanList.add(new DifficultBean("就诊医院", mHospital_name, "请填写就诊医院"));
        mBeanList.add(new DifficultBean("治疗开始时间", mStartTime, "请填写时间"));
        mBeanList.add(new DifficultBean("治疗结束时间", mEndTime, "请填写时间"));

        mLl_difficult = (MyListView) findViewById(R.id.lv_difficult);
        mDifficultAdapter = new DifficultAdapter(mBeanList);
        mLl_difficult.setAdapter(mDifficultAdapter);
        // Row taps go to onItemClick on this activity.
        mLl_difficult.setOnItemClickListener(this);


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
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        //点击条目弹出日期、选择或输入对话框
        String title = mBeanList.get(position).getLeft();
        // Current stored value, passed to the text dialogs as their initial content; null means
        // nothing has been entered yet.
        String content = mSp.getString(position + "", null);

        // Compared against the list size, so with sixteen rows this is position 15 (treatment end)
        // and the next branch is 14 (treatment start). These checks come before the fixed
        // positions, so they win if the list ever shrinks onto 8, 5, 7, 10, 3 or 4.
        if (position == mBeanList.size() - 1) {
            mTv_right = (TextView) view.findViewById(R.id.tv_right);
            // Activity.showDialog builds a dialog through onCreateDialog only the first time for
            // each id and reuses it afterwards, so this current date seeds the picker only on its
            // first opening.
            Calendar ca = Calendar.getInstance();
            mYear = ca.get(Calendar.YEAR);
            mMonth = ca.get(Calendar.MONTH);
            mDay = ca.get(Calendar.DAY_OF_MONTH);
            showDialog(2);


        } else if (position == mBeanList.size() - 2) {

            mTv_right = (TextView) view.findViewById(R.id.tv_right);
            Calendar ca = Calendar.getInstance();
            mYear = ca.get(Calendar.YEAR);
            mMonth = ca.get(Calendar.MONTH);
            mDay = ca.get(Calendar.DAY_OF_MONTH);
            showDialog(3);

        } else if (position == 8) {
            mTv_right = (TextView) view.findViewById(R.id.tv_right);
            Calendar ca = Calendar.getInstance();
            mYear = ca.get(Calendar.YEAR);
            mMonth = ca.get(Calendar.MONTH);
            mDay = ca.get(Calendar.DAY_OF_MONTH);
            showDialog(4);
        } else if (position == 5) {
            //选择本人  父亲  母亲  等
            String spStr = mSp.getString(position + "", null);
            //创建布局
            final View myView = LayoutInflater.from(this).inflate(R.layout.difficult_wheelview, null);
            WheelView wheelView = (WheelView) myView.findViewById(R.id.wheel_view_wv);
            // The stored value is the tapped item text itself, which is why indexOf on the same
            // array can restore the wheel position.
            wheelView.setOffset(2);
            wheelView.setItems(Arrays.asList(RELATIONS));
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                // Saves on every selection the wheel reports, not on the OK button; both dialog
                // buttons only close the dialog, so cancelling does not undo a choice.
                @Override
                public void onSelected(int selectedIndex, String item) {
                    TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
                    tv_right.setText(item);
                    mEdit.putString(position + "", item);
                    mEdit.commit();
                }
            });
            // With nothing stored, the wheel starts on the first entry. A stored string missing
            // from the array makes indexOf return -1.
            if (spStr == null) {
                wheelView.setSeletion(0);
            } else {
                List<String> list = Arrays.asList(RELATIONS);
                wheelView.setSeletion(list.indexOf(spStr));
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("请选择与患者的关系")
                    .setView(myView)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .show();

        } else if (position == 7) {
            //姓别
            String spStr = mSp.getString(position + "", null);
            //创建布局
            final View myView = LayoutInflater.from(this).inflate(R.layout.difficult_wheelview, null);
            WheelView wheelView = (WheelView) myView.findViewById(R.id.wheel_view_wv);
            wheelView.setOffset(2);
            wheelView.setItems(Arrays.asList(SEX));
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
                    tv_right.setText(item);
                    mEdit.putString(position + "", item);
                    mEdit.commit();
                }
            });
            if (spStr == null) {
                wheelView.setSeletion(0);
            } else {
                List<String> list = Arrays.asList(SEX);
                wheelView.setSeletion(list.indexOf(spStr));
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("请选择性别")
                    .setView(myView)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .show();
        } else if (position == 10) {
            String spStr = mSp.getString(position + "", null);
            //创建布局
            final View myView = LayoutInflater.from(this).inflate(R.layout.difficult_wheelview, null);
            WheelView wheelView = (WheelView) myView.findViewById(R.id.wheel_view_wv);
            wheelView.setOffset(2);
            wheelView.setItems(Arrays.asList(INSURANCE));
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
                    tv_right.setText(item);
                    mEdit.putString(position + "", item);
                    mEdit.commit();
                }
            });
            if (spStr == null) {
                wheelView.setSeletion(0);
            } else {
                List<String> list = Arrays.asList(INSURANCE);
                wheelView.setSeletion(list.indexOf(spStr));
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("是否参加社保")
                    .setView(myView)
                    .setPositiveButton("确定", null)
                    .setNegativeButton("取消", null)
                    .show();
        } else if (position == 3) {

            // Member phone row: the dialog stays open until the input matches the pattern below.
            mPublicDialog = new InputPublicDialog(this, title, content, new InputPublicDialog.InputDialogBtnClickListener() {
                @Override
                public void onLeftClick(View view) {
                    mPublicDialog.dismiss();
                }

                @Override
                public void onRightClick(View view2) {
                    String inputContent = mPublicDialog.getInputContent();
                    // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
                    // digits. matches() needs the whole input to fit, so surrounding spaces fail.
                    // An invalid number leaves the dialog open and stores nothing.
                    String pattern = "1[3-9]\\d{9}";
                    Pattern p = Pattern.compile(pattern);
                    Matcher m = p.matcher(inputContent);
                    boolean isMatch = m.matches();
                    if (isMatch) {
                        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
                        tv_right.setText(inputContent);
                        mEdit.putString(position + "", inputContent);
                        mEdit.commit();
                        mPublicDialog.dismiss();
                    } else {
                        ToastShow("请填写正确的电话号码");
                    }
                }
            });
            mPublicDialog.show();
            // The hint is shown only when no value is stored; otherwise the dialog opens with the
            // stored text as its content.
            if (content == null) {
                mPublicDialog.setHint(mBeanList.get(position).getHint());
            }
            // In this branch only position 3 satisfies the test, so the phone dialog always gets
            // setInputType.
            if (position == 1 || position == 3 || position == 9 || position == 11) {
                mPublicDialog.setInputType();
            }


        } else if (position == 4) {

            mPublicDialog = new InputPublicDialog(this, title, content, new InputPublicDialog.InputDialogBtnClickListener() {
                @Override
                public void onLeftClick(View view) {
                    mPublicDialog.dismiss();
                }

                @Override
                public void onRightClick(View view2) {
                    String inputContent = mPublicDialog.getInputContent();
                    String strPattern = "^[a-z0-9]+([._\\\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$";
                    Pattern p = Pattern.compile(strPattern);
                    Matcher m = p.matcher(inputContent);
                    boolean isMatch = m.matches();
                    if (isMatch) {
                        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
                        tv_right.setText(inputContent);
                        mEdit.putString(position + "", inputContent);
                        mEdit.commit();
                        mPublicDialog.dismiss();
                    } else {
                        ToastShow("请填写正确的邮箱号码");
                    }
                }
            });
            mPublicDialog.show();
            if (content == null) {
                mPublicDialog.setHint(mBeanList.get(position).getHint());
            }
            if (position == 1 || position == 3 || position == 9 || position == 11) {
                mPublicDialog.setInputType();
            }


        } else {
            // Free-text rows store whatever getInputContent returns, unchecked; an empty result
            // still fails the next-button check because TextUtils.isEmpty treats it as missing.
            mPublicDialog = new InputPublicDialog(this, title, content, new InputPublicDialog.InputDialogBtnClickListener() {
                @Override
                public void onLeftClick(View view) {
                    mPublicDialog.dismiss();
                }

                @Override
                public void onRightClick(View view2) {
                    String inputContent = mPublicDialog.getInputContent();

                    TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
                    tv_right.setText(inputContent);
                    mEdit.putString(position + "", inputContent);
                    mEdit.commit();
                    mPublicDialog.dismiss();
                }
            });
            mPublicDialog.show();
            if (content == null) {
                mPublicDialog.setHint(mBeanList.get(position).getHint());
            }
            // Rows 1, 9 and 11 reach setInputType from this branch.
            if (position == 1 || position == 3 || position == 9 || position == 11) {
                mPublicDialog.setInputType();
            }

        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 2:
                // Opens on the mYear, mMonth and mDay set by onItemClick just before showDialog.
                mDatePickerDialog = new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
                mDatePickerDialog.getDatePicker().init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                        setTitle(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                });

                mDatePickerDialog.setTitle("请选择日期");
                // Spinner-only picker with the calendar view hidden; min and max are set below
                // from the parsed lower bound and the current time.
                mDatePickerDialog.getDatePicker().setCalendarViewShown(false);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    mMinDate = format.parse("2010-01-01 00:00:00");
                    mMaxDate = new Date();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // A treatment date can be no earlier than the parsed lower bound and no later than
                // the moment this dialog was built.
                mDatePickerDialog.getDatePicker().setMinDate(mMinDate.getTime());
                mDatePickerDialog.getDatePicker().setMaxDate(mMaxDate.getTime());
                return mDatePickerDialog;

            case 3:
                mDatePickerDialog = new DatePickerDialog(this, mdateListener2, mYear, mMonth, mDay);
                mDatePickerDialog.getDatePicker().init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                        setTitle(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                });

                mDatePickerDialog.setTitle("请选择日期");
                mDatePickerDialog.getDatePicker().setCalendarViewShown(false);

                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    mMinDate = format2.parse("2010-01-01 00:00:00");
                    mMaxDate = new Date();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mDatePickerDialog.getDatePicker().setMinDate(mMinDate.getTime());
                mDatePickerDialog.getDatePicker().setMaxDate(mMaxDate.getTime());
                return mDatePickerDialog;

            case 4:
                mDatePickerDialog = new DatePickerDialog(this, mdateListener3, mYear, mMonth, mDay);
                mDatePickerDialog.getDatePicker().init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                        setTitle(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                });

                mDatePickerDialog.setTitle("请选择日期");
                SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Birth dates get a much earlier lower bound than the treatment dates above;
                    // the upper bound is still the moment of creation.
                    mMinDate = format4.parse("1921-01-01 00:00:00");
                    mMaxDate = new Date();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mDatePickerDialog.getDatePicker().setCalendarViewShown(false);
                mDatePickerDialog.getDatePicker().setMinDate(mMinDate.getTime());
                mDatePickerDialog.getDatePicker().setMaxDate(mMaxDate.getTime());
                return mDatePickerDialog;


        }
        return null;
    }

    /**
     * Date picked or about to be shown; mMonth is zero-based, as Calendar and DatePicker use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * The three listeners are identical except for which display method they call, and that choice
     * fixes the preference key the picked date is stored under.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            display();

        }
    };
    private DatePickerDialog.OnDateSetListener mdateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            display2();
        }
    };
    private DatePickerDialog.OnDateSetListener mdateListener3 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            display3();
        }
    };

    /**
     * Formats the picked date as year-MM-dd, stores it under the last row's key ("15" with sixteen
     * rows) and shows it in mTv_right.
     */
    public void display() {
        String string1, string2;
        // mMonth is zero-based, so mMonth < 9 means the shown month (mMonth + 1) is below 10 and
        // needs a leading zero. For example, mMonth 2 and mDay 5 give "03" and "05", while mMonth
        // 9 and mDay 12 give "10" and "12".
        if (mMonth < 9) {
            string1 = "0";
        } else {
            string1 = "";
        }
        if (mDay < 10) {
            string2 = "0";
        } else {
            string2 = "";
        }
        StringBuffer append = new StringBuffer().append(mYear).append("-").append(string1 + (mMonth + 1)).append("-").append(string2 + mDay);
        mEdit.putString((mBeanList.size() - 1) + "", append.toString());
        mEdit.commit();
        mTv_right.setText(new StringBuffer().append(mYear).append("-").append(string1 + (mMonth + 1)).append("-").append(string2 + mDay));
    }

    public void display2() {
        String string1, string2;
        if (mMonth < 9) {
            string1 = "0";
        } else {
            string1 = "";
        }
        if (mDay < 10) {
            string2 = "0";
        } else {
            string2 = "";
        }
        StringBuffer append = new StringBuffer().append(mYear).append("-").append(string1 + (mMonth + 1)).append("-").append(string2 + mDay);
        // Key of the second-to-last row, "14" with sixteen rows, which getSp reads as the
        // treatment start time.
        mEdit.putString((mBeanList.size() - 2) + "", append.toString());
        mEdit.commit();
        mTv_right.setText(new StringBuffer().append(mYear).append("-").append(string1 + (mMonth + 1)).append("-").append(string2 + mDay));
    }

    public void display3() {


        String string1, string2;
        if (mMonth < 9) {
            string1 = "0";
        } else {
            string1 = "";
        }
        if (mDay < 10) {
            string2 = "0";
        } else {
            string2 = "";
        }
        StringBuffer append = new StringBuffer().append(mYear).append("-").append(string1 + (mMonth + 1)).append("-").append(string2 + mDay);
        // Fixed key "8", the birth-date row, matching the fixed position 8 that opens dialog id 4.
        mEdit.putString("8", append.toString());
        mEdit.commit();
        mTv_right.setText(new StringBuffer().append(mYear).append("-").append(string1 + (mMonth + 1)).append("-").append(string2 + mDay));
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("saveTroubleRescue")) {
            //下一步的时候，携带参数到详情界面
            StringResponse stringResponse = (StringResponse) response;
            String param = stringResponse.getParam();
            Intent intent = new Intent(this, DifficultyThreeActivity.class);
            // Forwards the same id choice save made: the server's returned param for a record
            // without an id, otherwise the existing id.
            if (TextUtils.isEmpty(mId)) {
                intent.putExtra("param", param);
            } else {
                intent.putExtra("id", mId);
            }
            startActivity(intent);
        } else if (method.equals("getTroubleRescueById")) {
            GetTroubleRescueResponse getTroubleRescueResponse = (GetTroubleRescueResponse) response;
            // Copies the fetched record's fields into the seed values, then calls initListView,
            // which appends a bean per field and attaches a new adapter; nothing here is written
            // to preferences.
            mTroubleRescue = getTroubleRescueResponse.getTroubleRescue();

            if (mTroubleRescue != null) {

                mContentName = mTroubleRescue.getMemberName();
                mContentNUM = mTroubleRescue.getMemberIdcardNum();
                mContentJob = mTroubleRescue.getMemberPost();
                mContentPhone = mTroubleRescue.getMemberPhone();
                mContentSms = mTroubleRescue.getMemberEmail();
                mContentRelation = mTroubleRescue.getMemberRelation();
                mDifficultName = mTroubleRescue.getPatientName();
                mDifficultSex = mTroubleRescue.getPatientSex();
                mDifficultDate = mTroubleRescue.getPatientBirthday();
                mDifficultNum = mTroubleRescue.getPatientIdcardNum();
                mInsurance = mTroubleRescue.getSocialSecurity();
                mHospitalNum = mTroubleRescue.getMedicalInsuranceNum();
                mErrName = mTroubleRescue.getDiseaseName();
                mHospital_name = mTroubleRescue.getHospital();
                mStartTime = mTroubleRescue.getTreatStartTime();
                mEndTime = mTroubleRescue.getTreatEndTime();
                mEditextMessage = mTroubleRescue.getSituationExplain();
                initListView();
            }


        }

    }

    /**
     * Wheel entries for positions 5, 7 and 10; the chosen text is stored as-is, so changing an
     * entry stops indexOf from finding values stored earlier.
     */
    private static final String[] RELATIONS = {"本人", "夫妻", "父子", "父女", "母子", "母女"};
    public static final String[] SEX = {"男", "女"};
    public static final String[] INSURANCE = {"城镇医保", "新农合医疗", "其他"};

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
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
