/*
 * Polls the server for notice messages whenever a broadcast arrives, and turns the replies into a
 * cached unread count and system notifications. onReceive saves the Context and sends
 * "getUnreadNoticeMsg" and then "getNoticeMsg", each with this receiver as the callback. onSucceed
 * tells the two replies apart by method name: the count reply updates TpDataCache, and each
 * message item goes through showNotification, which uses the Context saved by onReceive.
 */
package com.evletix.life.ehome.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.integral.gesture.util.StringUtil;

import java.util.List;
import java.util.Map;

public class MsgBroadcastReceiver extends BroadcastReceiver implements TplRequest.RemoteCallListener {
    /**
     * Set by each onReceive and read by showNotification during the success callback, so a
     * broadcast must arrive before any reply is handled.
     */
    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Log.e("AlarmManager", "AlarmManager" + intent);
		ApiBaseRequest apiBaseRequest = new ApiBaseRequest();
		// With no token, no request is sent, and neither the count nor the notifications change.
		if(StringUtil.isEmpty(apiBaseRequest.getToken())){
			return;
		}
		apiBaseRequest.setShowResult(1);
         TplRequest asynctask = new TplRequest(context, false,
                 this, RemoteService.appUserService, "getUnreadNoticeMsg",
               apiBaseRequest);
         asynctask.execute();
         // The second request gets its own request object; if its token check fails, the first
         // request has already been started and only the message list is skipped.
         ApiBaseRequest apiBaseRequest2 = new ApiBaseRequest();
		if(StringUtil.isEmpty(apiBaseRequest2.getToken())){
			return;
		}
         apiBaseRequest2.setShowResult(1);
         TplRequest asynctask2 = new TplRequest(context, false,
                 this, RemoteService.appUserService, "getNoticeMsg",
                 apiBaseRequest2);
         asynctask2.execute();
	}

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Any other method name falls to the else branch, which here means the
        // "getUnreadNoticeMsg" reply.
        if("getNoticeMsg".equals(method)){
            // The result is read as a list of maps, and each map's "msgcontent" becomes one
            // notification, so three items post up to three notifications.
            List list =(List) response.getResult();
            for (Object bean:list
            ){
                Map map = (Map)bean;
                showNotification(map.get("msgcontent").toString());
            }
        }else{
            // An empty result leaves the cached count as it was; otherwise only the first
            // element's "msgcount" is kept, as a string.
            if(!response.getResult().isEmpty())
            TpDataCache.getDataCache().msgCount = ((Map)response.getResult().get(0)).get("msgcount").toString();
        }

    }


    /**
     * Show notification
     *
     */
    private void showNotification(String message) {
        // Use the same text for the ticker and the expanded notification
        CharSequence text = mContext.getText(R.string.app_name);

        NotificationManager mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set the icon, scrolling text and content
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setTicker(text);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(text);
		builder.setContentText(message);
		builder.getNotification().flags = Notification.FLAG_AUTO_CANCEL;
        // The PendingIntent to launch our activity if the user selects this notification

        Intent intent = new Intent(mContext, TpleMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentIntent(contentIntent);

		builder.setAutoCancel(true);
		// The id passed to notify is the text's hash code, so a repeated text replaces the earlier
		// notification, and two different texts with equal hash codes also replace each other.
		Notification notification = builder.build();

        // Send the notification, keyed by the message text.
        mNM.notify(message.hashCode(), notification);
    }
    /**
     * Errors, an expired license, a missing network and cancellation are all ignored here: nothing
     * is cached or shown, and false is returned.
     */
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
