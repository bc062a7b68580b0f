/*
 * Network extension that registers itself with the shared net util when it is constructed. It
 * keeps callback info for each event object, keyed by the event's hashCode. onSendReqeust records
 * a NetCallBackInfo the first time an event sends a request, but only if the info reports it was
 * created successfully. onNetResp passes the response to that info's dataDisp and returns its
 * interrupt decision. When no live info exists for the event, the entry is removed and the
 * response is reported as interrupted.
 */
package com.evletix.life.ehome.shopMall.net.net_Ext.callBackEx;

import com.evletix.life.ehome.shopMall.net.NetUtilFactory;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Ext.callBackEx.entity.NetCallBackInfo;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetExtMode;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;

import java.util.Hashtable;

/**
 * 回调扩展模型
 * 
 *      开启CallBack：初始化 new NEx_CallBackEx()（构造时注册到 NetUtil）
 */
public class NEx_CallBackEx implements INetExtMode {


	public NEx_CallBackEx() {
		NetUtilFactory.getInstance().getNetUtil().registerExtMode(this);
	}
	// 		以 netEvent 的 hashCode 作为 Key
	protected Hashtable<Integer, NetCallBackInfo> mCallBackMap = new Hashtable<>();
	
	@Override
	public boolean onSendReqeust(IRequest pram, INetEvent netEvent) {
		boolean isInterrupt = false;//中断事件标志
		if(null!=netEvent&&null!=pram){//检查参数合理性
			int key = netEvent.hashCode();
			// Only the first request for an event creates info; later requests from the same event
			// reuse the stored entry unchanged.
			if (null == mCallBackMap.get(key)) {
				NetCallBackInfo mCallBackInfo = new NetCallBackInfo(pram, netEvent);
				if (mCallBackInfo.CreateState)
					mCallBackMap.put(key, mCallBackInfo);
			}
		}
		return isInterrupt;
	}
	
	@Override
	public boolean onNetResp(IRequest pram, INetEvent netEvent, BaseHttpResponse mRespone,boolean IsSuss) {
		
		boolean isInterrupt = false;//中断事件标志
		if(null!=netEvent&&null!=pram){//检查参数合理性
			int key = netEvent.hashCode();
			NetCallBackInfo mCallBackInfo = mCallBackMap.get(key);
			if (mCallBackInfo != null&&!mCallBackInfo.isCallbackDestory()) {
				isInterrupt = mCallBackInfo.dataDisp(pram,mRespone);
			}else{
				// Dropping the entry once its callback is destroyed or missing releases the
				// reference held for that event.
				mCallBackMap.remove(key);
				isInterrupt = true;
			}
		}
		return isInterrupt;
	}
}
