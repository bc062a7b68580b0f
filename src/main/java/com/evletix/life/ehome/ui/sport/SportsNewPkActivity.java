/*
 * Form for creating a new PK from a title, distance, date and time, maximum participants and entry
 * points. The date icon opens a wheel picker dialog whose confirmed text fills the date field. The
 * create button checks the title, the distance and that the picker has been opened, then onSubmit
 * sends an addRunPk request built from the fields. On a success code the user goes to the my-PK
 * list and this form closes; failures show the server message.
 */
package com.evletix.life.ehome.ui.sport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.ProtocolCode;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.AddRunPkRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.time.JudgeDate;
import com.evletix.life.ehome.widget.time.ScreenInfo;
import com.evletix.life.ehome.widget.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SportsNewPkActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener{

	private EditText etTitle;
	private EditText etRunNum;
	private TextView etRunData;
	private EditText etPersons;
	private EditText etPoints;
	private Button btnNew;
	private ImageView ivDataIcon;
	/**
	 * Stays true, so the picker is built with hours and minutes and its text carries a time part
	 * that onSubmit completes with seconds.
	 */
	private  boolean hasTime = true;
	/**
	 * Null until the date dialog is first opened; the create button checks it to tell whether a
	 * date was chosen.
	 */
	WheelMain wheelMain;
	/**
	 * Used only to parse today's date string in showTimeDialog.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public SportsNewPkActivity() {
		super();
		layoutResID = R.layout.fragment_pk_new_layout;
	}

	@Override
	public void initIntent() {

	}
	
	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("新建PK");
	}

	@Override
	public void initControl() {
		super.initControl();
		
		etTitle = (EditText) this.findViewById(R.id.et_title);
		etRunNum = (EditText) this.findViewById(R.id.et_run_num);
		etRunData = (TextView) this.findViewById(R.id.et_run_data);
		etPersons = (EditText) this.findViewById(R.id.et_persons);
		etPoints = (EditText) this.findViewById(R.id.et_inpoints);
		ivDataIcon = (ImageView) this.findViewById(R.id.iv_data_icon);
		btnNew = (Button) this.findViewById(R.id.btn_new);
		
		ivDataIcon.setOnClickListener(this);
		btnNew.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_data_icon:
			showTimeDialog();
			break;
		case R.id.btn_new:
			// Checks run in order and only the first failure is shown. The title must be 1 to 20
			// characters, the distance must be present and not parse to 0, and the picker must
			// have been opened.
			if(TextUtils.isEmpty(etTitle.getText()) || etTitle.getText().length() > 20){
				Toast.makeText(this, "主题输入有误", Toast.LENGTH_LONG).show();
			}else if(TextUtils.isEmpty(etRunNum.getText()) || Double.parseDouble(etRunNum.getText().toString()) == 0){
				Toast.makeText(this, "运动量不能为空", Toast.LENGTH_LONG).show();
			}else if(wheelMain == null){
				Toast.makeText(this, "请选择时间", Toast.LENGTH_LONG).show();
			}else{
				onSubmit();
			}
			break;
		default:
			break;
		}
		
	}
	
	private void showTimeDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		
		Calendar calendar = Calendar.getInstance();
		ScreenInfo screenInfo = new ScreenInfo(this);
		// Each opening of the dialog replaces any earlier picker.
		wheelMain = new WheelMain(timepickerview, hasTime);
		wheelMain.screenheight = screenInfo.getHeight();
		// Builds today's date without zero padding, adding 1 because Calendar months start at 0.
		// March 7 gives month part 3 and day part 7.
		String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH);
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				// Parsing a date-only string sets the calendar to midnight, so when the check
				// accepts the string, hour and min read below are 0 and the picker starts at
				// 00:00. Otherwise it starts at the current time.
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		if (hasTime) {
			wheelMain.initDateTimePicker(year, month, day, hour, min);
		} else {
			// Not reached while hasTime stays true.
			wheelMain.initDateTimePicker(year, month, day);
		}
		
		View convertView = inflater.inflate(R.layout.time_dialog, null);
		
		new AlertDialog.Builder(this).setCustomTitle(convertView)
				.setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The field shows the picker's text as is; onSubmit reads the time from
						// the picker, not from this field.
						etRunData.setText(wheelMain.getTime());
						SportsNewPkActivity.this.ToastShow("23：00将终止所有运动");
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	
	private void onSubmit() {
		AddRunPkRequest req = new AddRunPkRequest();
		req.setSubject(etTitle.getText().toString());
		req.setDistance(Double.parseDouble(etRunNum.getText().toString()));
		// Empty points and persons default to "0". Values outside the short range (-32768 to
		// 32767) or non-numeric text make parseShort throw NumberFormatException.
		req.setInPoints(Short.parseShort(TextUtils.isEmpty(etPoints.getText().toString()) ? "0" : etPoints.getText().toString()));
		req.setMaxEmpCount(Short.parseShort(TextUtils.isEmpty(etPersons.getText()) ? "0" : etPersons.getText().toString()));
		// Appends seconds to the picker's text. wheelMain is set only in showTimeDialog, and
		// the create button requires a picked date before calling this.
		req.setTime(TimeUtils.parseDateAndTime(wheelMain.getTime()+":00"));
		// The address is always sent as an empty string.
		req.setAddress("");
		TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "addRunPk", req);
		request.execute();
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
		if("addRunPk".equals(method)) {
			// Only an INVOKE_SUCCEED code counts as success; any other code that reaches here
			// leaves the form open with no message.
			if(response.getRspCode() == ProtocolCode.INVOKE_SUCCEED){
				Toast.makeText(this, "新建成功", Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, SportsMyPkActivity.class));
				finish();
			}
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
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
