/*
 * Binds customer records to rows showing an avatar, name, phone, WeChat, QQ and company, with
 * buttons to dial, send a text and mark a deal. The caller passes in the list and the hosting
 * CustomerListActivity, plus a goods id used when a deal is recorded. getView reuses rows through
 * a holder, rebinds every click listener for the current row, and shows or hides each contact
 * field by whether its value is empty. Confirming a deal asks the activity to record it, then
 * finishes that activity and every activity in the application's shared list.
 */
package com.evletix.life.ehome.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.greenlife.CustomerListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView see the caller's later changes to the
     * list.
     */
    private List<TpleEmployee> data;
    private Context context;
    LayoutInflater mInflate;
    /**
     * Replaced by the constructor argument; its window manager sizes the deal dialog and its
     * setDealGoods records the deal.
     */
    CustomerListActivity customerlist = new CustomerListActivity();
    /**
     * Sent as a string with every deal recorded through this adapter.
     */
    long goodsid;

    static class ViewHolder {
        public ImageView headPortrait;            //客户头像
        public TextView userName;                 //客户姓名
        public LinearLayout userPhoneandEmail;          //展示电话和邮箱 如果客户没有这两样东西
        public TextView userPhone;            //客户电话
        public TextView userWeiXin;            //客户微信
        public TextView userqq;            //客户QQ
        public ImageView Call;                      //拨打电话的按钮
        public ImageView Email;                   //发送短信的按钮
        public TextView fromCompany;        //来自公司
        public TextView tvDeal;                         //成交


    }

    /**
     * The inflater is taken once from the given context, and all four arguments are stored for
     * getView and the click handlers.
     */
    public CustomerListAdapter(Context context, List<TpleEmployee> data, CustomerListActivity customerlist, long goodsids) {
        mInflate = LayoutInflater.from(context);
        //activity里面传过来的Activity
        this.customerlist = customerlist;
        this.goodsid = goodsids;
        this.context = context;
        this.data = data;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Read before the recycling check so the listeners below can capture this row's employee
        // and number.
        final TpleEmployee tpleEmployee = data.get(position);
        final String mobile = tpleEmployee.getMobile();
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent without attaching, so the row keeps the list's layout
            // params.
            convertView = mInflate.inflate(R.layout.item_customerlist, parent, false);
            holder.headPortrait = (ImageView) convertView.findViewById(R.id.iv_customerHeadportrait);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            holder.userPhoneandEmail = (LinearLayout) convertView.findViewById(R.id.ll_phoneandemail);
            holder.userPhone = (TextView) convertView.findViewById(R.id.tv_cus_phone);
            holder.userWeiXin = (TextView) convertView.findViewById(R.id.tv_cus_weixin);
            holder.userqq = (TextView) convertView.findViewById(R.id.tv_cus_qq);
            // Set once per inflated row so the contact text can be selected and copied.
            holder.userPhone.setTextIsSelectable(true);
            holder.userWeiXin.setTextIsSelectable(true);
            holder.userqq.setTextIsSelectable(true);
            holder.Call = (ImageView) convertView.findViewById(R.id.iv_call);
            holder.Email = (ImageView) convertView.findViewById(R.id.iv_email);
            holder.fromCompany = (TextView) convertView.findViewById(R.id.tv_localdesc);
            holder.tvDeal = (TextView) convertView.findViewById(R.id.tv_Deal);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
            // Listeners are rebound on every call, capturing this row's mobile; rows with a null
            // mobile have their listeners cleared.
            if (mobile != null){
                    holder.Call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + mobile));

                            // NEW_TASK lets the dial screen start even when context is not an
                            // activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                    holder.Email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The smsto scheme opens a messaging app addressed to the number, here
                            // with an empty body.
                            Uri uri = Uri.parse("smsto:" + mobile);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                            intent.putExtra("sms_body", "");
                            context.startActivity(intent);


                        }
                    });
            } else {
                holder.Call.setOnClickListener(null);
                holder.Email.setOnClickListener(null);
            }

            // Also rebound on every call, so tpleEmployee inside is the employee of the row shown.
            holder.tvDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //加载视图,并设置弹出对话视图中的控件事件的处理
                    final View dialogDealview = View.inflate(context, R.layout.dialog_gl_statusdeal, null);
                    final Dialog dialog = new Dialog(context, R.style.contactdialog);
                    Window dealWindow = dialog.getWindow();
                    //让dialog的宽为屏幕的0.9
                    WindowManager m = customerlist.getWindowManager();
                    Display defaultDisplay = m.getDefaultDisplay();
                    WindowManager.LayoutParams lp = dealWindow.getAttributes();
                    // For a display 1080 pixels wide this gives 972; the cast drops any fraction.
                    lp.width = (int) (defaultDisplay.getWidth() * 0.9);
                    dealWindow.setAttributes(lp);
                    dialog.setContentView(dialogDealview);
                    // Shown before the buttons get their listeners, but both are attached within
                    // this same click handler, so no tap can arrive in between.
                    dialog.show();

                    TextView DealNo = (TextView) dialogDealview.findViewById(R.id.tv_DealNO);
                    TextView DealYes = (TextView) dialogDealview.findViewById(R.id.tv_DealYes);
                    DealNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining records nothing, closes the dialog and finishes every
                            // activity in the shared list.
                            dialog.dismiss();
                            dialogDealview.clearAnimation();
                            if (TpleApplication.baseActivities != null && TpleApplication.baseActivities.size() > 0) {
                                for (int i = 0; i < TpleApplication.baseActivities.size(); i++) {
                                    BaseActivity baseActivity = TpleApplication.baseActivities.get(i);
                                    baseActivity.finish();
                                }
                            }

                        }
                    });
                    DealYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The deal is recorded first, with the fixed value "100", the goods id
                            // from the constructor and the employee captured when this row was
                            // bound.
                            customerlist.setDealGoods("100", String.valueOf(goodsid), tpleEmployee.getEmployeeId());
                            dialog.dismiss();
                            dialogDealview.clearAnimation();
                            // Only when the adapter was built with the list activity as its
                            // context is that activity finished and the refresh flag set for other
                            // screens to read.
                            if (context instanceof CustomerListActivity) {
                                CustomerListActivity activity = (CustomerListActivity) context;
                                activity.finish();
                                TpleApplication.isRefreshData = true;
                            }
                            // Every tracked activity is finished as well, the same as on the
                            // decline path.
                            if (TpleApplication.baseActivities != null && TpleApplication.baseActivities.size() > 0) {
                                for (int i = 0; i < TpleApplication.baseActivities.size(); i++) {
                                    BaseActivity baseActivity = TpleApplication.baseActivities.get(i);
                                    baseActivity.finish();
                                }
                            }

                        }
                    });

                }
            });

        TpleEmployee employee = data.get(position);
        // A non-empty avatar url is loaded; otherwise the gender string picks one of two bundled
        // icons.
        if (!TextUtils.isEmpty(employee.getHeadPortrait())) {
            ImageLoader.getInstance().displayImage(employee.getHeadPortrait(),holder.headPortrait);
        } else {
            //设置默认头像
            if (employee.getGender().equals("女")) {
                holder.headPortrait.setImageResource(R.drawable.personal_head_icon_f);
            } else if (employee.getGender().equals("男")) {
                holder.headPortrait.setImageResource(R.drawable.personal_head_icon);
            }
        }
        holder.userName.setText(employee.getName());
        // The phone line and its parent container are shown only for a non-empty number, while the
        // listeners above only check for null.
        if (!TextUtils.isEmpty(employee.getMobile())) {
            holder.userPhone.setText("手机:" + employee.getMobile());
            holder.userPhoneandEmail.setVisibility(View.VISIBLE);
            holder.userPhone.setVisibility(View.VISIBLE);
        } else {
            // The parent container is hidden here and shown again when a number appears.
            holder.userPhoneandEmail.setVisibility(View.GONE);
            holder.userPhone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(employee.getWechat())) {
            holder.userWeiXin.setText("微信:" + employee.getWechat());
            holder.userWeiXin.setVisibility(View.VISIBLE);
        } else
            holder.userWeiXin.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(employee.getQqCode())) {
            holder.userqq.setText("Q  Q:" + employee.getQqCode());
            holder.userqq.setVisibility(View.VISIBLE);
        } else
            holder.userqq.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(employee.getOrganName())) {
            holder.fromCompany.setText(employee.getOrganName());
        }
        // Text and color are set again on every bind.
        holder.tvDeal.setText("成交");
        holder.tvDeal.setTextColor(Color.YELLOW);
        return convertView;

    }

    @Override
    public int getCount() {
        // The row count follows the caller's list directly.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id.
        return position;
    }
}
