/*
 * Downloads an APK from the URL given to setmApkUrl and launches the system installer for it.
 * getInstence hands out one shared instance and refreshes its context and callback on each call;
 * showDownloadDialog then opens a progress dialog and starts a background thread. That thread
 * writes to a .tmp file under external storage, renames it to ehome.apk when the stream ends, and
 * posts progress, completion and errors to mHandler. The handler updates the bar, shows toasts or
 * calls installApk, and interceptFlag, set from the dialog, ends the read loop.
 */
package com.evletix.life.ehome.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 升级管理类
 * 
 */
public class UpdateManager {

	// 下载过程中的标志量，0：sdcard不可用,1:正在更新,2:更新完毕,3:下载出错，4:安装失败
	private static final int DOWN_NOSDCARD = 0;
	/**
	 * INTERNET_ERROR is sent by installApk when the finished file is missing and shows an
	 * install-failure toast.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;
	private static final int INTERNET_ERROR = 4;
	private final String APK_NAME = "ehome.apk";

	/**
	 * Read by the download thread on each loop; set by the exit button, the cancel listener and a
	 * successful rename, and cleared by getInstence.
	 */
	private boolean interceptFlag;
	public Context mContext;
	// 返回的安装包url
	private String mApkUrl = "";
	private String mSavePath = "";
	private String mApkFilePath = "";
	private String mTmpFilePath = "";
	public TextView mProgressText;
	public Dialog mDownloadDialog;

	public ProgressBar mProgressBar;

	/**
	 * Percentage from 0 to 100, written by the download thread and read by the handler for the
	 * bar.
	 */
	private int mProgress;
	private Thread mDownLoadThread;
	private String apkFileSize;
	private String tmpFileSize;
	public UpdateDialog.IUpdateCallBack mCallBack;

	public String getmApkUrl() {
		return mApkUrl;
	}

	public void setmApkUrl(String mApkUrl) {
		this.mApkUrl = mApkUrl;
	}

	/**
	 * Built without a Looper argument, so it is bound to the looper of the thread that constructs
	 * UpdateManager, and every message below runs there rather than on the download thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				if (mProgressBar != null) {
					mProgressBar.setProgress(mProgress);
					// Both views come from the same inflated layout, so checking the bar covers
					// the text as well.
					mProgressText.setText(tmpFileSize + "/" + apkFileSize);
				}
				break;
			case DOWN_OVER:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWN_NOSDCARD:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
						.show();
				break;
			case DOWN_ERROR:
				mDownloadDialog.dismiss();
				// arg1 gives the cause: 0 for a connect timeout, 1 for a malformed URL, 2 for any
				// other I/O failure.
				switch (msg.arg1) {
				case 0:
					Toast.makeText(mContext, "网络不给力啊", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(mContext, "未找到资源", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(mContext, "未找到资源", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case INTERNET_ERROR:
				Toast.makeText(mContext, "安装失败", Toast.LENGTH_SHORT).show();
				break;

			}

		};
	};

	private static UpdateManager sUpdateManager;

	private UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the first instance but overwrites context and callback on every call and resets
	 * interceptFlag, so a new download can run after one was stopped.
	 */
	public static UpdateManager getInstence(Context context,
			UpdateDialog.IUpdateCallBack callback) {
		if (sUpdateManager == null) {
			sUpdateManager = new UpdateManager(context);
		}

		sUpdateManager.mContext = context;
		sUpdateManager.mCallBack = callback;
		sUpdateManager.interceptFlag = false;
		return sUpdateManager;
	}

