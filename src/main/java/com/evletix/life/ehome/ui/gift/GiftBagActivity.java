/*
 * Lets the user claim a benefits package. It loads the package's items for the benefitId passed in
 * the Intent, lets one item be chosen in a horizontal list, and collects a recipient name, phone,
 * three-level region and postcode before submitting. Every server call goes through TplRequest
 * with a method-name string, and onSucceed dispatches on that same string, so each name used in a
 * request must match a branch there. Region choices are fetched level by level: provinces, then
 * cities for the chosen province, then counties for the chosen city. Each list appears in a
 * PublicListDialog, and a pick writes back into the text views and into privinceName or cityName.
 */
package com.evletix.life.ehome.ui.gift;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetBenefitsPackageResponse;
import com.evletix.life.ehome.service.api.pkg.PickBenefitsPackageRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.HorizontalListView;
import com.evletix.life.ehome.widget.HorizontalListViewAdapter;
import com.evletix.life.ehome.widget.dialog.PublicListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利包activity
 */
public class GiftBagActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

	
	private EditText postcode;
	private Button btnReceive;
	private EditText etDetailAddr;
	private HorizontalListView hListView;
	private EditText etName;
	private EditText etTell;
	private HorizontalListViewAdapter hListViewAdapter;
	/**
	 * Read from the launching Intent in initIntent. It is sent both to load the package and as the
	 * package id when claiming.
	 */
	private String benefitId;
	/**
	 * Stays null until an item in the horizontal list is tapped, and receive refuses to submit
	 * while it is empty.
	 */
	private String itemsId;
	/**
	 * tvProvince, tvCity and tvCounty hold either a chosen region name or their placeholder text
	 * "省", "市" or "县", which onClick treats as not chosen.
	 */
	private TextView tvProvince;
	private TextView tvCity;
	private TextView tvCounty;
	private ImageView ivProvince;
	private ImageView ivCity;
	private ImageView ivCounty;
	/**
	 * Set only when a city is picked in the list dialog, and sent as the parameter for fetching
	 * that city's counties.
	 */
	private String cityName;
	/**
	 * Set only when a province is picked in the list dialog, and sent as the parameter for
	 * fetching that province's cities.
	 */
	private String privinceName;
	/**
	 * Replaced by a new dialog on every showListDialog call.
	 */
	private PublicListDialog dialog = null;
	/**
	 * Starts empty so receive can test it before the package has loaded. onSucceed swaps in the
	 * list from the server, and item clicks index into it.
	 */
	private List<TpleItems> tpleItems = new ArrayList<>();
	/**
	 * Filled when getBenefitsPackage succeeds and shown by the top-right details dialog; it is
	 * null before then.
	 */
	String packageDescription;
	
	
	
	
	


	public GiftBagActivity() {
		super();
		// Gives the base activity this screen's layout, set in the constructor before any
		// lifecycle callback runs.
		layoutResID = R.layout.activity_gift_bag;
	}

	@Override
	public void initIntent() {
		benefitId = getIntent().getStringExtra("benefitId");
	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initControl() {
		super.initControl();
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		etName = (EditText) findViewById(R.id.tv_gift_name);
		etTell = (EditText) findViewById(R.id.tv_gift_tell);
		postcode = (EditText) findViewById(R.id.tv_gift_postcode);
		etDetailAddr = (EditText) findViewById(R.id.tv_gift_detail_addr);
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCounty = (TextView) findViewById(R.id.tv_county);
		ivProvince = (ImageView) findViewById(R.id.iv_province_icon);
		ivCity = (ImageView) findViewById(R.id.iv_city_icon);
		ivCounty = (ImageView) findViewById(R.id.iv_county_icon);
		btnReceive = (Button) findViewById(R.id.btn_receive);

		ivProvince.setOnClickListener(this);
		ivCity.setOnClickListener(this);
		ivCounty.setOnClickListener(this);
		btnReceive.setOnClickListener(this);
		
		
		// The top-right text becomes a details button, and its taps arrive in rightTextView.
		TextView tvRight = (TextView) findViewById(R.id.tv_top_right);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("详情");
		
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes tpleItems, the same list the adapter was built from, so the
				// tapped row and the stored item id match.
				itemsId = tpleItems.get(position).getItemsId();
				hListViewAdapter.setSelectIndex(position);
				hListViewAdapter.notifyDataSetChanged();
				
			}
		});

		
		// Uses benefitId, so it expects initIntent to have run first.
		loadData();
	}

	// 获取网络数据
	private void loadData() {
		StringRequest req = new StringRequest();
		req.setParam(benefitId);
		
		// The method name must match the getBenefitsPackage branch in onSucceed, which casts the
		// reply to GetBenefitsPackageResponse.
		TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "getBenefitsPackage",
				req);
		request.execute();
	}

	@Override
	public void saveData() {

	}

	@Override
	public void backBtnFunction() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_province_icon:
			getProvinceList();
			break;
		case R.id.iv_city_icon:
			getCityList();
			break;
		case R.id.iv_county_icon:
			getRegionList();
			break;
		case R.id.btn_receive:
			// Checks run in screen order and stop at the first failure, so only one toast shows
			// per tap. A region counts as missing while its view still shows its placeholder, for
			// example tvCity reading "市" after a new province was picked.
			if (TextUtils.isEmpty(etName.getText())) {
				ToastShow("收货人名字不能为空");
			} else if (TextUtils.isEmpty(etTell.getText())) {
				ToastShow("手机号码不能为空");
			} else if (TextUtils.equals(tvProvince.getText(), "省")) {
				ToastShow("请选择省");
			} else if (TextUtils.equals(tvCity.getText(), "市")) {
				ToastShow("请选择市");
			} else if (TextUtils.equals(tvCounty.getText(), "县")) {
				ToastShow("请选择区/县");

			} else if (TextUtils.isEmpty(etDetailAddr.getText())) {
				ToastShow("详细地址不能为空");
			} else if (TextUtils.isEmpty(postcode.getText())) {
				ToastShow("邮编不能为空");

			} else {
				// 领取服务方法
				receive();
			}
			break;
		default:
			break;
		}

	}
	// 领取服务方法
	private void receive() {
		
		// The package and item checks come after the form checks, so they only run once every
		// field is filled.
		if (tpleItems == null || tpleItems.size()<=0 ) {
			ToastShow("福利包为空");
		}else {
			if (TextUtils.isEmpty(itemsId)) {
				ToastShow("请选择福利包");
				
			}else {
				PickBenefitsPackageRequest req = new PickBenefitsPackageRequest();
				// Region names and detail address are joined with no separator: province A, city
				// B, county C and detail D give "ABCD".
				req.setAddress(tvProvince.getText().toString()+tvCity.getText().toString()+tvCounty.getText().toString()+etDetailAddr.getText().toString());
				req.setReceiptName(etName.getText().toString());
				// Phone and postcode travel in one field joined by "#", so phone 123 and postcode
				// 456 are sent as "123#456".
				req.setReceiptPhone(etTell.getText()+"#"+postcode.getText());
				req.setBenefitsPackageId(benefitId);
				req.setItemsId(itemsId);
				
				TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "pickBenefitsPackage",
						req);
				request.execute();
			}
		}
		
	}

	// 获取省列表
	private void getProvinceList() {
		ApiBaseRequest req = new ApiBaseRequest();

		TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "getProvinceList", req);
		request.execute();
	}
	@Override 
	protected void rightTextView(View arg0) {
		// Opens a plain dialog showing packageDescription with a single confirm button.
		super.rightTextView(arg0);
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("福利包详情");
		builder.setMessage(packageDescription);
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	// 获取市列表
	private void getCityList() {

		StringRequest req = new StringRequest();
		req.setParam(privinceName);
		TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "getCityList", req);
		request.execute();
	}

	// 获取区/县列表
	private void getRegionList() {
		StringRequest req = new StringRequest();
		req.setParam(cityName);
		TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "getRegionList", req);
		request.execute();
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {

		// Each branch casts the response to the type its named server method returns. The three
		// region branches share a ListResponse of strings and differ only in the level number
		// passed to showListDialog.
		if ("getBenefitsPackage".equals(method)) {
			GetBenefitsPackageResponse packageResponse = (GetBenefitsPackageResponse) response;
			packageDescription = packageResponse.getBp().getPackageDescription();
			tpleItems = packageResponse.getItems();
			hListViewAdapter = new HorizontalListViewAdapter(getApplicationContext(), tpleItems);
			hListView.setAdapter(hListViewAdapter);

		} else if ("pickBenefitsPackage".equals(method)) {
			ToastShow("领取成功！");
			
		} else if ("getProvinceList".equals(method)) {
			ListResponse<String> listResponse = (ListResponse<String>) response;
			final List<String> priviceList = listResponse.getData();
			showListDialog(1, priviceList);

		} else if ("getCityList".equals(method)) {
			ListResponse<String> listResponse = (ListResponse<String>) response;
			final List<String> cityList = listResponse.getData();
			showListDialog(2, cityList);

		} else if ("getRegionList".equals(method)) {
			ListResponse<String> listResponse = (ListResponse<String>) response;
			final List<String> regionList = listResponse.getData();
			showListDialog(3, regionList);
		}

	}

	/**
	 * Types 1, 2 and 3 are the province, city and county levels. Picking at a level resets every
	 * level below it to its placeholder, so an earlier city or county cannot pass validation under
	 * a newly chosen province. For example, choosing a new province sets tvCity to "市" and
	 * tvCounty to "县", and both must be picked again.
	 */
	private void showListDialog(final int type, final List<String> listDate) {
		dialog = PublicListDialog.createDialog(this, new PublicListDialog.DialogItemClickListener() {

			@Override
			public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (type) {
				case 1:
					tvCity.setText("市");
					tvCounty.setText("县");
					privinceName = listDate.get(position);
					tvProvince.setText(listDate.get(position));
					break;
				case 2:
					tvCounty.setText("县");
					cityName = listDate.get(position);
					tvCity.setText(listDate.get(position));
					break;
				case 3:
					// County is the last level, so its name is only displayed and no field keeps
					// it.
					tvCounty.setText(listDate.get(position));
					break;
				default:
					break;
				}
			}
		});

		dialog.setData(listDate);
		dialog.setTitleContent("区域列表");
		dialog.show();
	}

	

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Shows the server's message for any failed call, whichever method it was.
		Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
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
	public boolean onLicenseExpired() {
		return false;
	}

	@Override
	public void initObserver() {
		
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("福利包");
	}


}
