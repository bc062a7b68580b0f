/*
 * Builds the personal-center screen from the cached login user: profile rows, points, a badge and
 * an avatar. Network calls go through TplRequest with this fragment as the listener, and onSucceed
 * branches on the method name: "logout", "modifyUserInfo", "modifyContactInfo", "uploadData" and
 * "getUnPickPackage". An avatar change runs from showDialog (camera or gallery) through
 * onActivityResult to a crop activity, then setPicToView and toRoundBitmap, which display the
 * image, save it to a private file and upload it. Edited contact values are held in fields until
 * the matching success callback copies them into the cached user. The order of ids is shared by
 * initUserInfo, setUserText, the contact-save branch and the other-contact success branch.
 */
package com.evletix.life.ehome.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetUnPickBenPackageResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyContactInfoRequest;
import com.evletix.life.ehome.service.api.pkg.ModifyUserInfoRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataRequest;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.login.LoginActivity;
import com.evletix.life.ehome.ui.personal.FeedBackActivity;
import com.evletix.life.ehome.ui.personal.GiftActivity;
import com.evletix.life.ehome.ui.personal.TpAboutActivity;
import com.evletix.life.ehome.ui.popWin.PopWindowForShare;
import com.evletix.life.ehome.ui.userCenter.Activity_AlterPwd;
import com.evletix.life.ehome.util.CheckNumber;
import com.evletix.life.ehome.util.RoundBitmap;
import com.evletix.life.ehome.widget.dialog.InputPublicDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 个人中心
 */
public class MineFragment extends Fragment implements View.OnClickListener, TplRequest.RemoteCallListener, InputPublicDialog.InputDialogBtnClickListener {

    //  页面控件
    private View mView, mQuitSystem, editContactView;
    private TextView mTitle, mTvcontactSave;
    private TpleMainActivity mContext;
    /**
     * Row container ids in display order; index i here selects label i in setUserText. Index 6 is
     * the mobile row and the last index is the other-contact row, and later handlers rely on both
     * positions.
     */
    private Integer[] ids = null;
    private InputPublicDialog dialog = null;


    private RoundedImageView setNike;
    private String mOtherContact;
    /**
     * The cached LoginResponse read in initUserInfo; the success callbacks change its employee and
     * store it back with TpDataCache.setUser, so most handlers assume it is non-null.
     */
    private LoginResponse user;
    private InputMethodManager imm;
    //  提交的联系方式
    private String phoneText;
    private String weixinText;
    private String qqText;
    private String otherContact;
    /**
     * Camera output file on external storage. It is deleted before each new capture and again once
     * the cropped avatar is applied.
     */
    private File tempFile;
    /**
     * Last cropped avatar; it is written to the local file again when the upload succeeds.
     */
    private Bitmap bitmap;
    private ImageView ivAboutApp;
    private Dialog neckdialog;
    private Dialog mContactdialog;
    private View dialogView;
    // 启动相机请求码
    private static final int PHOTO_REQUEST_CAREMA = 3;
    // 调用相机拍照所得到的临时的图片资源
    private static final String PHOTO_FILE_NAME = "a.jpg";
    private EditText etPhone, etQQ, etWeixin;
    /**
     * 裁剪图片请求码
     */
    private static final int REQUESTCODE_CUTTING = 2;
    /**
     * The three activity request codes (1, 2, 3) must stay distinct because onActivityResult
     * switches on them; the permission request uses its own code.
     */
    private static final int REQUESTCODE_PICK = 1;

    private RelativeLayout ibEditcontact;
    private LinearLayout iGiftView;
    /**
     * Badge shown or hidden by the getUnPickPackage result.
     */
    private ImageView iv_round;
    private ImageView mHuiZhang;
    public TextView tvPoints;
    public TextView tvNikeName;

