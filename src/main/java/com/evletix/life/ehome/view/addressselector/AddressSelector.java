/*
 * Builds in code a three-level picker for province, city and district: a title row with a close
 * action, a row of level tabs, and a list of names for the current level. Tapping a name records
 * it, clears the levels below and asks the AddressProvider for the next level's names; each reply
 * is dropped if the choice it was requested for has changed since. The chosen names, with null for
 * levels never reached, go to OnAddressSelectedListener when a district is tapped or a tapped
 * level has no children. setProv, setCity and setArea preselect earlier choices, in that order,
 * without ending the pick.
 */
package com.evletix.life.ehome.view.addressselector;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级地址选择器：顶部三个页签（省、市、区），下面是当前一级的名称列表。
 * 选中一个省后取它的市，选中市后取它的区；选中区（或下一级没有数据）时把省市区交给
 * OnAddressSelectedListener。名称由 AddressProvider 提供（默认是服务器的 getProvinceList /
 * getCityList / getRegionList）。
 */
public class AddressSelector implements AdapterView.OnItemClickListener {

    /** 页签（层级）序号 */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_AREA = 2;

    /**
     * Red marks the current tab and the chosen row; dark grey is used for all other text.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#E53827");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final String HINT = "请选择";

    private final Context context;
    private final AddressProvider addressProvider;
    private final View view;
    /**
     * Indexed by level, so tabs[LEVEL_CITY] is the city tab.
     */
    private final TextView[] tabs = new TextView[3];
    private final ListView listView;
    private final NameAdapter adapter = new NameAdapter();

    /** 每一级已取到的名称 */
    private final List<String> provinces = new ArrayList<>();
    private final List<String> cities = new ArrayList<>();
    private final List<String> areas = new ArrayList<>();

    /**
     * Null means not yet chosen: it hides the tab of the next level and puts the hint text on this
     * level's tab.
     */
    private String prov;
    private String city;
    private String area;
    /** 当前显示的层级 */
    private int level = LEVEL_PROVINCE;

    private OnAddressSelectedListener listener;
    private OnDialogDismiss onDialogDismiss;

    /**
     * 关闭选择器所在的对话框
     */
    public interface OnDialogDismiss {
        void onDismiss();
    }

    /**
     * @param busiId 业务编号（福利包 id），随省份请求发给服务器
     */
    public AddressSelector(Context context, String busiId) {
        this(context, new DefaultAddressProvider(context, busiId));
    }

