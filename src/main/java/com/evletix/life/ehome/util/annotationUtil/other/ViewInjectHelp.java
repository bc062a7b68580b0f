/*
 * Base helper that builds a view and its context outside an activity and runs a fixed setup
 * sequence. The Context and fragment constructors inflate getLayoutId() through the context, or
 * take getLayoutView() when the id is -1, and the View constructor uses the view it is given. All
 * three then inject annotated fields into this object and call findView, DataInit and onBind in
 * that order. Because this happens inside the constructor, subclass field initializers are applied
 * only afterwards. findView registers with the default EventBus when getEventBusState() is true,
 * and onDestory, reached from finalize or gc, unregisters.
 */
package com.evletix.life.ehome.util.annotationUtil.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evletix.life.ehome.ui.base.BaseFragment;
import com.evletix.life.ehome.util.annotationUtil.AnnotationUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础的辅助
 */
public class ViewInjectHelp {

    protected OnClickListener onClickListener;
    protected Context mContext;
    protected View mView;
    protected LayoutInflater _lif;
    protected BaseFragment _CFragment;
    protected boolean IsParntFragment = false;

    public interface OnClickListener {
        void onClick(View v);
    }

    public ViewInjectHelp() {

    }

    public ViewInjectHelp(Context context) {
        _ContextAbs(context);
    }

    public ViewInjectHelp(View view) {
        this.mView = view;
        if (this.mView != null) {
            this.mContext = view.getContext();
            _lif = LayoutInflater.from(mContext);
        }
        _m();
    }

    /**
     * With a null fragment, or one whose getContext() returns null, no inflater is created, so a
     * subclass that supplies a layout id gets no view.
     */
    public ViewInjectHelp(BaseFragment mfragment) {
        if (mfragment != null) {
            _CFragment = mfragment;
            IsParntFragment = true;
        }
        _ContextAbs(_CFragment != null ? _CFragment.getContext() : null);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 刷新
     */
    public void flash() {
    }

    protected void _ContextAbs(Context context) {

        this.mContext = context;
        // getLayoutId() is read again when inflating, so overrides must return the same value each
        // time.
        int Layout_id = getLayoutId();
        if (context != null) {
            _lif = LayoutInflater.from(context);
        }
        if (Layout_id != -1) {
            if (_lif != null) {
                // A null root drops the layout's own root parameters, so setViewLayout then sets
                // match-parent width and wrap-content height.
                mView = _lif.inflate(getLayoutId(), null);
            }
        } else {
            mView = getLayoutView();
        }
        setViewLayout(mView);
        _m();
    }

    private void setViewLayout(View view) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unlike findViewById, this does not check for a missing view and throws NullPointerException
     * when mView is null.
     */
    public View findView(int id) {
        return getView().findViewById(id);
    }

    private Toast _mToa;

    private void _m() {
        // Injection runs first so that annotated fields are filled before the hooks use them.
        AnnotationUtil.ViewInject(this, true);

        findView();
        DataInit();
        onBind();

    }

    protected int getLayoutId() {
        return -1;
    }

    protected View getLayoutView() {
        return null;
    }

    public String getTempleTag() {
        return null;
    }


    protected void DataInit() {
    }

    /**
     * 初始化View
     */
    protected void findView() {
        // Overrides must call super.findView() to keep this registration.
        if (getEventBusState()) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onBind() {

    }

    public boolean getEventBusState() {
        return false;
    }

    protected void onDestory() {
        if (getEventBusState()) {
            EventBus.getDefault().unregister(this);
        }
    }


    public View findViewById(int id) {
        return mView != null ? mView.findViewById(id) : null;
    }

    public View getView() {
        return mView;
    }


    public Context getContext() {
        return mContext;
    }

    public boolean IsNormal() {
        return mContext != null;
    }

    /**
     * finalize clears the references before it calls onDestory, so an override of onDestory sees a
     * null context and view.
     */
    public void gc() throws Throwable {
        finalize();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mContext = null;
        mView = null;
        _lif = null;
        _mToa = null;
        _CFragment = null;
        onDestory();
    }

    public void Toa(String str) {
        // One Toast is created and then reused, and later calls only replace its text.
        if (_mToa == null)
            _mToa = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
        _mToa.setText(str);
        _mToa.show();
    }


    public String getStr(int stringId) {
        return getContext() == null ? "" : getContext().getResources().getString(stringId);
    }

    public String[] getStrArr(int stringId) {
        return getContext() == null ? new String[]{} : getContext().getResources().getStringArray(stringId);
    }

}
