/*
 * Bottom-sliding share popup that sends one title, description, image and URL set to WeChat,
 * WeChat Moments, QQ or Sina Weibo through ShareSDK. Callers fill the fields directly or through
 * setShareInfo and then call show. Any tap first dismisses the popup. A platform button then
 * builds that platform's ShareParams and calls share, with this object as the
 * PlatformActionListener. The SDK callbacks post a code to the handler, which shows the matching
 * toast; onComplete also notifies the OnShareSuccessListener. The context is held weakly, and show
 * casts it to an Activity.
 */
package com.evletix.life.ehome.ui.popWin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.util.net.AppUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
*弹出分享
*/
public class PopWindowForShare implements View.OnClickListener,PlatformActionListener {
	/**
	 * Only a weak reference is held, so toasts and show get null once the context has been
	 * collected.
	 */
	private WeakReference<Context> weakReference;
	private PopupWindow popupWindow;

	private View popupView;
	/**
	 * Caller-supplied value, stored and returned by setTag and getTag; nothing in this class reads
	 * it.
	 */
	private Object tag;

	private String share_title;//分享的标题
	private String share_description;// 分享的内容
	private String share_image;//分享的图片
	private String share_url;//分享的网址
	private OnShareSuccessListener onShareSuccessListener;
	/**
	 * Message codes that the SDK callbacks send to the handler; each one selects one toast.
	 */
	public static final int ShareError = 0;
	public static final int ShareCancle = 1;
	public static final int ShareSucess = 2;