    // 提交用户的昵称
    private String inputNike;
    /**
     * Created by the other-contact row click; onLeftClick and onRightClick both dereference it, so
     * they only work after that click.
     */
    private InputPublicDialog mInputPublicDialog;
    private PopWindowForShare popWindowForShare;
    /**
     * Count returned by getUnPickPackage; zero hides the badges and any other value shows them.
     */
    private int mBpCode;
    private static final int REQUEST_PERMISSION_CODE = 1001;

    /**
     * @param inflater           布局填充器
     * @param container          容器
     * @param savedInstanceState 数据
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery adds the returned view to the container
        // itself.
        mView = inflater.inflate(R.layout.tp_personal_center_layout, container, false);
        // The host activity must be a TpleMainActivity; any other host throws ClassCastException
        // here.
        mContext = (TpleMainActivity) getContext();

        // initView must run before any getUnPickPackage result arrives, because that branch uses
        // iv_round, which initView looks up.
        initTitle();
        initView();
        getBpCode();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is refreshed each time the fragment resumes. onResume also follows
        // onCreateView on first display, so at creation the request is issued twice.
        getBpCode();
    }

    // 初始化头部
    private void initTitle() {
        //    标题栏右侧图标
        ImageView rightButton = (ImageView) mView.findViewById(R.id.iv_right_two_title);
        // The button is hidden, so its feedback listener only fires if some other code makes it
        // visible.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //    跳转意见反馈界面
                startActivity(new Intent(mContext, FeedBackActivity.class));
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        //隐藏虚拟键盘
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext.hiddenKeyboard();
        ids = new Integer[]{R.id.user_item_one, R.id.user_item_two, R.id.user_item_three, R.id.user_item_four, R.id.user_contact_work_phone, R.id.user_contact_qq, R.id.user_contact_phone, R.id.user_contact_ip, R.id.user_contact_other};
        // tvPoints and ids must both be set before initUserInfo runs, since it writes the points
        // and walks ids.
        tvPoints = (TextView) mView.findViewById(R.id.tv_user_integral_points);

        ivAboutApp = (ImageView) mView.findViewById(R.id.iv_right_two);
        mQuitSystem = mView.findViewById(R.id.btn_quit_system);
        setNike = (RoundedImageView) mView.findViewById(R.id.iv_personal_head);

        // 添加控件点击事件
        mQuitSystem.setOnClickListener(this);
        // Clicks on the avatar reach onClick, which opens the photo-source dialog.
        setNike.setOnClickListener(this);

        // 初始化信息
        initUserInfo();


        iGiftView = (LinearLayout) mView.findViewById(R.id.iGiftView);
        iv_round = (ImageView) mView.findViewById(R.id.iv_round);
        // 跳转礼物兑换商城
        iGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, GiftActivity.class));
            }
        });

        LinearLayout ll_contact_other = (LinearLayout) mView.findViewById(R.id.ll_contact_other);
        //修改其他联系方式的点击事件
        ll_contact_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts with the cached employee's other contact as its text. Passing
                // this fragment as the listener routes its buttons to onLeftClick and
                // onRightClick.
                mInputPublicDialog = new InputPublicDialog(mContext, "其他联系方式", user.getEmployee().getOtherContact(), MineFragment.this);
                mInputPublicDialog.show();
            }
        });

        // 关于我们跳转的点击事件
        RelativeLayout rl_about = (RelativeLayout) mView.findViewById(R.id.ll_about);
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(mContext, TpAboutActivity.class));
            }
        });
        //意见反馈
        RelativeLayout rl_yijian = (RelativeLayout) mView.findViewById(R.id.ll_yijian);
        rl_yijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, FeedBackActivity.class));
            }
        });

        // The listener is always attached, but the row is shown only when the cached user's
        // importUser flag equals 1, which is set just below.
        mView.findViewById(R.id.ll_alterPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_AlterPwd.open(getActivity());
            }
        });

        //仅导入用户显示修改密码
        mView.findViewById(R.id.ll_alterPwd).setVisibility(1 == TpDataCache.getDataCache().getUser().getImportUser() ? View.VISIBLE : View.GONE);

    }

    /*
    *初始化红点显示
    *
    * */

