/*
 * Guides the user through keeping the app running in the background, with steps chosen by phone
 * manufacturer. initObserver fills manufacturerMap, detects the manufacturer from
 * Build.MANUFACTURER and calls setManufacturer, which loads that manufacturer's string array into
 * the list adapter. Tapping the manufacturer row lets the user pick another one from a dialog.
 * Tapping a step opens WhiteListDetailActivity with a drawable looked up by key and position. A
 * checkbox stores "StepService" and the submit button stores "whitelist" as true, both in the
 * "tpl_ehome" preferences.
 */
package com.evletix.life.ehome.ui.sport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WhiteListSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    List<String> options;
    ListView optionList;
    OptionActAdapter adapter;
    CheckBox checkBox1;
    TextView manufacturerName;
    /**
     * Current manufacturer key; after setManufacturer it is always one of manufacturerMap's keys,
     * because unknown values become "other".
     */
    String manufacturer;
    /**
     * Maps lowercase manufacturer keys to display names; LinkedHashMap keeps insertion order,
     * which the picker dialog relies on.
     */
    Map<String,String> manufacturerMap = new LinkedHashMap<>();
    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_white_list;

    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        optionList = (ListView) findViewById(R.id.option_list);

        // This local shadows the field and is lowercased to match the map keys; only
        // setManufacturer assigns the field.
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        manufacturerMap.put("meizu","魅族");
        manufacturerMap.put("xiaomi","小米");
        manufacturerMap.put("huawei","华为");
        manufacturerMap.put("oppo","oppo");
        manufacturerMap.put("vivo","vivo");
        manufacturerMap.put("samsung","三星");
        manufacturerMap.put("other","其他");
        manufacturerName = (TextView) findViewById(R.id.manufacturer_name);
        // The adapter and manufacturerName must exist before setManufacturer runs, because it sets
        // the name and refills the adapter.
        adapter = new OptionActAdapter(this);
        optionList.setAdapter(adapter);
        optionList.setOnItemClickListener(this);
        setManufacturer(manufacturer);

        findViewById(R.id.manufacturer_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog items are the display names in insertion order.
                CharSequence[] allOptions = manufacturerMap.values().toArray(new String[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(WhiteListSetActivity.this);
                builder.setItems(allOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // keySet and values iterate in the same order, so the tapped index maps
                        // back to its key; for example, the third item gives the third key put.
                        List<String> list = new ArrayList<>(manufacturerMap.keySet());
                        setManufacturer(list.get(which));
                    }
                }).show();
            }
        });

        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        final SharedPreferences p = getSharedPreferences("tpl_ehome", Context.MODE_APPEND);
        // The box is checked when no value has been stored yet.
        checkBox1.setChecked(p.getBoolean("StepService",true));

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor e = p.edit();
                // Each toggle writes the flag immediately, with a synchronous commit.
                e.putBoolean("StepService",isChecked);
                e.commit();
            }
        });
    }

    @Override
    public void saveData() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("后台运行权限设置");
    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btn_submit){
            SharedPreferences p = getSharedPreferences("tpl_ehome", Context.MODE_APPEND);
            SharedPreferences.Editor e = p.edit();
            // Only submit stores the whitelist flag; cancel finishes without writing anything.
            e.putBoolean("whitelist",true);
            e.commit();
            finish();
        } else if(v.getId() == R.id.btn_cancel){
            finish();
        }
    }

    private void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        if ("meizu".equals(manufacturer)) {
            options = Arrays.asList(getResources().getStringArray(R.array.white_list_meizu));
        } else if ("xiaomi".equals(manufacturer)) {
            options = Arrays.asList(getResources().getStringArray(R.array.white_list_xiaomi));
        } else if ("huawei".equals(manufacturer)) {
            options = Arrays.asList(getResources().getStringArray(R.array.white_list_huawei));
        } else if ("oppo".equals(manufacturer)) {
            options = Arrays.asList(getResources().getStringArray(R.array.white_list_oppo));
        } else if ("vivo".equals(manufacturer)) {
            options = Arrays.asList(getResources().getStringArray(R.array.white_list_vivo));
        } else if ("samsung".equals(manufacturer)) {
            options = Arrays.asList(getResources().getStringArray(R.array.white_list_samsung));
        } else {
            // Any key not matched above is replaced by "other" in both the local and the field, so
            // the name lookup below and later drawable lookups use the "other" set.
            manufacturer = this.manufacturer = "other";
            options = Arrays.asList(getResources().getStringArray(R.array.white_list_other));
        }
        manufacturerName.setText(manufacturerMap.get(manufacturer));
        // The old steps are cleared before the new array is added, so switching manufacturer
        // replaces the list instead of adding to it.
        adapter.clear();
        adapter.addAll(options);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawable name is built as key, underscore, row position; for example, key "other"
        // and the second row give "other_1".
        int url = UiUtils.getResId(this,"drawable", manufacturer + "_" + position);
        Intent intent = new Intent(this,WhiteListDetailActivity.class);
        intent.putExtra("image_uri",url);
        startActivity(intent);
    }

    class OptionActAdapter extends ArrayAdapter<String> {

        private LayoutInflater mInflater;
        public OptionActAdapter(Context context) {
            // The resource and text view ids of 0 are not used, because getView inflates
            // item_option and sets the text itself.
            super(context, 0, 0);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused when given; otherwise a new item_option row is inflated.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.item_option, parent, false);
            } else {
                view = convertView;
            }
            TextView messageTv = (TextView) view.findViewById(R.id.textView1);
            messageTv.setText(getItem(position));
            return view;
        }
    }

}
