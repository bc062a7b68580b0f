/*
 * Shows one activity received from the list screen under the "recreation" extra, either as a web
 * page or as a native image, text, step and time view. Its join status picks the main button's
 * label and color, and whether the participant count or the progress bar is visible. The top-right
 * button opens the member list. The main button opens a dialog with a remark field and cancel and
 * confirm buttons.
 */
package com.evletix.life.ehome.ui.recreation;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.Recreation;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RecreationDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	
	private Recreation recreation;
	private ImageView buttonRight;
	private WebView iRecreationWeb;
	
	private TextView iTimeText;
	private ScrollView iContentScroll;
	private ImageView iImage;
	private TextView iContentText;
	private TextView iStepText;
	private TextView iLikeText;
	private Button iConfirmButton;
	private TextView iCurrentText;
	private TextView iMaxText;
	private LinearLayout iProgressView;
	private TextView iProgressText;
	private ProgressBar iProgress;
	private LinearLayout iCountView;
	
	public RecreationDetailActivity() {
		layoutResID = R.layout.tp_recreation_detail_layout;
	}
	
	@Override
	public void initIntent() {
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("活动详情");
	}
	
	@Override
	public void initControl() {
		super.initControl();
		// Expects the extra to be present; if it is missing, recreation is null and the first
		// field access below throws.
		recreation = (Recreation)getIntent().getSerializableExtra("recreation");
		
		buttonRight = (ImageView)findViewById(R.id.btn_top_right);
		buttonRight.setImageResource(R.drawable.ybmry);
		
        findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
        buttonRight.setOnClickListener(new View.OnClickListener() { 
        	
			@Override
			public void onClick(View v) {
				// Opens the member list without passing any extra.
				Intent intent = new Intent(RecreationDetailActivity.this, RecreationMemberActivity.class);
				startActivity(intent);
			}
		});
        
		iRecreationWeb = (WebView)findViewById(R.id.wv_recreation);
		iRecreationWeb.getSettings().setSupportZoom(false); //不支持缩放
		iRecreationWeb.getSettings().setBuiltInZoomControls(false); // 隐藏原生的缩放控件  
		// A wide viewport together with overview mode zooms pages out to fit the screen width.
		iRecreationWeb.getSettings().setUseWideViewPort(true);
		iRecreationWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕   
		iRecreationWeb.getSettings().setLoadWithOverviewMode(true);  
		
		iTimeText = (TextView)findViewById(R.id.iTimeText);
		iContentScroll = (ScrollView)findViewById(R.id.iContentScroll);
		iImage = (ImageView)findViewById(R.id.iImage);
		iContentText = (TextView)findViewById(R.id.iContentText);
		iStepText = (TextView)findViewById(R.id.iStepText);
		iLikeText = (TextView)findViewById(R.id.iLikeText);
		iConfirmButton = (Button)findViewById(R.id.iConfirmButton);
		iCurrentText = (TextView)findViewById(R.id.iCurrentText);
		iMaxText = (TextView)findViewById(R.id.iMaxText);
		iCountView = (LinearLayout)findViewById(R.id.ll_count);
		iProgressView = (LinearLayout)findViewById(R.id.ll_progress);
		iProgressText = (TextView)findViewById(R.id.iProgressText);
		iProgress = (ProgressBar)findViewById(R.id.progress);
		
		// A null url selects the native layout; any non-null url, even an empty one, goes to the
		// WebView instead.
		if (recreation.url == null) {
			iRecreationWeb.setVisibility(View.GONE);
			iContentScroll.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(recreation.image, iImage);
			iContentText.setText(recreation.content);
			// Shows the step count with the 步 suffix, so 8000 becomes "8000步".
			iStepText.setText(recreation.step + "步");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
			// Start and end share one formatter and are joined by " - ", each showing year, month,
			// day and 24-hour time.
			iTimeText.setText(sdf.format(recreation.start) + " - " + sdf.format(recreation.end));
			// Appending "" turns a number into text, so setText doesn't treat an int as a string
			// resource id.
			iLikeText.setText(recreation.like + "");
		} else {
			iRecreationWeb.setVisibility(View.VISIBLE);
			iContentScroll.setVisibility(View.GONE);
			iRecreationWeb.loadUrl(recreation.url);
		}
		
		// Statuses 0 to 3 show the current and max participant counts and differ only in label and
		// color. 0 shows the sign-up label in the accent color, and 1 shows the same label on
		// grey. 2 and 3 show joined and ended on grey. A status outside 0 to 6 leaves the layout's
		// defaults untouched.
		if (recreation.joinStatus == 0) {
			iCountView.setVisibility(View.VISIBLE);
			iProgressView.setVisibility(View.GONE);
			iCurrentText.setText(recreation.current + "");
			iMaxText.setText(recreation.max + "");
			iConfirmButton.setText("立即报名");
			iConfirmButton.setBackgroundColor(getResources().getColor(R.color.color_FDC107));
		} else if (recreation.joinStatus == 1) {
			iCountView.setVisibility(View.VISIBLE);
			iProgressView.setVisibility(View.GONE);
			iCurrentText.setText(recreation.current + "");
			iMaxText.setText(recreation.max + "");
			iConfirmButton.setText("立即报名");
			iConfirmButton.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
		} else if (recreation.joinStatus == 2) {
			iCountView.setVisibility(View.VISIBLE);
			iProgressView.setVisibility(View.GONE);
			iCurrentText.setText(recreation.current + "");
			iMaxText.setText(recreation.max + "");
			iConfirmButton.setText("已参加");
			iConfirmButton.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
		} else if (recreation.joinStatus == 3) {
			iCountView.setVisibility(View.VISIBLE);
			iProgressView.setVisibility(View.GONE);
			iCurrentText.setText(recreation.current + "");
			iMaxText.setText(recreation.max + "");
			iConfirmButton.setText("已结束");
			iConfirmButton.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
		} else if (recreation.joinStatus == 4) {
			// Statuses 4 and 5 hide the count and show progress as a percentage and a step total,
			// so percent 40 with percentStep 3000 reads "40% 3000步". Status 4 is green with a
			// completed label, and 5 is blue with a continue label.
			iCountView.setVisibility(View.GONE);
			iProgressView.setVisibility(View.VISIBLE);
			iConfirmButton.setText("已完成");
			iConfirmButton.setBackgroundColor(getResources().getColor(R.color.app_green));
			iProgressText.setText(recreation.percent + "%" + " " + recreation.percentStep + "步");
			iProgress.setProgress(recreation.percent);
			iProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_green));
		} else if (recreation.joinStatus == 5) {
			iCountView.setVisibility(View.GONE);
			iProgressView.setVisibility(View.VISIBLE);
			iConfirmButton.setText("继续");
			iConfirmButton.setBackgroundColor(getResources().getColor(R.color.app_blue));
			iProgressText.setText(recreation.percent + "%" + " " + recreation.percentStep + "步");
			iProgress.setProgress(recreation.percent);
			iProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue));
		} else if (recreation.joinStatus == 6) {
			// Status 6 shows the count view with a blue start label, and fills the progress text
			// and bar while they stay hidden. The count texts are not set in this branch.
			iCountView.setVisibility(View.VISIBLE);
			iProgressView.setVisibility(View.GONE);
			iConfirmButton.setText("开始");
			iConfirmButton.setBackgroundColor(getResources().getColor(R.color.app_blue));
			iProgressText.setText(recreation.percent + "%" + " " + recreation.percentStep + "步");
			iProgress.setProgress(recreation.percent);
			iProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progress_blue));
		}
		
		iConfirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder b = new AlertDialog.Builder(RecreationDetailActivity.this);
			 	AlertDialog dialog = b.create();
			 	View view = LayoutInflater.from(RecreationDetailActivity.this).inflate(R.layout.recreation_dialog, null);
			 	// Zero spacing lets the inflated layout fill the dialog without the default
			 	// padding.
			 	dialog.setView(view, 0,0,0,0);
				Button iCancelButton = (Button)view.findViewById(R.id.iCancelButton);
				// This local button belongs to the dialog and shadows the screen's iConfirmButton
				// field.
				Button iConfirmButton = (Button)view.findViewById(R.id.iConfirmButton);
				EditText text = (EditText)view.findViewById(R.id.iRemarkEdit);
				iCancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				iConfirmButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				// A new dialog is built and shown on every tap of the main button.
				dialog.show();
			}
		});
	}
	
	@Override
	public void onSucceed(String invokeType, ApiBaseResponse result) {
		
	}

	@Override
	public boolean onFailed(String invokeType, ApiBaseResponse result) {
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
	
	@Override
	public void backBtnFunction() {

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

}