	public PopWindowForShare(Context context){
		// Initialises the SDK before onClick looks up any platform.
		ShareSDK.initSDK(context);
		weakReference = new WeakReference<Context>(context);
		popupView =  LayoutInflater.from(context).inflate(R.layout.popwindow_share, null);
		popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle( R.style.PopAnimationSilideButtom );  
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		initView();
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_image() {
		return share_image;
	}

	public void setShare_image(String share_image) {
		this.share_image = share_image;
	}

	public String getShare_description() {
		return share_description;
	}

	public void setShare_description(String share_description) {
		this.share_description = share_description;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	/**
	 * A null entity leaves all four fields unchanged; otherwise every field is overwritten, null
	 * values included, and share_content becomes the description.
	 */
	public void setShareInfo(Entity_ShareInfo entityShareInfo){
		if(entityShareInfo != null){
			setShare_title(entityShareInfo.getShare_title());
			setShare_description(entityShareInfo.getShare_content());
			setShare_image(entityShareInfo.getShare_image_url());
			setShare_url(entityShareInfo.getShare_url());
		}
	}

	public void setOnShareSuccessListener(OnShareSuccessListener onShareSuccessListener) {
		this.onShareSuccessListener = onShareSuccessListener;
	}

	/**
	 * The toast goes through the handler instead of being shown here, so it appears on the thread
	 * that built this popup, whatever thread the SDK calls back on.
	 */
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		String name = platform.getName();
		Log.d("aaaaa","name,onComplete=="+name);
		Message message = handler.obtainMessage();
		message.what = ShareSucess;
		handler.sendMessage(message);
		// Only success reaches the listener; errors and cancels only show a toast.
		if ( onShareSuccessListener != null ) {
			onShareSuccessListener.onShareSuccess();
		}
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		String name = platform.getName();
		Message message = handler.obtainMessage();
		message.what = ShareError;
		handler.sendMessage(message);
		Log.d("aaaaa","name,onError=="+name+"@=="+throwable.toString());
	}

	@Override
	public void onCancel(Platform platform, int i) {
		String name = platform.getName();
		Message message = handler.obtainMessage();
		message.what = ShareCancle;
		handler.sendMessage(message);
		Log.d("aaaaa","name,onCancel=="+name);
	}

	private void initView() {
		popupView.setOnClickListener(this);
		popupView.findViewById(R.id.cancle).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Cancel).setOnClickListener(this);
		popupView.findViewById(R.id.tv_QQ).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Sina).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Wechatmoments).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Wechat).setOnClickListener(this);
	}
	
	public PopWindowForShare setTag(Object tag) {
		this.tag = tag;
		return this;
	}
	public Object getTag() {
		return tag;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, so every tap, including both cancel ids and the backdrop, closes the
		// popup; the switch then only adds the share.
		dismiss();
		switch (v.getId()) {
		case R.id.tv_Wechat:
		{
			Wechat.ShareParams wechatSps = new Wechat.ShareParams();
			// An empty title or description falls back to the fixed app-name text, so the SDK
			// never receives empty text.
			wechatSps.setText(TextUtils.isEmpty(share_description)?"员工E家App":share_description);
			wechatSps.setTitle(TextUtils.isEmpty(share_title)?"员工E家App":share_title);
			if(!TextUtils.isEmpty(share_image)){
				wechatSps.setImageUrl(share_image);
			}
			// Share type: a non-empty URL gives a web-page share; with no URL, a non-empty image
			// gives an image share, otherwise plain text. Example: URL empty and image set gives
			// SHARE_IMAGE.
			if(!TextUtils.isEmpty(share_url)){
				wechatSps.setUrl(share_url);
				wechatSps.setSiteUrl(share_url);
				wechatSps.setTitleUrl(share_url);
				Log.d("aaaaa","分享的网址==="+share_url);
				wechatSps.setShareType(Platform.SHARE_WEBPAGE);//设置网页分享
			}else{//如果地址有问题,则分享一个图片或者短文
				if(TextUtils.isEmpty(share_image)){
					wechatSps.setShareType(Platform.SHARE_TEXT);//设置短文分享
				}else{
					wechatSps.setShareType(Platform.SHARE_IMAGE);//设置图片分享
				}
			}
			// Without the client, share is never called and only a toast is shown, so no result
			// toast follows.
			Platform wechat = ShareSDK.getPlatform (Wechat.NAME);

			//判断用户是否已经安装微信客户端
			if(wechat.isClientValid()){
				wechat.setPlatformActionListener(this); // 设置分享事件回调
				wechat.share(wechatSps);
			}else{
				Toast.makeText(weakReference.get(),"您未安装微信客户端",Toast.LENGTH_LONG).show();
			}
			Log.d("aaaaa",wechat.isAuthValid()+"@"+wechat.isClientValid()+"@"+ wechat.isSSODisable());
			break;
		}
		case R.id.tv_Wechatmoments: {
			// Same rules as the WeChat case: fallback text, the URL picks a web share, otherwise
			// image or text.
			WechatMoments.ShareParams wechatSp = new WechatMoments.ShareParams();
			wechatSp.setText(TextUtils.isEmpty(share_description)?"员工E家App":share_description);
			wechatSp.setTitle(TextUtils.isEmpty(share_title)?"员工E家App":share_title);
			if(!TextUtils.isEmpty(share_image)){
				wechatSp.setImageUrl(share_image);
			}
			if(!TextUtils.isEmpty(share_url)){
				wechatSp.setUrl(share_url);
				wechatSp.setSiteUrl(share_url);
				wechatSp.setTitleUrl(share_url);
				wechatSp.setShareType(Platform.SHARE_WEBPAGE);//设置网页分享
			}else{//如果地址有问题,则分享一个图片或者短文
				if(TextUtils.isEmpty(share_image)){
					wechatSp.setShareType(Platform.SHARE_TEXT);//设置短文分享
				}else{
					wechatSp.setShareType(Platform.SHARE_IMAGE);//设置图片分享
				}
			}
			Platform wechatmoments = ShareSDK.getPlatform (WechatMoments.NAME);
			//判断用户是否已经安装微信客户端
			if(wechatmoments.isClientValid()){
				wechatmoments.setPlatformActionListener(this); // 设置分享事件回调
				wechatmoments.share(wechatSp);
			}else{
				Toast.makeText(weakReference.get(),"您未安装微信客户端",Toast.LENGTH_LONG).show();
			}
			Log.d("aaaaa",wechatmoments.isAuthValid()+"@"+wechatmoments.isClientValid()+"@"+ wechatmoments.isSSODisable());

			break;
		}
		case R.id.tv_QQ: {
			QQ.ShareParams qqSp = new QQ.ShareParams();
			qqSp.setText(TextUtils.isEmpty(share_description)?"员工E家App":share_description);
			qqSp.setTitle(TextUtils.isEmpty(share_title)?"员工E家App":share_title);
			// The site falls back to the same text as the title, as in the Weibo case.
			qqSp.setSite(TextUtils.isEmpty(share_title)?"员工E家App":share_title);
			if(!TextUtils.isEmpty(share_image)){
				qqSp.setImageUrl(share_image);
				Log.d("aaaaa","分享的图片=="+share_image);
			}
			if(!TextUtils.isEmpty(share_url)){
				qqSp.setUrl(share_url);
				qqSp.setSiteUrl(share_url);
				qqSp.setTitleUrl(share_url);//仅在QQ空间使用
				Log.d("aaaaa","分享的网址==="+share_url);
				qqSp.setShareType(Platform.SHARE_WEBPAGE);//设置网页分享
			}else{//如果地址有问题,则分享一个图片或者短文
				if(TextUtils.isEmpty(share_image)){
					qqSp.setShareType(Platform.SHARE_TEXT);//设置短文分享
				}else{
					qqSp.setShareType(Platform.SHARE_IMAGE);//设置图片分享
				}
			}
			Platform qqPlat = ShareSDK.getPlatform(QQ.NAME);
			// No client-installed check is made here, unlike the other three platforms, so the
			// outcome is reported only through the callbacks.
			qqPlat.SSOSetting(false);//设置false表示使用客户端授权，true表示使用web授权
			Log.d("aaaaa",qqPlat.isAuthValid()+"@"+qqPlat.isClientValid()+"@"+ qqPlat.isSSODisable());
			qqPlat.setPlatformActionListener(this); // 设置分享事件回调
			qqPlat.share(qqSp);
			break;
		}
		case R.id.tv_Sina: {
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setTitle(TextUtils.isEmpty(share_title)?"员工E家App":share_title);
			sp.setText(TextUtils.isEmpty(share_description)?"员工E家App":share_description);
			sp.setSite(TextUtils.isEmpty(share_title)?"员工E家App":share_title);
			if(!TextUtils.isEmpty(share_image)){
				sp.setImageUrl(share_image);
				Log.d("aaaaa","分享的图片地址=="+share_image);
			}
			if(!TextUtils.isEmpty(share_url)){
				sp.setUrl(share_url);
				sp.setSiteUrl(share_url);
				sp.setTitleUrl(share_url);
				sp.setShareType(Platform.SHARE_WEBPAGE);//设置网页分享
				Log.d("aaaaa","分享的地址=="+share_url);
			}else{//如果地址有问题,则分享一个图片或者短文
				if(TextUtils.isEmpty(share_image)){
					sp.setShareType(Platform.SHARE_TEXT);//设置短文分享
				}else{
					sp.setShareType(Platform.SHARE_IMAGE);//设置图片分享
				}
			}
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			//判断用户是否已经安装新浪客户端
			if(weibo.isClientValid()){
				weibo.setPlatformActionListener(this); // 设置分享事件回调
				weibo.share(sp);
			}else{
				Toast.makeText(weakReference.get(),"您未安装新浪客户端",Toast.LENGTH_LONG).show();
			}
			Log.d("bbbbbb",weibo.isAuthValid()+"@"+weibo.isClientValid()+"@"+ weibo.isSSODisable());
			break;
		}

		// Both cancel buttons need no work here because the popup was already dismissed above.
		case R.id.cancle:
			break;
		case R.id.tv_Cancel:
			break;
		}
		
	}	
	
	public boolean isShow() {
		return popupWindow.isShowing();
	}
	/**
	 * Reads the context from the weak reference and casts it to Activity to find the root view the
	 * popup is centred on.
	 */
	public void show() {
		if(!isShow()){
			Context context = weakReference.get();
			popupWindow.showAtLocation(AppUtil.getRootView((Activity) context), Gravity.CENTER, 0, 0);    
		}
	}
	public void dismiss(){
		if(isShow()){
			popupWindow.dismiss();
		}
	}
	/**
	 * Toggles: shows the popup when hidden, hides it when shown.
	 */
	public void showAndMiss() {
		if(!isShow()){
			show();
		}else{
			dismiss();
		}
	}


	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the popup; unknown codes are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ShareError:
					Toast.makeText(weakReference.get(),"分享失败",Toast.LENGTH_LONG).show();
					break;
				case ShareSucess:
					Toast.makeText(weakReference.get(),"分享成功",Toast.LENGTH_LONG).show();
					break;
				case ShareCancle:
					Toast.makeText(weakReference.get(),"分享已取消",Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * Called from onComplete directly, not through the handler, so it runs on whatever thread the
	 * SDK calls back on.
	 */
	public interface  OnShareSuccessListener{
		void onShareSuccess();
	}

}
