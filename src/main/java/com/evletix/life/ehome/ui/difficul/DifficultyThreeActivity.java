/*
 * Shows six labelled rows for a mutual-aid fund application, each backed by a string key in the
 * private "difficult" SharedPreferences file, so entries persist across visits. Tapping a row
 * opens an InputPublicDialog seeded with the stored value; confirming shows the text in the row
 * and commits it. Entering the self-paid amount also recomputes the requested amount from a banded
 * rate table and the relation stored under key "5", then updates row four and its key. The next
 * button opens ComplerEnterActivity only when all six keys hold non-empty strings, forwarding
 * either the incoming id or param.
 */
package com.evletix.life.ehome.ui.difficul;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.dialog.InputPublicDialog;

/**
 * 申请互助金
 */
public class DifficultyThreeActivity extends BaseActivity {

	/**
	 * Order matters: index i selects the matching switch case in setItem, and index 3 is looked up
	 * directly to show the computed request amount.
	 */
	private Integer[] ids;
	private DifficultyThreeActivity mContext;
	private InputPublicDialog mInputPublicDialog;
	private SharedPreferences mSp;
	/** 费用总支出 */
	private String mTOTAL_num;
	/** 基本医保 */
	private String mHOSPITAL_money;
	/** 自费和自负支出 */
	private String mSELFE_money;
	/** 本次拟申请的互助金 */
	private String mREQUEST_money;
	/** 医疗费用发票张数 */
	private String mINVOICE_num;
	/** 历年已申请互助金计划金额 */
	private String mBEFORE_money_total;
	private LinearLayout mLl_next;
	private String mContentRelation;
	/**
	 * One editor is shared by every dialog; each commit writes synchronously.
	 */
	private SharedPreferences.Editor mEdit;
	private String mParam;
	private String mId;
	/**
	 * Holds the last computed amount; it is stored and shown through string concatenation, so
	 * 12500 appears as "12500.0".
	 */
	private double mRequestMoney;
	private static final int REQUEST_CODE = 301;
	private String mSelfeMoney;

	public DifficultyThreeActivity() {
		layoutResID = R.layout.activity_difficulty_three;
	}