    public AddressSelector(Context context, AddressProvider addressProvider) {
        this.context = context;
        this.addressProvider = addressProvider;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 标题行：标题和关闭
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(dp(15), 0, dp(15), 0);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextColor(COLOR_NORMAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 lets the title take all the space to the left of the close
        // text.
        titleRow.addView(title, new LinearLayout.LayoutParams(0, dp(45), 1));
        title.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(COLOR_NORMAL);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogDismiss != null) {
                    // Closing only asks the owner, through OnDialogDismiss, to dismiss; nothing
                    // happens if none is set.
                    onDialogDismiss.onDismiss();
                }
            }
        });
        titleRow.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(45)));
        root.addView(titleRow);

        // 页签行
        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setPadding(dp(15), 0, dp(15), 0);
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local because the anonymous listener must capture the level of
            // each loop pass.
            final int tabLevel = i;
            TextView tab = new TextView(context);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER_VERTICAL);
            tab.setSingleLine(true);
            tab.setPadding(0, 0, dp(20), 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(tabLevel);
                }
            });
            tabs[i] = tab;
            tabRow.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
        }
        root.addView(tabRow);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Zero height with weight 1 makes the list fill the space under the tabs.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        view = root;

        // Runs before any names arrive, so the province tab already shows the hint; the provider
        // may answer later, and the list is refreshed then.
        updateTabs();
        addressProvider.provideProvinces(new AddressReceiver<String>() {
            @Override
            public void send(List<String> data) {
                replace(provinces, data);
                refresh();
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    /**
     * 预先选中上次的省份，并取它的城市列表。
     */
    public void setProv(String prov) {
        // Unlike a tap on a province, this passes picked as false to loadCities, so an empty city
        // list does not end the pick.
        this.prov = prov;
        this.city = null;
        this.area = null;
        cities.clear();
        areas.clear();
        level = LEVEL_CITY;
        updateTabs();
        refresh();
        loadCities(prov, false);
    }

    /**
     * 预先选中上次的城市（在 setProv 之后调用），并取它的区县列表。
     */
    public void setCity(String city) {
        // This also passes picked as false, so an empty district list leaves the picker open.
        this.city = city;
        this.area = null;
        areas.clear();
        level = LEVEL_AREA;
        updateTabs();
        refresh();
        loadAreas(city, false);
    }

    /**
     * 预先选中上次的区县（在 setCity 之后调用）。
     */
    public void setArea(String area) {
        this.area = area;
        level = LEVEL_AREA;
        updateTabs();
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The adapter reads the list of the current level, so position indexes the names on
        // screen.
        String name = adapter.getItem(position);
        switch (level) {
            // Choosing a province discards the city and district choices and lists that belonged
            // to the old province, then loads the new province's cities.
            case LEVEL_PROVINCE:
                prov = name;
                city = null;
                area = null;
                cities.clear();
                areas.clear();
                level = LEVEL_CITY;
                updateTabs();
                refresh();
                loadCities(name, true);
                break;
            case LEVEL_CITY:
                city = name;
                area = null;
                areas.clear();
                level = LEVEL_AREA;
                updateTabs();
                refresh();
                loadAreas(name, true);
                break;
            default:
                // At the last level the choice is complete and is reported at once.
                area = name;
                updateTabs();
                refresh();
                finish();
                break;
        }
    }

    /**
     * @param picked true when the user tapped the province: an empty city list then ends the pick
     */
    private void loadCities(final String forProv, final boolean picked) {
        addressProvider.provideCitiesWith(forProv, new AddressReceiver<String>() {
            @Override
            public void send(List<String> data) {
                // 已经换了省份时丢掉旧的回复
                if (!TextUtils.equals(forProv, prov)) {
                    return;
                }
                replace(cities, data);
                // Finishing needs a real tap (picked), an empty reply and no city chosen in the
                // meantime, for example by setCity.
                if (picked && cities.isEmpty() && city == null) {
                    // 没有下一级：选到省为止
                    finish();
                } else {
                    refresh();
                }
            }
        });
    }

    private void loadAreas(final String forCity, final boolean picked) {
        addressProvider.provideCountiesWith(forCity, new AddressReceiver<String>() {
            @Override
            public void send(List<String> data) {
                // A reply for a city that is no longer chosen is ignored, in the same way as for
                // cities.
                if (!TextUtils.equals(forCity, city)) {
                    return;
                }
                replace(areas, data);
                if (picked && areas.isEmpty() && area == null) {
                    // 没有区县：选到市为止
                    finish();
                } else {
                    refresh();
                }
            }
        });
    }

    private void finish() {
        if (listener != null) {
            // When the pick ended early, city or area is still null here.
            listener.onAddressSelected(prov, city, area);
        }
    }

    /** 点页签：只能回到已选过的层级或下一层 */
    private void showLevel(int target) {
        // For example, with no province chosen, a tap on the city tab changes nothing.
        if (target == LEVEL_CITY && prov == null) {
            return;
        }
        if (target == LEVEL_AREA && city == null) {
            return;
        }
        level = target;
        updateTabs();
        refresh();
    }

    private void updateTabs() {
        String[] names = {prov, city, area};
        for (int i = 0; i < tabs.length; i++) {
            // The province tab always shows; the city tab needs a province and the district tab
            // needs a city.
            boolean reached = i == 0 || (i == 1 && prov != null) || (i == 2 && city != null);
            tabs[i].setVisibility(reached ? View.VISIBLE : View.GONE);
            tabs[i].setText(TextUtils.isEmpty(names[i]) ? HINT : names[i]);
            // Only the tab of the level on screen is highlighted.
            tabs[i].setTextColor(i == level ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void refresh() {
        // notifyDataSetChanged comes first, so the list holds the current level's names before it
        // scrolls to the chosen one.
        adapter.notifyDataSetChanged();
        String chosen = chosenAtLevel();
        int index = currentList().indexOf(chosen);
        // indexOf gives -1 when nothing is chosen at this level or the name is not in the list,
        // and the list then keeps its position.
        if (index >= 0) {
            listView.setSelection(index);
        }
    }

    private List<String> currentList() {
        return level == LEVEL_PROVINCE ? provinces : level == LEVEL_CITY ? cities : areas;
    }

    private String chosenAtLevel() {
        return level == LEVEL_PROVINCE ? prov : level == LEVEL_CITY ? city : area;
    }

    /**
     * A null reply from the provider leaves the list empty instead of failing.
     */
    private static void replace(List<String> target, List<String> data) {
        target.clear();
        if (data != null) {
            target.addAll(data);
        }
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 is 22.5, which becomes 23.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 当前层级的名称列表，已选中的一项标红并打勾 */
    private class NameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return currentList().size();
        }

        @Override
        public String getItem(int position) {
            return currentList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews, so a recycled row is reused directly and only new ones are
            // styled.
            TextView text = (TextView) convertView;
            if (text == null) {
                text = new TextView(context);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setPadding(dp(15), 0, dp(15), 0);
                text.setMinHeight(dp(40));
            }
            String name = getItem(position);
            // A name equal to the choice at the current level gets the mark; when nothing is
            // chosen, it is compared with null and does not match.
            boolean chosen = name.equals(chosenAtLevel());
            text.setText(chosen ? name + "  ✓" : name);
            text.setTextColor(chosen ? COLOR_SELECTED : COLOR_NORMAL);
            return text;
        }
    }
}
