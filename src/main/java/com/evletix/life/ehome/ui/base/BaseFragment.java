/*
 * Provides a generic base for fragments whose layout may be bound with Android data binding, and
 * it receives the remote request callbacks of TplRequest. onCreateView builds the root view once,
 * from getLayoutView or else from the resource returned by getLayoutId, caches it in view and
 * binds it into B; later calls return the same cached view. onActivityCreated then runs optional
 * annotation view injection followed by findView, DataInit and onBind, so subclasses fill these
 * hooks rather than the lifecycle methods. It also offers helpers for resources, reading text and
 * blank checks, and registers with the default EventBus only when getEventBusState is overridden
 * to return true.
 */
package com.evletix.life.ehome.ui.base;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.util.annotationUtil.AnnotationUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment implements TplRequest.RemoteCallListener {

	/**
	 * Binding for the cached view, set by dataBindingPross; it keeps its previous value when the
	 * layout is not a data-binding layout.
	 */
	public B B;

	protected View view;

	protected LayoutInflater lif;

	private boolean isLoadTag = false;

	/**
	 * Application context, assigned by the instance initializer at construction, so it exists
	 * before the fragment is attached; getContext, by contrast, returns the hosting activity.
	 */
	public Context context;

	private Object[] params;//传递参数

	boolean AnalysisState = false;//参数分析状态

	{
		context = TpleApplication.getContext().getApplicationContext();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		lif = inflater;

		// The isRegistered guard matters because onCreateView can run again for the same instance,
		// and EventBus throws when the same subscriber is registered twice.
		if (getEventBusState() && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The root view is created only on the first call; a later onCreateView on the same
		// instance rebinds and returns the cached view instead of inflating again.
		if (view == null) {
			view = getLayoutView();
			if (view == null) {
				int temp = getLayoutId();
				// A layout id of zero or less means there is no resource to inflate, so view stays
				// null.
				if (temp > 0)
					view = lif.inflate(temp, container, false);
			}
			return dataBindingPross(view);
		}

		return dataBindingPross(view);

	}

	/**
	 * 参数分析
	 */
	protected void paramsAnalysis() {

		// Only flips AnalysisState from false to true; repeated calls change nothing.
		if (!AnalysisState) {

			AnalysisState = true;
		}

	}


	public abstract boolean getAnnotationSate();

	/**
	 * @Title: findView
	 * @Description: 寻找View
	 * @param:
	 * @return: void
	 * @throws
	 */
	public void findView() {
	}

	/**
	 * @Title: onBind
	 * @Description: 绑定数据
	 * @param:
	 * @return: void
	 * @throws
	 */
	public void onBind() {
	}

	/**
	 * @Title: DataInit
	 * @Description: fragment第一次加载显示时获得数据，注意和onbind里面的initdata方法区别～
	 * @param:
	 * @return: void
	 * @throws
	 */
	protected void DataInit() {
	}


	public View dataBindingPross(View v) {
		try {
			// DataBindingUtil.bind throws IllegalArgumentException when the view's layout is not a
			// data-binding layout; that case is only logged and the view is still returned
			// unbound.
			B = DataBindingUtil.bind(v);
		} catch (IllegalArgumentException e) {
			Log.e("BaseFragment", "未绑定databinding的layout");
		}

		return v;
	}



	public boolean isLoadTagModel() {
		return isLoadTag;
	}

	/**
	 * @param clazz
	 * @return void
	 * @throws
	 * @Title: openActivity
	 * @Description: 打开某一Activity
	 */
	public void openActivity(Class clazz, Bundle bundle) {
		Intent intent = new Intent(getActivity(), clazz);

		if (bundle != null)
			intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Injection runs first so injected fields are filled before findView, and DataInit always
		// runs before onBind.
		if (getAnnotationSate()) {
			AnnotationUtil.ViewInject(this, true);
		}
		findView();
		DataInit();
		onBind();
	}

	/**
	 * 获得id
	 *
	 * @param id
	 * @return
	 */
	public <T extends View> T findViewById(int id) {
		// Searches the cached root view, so it works only after onCreateView has set view.
		return view.findViewById(id);
	}


	/**
	 * @return 返回来的就是view自己
	 */
	@Override
	public View getView() {
		return view;
	}

	public int getColor(int rid) {
		// Falls back to 0 when the fragment has no activity.
		return getActivity() != null ? getActivity().getResources().getColor(rid) : 0;
	}


	/**
	 * @return void
	 * @throws
	 * @Title: onEvent
	 * @Description: 用来进行fragment直接的通讯
	 */
	public Object onEvent(int eventCode, Object obj) {

		return null;
	}

	/**
	 * @return void
	 * @throws
	 * @Title: onKeyDown
	 * @Description: 独立事件
	 */
	public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
		return false;
	}

	/**
	 * @param
	 * @return void
	 * @throws
	 * @Title: onTopStack
	 * @Description: 页面可以点击通行
	 */
	public void onTopStack() {

	}

	public void onQuitTopStack() {

	}

	public View getLayoutView() {
		return null;
	}

	public abstract int getLayoutId();

	@Override
	public Context getContext() {
		// Overrides the framework method to return the hosting activity, which is null while the
		// fragment is not attached; getArrStr relies on that null check.
		return this.getActivity();
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {

	}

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

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns an empty array and logs an error instead of throwing when no activity is attached.
	 */
	public String[] getArrStr(int rid) {
		if (getContext() != null) {
			return getContext().getResources().getStringArray(rid);
		} else {
			Log.e(getClass().getSimpleName(), "Activity 为空");
		}
		return new String[0];
	}

	public int[] getArrInt(int rid) {
		return getActivity() != null ? getActivity().getResources().getIntArray(rid) : new int[0];
	}

	public abstract String getFragmentTag();

	/**
	 * Returns the field's text, or an empty string for a null view, so callers can trim without
	 * null checks.
	 */
	public String str(EditText et) {
		String res = null;
		if (et != null) {
			res = et.getText().toString();
		}
		return res == null ? "" : res;
	}

	public String str(TextView et) {
		String res = null;
		if (et != null) {
			res = et.getText().toString();
		}
		return res == null ? "" : res;
	}

	/**
	 * True as soon as one value is empty after trimming, for example "  "; false when called with
	 * no arguments. Elements must be non-null because trim is called on each directly.
	 */
	protected boolean IsContentNull(String... ets) {
		boolean result = false;
		for (String temp : ets) {
			if (temp.trim().length() == 0) {
				result = true;
				break;
			}
		}
		return result;
	}

	protected boolean IsContentNull(EditText... ets) {
		boolean result = false;
		for (EditText temp : ets) {
			if (str(temp).trim().length() == 0) {
				result = true;
				break;
			}
		}
		return result;
	}

	protected boolean IsContentNull(TextView... ets) {
		boolean result = false;
		for (TextView temp : ets) {
			if (str(temp).trim().length() == 0) {
				result = true;
				break;
			}
		}
		return result;
	}

	public float getDimension(int resId) {
		return getResources().getDimension(resId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only under the same condition that onCreateView used for registering.
		if (getEventBusState()) {
			EventBus.getDefault().unregister(this);
		}
	}

	public boolean getEventBusState() {
		return false;
	}

	public void flashList(String key_words) {
	}

	public void flashList() {
	}
}