	@Override
	public void setTitle(CharSequence title) {
		// The given title is ignored; this override only makes the top-left button close the
		// screen, while the heading text is set in initControl.
		findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initVariable() {

	}

	@Override
	public void initControl() {
		super.initControl();
		mContext = this;
		// Both extras are read once here and only used when the next button forwards them.
		mParam = getIntent().getStringExtra("param");
		mId = getIntent().getStringExtra("id");
		mSp = this.getSharedPreferences("difficult", Context.MODE_PRIVATE);
		mEdit = mSp.edit();
		mTitle.setText("申请互助金");
		// Must be assigned before initItem, which iterates over it.
		ids = new Integer[] {R.id.difficult_one, R.id.difficult_two, R.id.difficult_three, R.id.difficult_four, R.id.difficult_five,
			R.id.difficult_six};
		initView();
		initItem();
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void initObserver() {

	}

	private void initView() {
		mLl_next = (LinearLayout) findViewById(R.id.ll_next);
		mLl_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keys are re-read at click time rather than trusting the fields, so values
				// committed by dialogs since the screen opened are counted.
				mTOTAL_num = mSp.getString("total_num", null);
				mHOSPITAL_money = mSp.getString("hospital_money", null);
				mSELFE_money = mSp.getString("selfe_money", null);
				mREQUEST_money = mSp.getString("request_money", null);
				mINVOICE_num = mSp.getString("invoice_num", null);
				mBEFORE_money_total = mSp.getString("bofore_money_total", null);
				// isEmpty treats a missing key (null) and a confirmed blank entry ("") alike, so
				// either one blocks moving on.
				if (TextUtils.isEmpty(mTOTAL_num) || TextUtils.isEmpty(mHOSPITAL_money) || TextUtils.isEmpty(mSELFE_money)
					|| TextUtils.isEmpty(mREQUEST_money) || TextUtils.isEmpty(mINVOICE_num) || TextUtils.isEmpty(mBEFORE_money_total)) {
					ToastShow("请完善个人信息");
				} else {
					Intent intent = new Intent(DifficultyThreeActivity.this, ComplerEnterActivity.class);
					// A non-empty id takes precedence; param is forwarded only when id is null or
					// empty, never both.
					if (TextUtils.isEmpty(mId)) {
						intent.putExtra("param", mParam);
					} else {
						intent.putExtra("id", mId);
					}

					startActivity(intent);
				}

			}
		});

	}
	
	@Override
	public void backBtnFunction() {
	}

	private void initItem() {
		for (int i = 0; i < ids.length; i++) {
			// Each id is an included row layout holding its own tv_left and tv_right, looked up
			// inside that row.
			View integraAccount = (View) findViewById(ids[i]);
			TextView tvLeft = (TextView) integraAccount.findViewById(R.id.tv_left);
			TextView tvRight = (TextView) integraAccount.findViewById(R.id.tv_right);
			setItem(tvLeft, tvRight, integraAccount, i);
		}
	}

	private void setItem(TextView tvLeft, final TextView tvRight, final View integraAccount, int i) {
		switch (i) {
		case 0:
			tvLeft.setText("费用总支出");
			((TextView) integraAccount.findViewById(R.id.tv_button)).setText("(医疗费用发票金额)");
			// A stored value is shown as text; otherwise the row keeps a placeholder hint.
			String totalNum = mSp.getString("total_num", null);
			if (TextUtils.isEmpty(totalNum)) {
				tvRight.setHint("请填写费用");
			} else {
				tvRight.setText(totalNum);
			}

			integraAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-read on each click so the dialog starts from the latest committed value,
					// not the one captured during setup.
					String totalNum = mSp.getString("total_num", null);
					mInputPublicDialog = new InputPublicDialog(mContext, "费用总支出", totalNum, new InputPublicDialog.InputDialogBtnClickListener() {
						@Override
						public void onRightClick(View view) {
							String inputContent = mInputPublicDialog.getInputContent();
							// Input is stored as typed, with no numeric check, unlike the
							// self-paid row.
							mInputPublicDialog.dismiss();
							tvRight.setText(inputContent);
							mEdit.putString("total_num", inputContent);
							mEdit.commit();
						}

						@Override
						public void onLeftClick(View view) {
							mInputPublicDialog.dismiss();
						}
					});
					mInputPublicDialog.show();
					mInputPublicDialog.setInputType();
					mInputPublicDialog.setHint("请填写费用");
				}
			});
			break;
		case 1:
			tvLeft.setText("基本医保支付");
			((TextView) integraAccount.findViewById(R.id.tv_button)).setText("(费用总支出)");
			String hospitalMoney = mSp.getString("hospital_money", null);
			if (TextUtils.isEmpty(hospitalMoney)) {
				tvRight.setHint("请填写费用");
			} else {
				tvRight.setText(hospitalMoney);
			}
			integraAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String hospitalMoney = mSp.getString("hospital_money", null);
					mInputPublicDialog = new InputPublicDialog(mContext, "基本医保支付", hospitalMoney, new InputPublicDialog.InputDialogBtnClickListener() {
						@Override
						public void onRightClick(View view) {
							String inputContent = mInputPublicDialog.getInputContent();
							mInputPublicDialog.dismiss();
							tvRight.setText(inputContent);
							mEdit.putString("hospital_money", inputContent);
							mEdit.commit();
						}

						@Override
						public void onLeftClick(View view) {
							mInputPublicDialog.dismiss();
						}
					});
					mInputPublicDialog.show();
					mInputPublicDialog.setInputType();
					mInputPublicDialog.setHint("请填写费用");
				}
			});
			break;
		case 2:
			tvLeft.setText("自费和自负支出");
			((TextView) integraAccount.findViewById(R.id.tv_button)).setText("(费用总支出)");

			// When a value is already stored, the request amount is recomputed on load, so a
			// changed relation under key "5" shows up on reopening. Row four's text is set before
			// case 3 runs; case 3 then reads the value just committed, so both agree.
			mSelfeMoney = mSp.getString("selfe_money", null);
			if (TextUtils.isEmpty(mSelfeMoney)) {
				tvRight.setHint("请填写费用");

			} else {
				tvRight.setText(mSelfeMoney);
				mRequestMoney = computerRequestMoney(mSelfeMoney);
				TextView tv_right = (TextView) findViewById(ids[3]).findViewById(R.id.tv_right);
				tv_right.setText(mRequestMoney + "");
				mEdit.putString("request_money", mRequestMoney + "");
				mEdit.commit();

			}
			integraAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String selfeMoney = mSp.getString("selfe_money", null);
					mInputPublicDialog = new InputPublicDialog(mContext, "自费和自负支出", selfeMoney, new InputPublicDialog.InputDialogBtnClickListener() {
						@Override
						public void onRightClick(View view) {
							mSelfeMoney = mInputPublicDialog.getInputContent();
							// Non-numeric input shows a toast and returns before anything is
							// stored, leaving the dialog open and the old values intact.
							try {
								mRequestMoney = computerRequestMoney(mSelfeMoney);
							} catch (NumberFormatException e) {
								ToastShow("请填写费用");
								return;
							}
							TextView tv_right = (TextView) findViewById(ids[3]).findViewById(R.id.tv_right);
							tv_right.setText(mRequestMoney + "");
							// The request amount is committed before the self-paid amount that
							// produced it; both go through the shared editor.
							mEdit.putString("request_money", mRequestMoney + "");
							mEdit.commit();
							mInputPublicDialog.dismiss();
							tvRight.setText(mSelfeMoney);
							mEdit.putString("selfe_money", mSelfeMoney);
							mEdit.commit();
						}

						@Override
						public void onLeftClick(View view) {
							mInputPublicDialog.dismiss();
						}
					});
					mInputPublicDialog.show();
					mInputPublicDialog.setInputType();
					mInputPublicDialog.setHint("请填写费用");
				}
			});

			break;
		case 3:
			// This row gets no click listener, so its value comes only from computerRequestMoney.
			tvLeft.setText("本次拟申请互助金");
			String requestMonry = mSp.getString("request_money", null);
			if (TextUtils.isEmpty(requestMonry)) {
				tvRight.setHint("请填写金额");
			} else {
				tvRight.setText(requestMonry);
			}
			break;
		case 4:
			tvLeft.setText("医疗费用发票张数");
			String invoiceNum = mSp.getString("invoice_num", null);
			if (TextUtils.isEmpty(invoiceNum)) {
				tvRight.setHint("请填写数量");
			} else {
				tvRight.setText(invoiceNum);
			}
			integraAccount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String invoiceNum = mSp.getString("invoice_num", null);
					mInputPublicDialog = new InputPublicDialog(mContext, "医疗费用发票张数", invoiceNum, new InputPublicDialog.InputDialogBtnClickListener() {
						@Override
						public void onRightClick(View view) {
							String inputContent = mInputPublicDialog.getInputContent();
							mInputPublicDialog.dismiss();
							tvRight.setText(inputContent);
							mEdit.putString("invoice_num", inputContent);
							mEdit.commit();
						}

						@Override
						public void onLeftClick(View view) {
							mInputPublicDialog.dismiss();
						}
					});
					mInputPublicDialog.show();
					mInputPublicDialog.setInputType();
					mInputPublicDialog.setHint("请填写数量");
				}
			});
			break;
		case 5:
			tvLeft.setText("历年已申请互助金计划金额");
			String boforeTotalMoney = mSp.getString("bofore_money_total", null);
			if (TextUtils.isEmpty(boforeTotalMoney)) {
				tvRight.setHint("请填写金额");
			} else {
				tvRight.setText(boforeTotalMoney);
			}
			integraAccount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String boforeTotalMoney = mSp.getString("bofore_money_total", null);
					mInputPublicDialog = new InputPublicDialog(mContext, "历年已申请互助金计划金额", boforeTotalMoney, new InputPublicDialog.InputDialogBtnClickListener() {
						@Override
						public void onRightClick(View view) {
							String inputContent = mInputPublicDialog.getInputContent();
							mInputPublicDialog.dismiss();
							tvRight.setText(inputContent);
							mEdit.putString("bofore_money_total", inputContent);
							mEdit.commit();
						}

						@Override
						public void onLeftClick(View view) {
							mInputPublicDialog.dismiss();
						}
					});
					mInputPublicDialog.show();
					mInputPublicDialog.setInputType();
					mInputPublicDialog.setHint("请填写金额");
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * Applies a progressive rate to the self-paid amount, scales it by the relation, caps it and
	 * rounds. Example: a self-paid amount of 60000 falls in the 100000 band, giving
	 * 60000*0.35-8500 = 12500 for the applicant, or 12500*0.6 = 7500 for anyone else.
	 */
	private double computerRequestMoney(String selfeMoney) {
		mContentRelation = mSp.getString("5", null);
		boolean isSelf;
		// Only the exact string "本人" counts as the applicant; null or any other relation uses the
		// 0.6 factor.
		if ("本人".equals(mContentRelation)) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		// 本人全额，他人按60%计算
		double percent;
		if (isSelf) {
			percent = 1;
		} else {
			percent = 0.6;
		}
		// 自费
		double zifei = Double.parseDouble(selfeMoney);
		// 比例
		double bili;
		// 扣除数
		double kouchushu;
		// The deductions keep the result continuous at band edges: at 50000, 0.3*50000-6000 and
		// 0.35*50000-8500 both give 9000, and at 100000 both neighbouring bands give 26500.
		// Amounts up to 20000 yield 0.
		if (zifei <= 20000) {
			bili = 0;
			kouchushu = 0;
		} else if (zifei <= 50000) {
			bili = 0.3;
			kouchushu = 6000;
		} else if (zifei <= 100000) {
			bili = 0.35;
			kouchushu = 8500;
		} else if (zifei <= 150000) {
			bili = 0.4;
			kouchushu = 13500;
		} else if (zifei <= 200000) {
			bili = 0.45;
			kouchushu = 21000;
		} else if (zifei <= 250000) {
			bili = 0.5;
			kouchushu = 31000;
		} else if (zifei <= 300000) {
			bili = 0.55;
			kouchushu = 43500;
		} else {
			bili = 0.6;
			kouchushu = 58500;
		}
		double total = (zifei * bili - kouchushu) * percent;
		// Caps end at 150000 for the applicant and 90000 for others. Example: 400000 gives
		// 0.6*400000-58500 = 181500, capped to 150000; for a non-applicant 181500*0.6 = 108900,
		// capped to 90000.
		if (total > 150000) {
			total = 150000;
		}

		if (isSelf) {
			if (total > 150000) {
				total = 150000;
			}
		} else {
			if (total > 90000) {
				total = 90000;
			}
		}
		// Math.round returns a long that is widened back to double, so the result is whole but
		// still prints with ".0".
		return Math.round(total);
	}

}
