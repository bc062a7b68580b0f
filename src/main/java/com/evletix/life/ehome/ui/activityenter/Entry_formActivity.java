/*
 * Builds an event sign-up form with one labelled text row per enrolment attribute of the
 * TpleEnrolmentApply passed in as "appinfo". On submit, importVerify checks every row and collects
 * the values in order into attributes, and a confirmation dialog then sends them through the
 * "applyEnrolment" remote call. The shared state is the apply object, the attributes list written
 * by importVerify and read by openApplyEnrolmen, and the row view ids, which are the attribute
 * indexes. On success it posts a sticky refresh event, opens EnrollmentResultsActivity and
 * finishes.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.pojo.TpleEnrolmentAttribute;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.EnrolmentApplyRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 报名信息登记
 * */
@SuppressLint("NewApi")
public class Entry_formActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

    private Button sign_up_submit;//提交按钮
    /**
     * A new list is made by importVerify on each submit tap. The dialog opens only after a full
     * pass, so by then the list holds exactly one value per attribute, in attribute order.
     */
    private List<String> attributes;//用于存放填入的信息
    private PublicDialog removeCateDialog;

    public Entry_formActivity() {
        layoutResID = R.layout.activity_entryform;
    }

    private TpleEnrolmentApply apply;
    private LinearLayout entryfrom_layout;

    @Override
    public void initIntent() {
        // May be null when the extra is absent, in which case no rows are built and importVerify
        // passes with an empty list.
        apply = (TpleEnrolmentApply) getIntent().getSerializableExtra("appinfo");
        // When true, the screen registers itself in TpleApplication.ActivityEnterActivity. Both
        // flags are passed on to the results page.
        message_enter = getIntent().getBooleanExtra("message_enter", false);
        mFromUserMsg = getIntent().getBooleanExtra("fromUserMsg", false);
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("活动报名");
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();
        if (message_enter) {
            TpleApplication.ActivityEnterActivity.add(Entry_formActivity.this);
        }
        entryfrom_layout = (LinearLayout) findViewById(R.id.entryfrom_layout);
        sign_up_submit = (Button) findViewById(R.id.sign_up_submit);
        sign_up_submit.setOnClickListener(this);

        // Rows are created in attribute-list order, and that order is the same one later sent to
        // the server.
        if (apply != null && apply.getEnrolment().getAttributes() != null) {
            for (int i = 0; i < apply.getEnrolment().getAttributes().size(); i++) {
                View layout = LayoutInflater.from(this).inflate(R.layout.item_entryform, null);
                // The row's id is its index i. importVerify finds each row again with
                // findViewById(i), so ids must stay 0..size-1 in list order.
                layout.setId(i);
                TextView lable_entryform = (TextView) layout.findViewById(R.id.lable_entryform);
                EditText edit_entryform = (EditText) layout.findViewById(R.id.edit_entryform);

                edit_entryform.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                edit_entryform.setGravity(Gravity.TOP);
                edit_entryform.setSingleLine(false);
                edit_entryform.setHorizontallyScrolling(false);
                // The label is the name plus a full-width colon. importVerify removes the last
                // character to get the name back, so "姓名：" becomes "姓名".
                lable_entryform.setText(((TpleEnrolmentAttribute) apply.getEnrolment().getAttributes().get(i)).getAttributeName() + "：");

                // Only an attribute named exactly "手机号" gets a number keyboard. This replaces the
                // multi-line text flags set above.
                if ("手机号".equals(((TpleEnrolmentAttribute) apply.getEnrolment().getAttributes().get(i)).getAttributeName())) {
                    edit_entryform.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                entryfrom_layout.addView(layout);//给整体的layout添加布局
            }
        }
    }

    @Override
    public void saveData() {

    }


    @Override
    public void initObserver() {
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up_submit://按下提交按钮
                if (importVerify()) {//判断信息是否填写完整，并将信息放入attributes
                    opendialog(1, "是否确认提交");//录入的信息无误，弹窗确认
                }
                break;

        }
    }

    public boolean importVerify() {
        attributes = new ArrayList<>();
        String textstring;
        if (apply != null && apply.getEnrolment().getAttributes() != null) {
            for (int i = 0; i < apply.getEnrolment().getAttributes().size(); i++) {
                View layout = findViewById(i);
                TextView item_text = (TextView) layout.findViewById(R.id.lable_entryform);
                EditText item_edit = (EditText) layout.findViewById(R.id.edit_entryform);
                // Stops at the first empty row in display order, shows a toast naming it and
                // returns false, so the values collected so far are never submitted.
                if (!hasText(item_edit.getText().toString())) {
                    int length = item_text.getText().toString().length();//获取标签长度
                    //去掉标签末尾的冒号
                    textstring = item_text.getText().toString().substring(0, length - 1);

                    ToastShow("请填写" + textstring + "!");
                    return false;
                }
                attributes.add(item_edit.getText().toString());//将信息按顺序放入attributes
            }
        }
        // Also returns true when there is no apply or no attribute list, leaving attributes empty.
        return true;
    }

    //判断输入内容是否非空
    public boolean hasText(String text) {
        // Text that is only whitespace counts as empty, since "  " trims to length 0.
        if (text == null || text.trim().length() <= 0) {
            return false;
        }
        return true;
    }

    //打开dialog
    public void opendialog(final int type, String contentstring) {
        // Type 1 is a yes/no confirmation whose confirm button submits the form. Type 0 shows a
        // single confirm button. Any other button, or confirm with type 0, does nothing in this
        // listener.
        removeCateDialog = new PublicDialog(Entry_formActivity.this, R.style.CustomProgressDialog, new
                PublicDialog.DialogBtnClickListener() {

                    @Override
                    public void onClick(View dialogView) {
                        switch (dialogView.getId()) {
                            case R.id.public_dialog_confirm: // 确认
                                if (type == 1) {
                                    openApplyEnrolmen();//提交报名
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, R.layout.public_dialog2);
        removeCateDialog.setTitle("提示");
        removeCateDialog.onWindowFocusChanged(true);
        // Back and outside taps cannot dismiss the dialog, so the user must answer with a button.
        removeCateDialog.setCancelable(false);
        removeCateDialog.setCanceledOnTouchOutside(false);
        removeCateDialog.setCancleContent("否");
        removeCateDialog.setContent(contentstring);
        TextView contentView = removeCateDialog.getContentView();
        contentView.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // The default styling is white text on blue for confirm. The type 0 branch overrides this
        // with black on white.
        removeCateDialog.setConfirmTextColor(Color.WHITE);
        removeCateDialog.setCancelTextColor(Color.BLACK);
        removeCateDialog.setConfirmBackGround(Color.parseColor("#237dcb"));
        if (type == 1) {
            removeCateDialog.setCancelVisibility(true);
            removeCateDialog.setConfirmContent("是");

        } else if (type == 0) {
            removeCateDialog.setCancelVisibility(false);
            removeCateDialog.setConfirmContent("确认");
            removeCateDialog.setConfirmBackGround(Color.WHITE);
            removeCateDialog.setConfirmTextColor(Color.BLACK);
        }

        removeCateDialog.setCancelBackGround(Color.WHITE);
        removeCateDialog.setTitleVisibility(true);
        // Shows the dialog only if this instance is not already showing.
        if (removeCateDialog != null && !removeCateDialog.isShowing()) {
            removeCateDialog.show();
        }
    }

    //提交活动报名信息接口
    public void openApplyEnrolmen() {
        EnrolmentApplyRequest req = new EnrolmentApplyRequest();
        req.setApplyId(apply.getApplyId());
        req.setApply(0);
        req.setAttributes(attributes);//报名信息
        // The outcome comes back through onSucceed or onFailed with the method name
        // "applyEnrolment".
        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService, "applyEnrolment", req);
        request.execute();
    }

    private boolean mFromUserMsg;
    private boolean message_enter;

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("applyEnrolment".equals(method)) {
            // A sticky post means a subscriber that registers after this point still receives the
            // event.
            EventBus.getDefault().postSticky(new EventFlashList(3));
            Intent intent = new Intent(Entry_formActivity.this, EnrollmentResultsActivity.class);
            // The results page gets the same apply id, and finish() removes the form from the back
            // stack so Back does not return to it.
            intent.putExtra("infoID", apply.getApplyId());//apply为上个页面传过来的对象，有报名ID
            intent.putExtra("message_enter", message_enter);
            intent.putExtra("fromUserMsg", mFromUserMsg);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // For any failed call, the server's response message is shown as a long toast.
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
