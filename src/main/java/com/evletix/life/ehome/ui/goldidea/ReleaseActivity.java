/*
 * Screen for writing and publishing an idea: a title, a body, a category picked on another screen,
 * and up to eight photos taken with the camera or chosen from the album. Photos live in the static
 * list Bimp.tempSelectBitmap, which this screen shares with the album picker. The thumbnails list
 * is rebuilt from it with an add-button bitmap appended last. Publishing runs as a chain of server
 * callbacks: each photo is uploaded one at a time, every success in onSucceed starts the next
 * upload, and the final success calls saveIdea with the collected ids. When an "ideaId" extra is
 * present, the existing idea is fetched first and its text and pictures are filled in.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.helper.DialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleIdea;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetIdeaRequest;
import com.evletix.life.ehome.service.api.pkg.GetIdeaResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.album.Bimp;
import com.evletix.life.ehome.ui.album.ImageFile;
import com.evletix.life.ehome.ui.album.ImageItem;
import com.evletix.life.ehome.ui.greenlife.GreenlifeMainActivity;
import com.evletix.life.ehome.util.ProviderUtil;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own TplRequest listener, so the replies to getIdeaById, uploadPic and saveIdea all
 * arrive in onSucceed or onFailed and are told apart by method name.
 */
public class ReleaseActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    // 标题
    private EditText mEt_title;
    // 主体
    private EditText mEt_body;
    // 发布Button
    private Button mButton;
    // 布局GridView
    private GridView mGridView;
    // GridView的适配器
    private IdeaImageAdapter mAdapter;

    // 判断标题和主体内容是否为空
    private boolean mHasTitle;
    private boolean mHasBody;
    /**
     * Set only by showButton and cleared by hideButton; the confirm dialog starts the upload only
     * while this is true, meaning both title and body have text.
     */
    private boolean mIsRelease;
    private List<Bitmap> picUrlList = new ArrayList<>();
    /**
     * Chosen photo bitmaps in display order, followed by the add-button bitmap as the last entry,
     * so the number of photos to upload is size() - 1.
     */
    private List<Bitmap> thumbnails = new ArrayList<>();
    private Bitmap mBitmapAdd;
    /**
     * Index into thumbnails of the photo whose upload is in flight; it goes from 0 up to size() -
     * 2.
     */
    private int lastImagePosition = 0;
    private TpleIdea mTpleIdea;
    private Map<Integer, String> pathMap = new HashMap<>();
    private String mIdeaId;
    private LinearLayout mLl_chose_type;
    private TextView mTv_type_content;
    /**
     * Category id from the type chooser, sent as the idea's titleId string; it stays 0 until a
     * category is chosen.
     */
    private int mTypeId;
    private PublicDialog dialog;
    private List<Map.Entry<Integer, String>> positionList;

    public ReleaseActivity() {
        layoutResID = R.layout.activity_release;
    }

    @Override
    public void initControl() {
        super.initControl();
        // Progress dialog shown for the whole publish chain and dismissed on the saveIdea reply or
        // on any failure.
        releaseDialog = DialogUtils.createProgrssDialog(this);
        // If the application still holds a reference to an idea detail screen, that screen is
        // finished before this one is built.
        IdeaDetailActivity ideaDetailActivity = (IdeaDetailActivity) TpleApplication.ideaDetailActivity;
        if (null != ideaDetailActivity) {
            ideaDetailActivity.finish();
        }
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseActivity.this.finish();
            }
        });
        mButton = (Button) findViewById(R.id.iv_right_four);
        mButton.setVisibility(View.VISIBLE);
        // 初始化发布Button和Style
        mButton.setText("发布");
        mButton.setBackground(getResources().getDrawable(R.drawable.shape_release));
        // The publish button starts greyed out; the title and body watchers switch its look once
        // both fields have text.
        mButton.setClickable(false);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing category is the only gap reported with a toast; a blank title or body,
                // after trimming, just makes the click do nothing.
                if(TextUtils.isEmpty(mTv_type_content.getText()) || TextUtils.isEmpty(mEt_title.getText().toString().trim()) || TextUtils.isEmpty(mEt_body.getText().toString().trim())) {
                    if(TextUtils.isEmpty(mTv_type_content.getText())) {
                        ToastShow("请选择分类");
                    }
                }else {
                    showOkDialog();
                }
            }
        });
        initViews();
        // A non-null id means an existing idea is edited, so its data is requested and filled in
        // through the getIdeaById reply.
        mIdeaId = getIntent().getStringExtra("ideaId");
        if (mIdeaId != null) {
            loadReleaseData();
        }

        mLl_chose_type = (LinearLayout) findViewById(R.id.ll_chose_type);
        mTv_type_content = (TextView) findViewById(R.id.tv_type_content);
        mLl_chose_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReleaseActivity.this,IdeaTypeChoseActivity.class);
                // The chosen category comes back through onActivityResult, in the branch that
                // reads the "type" and "typeId" extras.
                startActivityForResult(intent, 102);
            }
        });
    }
    /**
     * Requests the stored idea by id; the reply is handled in onSucceed under "getIdeaById".
     */
    private void loadReleaseData() {

        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mIdeaId);
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.ideaService,
                "getIdeaById", stringRequest);
        tplRequest.execute();

    }


    /**
     * Starts the publish chain: it shows progress, resets the upload index and the collected ids,
     * and either saves at once or uploads the first photo, leaving the rest to onSucceed.
     */
    private void saveImage() {
        releaseDialog.show();
        // Both resets are needed so that a second publish attempt doesn't reuse ids or an index
        // left over from an earlier run.
        lastImagePosition = 0;
        uploadData.clear();
        // With no photo chosen thumbnails holds only the add-button bitmap: nothing is uploaded.
        if (thumbnails.size() < 2) {
            saveIdea();
            return;
        }
        UploadDataRequest uploadDataRequest = new UploadDataRequest();
        uploadDataRequest.setBpCode("100");
        uploadDataRequest.setDataType("jpg");
        // The first upload takes index 0, the first chosen photo.
        uploadDataRequest.setData(bitTobyte(thumbnails.get(0)));
        TplRequest request = new TplRequest(this, false, this, RemoteService.ideaService,
                "uploadPic", uploadDataRequest);
        request.execute();


    }
    /**
     * Encodes the bitmap as JPEG at quality 100 into memory and returns the bytes used as upload
     * data.
     */
    private byte[] bitTobyte(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return  baos.toByteArray();
    }
    /**
     * Final step of the chain: it sends the trimmed title and body, the category id and the ids of
     * the uploaded photos in upload order.
     */
    private void saveIdea() {

        GetIdeaRequest getIdeaRequest = new GetIdeaRequest();
        getIdeaRequest.setDataId(uploadData);
        getIdeaRequest.setTitleId(String.valueOf(mTypeId));
        getIdeaRequest.setContent(mEt_body.getText().toString().trim());
        getIdeaRequest.setSubject(mEt_title.getText().toString().trim());
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.ideaService,
                "saveIdea", getIdeaRequest);
        tplRequest.execute();
    }


    private void initViews() {

        mEt_title = (EditText) findViewById(R.id.et_title);
        mEt_body = (EditText) findViewById(R.id.et_body);
        mGridView = (GridView) findViewById(R.id.grideView);

        mEt_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Example: typing into the title while the body is empty sets mHasTitle but keeps
                // the button hidden; the button appears once the body watcher sees text with
                // mHasTitle already set.
                if (!TextUtils.isEmpty(text)) {
                    mHasTitle = true;
                    if (!TextUtils.isEmpty(text) && mHasBody) {
                        mHasTitle = true;
                        showButton();
                    } else {
                        hideButton();
                    }
                } else {
                    mHasTitle = false;
                    hideButton();
                }
            }
        });

        mEt_body.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Mirror of the title rule: the button turns on only if the title already has
                // text, and an empty body always turns it off.
                if (!TextUtils.isEmpty(text) && mHasTitle) {
                    mHasBody = true;
                    showButton();
                } else if (!TextUtils.isEmpty(text)) {
                    mHasBody = true;
                } else {
                    mHasBody = false;
                    hideButton();
                }
            }
        });

        initGridView();
    }

    /**
     * The adapter reports taps on the add cell and on a photo's delete control; this activity
     * keeps the thumbnails list and the shared selection list in step.
     */
    private void initGridView() {
        mAdapter = new IdeaImageAdapter(this);
        mGridView.setClickable(true);
        mGridView.setFocusable(true);
        mGridView.setAdapter(mAdapter);

        mAdapter.setOnAddClickListener(new IdeaImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // thumbnails also holds the add-button bitmap, so size() < 9 means fewer than
                // eight photos; with eight photos the size is 9 and the toast is shown.
                if(thumbnails.size()<9) {
                    showDialog();
                }else {
                    ToastShow("最多只能上传8张图片");
                }
            }
        });

        mAdapter.setOnDeleteClickListener(new IdeaImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                // The same position is removed from thumbnails and from Bimp.tempSelectBitmap so
                // the two lists keep matching indexes.
                thumbnails.remove(position);
                mAdapter.update(thumbnails);
                Bimp.tempSelectBitmap.remove(position);
            }
        });
    }

    /**
     * 隐藏发布Button状态
     */
    private void hideButton() {
        mIsRelease = false;
        mButton.setBackground(getResources().getDrawable(R.drawable.shape_release));
        mButton.setClickable(false);
    }

    /**
     * 展现发布Button状态
     */
    private void showButton() {
        mIsRelease = true;
        mButton.setBackground(getResources().getDrawable(R.drawable.shape_release_show));
        mButton.setClickable(true);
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

    private static final int PHOTO_REQUEST_CAREMA = 3;// 拍照

    private static final int REQUESTCODE_PICK = 1;// 相册选图标记
    private static final int REQUESTCODE_CUTTING = 2;// 图片裁切标记
    private static final int REQ_CAMERA = 103;
    private File tempFile;

    private static final String PHOTO_FILE_NAME = System.currentTimeMillis()+".jpg";
    private File mPhotoFile;
    private static final int REQUEST_PERMISSION_CODE = 1001;

    /**
     * Handles two results: a camera shot, matched by request code REQ_CAMERA, and the category
     * choice, matched when the result code equals REQ_CAMERA.
     */
    @Override
    public void onActivityResult(int req, int resp, Intent intent) {
        super.onActivityResult(req, resp, intent);
        if (Bimp.tempSelectBitmap.size() < 8 && req == REQ_CAMERA) {
            // Rebuilds the path takePhoto wrote to from the same shared counter, so the counter
            // must not change between taking the shot and reading it back.
            File f = new File(Environment.getExternalStorageDirectory() + "/temp"+ GreenlifeMainActivity.position + ".jpg");
            // The counter advances even when the shot is cancelled, so the next photo always gets
            // a new temp file name.
            GreenlifeMainActivity.position++;
            if (resp == RESULT_OK && f.exists()) {
                ImageItem takePhoto = new ImageItem();
                takePhoto.setImagePath(f.getAbsolutePath());
                Bimp.tempSelectBitmap.add(takePhoto);
                updateThumbnails();
            }
        }else if(resp == REQ_CAMERA) {
            // "typeId" falls back to 0 when absent; the "type" text fills the category label that
            // the publish button checks.
            String type = intent.getStringExtra("type");
            mTypeId = intent.getIntExtra("typeId",0);
            mTv_type_content.setText(type);
        }

    }

    /**
     * Rebuilds thumbnails from the shared selection list, then appends a freshly decoded
     * add-button bitmap and pushes the whole list to the adapter.
     */
    private void updateThumbnails() {
        thumbnails.clear();
        for (ImageItem imageItem : Bimp.tempSelectBitmap) {
            Bitmap bitmap = imageItem.getBitmap();
            // The same Bitmap object is only added once, compared with equals on the list.
            if (!thumbnails.contains(bitmap)) {
                thumbnails.add(bitmap);
            }
        }
        // The add button is always the last entry, which the upload chain depends on when it stops
        // at size() - 2.
        mBitmapAdd = BitmapFactory.decodeResource(this.getResources(), R.drawable.golden_add);
        thumbnails.add(mBitmapAdd);
        mAdapter.update(thumbnails);
        for(int i=0;i < thumbnails.size();i++){

        }
        if(thumbnails.size()<8){

        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up photos added to the shared list while the album
        // picker was in front.
        updateThumbnails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thumbnails.clear();
        for (Bitmap imageItem : thumbnails) {
            if (imageItem != null) {
                imageItem.recycle();
                System.gc();
            }
        }
        // Deletes temp0.jpg through temp<position>.jpg, covering every name takePhoto could have
        // used through the shared counter.
        for (int i = 0; i <= GreenlifeMainActivity.position; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "temp" + i + ".jpg");
            if (file.exists())
                file.delete();// 删除
        }
        // The selection list and the cached checked areas are static, so they are cleared here or
        // the next screen that uses them would start with this screen's data.
        Bimp.tempSelectBitmap.clear();
        TpDataCache.getDataCache().checked_Areas.clear();
        dialog = null;
    }

    private Dialog neckdialog;
    private View dialogView;
    /**
     * Builds a bottom dialog offering camera, album or cancel; each action checks its runtime
     * permission first and, if needed, continues in onRequestPermissionsResult.
     */
    private void showDialog() {
        dialogView = View.inflate(this, R.layout.activity_view_upheaddialog, null);
        neckdialog = new Dialog(this, R.style.dialog);
        neckdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置它的ContentView
        neckdialog.setContentView(dialogView);
        TextView photograph = (TextView) dialogView.findViewById(R.id.iv_photopgraph);
        TextView choosePicture = (TextView) dialogView
                .findViewById(R.id.tv_choosePicture);

        final TextView photoCancle = (TextView) dialogView
                .findViewById(R.id.tv_cancle);

        WindowManager m = getWindowManager();
        Window dialogWindow = neckdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽度
        // The dialog takes 90% of the screen width and sits 80 pixels above the bottom edge.
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.y = 80;
        dialogWindow.setAttributes(lp);
        neckdialog.show();

        // 拍照
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查权限是否已经授权
                int permission = ContextCompat.checkSelfPermission(ReleaseActivity.this, Manifest.permission.CAMERA);
                // Without camera permission a request goes out with REQUEST_PERMISSION_CODE, and
                // the photo is taken from the permission callback once it is granted.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    //摄像头尚未获得授权，申请授权。
                    ActivityCompat.requestPermissions(ReleaseActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CODE);
                } else {
                   takePhoto();
                }
            }
        });
        // 从相册中选取
        choosePicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查权限是否已经授权
                int permission = ContextCompat.checkSelfPermission(ReleaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                // The album needs read-storage permission; the request uses REQUEST_photo_album,
                // and the picker is opened either here or from the permission callback.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    //相册尚未获得授权，申请授权。
                    ActivityCompat.requestPermissions(ReleaseActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_photo_album);
                } else {
                    Intent intent = new Intent(ReleaseActivity.this, ImageFile.class);
                    intent.putExtra("openClass", ReleaseActivity.class);
                    startActivityForResult(intent, REQUEST_PHOTO);
                    neckdialog.dismiss();
                    dialogView.clearAnimation();
                }



            }
        });
        // 取消选择
        photoCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                neckdialog.dismiss();
                dialogView.clearAnimation();
            }
        });
    }

    public static final int REQUEST_PHOTO = 10;

    /**
     * Starts the system camera only when some app can handle the capture intent, telling it to
     * write the full-size image to the temp file.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The name temp<position>.jpg must match the one onActivityResult rebuilds; the
            // counter is advanced only there.
            mPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp" + GreenlifeMainActivity.position + ".jpg");
            if (mPhotoFile != null) {
                Uri photoURI;
                // 7.0 使用 FileProvider 获取 uri
                if (Build.VERSION.SDK_INT >= 24) {
                    // 授予临时权限
                    photoURI = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), mPhotoFile);
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    photoURI = Uri.fromFile(mPhotoFile);
                }
                // 在intent中添加路径
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQ_CAMERA);
                neckdialog.dismiss();
                dialogView.clearAnimation();
            }
        }
    }

    /**
     * Continues the action that asked for permission: request code 1001 opens the camera and 300
     * opens the album picker; a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //requestCode即我们传入的REQUEST_CODE参数
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                //回调时权限授权失败
                Toast.makeText(this,"您拒绝了照相功能,无法打开相机",Toast.LENGTH_LONG).show();
            }
        }else if(requestCode == REQUEST_photo_album ) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //回调时权限授权成功
                Intent intent = new Intent(ReleaseActivity.this, ImageFile.class);
                intent.putExtra("openClass", ReleaseActivity.class);
                startActivityForResult(intent, REQUEST_PHOTO);
                neckdialog.dismiss();
                dialogView.clearAnimation();
            } else {
                Toast.makeText(this, "未获取访问相册功能,无法进入相册", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dispatches server replies by method name: uploads advance the photo chain, saveIdea ends the
     * screen, and getIdeaById fills in an existing idea.
     */
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // The returned data id is added before the next upload starts, so uploadData keeps the
        // same order as the thumbnails.
        if (method.equals("uploadPic")){
            UploadDataResponse resp=(UploadDataResponse) response;
            uploadData.add(resp.getDataId());

            // Example with 3 photos: thumbnails.size() is 4, so indices 0 and 1 pass the test (<
            // 2) and start uploads 1 and 2; after index 2 the test fails and saveIdea runs with 3
            // ids.
            if (lastImagePosition < thumbnails.size()-2){
                UploadDataRequest req = new UploadDataRequest();
                lastImagePosition++;
                req.setBpCode("100");
                req.setDataType("jpg");
                req.setData(bitTobyte(thumbnails.get(lastImagePosition)));
                TplRequest request = new TplRequest(ReleaseActivity.this, false, this, RemoteService.ideaService,
                        "uploadPic", req);
                request.execute();
            }else{
                saveIdea();
            }


        }else if(method.equals("saveIdea")){
            releaseDialog.dismiss();
            ToastShow("发布成功，请耐心等待审核结果");
            dialog.dismiss();
            finish();
        }else if(method.equals("getIdeaById")){
            GetIdeaResponse getIdeaResponse = (GetIdeaResponse) response;
            mTpleIdea = getIdeaResponse.getTpleIdea();
            String content = mTpleIdea.getContent();
            String subject = mTpleIdea.getSubject();
            List<String> picUrl = mTpleIdea.getPicUrl();
            for(int i=0;i<picUrl.size();i++){

            }

            for(int i=0;i<mTpleIdea.getPicUrl().size();i++){
                final String url = mTpleIdea.getPicUrl().get(i);
                // Each loaded bitmap is wrapped in an ImageItem, added to the shared selection
                // list and followed by a thumbnail rebuild.
                Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(resource);
                        Bimp.tempSelectBitmap.add(takePhoto);
                        updateThumbnails();


                    }
                });

            }



            // Setting the title first and then the body fires both watchers in that order, so the
            // publish button ends up enabled when both texts are non-empty.
            mEt_title.setText(subject);
            mEt_body.setText(content);



        }

    }

    /**
     * Asks for confirmation before publishing; confirm starts saveImage only while mIsRelease is
     * set, and cancel just closes the dialog.
     */
    private void showOkDialog() {
        dialog = new PublicDialog(this, R.style.CustomProgressDialog, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.public_dialog_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.public_dialog_confirm:
                        // Confirm doesn't dismiss the dialog itself; it stays open until the
                        // saveIdea reply dismisses it.
                        if (mIsRelease){
                            saveImage();
                        }

                        break;
                }
            }
        });
        dialog.onWindowFocusChanged(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmContent("确定");
        dialog.setCancleContent("取消");
        dialog.setContent("是否确定要发布该金点子吗？");
        dialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setCancelVisibility(true);
        dialog.setTitleVisibility(false);
        // The dialog is shown only if it isn't already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Downloads each URL in order over a blocking HttpURLConnection and decodes the stream; an
     * IOException for one URL is logged and that URL adds no entry.
     */
    private List<Bitmap> returnBitmap(List<String> url) {
        List<Bitmap> bitmapList = new ArrayList<>();
        for (int i=0;i<url.size();i++){
            URL fileUrl = null;
            try {
                fileUrl = new URL(url.get(i));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                HttpURLConnection conn = (HttpURLConnection)fileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                bitmapList.add(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmapList;
    }
    private List<File> files;
    private ProgressDialog releaseDialog;
    /**
     * Data ids returned by uploadPic, in upload order, passed as the idea's data ids by saveIdea.
     */
    private List<String> uploadData=new ArrayList<>();
    /**
     * Request code for the album permission, used alongside REQUEST_PERMISSION_CODE for the
     * camera.
     */
    private int REQUEST_photo_album=300;

    /**
     * Any failed request dismisses the progress dialog; since the next upload only starts from
     * onSucceed, a failed upload ends the chain without saving.
     */
    @Override
    public boolean onFailed(String operationCode, ApiBaseResponse response) {
        releaseDialog.dismiss();
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }
}