    private void getBpCode() {
        // A bare request is enough here; the reply arrives in onSucceed under "getUnPickPackage"
        // and is cast to GetUnPickBenPackageResponse.
        ApiBaseRequest apiBaseRequest = new ApiBaseRequest();

        TplRequest tplRequest = new TplRequest(mContext, false, this, RemoteService.itemsService, "getUnPickPackage", apiBaseRequest);
        tplRequest.execute();
    }

    /**
     * 编辑联系方式
     */
    private void editContact() {
        // 我的联系方式的布局管理器
        editContactView = View.inflate(mContext, R.layout.activity_editcontacet, null);

        // 对话框
        mContactdialog = new Dialog(mContext, R.style.contactdialog);
        // requestWindowFeature has to come before setContentView; Android rejects feature requests
        // once content has been added.
        mContactdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContactdialog.setContentView(editContactView);

        // 设置对话框宽度为屏幕的80%
        Window dialogWindow = mContactdialog.getWindow();
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is 80% of the display width; for a 1080 px display, (int)(1080 * 0.8) = 864
        // px.
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        //设置为中间
        dialogWindow.setGravity(Gravity.CENTER);

        // 下面得手机，微信、QQ的EditText
        etPhone = (EditText) mContactdialog.findViewById(R.id.et_phone);
        mContactdialog.show();
        etWeixin = (EditText) mContactdialog.findViewById(R.id.et_wx);
        etQQ = (EditText) mContactdialog.findViewById(R.id.et_qq);
        // 取消 和 保存按钮
        TextView tvcontactCancle = (TextView) mContactdialog.findViewById(R.id.tv_editcontactcancle);
        mTvcontactSave = (TextView) mContactdialog.findViewById(R.id.tv_editcontactsave);


        // The fields are prefilled from the cache, not from the user field, so they show values
        // saved by an earlier successful edit.
        LoginResponse preUser = TpDataCache.getDataCache().getUser();
        TpleEmployee preEmployee = preUser.getEmployee();
        String code = preEmployee.getQqCode();
        String wechat = preEmployee.getWechat();
        String mobile = preEmployee.getMobile();
        etPhone.setText(mobile);
        etWeixin.setText(wechat);
        etQQ.setText(code);

        // 取消按钮
        tvcontactCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContactdialog.dismiss();
                editContactView.clearAnimation();
                //禁用软键盘
                imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etQQ.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etWeixin.getWindowToken(), 0);

            }
        });


        // 确定按钮
        mTvcontactSave.setOnClickListener(this);
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        //使用缓存取数据
        user = TpDataCache.getDataCache().getUser();
        // With no cached user nothing is filled, and the avatar and rows keep their layout
        // defaults.
        if (user != null) {
            // setXz stores the attribute again only if it is one of the recognised values.
            setXz((String) user.getAttributes().get("xz"));
            //    积分
            tvPoints.setText(user.getEmployee().getPoints().toString());

            // Each id is a row layout containing tv_left, tv_right and line views; the loop index
            // picks the label and value in setUserText.
            for (int i = 0; i < ids.length; i++) {
                View integraAccount = mView.findViewById(ids[i]);
                TextView tvLeft = (TextView) integraAccount.findViewById(R.id.tv_left);
                TextView tvRight = (TextView) integraAccount.findViewById(R.id.tv_right);
                setUserText(user.getEmployee(), tvLeft, tvRight, integraAccount.findViewById(R.id.line), i);
            }


            //根据员工ID判断本地是否存在头像
            File file = new File(mContext.getFilesDir(), user.getEmployee().getEmployeeId() + "photo.jpg");
            if (file.exists()) {
                try {
                    FileInputStream fis = mContext.openFileInput(user.getEmployee().getEmployeeId() + "photo.jpg");
                    Bitmap photo = BitmapFactory.decodeStream(fis);
                    // If the stored bytes do not decode, a plain colour is shown instead of an
                    // image.
                    if (photo == null) {
                        setNike.setImageResource(R.color.color_1D71B9);
                    } else {
                        setNike.setImageBitmap(photo);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("女".equals(user.getEmployee().getGender())) {
                setNike.setImageResource(R.drawable.personal_head_icon_f);
                Bitmap noPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.personal_head_icon_f);
                // 把图片写入本地
                write2Local(noPhoto);

            } else if ("男".equals(user.getEmployee().getGender())) {
                setNike.setImageResource(R.drawable.personal_head_icon);
                Bitmap noPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.personal_head_icon);
                //           把图片写入本地
                write2Local(noPhoto);
            }
        }
    }

    //    把图片写入本地中
    public void write2Local(Bitmap noPhoto) {
        // Uses the user field for the file name, so user must be non-null. MODE_PRIVATE replaces
        // any earlier contents with the bytes from RoundBitmap.bitmapToByte. It is called for
        // default heads, new crops and after a successful upload.
        try {
            FileOutputStream fos = mContext.openFileOutput(user.getEmployee().getEmployeeId() + "photo.jpg", mContext.MODE_PRIVATE);
            fos.write(RoundBitmap.bitmapToByte(noPhoto));
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户信息
     *
     * @param employee
     * @param tvLeft
     * @param tvRight
     * @param line
     */
    private void setUserText(TpleEmployee employee, TextView tvLeft, TextView tvRight, View line, int i) {
        // Indexes 4 and 7 always get an empty value. Any index above 8 falls to default and leaves
        // both texts untouched.
        switch (i) {
            case 0:
                tvLeft.setText("姓名");
                tvRight.setText(employee.getName());
                break;
            case 1:
                tvLeft.setText("性别");
                tvRight.setText(employee.getGender());
                break;
            case 2:
                tvLeft.setText("公司");
                tvRight.setText(employee.getOrganName());
                break;
            case 3:
                tvLeft.setText("部门");
                tvRight.setText(employee.getDeptName());
                break;
            case 4:
                tvLeft.setText("办公电话");
                tvRight.setText("");
                break;
            case 5:
                tvLeft.setText("邮箱");
                tvRight.setText(employee.getEmail());
                break;
            case 6:
                tvLeft.setText("手机");
                tvRight.setText(employee.getMobile());
                break;
            case 7:
                tvLeft.setText("IP电话");
                tvRight.setText("");
                break;
            case 8:
                tvLeft.setText("其他联系方式");
                tvRight.setText(employee.getOtherContact());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; mTvcontactSave stays null until editContact has run.
        if (v == setNike) {
            showDialog();
        } else if (v == ivAboutApp) {
            startActivity(new Intent(mContext, TpAboutActivity.class));
        } else if (v == mQuitSystem) {
            ApiBaseRequest req = new ApiBaseRequest();
            // The logout reply is handled in onSucceed, which clears the cache and returns to
            // login.
            TplRequest request = new TplRequest(mContext, true, this, RemoteService.appUserService,
                    "logout", req);
            request.execute();
        } else if (v == mTvcontactSave) {
            //   获取用户输入的手机、微信、QQ
            phoneText = etPhone.getText().toString();
            weixinText = etWeixin.getText().toString();
            qqText = etQQ.getText().toString();
            //校验输入格式
            if (!TextUtils.isEmpty(phoneText) && !CheckNumber.checkPhone(phoneText)) {
                mContext.ToastShow("输入的电话号码有误！");
            } else if (!TextUtils.isEmpty(qqText) && !CheckNumber.checkQQ(qqText)) {
                mContext.ToastShow("输入的QQ有误！");
            } else if (!TextUtils.isEmpty(weixinText) && !CheckNumber.checkStr(weixinText)) {
                mContext.ToastShow("输入的微信有误！");
            } else {
                // Of the rows from index 4 onward, only index 6 (mobile) is changed, and it is
                // changed before the server answers.
                for (int i = 4; i < ids.length; i++) {
                    TextView right = (TextView) mView.findViewById(ids[i]).findViewById(R.id.tv_right);

                    switch (i) {
                        case 6:
                            right.setText(phoneText);
                            break;
                        default:
                            break;
                    }
                }
                // Empty fields are left unset in the request; only non-empty values are sent.
                ModifyContactInfoRequest request = new ModifyContactInfoRequest();
                if (!TextUtils.isEmpty(phoneText)) {
                    request.setMobile(phoneText);
                }
                if (!TextUtils.isEmpty(qqText)) {
                    request.setQqCode(qqText);
                }

                if (!TextUtils.isEmpty(weixinText)) {
                    request.setWechat(weixinText);
                }
                if (user != null) {
                    request.setToken(user.getToken());
                }
                TplRequest tplRequest = new TplRequest(mContext, true, this, RemoteService.shopService, "modifyContactInfo", request);
                tplRequest.execute();
                // The dialog closes as soon as the request starts; the cache is updated only in
                // the success callback.
                mContactdialog.dismiss();
                editContactView.clearAnimation();
                //禁用软键盘
                mContext.hiddenKeyboard();
            }

        }
    }

    private void showDialog() {

        dialogView = View.inflate(mContext, R.layout.activity_view_upheaddialog, null);
        neckdialog = new Dialog(mContext, R.style.dialog);
        //设置对话框
        neckdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        neckdialog.setContentView(dialogView);
        //定义对话框上面的控件
        final TextView photograph = (TextView) dialogView.findViewById(R.id.iv_photopgraph);
        final TextView choosePicture = (TextView) dialogView.findViewById(R.id.tv_choosePicture);
        final TextView photoCancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
//        设计图片拍照 选择照片的布局管理器
        WindowManager m = mContext.getWindowManager();
        Window dialogWindow = neckdialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        Display d = m.getDefaultDisplay();
        // The dialog is 90% of the display width and sits at the bottom. With bottom gravity, p.y
        // = 80 lifts it that far from the bottom edge.
        p.width = (int) (d.getWidth() * 0.9);
        //设置为底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        p.y = 80;
        dialogWindow.setAttributes(p);
        //显示对话框
        neckdialog.show();
        //拍照
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, the request is made on the host activity and the
                // dialog stays open. This fragment's onRequestPermissionsResult repeats the
                // capture steps for REQUEST_PERMISSION_CODE.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CODE);
                } else {
                    // Any earlier temp photo is removed so the camera writes to a fresh file.
                    if ((tempFile != null) && tempFile.exists()) {
                        tempFile.delete();
                        tempFile = null;
                    }

                    Intent intentFromCapture = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 在存储卡上创建临时照片文件
                    tempFile = new File(Environment
                            .getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    // Because EXTRA_OUTPUT is given, the camera writes the image to tempFile, and
                    // onActivityResult reads that file instead of the returned Intent.
                    Uri uri = Uri.fromFile(tempFile);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intentFromCapture,
                            PHOTO_REQUEST_CAREMA);

                    neckdialog.dismiss();
                    dialogView.clearAnimation();
                }
            }
        });
        //选择照片
        choosePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image's content URI comes back through data.getData() under
                // REQUESTCODE_PICK.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, REQUESTCODE_PICK);
                neckdialog.dismiss();
                dialogView.clearAnimation();

            }
        });
        //取消按钮
        photoCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                neckdialog.dismiss();
                dialogView.clearAnimation();
            }
        });
    }


    /**
     * 兼容6.0以上的权限管理
     *
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //  用户同意授权
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty results array, as happens when the request is interrupted, counts as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if ((tempFile != null) && tempFile.exists()) {
                    tempFile.delete();
                    tempFile = null;
                }

                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 在存储卡上创建临时照片文件
                tempFile = new File(Environment
                        .getExternalStorageDirectory(), PHOTO_FILE_NAME);
                Uri uri = Uri.fromFile(tempFile);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intentFromCapture,
                        PHOTO_REQUEST_CAREMA);

                // The photo-source dialog was left open while permission was asked, so it is
                // closed here.
                neckdialog.dismiss();
                dialogView.clearAnimation();
            } else {
                Toast.makeText(mContext, "您拒绝了照相功能", Toast.LENGTH_LONG).show();
            }
        }


    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Every success hides the keyboard first and then branches on the method name.
        mContext.hiddenKeyboard();

        if ("logout".equals(method)) {

            // Clears the cached session and blanks the saved user name and password. commit writes
            // them synchronously before the login screen starts.
            TpDataCache.getDataCache().clean();
            //退出后清缓存
            SharedPreferences preferences = mContext.getSharedPreferences("tple_ehome", mContext.MODE_APPEND);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("edit_user_name", "");
            editor.putString("edit_password", "");
            editor.commit();

            startActivity(new Intent(mContext, LoginActivity.class));

        } else if ("modifyUserInfo".equals(method)) {

            // otherContact holds the text from onRightClick; it is copied into the cached employee
            // and shown in the row.
            user.getEmployee().setOtherContact(otherContact);
            TpDataCache.getDataCache().setUser(user);
            mOtherContact = user.getEmployee().getOtherContact();
            // The last id is the other-contact row, matching index 8 in setUserText.
            Integer id = ids[ids.length - 1];

            // 修改其他联系方式
            TextView tv_right = (TextView) mView.findViewById(id).findViewById(R.id.tv_right);
            tv_right.setText(otherContact);
            mContext.ToastShow("修改成功！");
        } else if ("modifyContactInfo".equals(method)) {
            mContext.ToastShow("修改成功！");
            // 更新缓存
            TpleEmployee employee = user.getEmployee();
            employee.setQqCode(qqText);
            employee.setWechat(weixinText);
            employee.setMobile(phoneText);
            TpDataCache.getDataCache().setUser(user);
        } else if ("uploadData".equals(method)) {
            // Rewrites the local avatar file with the uploaded bitmap when one is held.
            if (bitmap != null) {
                write2Local(bitmap);
            }
        } else if (method.equals("getUnPickPackage")) {
            GetUnPickBenPackageResponse getUnPickBenPackageResponse = (GetUnPickBenPackageResponse) response;
            mBpCode = getUnPickBenPackageResponse.getUnPickBPCode();

            if (mBpCode == 0) {
                iv_round.setVisibility(View.GONE);
                // Index 3 of the activity's navigation controller carries the same marker as the
                // badge on this screen.
                mContext.mNavigationController.setHasMessage(3, false);

            } else {
                iv_round.setVisibility(View.VISIBLE);
                mContext.mNavigationController.setHasMessage(3, true);
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Shows the server's message for any failed method and returns false, as the other
        // listener callbacks do.
        mContext.ToastShow(response.getRspMessage());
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

    // 接收返回来的数据信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 用户更改等级后在缓存中更新
        if (resultCode == 1) {
            String str = data.getStringExtra("finish");
            if (data.getStringExtra("finish").equals("failure")) {

                return;
            }
            user.getAttributes().remove("xz");
            setXz(str);
            TpDataCache.getDataCache().setUser(user);//保存等级

        }

        switch (requestCode) {// 根据上面发送过去的请求吗来区别
            case REQUESTCODE_PICK:
                // Crop is started only when the picker returned a URI; a cancelled pick gives no
                // data and nothing happens.
                if (data != null && data.getData() != null) {
                    try {
                        MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), data.getData());
                        //剪裁图片
                        startPhotoZoom(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PHOTO_REQUEST_CAREMA:

                // The camera result is read from tempFile, and cropping starts only if that file
                // exists.
                if (tempFile != null && tempFile.exists()) {

                    startPhotoZoom(Uri.fromFile(tempFile));
                }
                break;
            case REQUESTCODE_CUTTING:

                if (data != null) {
                    // The crop result carries the bitmap in its extras; a null Intent is ignored.
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
    }

    //    显示并保存头像，然后上传

    private void toRoundBitmap(Bitmap bitmap) {
        // Stored so the uploadData success branch can write the same image again.
        this.bitmap = bitmap;
        int round = 76;
        int roundPx = RoundBitmap.dp2px(mContext, round);

        // The new image is shown and saved first; then the dialog is closed, the temp photo
        // removed and the upload started.
        setNike.setImageBitmap(bitmap);
        write2Local(bitmap);
        //关闭选择头像的对话框
        if (neckdialog != null && neckdialog.isShowing()) {
            neckdialog.dismiss();
        }

        if ((tempFile != null) && tempFile.exists()) {
            tempFile.delete();
            tempFile = null;
        }
        // The upload sends fixed bpCode and dataType values with the bitmap's bytes; the reply
        // lands in onSucceed under "uploadData".
        UploadDataRequest request = new UploadDataRequest();
        request.setBpCode("200");
        request.setDataType("jpg");
        request.setData(RoundBitmap.bitmapToByte(bitmap));
        TplRequest tplRequest = new TplRequest(mContext, true, this, RemoteService.shopService, "uploadData", request);
        tplRequest.execute();
    }


    public void startPhotoZoom(Uri uri) {
        // Starts a crop with a 1:1 aspect ratio and a square output 75 dp wide, converted to
        // pixels. return-data asks for the cropped Bitmap in the result extras under "data", which
        // setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        int outputSize = 75;
        intent.putExtra("outputX", RoundBitmap.dp2px(mContext, outputSize));
        intent.putExtra("outputY", RoundBitmap.dp2px(mContext, outputSize));
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }


    /**
     * 保存裁剪之后的图片数据
     */

    private void setPicToView(Intent picdata) {
        // Without extras nothing is shown or uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = (Bitmap) extras.getParcelable("data");
            // 显示并保存到本地
            toRoundBitmap(photo);

        }

    }

    /**
     * Only the eight listed values are written back under "xz". null or any other value leaves the
     * attribute as it is, so after onActivityResult removes it an unknown value leaves it absent.
     */
    private void setXz(String str) {
        if (str != null) {
            if (str.equals("working_years_3")) {
                user.getAttributes().put("xz", "working_years_3");
            } else if (str.equals("working_years_5")) {
                user.getAttributes().put("xz", "working_years_5");
            } else if (str.equals("working_years_10")) {
                user.getAttributes().put("xz", "working_years_10");
            } else if (str.equals("run_level_1")) {
                user.getAttributes().put("xz", "run_level_1");
            } else if (str.equals("run_level_2")) {
                user.getAttributes().put("xz", "run_level_2");
            } else if (str.equals("run_level_3")) {
                user.getAttributes().put("xz", "run_level_3");

            } else if (str.equals("run_level_4")) {
                user.getAttributes().put("xz", "run_level_4");
            } else if (str.equals("run_level_5")) {
                user.getAttributes().put("xz", "run_level_5");
            }
        }
    }


    @Override
    public void onLeftClick(View view) {
        // Closes the other-contact dialog without sending anything.
        mInputPublicDialog.dismiss();
    }

    @Override
    public void onRightClick(View view) {
        // Empty input keeps the dialog open and sends no request.
        String str = mInputPublicDialog.getInputContent();

        if (!TextUtils.isEmpty(str)) {
            ModifyUserInfoRequest req = new ModifyUserInfoRequest();
            req.setOtherContact(str);
            TplRequest request = new TplRequest(mContext, true,
                    this, RemoteService.appUserService, "modifyUserInfo", req);
            request.execute();
            mInputPublicDialog.dismiss();
            // Saved here for the modifyUserInfo success branch, which shows and caches it.
            otherContact = str;
        }
    }
}
