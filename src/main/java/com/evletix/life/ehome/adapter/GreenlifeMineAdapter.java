/*
 * Binds the caller's list of TpleGoods to rows for one of four "my goods" pages, chosen by the
 * flag passed to setType. Each row shows a cover picture, title, price and state label, plus up to
 * two action buttons. The text, visibility and click action of those buttons depend on both the
 * page flag and the item's numeric status. The actions open a contact dialog, the post/edit
 * screen, the buyer list, or a take-down confirmation. That confirmation calls back into the
 * GreenlifecommenPage and then asks it to reload. The page object also serves as the Activity
 * whose window manager sizes the dialogs.
 */
package com.evletix.life.ehome.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.ui.greenlife.CustomerListActivity;
import com.evletix.life.ehome.ui.greenlife.GreenlifecommenPage;
import com.evletix.life.ehome.ui.greenlife.PostIssueActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GreenlifeMineAdapter extends BaseAdapter{
	/**
	 * These four values are the page flags getView compares against. setType must receive one of
	 * them before the first bind, because getView calls equals on the flag.
	 */
	public static final String  MYSELLED = "myselled";
	public static final String  MYPAYED = "mypayed";
	public static final String MYLIKE = "mylike";
	public static final String MYPUBLISHED = "mypublished";
	private List<TpleGoods> data;
	private LayoutInflater mInflater;
	/**
	 * Holds the item of the row most recently bound. Click listeners read from data by position or
	 * from captured values instead of this field, because it changes on every bind.
	 */
	private TpleGoods tpleGoods;
	private String pageflag;
	private Context context;
	private GreenlifecommenPage commenpage = new GreenlifecommenPage();
	/**
	 * These status codes match the integer parsed from TpleGoods.getStatus() and select both the
	 * state label and the row's buttons.
	 */
	public static final int WAITING = 0;
	public static final int DOWN = 1;
	public static final int PUBLISH = 2;
	public static final int DEALING = 3;
	public static final int REFUSE = 4;
	public static final int SALE = 5;
	public static final int CHENGJIAO = 6;
	/**
	 * Written when a DEALING row is bound in the published page and when the buyer list is opened,
	 * and read only by the buyer-list click.
	 */
	private Long goodsid;
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, so changes the caller makes
	 * appear after the adapter is told the data changed.
	 */
	public GreenlifeMineAdapter(Context ctx, List<TpleGoods> data, GreenlifecommenPage page){
		mInflater = LayoutInflater.from(ctx);
		this.data = data;
		this.context = ctx;
		this.commenpage = page;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
	        final ViewHolder holder;
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = mInflater.inflate(R.layout.item_glmine,
	                    parent, false);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        // Child views are looked up again on every bind, including for reused rows, so the
	        // holder always points into the current convertView.
	        holder.productpic = (ImageView) convertView.findViewById(R.id.iv_productpic);
	        holder.producttitle = (TextView) convertView.findViewById(R.id.tv_product_title);
	        holder.productstate = (TextView) convertView.findViewById(R.id.tv_product_state);
	        holder.productprice = (TextView) convertView.findViewById(R.id.tv_product_price);
	        holder.fromecompany = (ImageView) convertView.findViewById(R.id.iv_fromcompany);
	        holder.dateandlocation = (TextView) convertView.findViewById(R.id.tv_date_andlocation);
	        holder.rightfirst = (TextView) convertView.findViewById(R.id.tv_gf_mine_rightfirst);
	        holder.rightTwo = (TextView) convertView.findViewById(R.id.tv_gf_mine_righttwo);

	        // Cancelling any pending load for this ImageView and clearing it stops a reused row
	        // from showing a picture meant for the item it held before.
	        tpleGoods = data.get(position);

	     // 商品封面的图片
	        ImageLoader.getInstance().cancelDisplayTask(holder.productpic);
	        holder.productpic.setImageDrawable(null);
	        if (tpleGoods.getPicUrl() != null) {// 判断是否有图
	            // Only the first picture is shown. With no picture, the image is left empty.
	            if (tpleGoods.getPicUrl().size() > 0) {
	    			ImageLoader.getInstance().displayImage(tpleGoods.getPicUrl().get(0), holder.productpic);
	    		}
	        }

            holder.producttitle.setText(tpleGoods.getSubject());
	        holder.productprice.setText("￥"+tpleGoods.getGoodsPrice());
			
	    	// Only items with a non-null status get state text and buttons set. The status string
	    	// must parse as an int, or parseInt throws.
	    	if(tpleGoods.getStatus()!=null){
                int status = Integer.parseInt(tpleGoods.getStatus());
                if (status == 3 || status == 2) {
                    holder.producttitle.setTextColor(Color.parseColor("#333333"));
                } else {
                    holder.producttitle.setTextColor(Color.parseColor("#333333"));
                }
                // Every state uses the same grey; only the label differs. Codes 0 to 6 mean:
                // waiting review, taken down, published, in a deal, rejected, sold, and deal done.
                switch(status){
                case WAITING:
                    holder.productstate.setTextColor(Color.parseColor("#999999"));
                    holder.productstate.setText("待审核");
                    break;
                case DOWN:
                    holder.productstate.setTextColor(Color.parseColor("#999999"));
                    holder.productstate.setText("已下架");
                    break;
                case PUBLISH:
                    holder.productstate.setTextColor(Color.parseColor("#999999"));
                    holder.productstate.setText("已发布");
                    break;
                case DEALING:
                    holder.productstate.setTextColor(Color.parseColor("#999999"));
                    holder.productstate.setText("交易中");
                    break;
                case REFUSE:
                    holder.productstate.setTextColor(Color.parseColor("#999999"));
                    holder.productstate.setText("已驳回");
                    break;
                case SALE:
                    holder.productstate.setTextColor(Color.parseColor("#999999"));
                    holder.productstate.setText("已卖出");
                    break;
                case CHENGJIAO:
                    holder.productstate.setTextColor(Color.parseColor("#999999"));
                    holder.productstate.setText("已成交");
                    break;
                }

                
                // Wanted page: only an item in a deal gets a "contact seller" button. The row also
                // shows the employee's organisation name, which needs getEmployee() to be
                // non-null.
                if(pageflag.equals(MYLIKE)){//想要的
                	if(status == DEALING){//交易中的状态是买家看卖家
                        holder.rightTwo.setText("联系卖家");
                        holder.rightTwo.setVisibility(View.VISIBLE);
                        holder.rightfirst.setVisibility(View.INVISIBLE);
						// Each bind attaches a fresh listener, so a reused row's button always
						// acts on its current position.
						displaySellerDialog(holder, position);
						
                        
                	} else {
                        holder.rightTwo.setVisibility(View.INVISIBLE);
                	}
                    holder.dateandlocation.setVisibility(View.VISIBLE);
                    holder.dateandlocation.setText(tpleGoods.getEmployee().getOrganName());
                    holder.fromecompany.setVisibility(View.VISIBLE);
                }else if(pageflag.equals(MYPAYED)){//买入的
                    if(status == CHENGJIAO){//成交的状态是买家看卖家
                        holder.rightTwo.setText("联系卖家");
                        holder.rightTwo.setVisibility(View.VISIBLE);
                        holder.rightfirst.setVisibility(View.INVISIBLE);
						displaySellerDialog(holder, position);
                    } else {
                        holder.rightTwo.setVisibility(View.INVISIBLE);
                    }
                    holder.fromecompany.setVisibility(View.GONE);
                    holder.dateandlocation.setVisibility(View.VISIBLE);
                    holder.dateandlocation.setText(TimeUtils.toDateAndTimeFullString(tpleGoods.getDealDate()));
                }else if(pageflag.equals(MYPUBLISHED)){//发布的
                    holder.fromecompany.setVisibility(View.INVISIBLE);
                    holder.dateandlocation.setVisibility(View.INVISIBLE);
                    if (status == DEALING) {
                        goodsid = tpleGoods.getGoodsId();
                        holder.rightfirst.setVisibility(View.VISIBLE);
                        holder.rightTwo.setVisibility(View.VISIBLE);
                        holder.rightfirst.setText("买家列表");
                        // The buyer-list button gets its own background from the drawable resource
                        // only in this branch.
                        holder.rightfirst.setBackground(parent.getResources().getDrawable(R.drawable.shape_pay_item));
                        holder.rightTwo.setText("下架");

                        Long goodsId = tpleGoods.getGoodsId();
                        getGoodsListClick(holder, position);
                        downClick(holder, goodsId);
                    } else if (status == PUBLISH) {
                        holder.rightfirst.setVisibility(View.INVISIBLE);
                        holder.rightTwo.setVisibility(View.VISIBLE);
                        holder.rightTwo.setText("下架");
                        Long goodsId = tpleGoods.getGoodsId();
                        downClick(holder, goodsId);
	                }else if(status == DOWN){//已下架
                        holder.rightfirst.setVisibility(View.INVISIBLE);
                        holder.rightTwo.setVisibility(View.VISIBLE);
	                    holder.rightTwo.setText("上架");
	                    // Relisting first calls goodsUp on the page with the tapped item, then
	                    // opens the post screen in mode "4" with that item's goodsId.
	                    holder.rightTwo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TpleGoods tpleGood = data.get(position);
                                commenpage.goodsUp(tpleGood);
                                Intent intent = new Intent(context, PostIssueActivity.class);
                                intent.putExtra("goodsid", tpleGood.getGoodsId());
                                intent.putExtra("signed", "4");
                                context.startActivity(intent);
                            }
                        });
	                }else if(status == WAITING){
                        holder.rightfirst.setVisibility(View.INVISIBLE);
                        holder.rightTwo.setVisibility(View.VISIBLE);
	                    holder.rightTwo.setText("编辑");
	                    // Edit opens the post screen in mode "3", while relist uses mode "4". The
	                    // mode strings are read by PostIssueActivity.
	                    editClick(holder, position);


					} else if (status == REFUSE) {
						// Like the other published-page branches, this one sets rightfirst's
						// visibility.
						holder.rightfirst.setVisibility(View.INVISIBLE);
						holder.rightTwo.setVisibility(View.VISIBLE);
						holder.rightTwo.setText("编辑");
						editClick(holder, position);
					} else {
						// Buttons are made invisible rather than removed, so the row layout keeps
						// its space. Invisible views also receive no clicks, so a listener left
						// from an earlier bind cannot fire.
						holder.rightfirst.setVisibility(View.INVISIBLE);
						holder.rightTwo.setVisibility(View.INVISIBLE);
					}
	            }else if(pageflag.equals(MYSELLED)){//卖出的
                    if(status == CHENGJIAO){//成交的状态是卖家看买家
                        holder.rightTwo.setText("联系买家");
                        holder.rightTwo.setVisibility(View.VISIBLE);
                        holder.rightfirst.setVisibility(View.INVISIBLE);
						displaySellerDialog(holder, position);
                    } else {
                        holder.rightTwo.setVisibility(View.INVISIBLE);
                    }
                    holder.fromecompany.setVisibility(View.GONE);
                    holder.dateandlocation.setVisibility(View.VISIBLE);
                    holder.dateandlocation.setText(TimeUtils.toDateAndTimeFullString(tpleGoods.getDealDate()));
                }

	    	}
	        return convertView;
	    }

	/**
	 * Builds the contact dialog on each click rather than at bind time. It reads the employee at
	 * that moment from data at the captured position. Phone, WeChat and QQ rows are hidden when
	 * their value is missing. The QQ row is also hidden when the value is empty, because
	 * TextUtils.isEmpty is used there, while the other two check only for null.
	 */
	private void displaySellerDialog(final ViewHolder holder, final int position) {
		holder.rightTwo.setOnClickListener(new OnClickListener() {
            
            private TpleEmployee employee;
            private TextView sellerbuyerTitle;
            private TextView sellerbuyerbottom;

            @Override
            public void onClick(View v) {
                if(data.get(position)!=null){
                    employee = data.get(position).getEmployee();
                    
                };
                final View view_seller = View.inflate(commenpage, R.layout.dialog_gl_mine_seller, null);
                ImageView sellerCall = (ImageView) view_seller.findViewById(R.id.iv_sellerCall);
                sellerbuyerTitle = (TextView) view_seller.findViewById(R.id.tv_sellerbuyertitle);
                sellerbuyerbottom = (TextView) view_seller.findViewById(R.id.sellerbuyerbottom);
                // On the sold page the dialog is relabelled as buyer information and its bottom
                // section is hidden. The other pages keep the layout's defaults.
                if(pageflag.equals(MYSELLED)){
                    sellerbuyerTitle.setText("买家信息");
                    sellerbuyerbottom.setVisibility(View.GONE);
                }
                ImageView sellerEmail = (ImageView) view_seller.findViewById(R.id.iv_sellerEmail);
                TextView sellerPhoneNumber = (TextView) view_seller.findViewById(R.id.tv_sellerPhoneNumber);
                TextView sellerWeixin = (TextView) view_seller.findViewById(R.id.tv_sellerWeixinNumber);
                TextView sellerqqNumber = (TextView) view_seller.findViewById(R.id.tv_sellerqqNumber);

                LinearLayout llPhone = (LinearLayout) view_seller.findViewById(R.id.llPhone);
                LinearLayout llWx = (LinearLayout) view_seller.findViewById(R.id.llWx);
                LinearLayout llQQ = (LinearLayout) view_seller.findViewById(R.id.llQQ);
                if(employee.getMobile()!=null){
                    sellerPhoneNumber.setText(employee.getMobile());
                }else{
                    llPhone.setVisibility(View.GONE);
                }
                if(employee.getWechat()!=null){
                    sellerWeixin.setText(employee.getWechat());
                }else{
                    llWx.setVisibility(View.GONE);
                }
				if (!TextUtils.isEmpty(employee.getQqCode())) {
                    sellerqqNumber.setText(employee.getQqCode());
                }else{
                    llQQ.setVisibility(View.GONE);
                }

				//关闭对话框
                RelativeLayout dialogSellerClose = (RelativeLayout) view_seller.findViewById(R.id.iv_dialogseller_close);
                final Dialog dialog_seller = new Dialog(context,R.style.contactdialog);
                dialog_seller.setContentView(view_seller);
                Window dialogWindow = dialog_seller.getWindow();
                WindowManager m = commenpage.getWindowManager();  
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
                android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值  
                // Sets the dialog width to 80% of the screen width. For example, a 1080 px wide
                // display gives (int) 864.0 = 864 px.
                lp.width = (int) (d.getWidth() * 0.8);//宽度为屏幕80%  
                dialogWindow.setAttributes(lp);
                // With this off, a tap outside the dialog does not close it, so only the close
                // area dismisses it.
                dialog_seller.setCanceledOnTouchOutside(false);
                dialog_seller.show();

                // The call and message icons get listeners only when a mobile number exists, so
                // with no number, tapping them does nothing.
                if(employee.getMobile()!=null){
                	sellerCall.setOnClickListener(new OnClickListener() {

                		@Override
                		public void onClick(View v) {
                			// ACTION_DIAL opens the dialer with the number filled in but does not
                			// place the call. The NEW_TASK flag lets the start succeed even when
                			// context is not an Activity.
                			Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+employee.getMobile()));
                			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	        context.startActivity(intent);

                		}
                	});

                	sellerEmail.setOnClickListener(new OnClickListener() {

                		@Override
                		public void onClick(View v) {
                			//调用短信app，在输入收件人
                			Uri smsToUri = Uri.parse("smsto:"+employee.getMobile());
                			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                			intent.putExtra("sms_body", "");
                			context.startActivity(intent);
                		}
                	});
                }

                dialogSellerClose.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog_seller.dismiss();
                        view_seller.clearAnimation();
                    }
                });
            }
        });
	}

    /**
     * The goodsId is read from data when the button is tapped, not when the row is bound.
     */
    private void editClick(final ViewHolder holder, final int position) {
        holder.rightTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                    Intent intent = new Intent(context,
                    		PostIssueActivity.class);
					intent.putExtra("goodsid", data.get(position).getGoodsId());
                    intent.putExtra("signed", "3");
                    context.startActivity(intent);
				}
			});
	 }

    /**
     * The goodsId is captured at bind time. Tapping shows a confirmation dialog, 90% of the screen
     * wide and centred; with a 1080 px display that is 972 px.
     */
    private void downClick(final ViewHolder holder, final long goodsId) {
        holder.rightTwo.setOnClickListener(new OnClickListener() {
			//商品下架
			@Override
			public void onClick(View v) {

                final View view_goodsdown = View.inflate(context, R.layout.dialog_gl_published_goodsdown, null);
                TextView tvYes = (TextView) view_goodsdown.findViewById(R.id.tv_Yes);
				TextView tvNo = (TextView) view_goodsdown.findViewById(R.id.tv_No);
				//商品下架弹框
                final Dialog dialog_goodsdown = new Dialog(context,R.style.contactdialog);
                dialog_goodsdown.setContentView(view_goodsdown);
                Window dialogWindow = dialog_goodsdown.getWindow();
                WindowManager m = commenpage.getWindowManager();  
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
                android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值  
                lp.width = (int) (d.getWidth() * 0.9);//宽度为屏幕90%  
                 dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setAttributes(lp);
                dialog_goodsdown.show();
                
                //取消
                tvNo.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 dialog_goodsdown.dismiss();
					     view_goodsdown.clearAnimation();
					}
				});
                
                //确认
                tvYes.setOnClickListener(new OnClickListener() {
                    
                    private LoginResponse user;
                    
                    @Override
                    public void onClick(View v) {
                        // The signed-in user comes from the data cache when confirm is tapped.
                        // That user and their employee must be present to supply userType and
                        // userId.
                        user = TpDataCache.getDataCache().getUser();
                        commenpage.goodsDown(user.getEmployee().getUserType(), user.getEmployee().getUserId(), goodsId);
                        dialog_goodsdown.dismiss();
                        view_goodsdown.clearAnimation();
                        // The take-down request is issued before loadData, and the dialog is
                        // closed in between, so the reload follows the request.
                        commenpage.loadData();
                    }
                });

			}
		});
    }
    
    /**
     * Captures the goodsId of the row at bind time. The buyer-list screen is then opened with that
     * id under the same "goodsid" key the post screen uses.
     */
    private void getGoodsListClick(ViewHolder holder, int position){
        final TpleGoods tpleGoods = data.get(position);
        final Long goodsId = tpleGoods.getGoodsId();
        holder.rightfirst.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goodsid = goodsId;
                Intent intent = new Intent(context, CustomerListActivity.class);
                intent.putExtra("goodsid", goodsid);
                context.startActivity(intent);

            }
        });
        
        
        
    }

	/**
	 * Static, so holders carry no reference to the adapter. Its fields are refilled on every bind
	 * in getView.
	 */
	static class ViewHolder{
		public ImageView productpic;
        public TextView producttitle;
        public TextView productstate;
        public TextView productprice;
        public ImageView fromecompany;
        public TextView dateandlocation;
        public TextView rightfirst;
        public TextView rightTwo;
    }
	/**
	 * 根据传过来的字符串设置布局的类型
	 * @param flag
	 * 
	 */
	public void setType(String flag){
		// Changing the flag does not refresh the list by itself. Rows pick up the new page mode on
		// their next bind.
		this.pageflag = flag;
	}
	

}
