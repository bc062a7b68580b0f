/*
 * Lists the device's image folders in a grid so the user can pick an album, passing the opener
 * class from the "openClass" extra on to FolderAdapter. The folder list comes from the AlbumHelper
 * singleton, which is initialised and queried again on each onStart. A media-scan broadcast for
 * external storage is sent on every onStart and onPause. The cancel button and the back key keep
 * the shared Bimp.tempSelectBitmap selection when the opener is PostIssueActivity or
 * ReleaseActivity, and clear it otherwise. On destroy the shared activity lists in Post and
 * TpleApplication are emptied.
 */
package com.evletix.life.ehome.ui.album;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.goldidea.ReleaseActivity;
import com.evletix.life.ehome.ui.greenlife.GreenlifeMainActivity;
import com.evletix.life.ehome.ui.greenlife.Post;
import com.evletix.life.ehome.ui.greenlife.PostIssueActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 选择相册的显示页面
 */
public class ImageFile extends BaseActivity implements Serializable {
    private List<ImageBucket> contentList;
    private FolderAdapter folderAdapter;
    private AlbumHelper helper;
    private Button bt_cancel;
    private Context mContext;
    /**
     * Opener class from the intent; it decides whether leaving this screen keeps or clears the
     * shared selection.
     */
    private Class clazz;

    public ImageFile() {
        super();
        layoutResID = R.layout.plugin_camera_image_file;
    }

    /**
     * Asks the media scanner, by broadcast, to scan the external storage root directory.
     */
    private void sendBroadCaseRemountSDcard() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory());
        intent.setData(uri);
        sendBroadcast(intent);
    }

    @Override
    public void initControl() {
        super.initControl();
        // Registered in both shared lists so other screens can reach this activity; onDestroy
        // clears both lists.
        TpleApplication.albumActivity.add(this);
        Post.activityList.add(this);
        mContext = this;
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        contentList = helper.getImagesBucketList(false);
        GridView gridView = (GridView) findViewById(R.id.fileGridView);
        findViewById(R.id.iv_right_three).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.iv_right_three)).setText("取消");
        findViewById(R.id.btn_top_left).setVisibility(View.GONE);
        findViewById(R.id.iv_right_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compose openers keep the photos already picked; any other opener loses the
                // selection on cancel.
                if (clazz != PostIssueActivity.class && clazz != ReleaseActivity.class) {
                    Bimp.tempSelectBitmap.clear();
                }
                finish();
            }
        });
        // The adapter receives clazz as initIntent has stored it by this point, or null if that
        // has not run yet.
        folderAdapter = new FolderAdapter(this, clazz, contentList);
        gridView.setAdapter(folderAdapter);
    }

    protected void onStart() {
        super.onStart();
        sendBroadCaseRemountSDcard();
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        contentList = helper.getImagesBucketList(false);
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("选择相册");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns straight to a compose opener; from any other opener it starts
        // GreenlifeMainActivity and drops the current selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(clazz == PostIssueActivity.class ||clazz == ReleaseActivity.class){
                finish();
            }else {
                Intent intent = new Intent(mContext, GreenlifeMainActivity.class);
                startActivity(intent);

                finish();
                Bimp.tempSelectBitmap.clear();
            }


        }
        // Returning true for every key code consumes all key events, not only back.
        return true;
    }

    @Override
    public void initIntent() {
        clazz = (Class) getIntent().getSerializableExtra("openClass");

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
    protected void onPause() {
        super.onPause();
        sendBroadCaseRemountSDcard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Post.activityList.clear();
        TpleApplication.albumActivity.clear();
        TpleApplication.baseActivities.clear();
    }
}
