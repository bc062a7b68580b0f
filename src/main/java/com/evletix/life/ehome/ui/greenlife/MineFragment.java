/*
 * Shows the signed-in user's goods counts, name and avatar, and opens the four goods lists. On
 * each resume it reads the cached user, sends getMyGoodsInfo and rebinds the four row click
 * listeners. Each listener starts GreenlifecommenPage with its flag and the matching count from
 * goodsinfo. onSucceed stores the reply in goodsinfo, fills the counts and name, and loads the
 * avatar from a private file named after the employee id. If that file is missing, it shows a
 * default picture by gender and writes it to the file. Because goodsinfo is read when a row is
 * clicked, a click before the reply arrives sees no counts.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetMyGoodsInfoResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.RoundBitmap;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MineFragment  extends Fragment implements AdapterView.OnItemClickListener,PostAdapter.PostAdapterDelegate,TplRequest.RemoteCallListener {

	/**
	 * These rows get click listeners only when onResume finds both a user and an employee;
	 * otherwise clicks do nothing.
	 */
	private LinearLayout llMylike,llMypayed,llMypublished,llMyselled;
	private TpleEmployee employee;
	private TextView mylikenumber,myPayednumber,myPblisednumber,mySellednumber;
	/**
	 * Latest getMyGoodsInfo reply, null until the first success; the click listeners read it when
	 * clicked, not when bound.
	 */
	private 	  GetMyGoodsInfoResponse goodsinfo;
	/**
	 * Cached login reply, re-read on every resume; onSucceed takes the employee id and gender from
	 * it.
	 */
	private LoginResponse user;
	private TextView tvUserName;
    private RoundedImageView ivHeadpic;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gl_mine, container, false);
		llMylike = (LinearLayout)view.findViewById(R.id.ll_mylike);
		llMypayed=(LinearLayout)view.findViewById(R.id.ll_mypayed);
		llMypublished=(LinearLayout)view.findViewById(R.id.ll_mypublished);
		llMyselled = (LinearLayout)view.findViewById(R.id.ll_myselled);
		mylikenumber=(TextView)view.findViewById(R.id.tv_mylikenumber);
		myPayednumber=(TextView)view.findViewById(R.id.tv_mypayednumber);
		myPblisednumber =(TextView)view.findViewById(R.id.tv_mypublisednumber);
		mySellednumber = (TextView)view.findViewById(R.id.tv_mysellednumber);
		tvUserName = (TextView) view.findViewById(R.id.tv_gluserName);
		ivHeadpic = (RoundedImageView) view.findViewById(R.id.iv_headpic);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading on each resume refreshes the counts when returning from a list page. With no
		// user or employee, no request is sent.
		user = TpDataCache.getDataCache().getUser();
		if (user != null) {
			employee = user.getEmployee();
			if (employee != null) {
				StringRequest req = new StringRequest();
                // Parameters are user type, user id, then "100", in that order.
                req.setParam(employee.getUserType());
                req.setParam(employee.getUserId());
                req.setParam("100");
				// This fragment is the listener, so the reply reaches onSucceed here and failures
				// reach onFailed.
				TplRequest tpRequest = new TplRequest(getActivity(), false,MineFragment.this, RemoteService.shopService, "getMyGoodsInfo", req);
				tpRequest.execute();
				// Listeners are set again on every resume, each replacing the previous one.
				llMylike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), GreenlifecommenPage.class);
						intent.putExtra("pageflag", "mylike");
						// Until the counts arrive, goodsinfo is null and the page is opened with
						// pagenumber "0", so it toasts 无数据. An empty count
						// string sends no pagenumber, so the page falls back to 4.
						if (goodsinfo != null) {
							if (!"".equals(goodsinfo.getWantNum())) {
								intent.putExtra("pagenumber", goodsinfo.getWantNum());
							}
						}else{
							intent.putExtra("pagenumber", "0");
						}
						startActivity(intent);
					}
				});
				llMypayed.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cast requires the host activity to be GreenlifeMainActivity,
						// otherwise a ClassCastException is thrown.
						Intent intent = new Intent((GreenlifeMainActivity) getActivity(), GreenlifecommenPage.class);
						intent.putExtra("pageflag", "mypayed");
						// This row differs from the other three. An empty count sends "0", so the
						// page toasts no data. A null goodsinfo sends no count, so the page falls
						// back to 4 and shows no toast.
						if (goodsinfo != null) {
							if (!"".equals(goodsinfo.getBuyNum())) {
								intent.putExtra("pagenumber", goodsinfo.getBuyNum());
							} else {
								intent.putExtra("pagenumber", "0");
							}
						}
						startActivity(intent);
					}
				});
				llMypublished.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent((GreenlifeMainActivity) getActivity(), GreenlifecommenPage.class);
						intent.putExtra("pageflag", "mypublished");
						// Same rule as the like row: a null reply sends "0", and an empty count
						// sends nothing.
						if (goodsinfo != null) {
							if (!"".equals(goodsinfo.getPublishNum())) {
								intent.putExtra("pagenumber", goodsinfo.getPublishNum());
							}
						} else {
							intent.putExtra("pagenumber", "0");
						}
						startActivity(intent);
					}
				});
				llMyselled.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent((GreenlifeMainActivity) getActivity(), GreenlifecommenPage.class);
						intent.putExtra("pageflag", "myselled");
						if (goodsinfo != null) {
							if (!"".equals(goodsinfo.getSellNum())) {
								intent.putExtra("pagenumber", goodsinfo.getSellNum());
							}
						} else {
							intent.putExtra("pagenumber", "0");
						}
						startActivity(intent);
					}
				});
			}
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	@Override
	public void onItemClick(int position) {

	}
	@Override
	public void onLikeButtonClick(int position) {

	}
	@Override
	public void onCommentButtonClick(int position) {

	}
	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
       // getMyGoodsInfo is the only request sent with this listener, so the cast does not check
       // the method name.
       goodsinfo =(GetMyGoodsInfoResponse)response;
		mylikenumber.setText(goodsinfo.getWantNum());
		myPayednumber.setText(goodsinfo.getBuyNum());
		myPblisednumber.setText(goodsinfo.getPublishNum());
		mySellednumber.setText(goodsinfo.getSellNum());
		String headportrait =goodsinfo.getHeadPortrait();
		// The file name is the employee id followed by "photo.jpg", so id 42 gives "42photo.jpg"
		// in the app's files directory.
		File filepath = new File(getActivity().getFilesDir(), user.getEmployee().getEmployeeId() + "photo.jpg");
		if (filepath.exists()) {
			try {
				// Reads the same private file; any exception is printed and the current image is
				// left in place.
				FileInputStream fis = getActivity().openFileInput(user.getEmployee().getEmployeeId() + "photo.jpg");
				Bitmap photo = BitmapFactory.decodeStream(fis);
				ivHeadpic.setImageBitmap(photo);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if("女".equals(user.getEmployee().getGender()) ){
			ivHeadpic.setImageResource(R.drawable.personal_head_icon_f);
			Bitmap nophoto = BitmapFactory.decodeResource(getResources(),
					R.drawable.personal_head_icon_f);
			write2Local(nophoto);
		}
		else if("男".equals(user.getEmployee().getGender())){
			ivHeadpic.setImageResource(R.drawable.personal_head_icon);
			Bitmap nophoto = BitmapFactory.decodeResource(getResources(),
					R.drawable.personal_head_icon);
			write2Local(nophoto);
		}
		tvUserName.setText(goodsinfo.getName());

	}

	/**
	 * Encodes the bitmap through RoundBitmap.bitmapToByte and overwrites the employee's private
	 * photo file; errors are printed, not rethrown.
	 */
	public void write2Local(Bitmap nophoto) {
		try {
			FileOutputStream fos = getActivity().openFileOutput(user.getEmployee().getEmployeeId() + "photo.jpg", Context.MODE_PRIVATE);
			fos.write(RoundBitmap.bitmapToByte(nophoto));
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		((BaseActivity) getActivity()).ToastShow(response.getRspMessage());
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