	/**
	 * 展示下载等待框
	 */
	public void showDownloadDialog(BaseActivity loadingActivity) {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载安装包...");

		View v = LayoutInflater.from(mContext).inflate(
				R.layout.view_download_progress, null);
		// The handler writes to these views later, so they must be assigned before the download
		// thread starts.
		mProgressBar = (ProgressBar) v.findViewById(R.id.update_progress_pb);
		mProgressText = (TextView) v.findViewById(R.id.update_progress_tv);
		builder.setView(v);
		// 取消更新
		builder.setPositiveButton(mContext.getString(R.string.exit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The thread checks this only after writing its current chunk, so up to 1
						// KB more may land in the temp file before it stops.
						interceptFlag = true;
						dialog.dismiss();
						mCallBack.updateCallBcak(2);
					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				interceptFlag = true;
				mCallBack.updateCallBcak(2);
			}
		});
		mDownloadDialog = builder.create();
		// Neither outside taps nor back close the dialog, so the exit button is the way to stop
		// the download from the UI.
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		// 下载文件
		downloadApk();
	}

	/**
	 * 新线程下载
	 */
	private void downloadApk() {
		// Runs mdownApkRunnable on a new thread so the network reads don't block the calling
		// thread.
		mDownLoadThread = new Thread(mdownApkRunnable);
		mDownLoadThread.start();
	}

	/**
	 * 下载apk的线程
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		Message message = new Message();

		@Override
		public void run() {
			try {
				String apkName = APK_NAME;
				// Data goes to ehome.tmp first, so the .apk name appears only after a complete
				// download.
				String tmpApk = APK_NAME.replace(".apk", "") + ".tmp";

				// 判断是否挂载了SD卡
				String storageState = Environment.getExternalStorageState();
				// The save folder TPL/APKFILE is set, and created if needed, only while external
				// storage is mounted.
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					mSavePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/TPL/APKFILE/";
					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
				if (mSavePath != null && mSavePath != "") {
					mApkFilePath = mSavePath + apkName;
					mTmpFilePath = mSavePath + tmpApk;
				}

				// 没有挂载SD卡，无法下载文件
				if (mApkFilePath == null || mApkFilePath == "") {
					mHandler.sendEmptyMessage(DOWN_NOSDCARD);
					return;
				}
				File apkFile = new File(mApkFilePath);

				// An old ehome.apk is removed so the finished download takes its name.
				if (apkFile.exists()) {
					apkFile.delete();
				}

				File tmpFile = new File(mTmpFilePath);

				FileOutputStream fos = new FileOutputStream(tmpFile);
				URL url = new URL(getmApkUrl());
				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				try {
					conn.connect();
				} catch (ConnectTimeoutException e) {
					message = mHandler.obtainMessage(DOWN_ERROR);
					message.arg1 = 0;
					mHandler.sendMessage(message);
				}
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();

				DecimalFormat df = new DecimalFormat("0.00");
				// Sizes are shown in MB with two decimals, e.g. 5,242,880 bytes gives "5.00MB".
				apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

				int count = 0;
				byte buf[] = new byte[1024];

				// Reads 1 KB at a time; progress is count / length * 100, e.g. 512,000 of
				// 1,024,000 bytes gives 50.
				do {
					int numread = is.read(buf);
					count += numread;
					tmpFileSize = df.format((float) count / 1024 / 1024) + "MB";
					// 计算进度条位置
					mProgress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream; the temp file is then renamed, and
					// DOWN_OVER is sent only if the rename works.
					if (numread <= 0) {
						// 下载完成
						if (tmpFile.renameTo(apkFile)) {
							// 通知安装
							mHandler.sendEmptyMessage(DOWN_OVER);
							interceptFlag = true;
						}
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				message = mHandler.obtainMessage(DOWN_ERROR);
				message.arg1 = 1;
				mHandler.sendMessage(message);
				e.printStackTrace();
			} catch (IOException e) {
				message = mHandler.obtainMessage(DOWN_ERROR);
				message.arg1 = 2;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}

		}

	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// Runs on the handler's thread after DOWN_OVER, and checks the file again before launching
		// the installer.
		File apkfile = new File(mApkFilePath);
		if (!apkfile.exists()) {
			mHandler.sendEmptyMessage(INTERNET_ERROR);
		} else {
			/* 调用系统安装程序 */
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= 24) {
				//适配安卓7.0
				Uri uriForFile = FileProvider.getUriForFile(mContext,
						mContext.getApplicationContext().getPackageName() + ".provider", apkfile);
				i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The MIME type comes from the provider's getType for that URI.
				i.setDataAndType(uriForFile, mContext.getContentResolver().getType(uriForFile));
			} else {
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			}
			try {
				// mContext is cast to Activity and finished once the installer starts; any
				// exception from starting or finishing shows the toast below.
				mContext.startActivity(i);
				((Activity) mContext).finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
