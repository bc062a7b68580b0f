package com.evletix.life.ehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.net.ServerUrl;
import com.evletix.life.ehome.pojo.TpleExchangeRecord;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.award.ActivityAwardRecore;
import com.evletix.life.ehome.ui.award.AwardActivity;
import com.evletix.life.ehome.ui.contribute.java.Activity_ContributePage;
import com.evletix.life.ehome.ui.contribute.java.Activity_ContributePageAlter;
import com.evletix.life.ehome.ui.fragment.MineFragment;
import com.evletix.life.ehome.ui.integral.IntegralDetailActivity;
import com.evletix.life.ehome.ui.integral.IntegralExchangeItemsActivity;
import com.evletix.life.ehome.ui.integral.IntegralExchangeRecoreActivity;
import com.evletix.life.ehome.ui.integral.IntegralExchangeSucActivity;
import com.evletix.life.ehome.ui.integral.IntegralMainActivity;
import com.evletix.life.ehome.ui.integral.fragment.IntegralDetailLeftFragment;
import com.evletix.life.ehome.ui.integral.fragment.IntegralDetailRightFragment;
import com.evletix.life.ehome.ui.login.LoginActivity;
import com.evletix.life.ehome.ui.more.Activity_GiftReceive;
import com.evletix.life.ehome.ui.more.Activity_ScoreParadise;
import com.evletix.life.ehome.ui.personal.AddressActivity;
import com.evletix.life.ehome.ui.personal.GiftActivity;
import com.evletix.life.ehome.ui.personal.GiftDetailActivity;
import com.evletix.life.ehome.util.SpUtil;
import com.evletix.life.ehome.widget.dialog.PublicDialog;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.Donations;
import stubserver.ItemsServiceImpl;
import stubserver.PrizeServiceImpl;

/** Jobs J12–J16: points mall, gift mall, benefit packages, lottery, donation pledge. */
public class PointsJobsTest extends AppTestBase {

    /** Home tab (tab 0): the grid cell at position. */
    private static void homeGrid(TpleMainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static Activity_ScoreParadise paradise(TpleMainActivity main) {
        homeGrid(main, 1);
        return next(main, Activity_ScoreParadise.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.public_dialog_confirm).performClick();
    }

    /** Home grid 1 → 积分乐园 → 积分商城. */
    private static IntegralMainActivity mall(TpleMainActivity main) {
        Activity_ScoreParadise paradise = paradise(main);
        paradise.findViewById(R.id.rl_shopMall).performClick();
        IntegralMainActivity mall = next(paradise, IntegralMainActivity.class);
        GridView grid = mall.findViewById(R.id.gv_tple_list);
        await(() -> grid.getAdapter() != null);
        return mall;
    }

    /** Opens the grid item of the mall with that name and confirms its exchange. */
    private static IntegralExchangeItemsActivity exchange(IntegralMainActivity mall, String name) {
        GridView grid = mall.findViewById(R.id.gv_tple_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((TpleItems) grid.getAdapter().getItem(i)).getItemsName())) {
                grid.performItemClick(null, i, i);
                IntegralExchangeItemsActivity item = next(mall, IntegralExchangeItemsActivity.class);
                item.findViewById(R.id.btn_echange).performClick();
                confirmDialog();
                return item;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** The adapter's own rows (without a list's header and footer views). */
    private static Adapter rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The text of view id in each row of the list. */
    private static List<String> column(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        Adapter a = rows(list);
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * J12: the mall's grid and balance; exchanging an e-voucher shows its code and takes its
     * points; the record lists it; the history of this year shows the trade, last year its own rows.
     */
    @Test
    public void j12_pointsMall() {
        TpleMainActivity main = login();
        IntegralMainActivity mall = mall(main);
        GridView grid = mall.findViewById(R.id.gv_tple_list);
        assertEquals(Arrays.asList("保温杯", "京东E卡50元", "运动毛巾", "蓝牙耳机"), column(grid, R.id.tv_items_name));
        assertEquals("120", text(mall, R.id.tv_credit_num));

        IntegralExchangeItemsActivity item = exchange(mall, "京东E卡50元");
        await(() -> shadowOf(item).peekNextStartedActivity() != null);
        IntegralExchangeSucActivity done = next(item, IntegralExchangeSucActivity.class);
        assertEquals("电子券：JDK7-3QX2-88PA", text(done, R.id.tv_credit_code));
        assertEquals("2", text(item, R.id.tv_tple_overplus));
        assertEquals(20, (int) server.state().account("zhangwei").employee.getPoints());

        mall.findViewById(R.id.btn_echange_record).performClick();
        IntegralExchangeRecoreActivity records = next(mall, IntegralExchangeRecoreActivity.class);
        ListView list = ((PullToRefreshListView)
                records.findViewById(R.id.lv_integral_record)).getRefreshableView();
        await(() -> rows(list).getCount() > 0);
        assertEquals(Arrays.asList("京东E卡50元"), column(list, R.id.tv_record_name));
        assertEquals("100积分", column(list, R.id.tv_record_points).get(0));

        mall.findViewById(R.id.ll_exchange_record).performClick();
        IntegralDetailActivity detail = next(mall, IntegralDetailActivity.class);
        ListView thisYear = history(detail, IntegralDetailLeftFragment.class);
        ListView lastYear = history(detail, IntegralDetailRightFragment.class);
        assertEquals(Arrays.asList("兑换", "签到", "问卷", "运动"), column(thisYear, R.id.tv_integral_type));
        assertEquals(Arrays.asList("-100", "5", "30", "50"), column(thisYear, R.id.tv_detail));
        assertEquals(Arrays.asList("系统扣除", "活动"), column(lastYear, R.id.tv_integral_type));

        // the mall opened again shows the lowered balance
        assertEquals("20", text(mall(main), R.id.tv_credit_num));
    }

    /**
     * J12: an item the app's cached balance allows but the server's does not is refused with the
     * server's message; one the cached balance already cannot pay gets the app's own dialog and
     * no request.
     */
    @Test
    public void j12_shortBalanceRefused() {
        TpleMainActivity main = login();
        IntegralMainActivity mall = mall(main);
        exchange(mall, "京东E卡50元");
        await(() -> server.state().account("zhangwei").employee.getPoints() == 20);

        exchange(mall, "保温杯");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您的积分不足"));
        assertEquals("您的积分不足，当前积分20，需要50", ShadowToast.getTextOfLatestToast());

        exchange(mall, "蓝牙耳机");
        PublicDialog refused = (PublicDialog) ShadowDialog.getLatestDialog();
        assertEquals("你的积分不足，请选择其他物品", refused.getContentView().getText().toString());
        await(() -> true);
        assertEquals(1, server.state().list("exchangeRecords", TpleExchangeRecord.class).size());
        assertEquals(20, (int) server.state().account("zhangwei").employee.getPoints());
    }

    /** J12: the exchange records load their next page when the list is scrolled to its end. */
    @Test
    public void j12_recordsPageOnScroll() {
        TpleMainActivity main = login();
        List<TpleExchangeRecord> records = server.state().list("exchangeRecords", TpleExchangeRecord.class);
        for (int i = 1; i <= 12; i++) {
            TpleItems item = new TpleItems();
            item.setItemsName("礼品" + i);
            TpleExchangeRecord record = new TpleExchangeRecord();
            record.setExchangeId("R" + i);
            record.setItems(item);
            record.setExchangDate(new Date(i * 1000L));
            record.setEmployee(server.state().account("zhangwei").employee);
            records.add(record);
        }
        IntegralMainActivity mall = mall(main);
        mall.findViewById(R.id.btn_echange_record).performClick();
        PullToRefreshListView pull = next(mall, IntegralExchangeRecoreActivity.class).findViewById(R.id.lv_integral_record);
        ListView list = pull.getRefreshableView();
        await(() -> rows(list).getCount() == 10);
        await(() -> { // the user scrolls to the end of the list
            list.scrollListBy(200);
            return list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
        });
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> rows(list).getCount() == 12);
        assertEquals("礼品1", column(list, R.id.tv_record_name).get(11));
    }

    /** The loaded points-history list of the detail screen's page of that fragment class. */
    private static ListView history(IntegralDetailActivity detail, Class<? extends Fragment> page) {
        ListView[] list = new ListView[1];
        await(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.lv_integral_detail);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && rows(list[0]).getCount() > 0;
        });
        return list[0];
    }

    /** A tap (down and up at once) on a floating button of the main screen. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The restart of the app with the saved log-in: launcher, log-in screen, main screen. */
    private static TpleMainActivity restart() {
        LoginActivity login = launch();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, TpleMainActivity.class);
    }

    private static MineFragment mineTab(TpleMainActivity main) {
        main.mNavigationController.setSelect(3);
        ViewPager pager = main.findViewById(R.id.viewPager);
        MineFragment mine = (MineFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        await(() -> mine.getView() != null);
        return mine;
    }

    /** J13: after the mall's token call the gift count shows; the gift row opens the mall's log-in page. */
    @Test
    public void j13_giftMall() {
        TpleMainActivity main = login();
        Activity_ScoreParadise paradise = paradise(main);
        TextView count = paradise.findViewById(R.id.tv_Num);
        await(() -> "2".contentEquals(count.getText()));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertFalse(SpUtil.getString(paradise, "access_token").isEmpty());
        await(() -> giftLog("gift/getGiftTotal") != null);
        assertEquals("true", giftLog("gift/getGiftTotal").result);

        paradise.findViewById(R.id.rl_giftNum).performClick();
        Activity_GiftReceive gift = next(paradise, Activity_GiftReceive.class);
        String url = shadowOf(gift.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ServerUrl.ShopMallLoginUrl + "?userEmail="));
        assertTrue(url, url.contains("&timestamp="));
    }

    /** J13: a stored mall token the mall no longer knows is replaced by a new one, then the count shows. */
    @Test
    public void j13_unknownTokenIsRenewed() {
        TpleMainActivity main = login();
        SpUtil.putString(main, "access_token", "forgotten");
        SpUtil.putString(main, "refresh_token", "forgotten-too");
        Activity_ScoreParadise paradise = paradise(main);
        TextView count = paradise.findViewById(R.id.tv_Num);
        await(() -> "2".contentEquals(count.getText()));
        assertNotEquals("forgotten", SpUtil.getString(paradise, "access_token"));
    }

    private ItemsServiceImpl.PackageLog giftLog(String call) {
        for (ItemsServiceImpl.PackageLog log : server.state().list("benefitsPackageLogs", ItemsServiceImpl.PackageLog.class)) {
            if (call.equals(log.call)) {
                return log;
            }
        }
        return null;
    }

    /**
     * J14: the red dot on Mine; the package list; a package claimed with an address picked in
     * the region picker shows as claimed with that address, and the server keeps the claim.
     */
    @Test
    public void j14_benefitPackages() {
        TpleMainActivity main = login();
        MineFragment mine = mineTab(main);
        View dot = mine.getView().findViewById(R.id.iv_round);
        await(() -> dot.getVisibility() == View.VISIBLE);

        mine.getView().findViewById(R.id.iGiftView).performClick();
        GiftActivity gifts = next(main, GiftActivity.class);
        ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.lv_tple_gift)).getRefreshableView();
        await(() -> rows(list).getCount() > 0);
        assertEquals(Arrays.asList("中秋福利包", "年货福利包", "端午福利包"), column(list, R.id.iTitleText));
        assertEquals(Arrays.asList("未领取", "未领取", "已过期"), column(list, R.id.iStatusText));

        list.performItemClick(null, 0, 0);
        GiftDetailActivity detail = next(gifts, GiftDetailActivity.class);
        await(() -> detail.findViewById(R.id.iScroll).getVisibility() == View.VISIBLE);
        View nuts = page(detail, "坚果礼盒");
        nuts.findViewById(R.id.iCheckImage).performClick();
        detail.findViewById(R.id.btn_get_award2).performClick();
        AddressActivity form = next(detail, AddressActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("张伟");
        ((EditText) form.findViewById(R.id.et_cellphone)).setText("13800000001");
        form.findViewById(R.id.rl_address).performClick();
        pickRegion("广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(form, R.id.tv_address));
        ((EditText) form.findViewById(R.id.et_address)).setText("科技园1号");
        form.findViewById(R.id.iSaveButton).performClick();
        await(form::isFinishing);

        ItemsServiceImpl.Pick pick = server.state().list("packagePicks", ItemsServiceImpl.Pick.class).get(0);
        assertEquals(Arrays.asList("BP2001", "BI02", "广东省", "深圳市", "南山区", "科技园1号"),
                Arrays.asList(pick.benefitsPackageId, pick.itemsId, pick.province, pick.city, pick.region, pick.address));

        // the form's result reopens the package, now claimed
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        GiftDetailActivity claimed = next(detail, GiftDetailActivity.class);
        await(() -> claimed.findViewById(R.id.iScroll).getVisibility() == View.VISIBLE);
        assertEquals("您已领取的福利包", text(claimed, R.id.tx_title_tips));
        assertEquals("广东省深圳市南山区科技园1号", text(claimed, R.id.tx_address));
        assertEquals("张伟", text(claimed, R.id.tx_name));
    }

    /** The page of the package's item pager that shows that item's name. */
    private static View page(GiftDetailActivity detail, String name) {
        ViewGroup pager = detail.findViewById(R.id.image_view);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (name.contentEquals(((TextView) page.findViewById(R.id.iContentText)).getText())) {
                return page;
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** Picks province, city and region in the open region picker, each list as the server gives it. */
    private static void pickRegion(String... names) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : names) {
            ListView[] list = new ListView[1];
            int[] at = {-1};
            await(() -> {
                list[0] = findList(dialog.getWindow().getDecorView());
                for (int i = 0; list[0] != null && i < list[0].getAdapter().getCount(); i++) {
                    if (name.equals(list[0].getAdapter().getItem(i))) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            });
            list[0].performItemClick(null, at[0], at[0]);
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** J14: with nothing left to claim, the list shows no package to claim and Mine no red dot. */
    @Test
    public void j14_noRedDotWhenAllClaimed() {
        for (String id : new String[]{"BP2001", "BP2003"}) {
            ItemsServiceImpl.Pick pick = new ItemsServiceImpl.Pick();
            pick.userName = "zhangwei";
            pick.benefitsPackageId = id;
            pick.itemsId = "BI01";
            server.state().list("packagePicks", ItemsServiceImpl.Pick.class).add(pick);
        }
        TpleMainActivity main = login();
        MineFragment mine = mineTab(main);
        mine.getView().findViewById(R.id.iGiftView).performClick();
        GiftActivity gifts = next(main, GiftActivity.class);
        ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.lv_tple_gift)).getRefreshableView();
        // the requests run in turn: once the list is there, the red-dot reply is in too
        await(() -> rows(list).getCount() > 0);
        assertFalse(column(list, R.id.iStatusText).contains("未领取"));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.iv_round).getVisibility());
    }

    /**
     * J15: the floating lottery button opens the card with the result the server drew; scratching
     * it saves the draw; a second visit shows the same result without the cover; the records
     * screen lists the prize.
     */
    @Test
    public void j15_lottery() {
        TpleMainActivity main = login();
        View button = ReflectionHelpers.getField(main, "awardChatView");
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(button);
        AwardActivity card = next(main, AwardActivity.class);
        await(() -> card.findViewById(R.id.ll_ZhongJiang).getVisibility() == View.VISIBLE);
        assertEquals("京东E卡50元", text(card, R.id.tv_zhongjiang));
        assertEquals("x1", text(card, R.id.tv_zhongjiang2));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_copy).getVisibility());

        scratch(card.findViewById(R.id.iv_copy));
        PrizeServiceImpl.Result drawn = server.state().list("prizeResults", PrizeServiceImpl.Result.class).get(0);
        await(() -> drawn.saved);

        tap(button);
        AwardActivity again = next(main, AwardActivity.class);
        await(() -> again.findViewById(R.id.ll_ZhongJiang).getVisibility() == View.VISIBLE);
        assertEquals("京东E卡50元", text(again, R.id.tv_zhongjiang));
        assertEquals(View.GONE, again.findViewById(R.id.iv_copy).getVisibility());

        again.findViewById(R.id.iv_enter).performClick();
        ActivityAwardRecore records = next(again, ActivityAwardRecore.class);
        RecyclerView rows = records.findViewById(R.id.rv_award_recore);
        await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("京东E卡50元"), recyclerColumn(rows, R.id.tv_Title));
        assertEquals(Arrays.asList("卡号JD700001 密码7KQ2-PX91-0MWA"), recyclerColumn(rows, R.id.tv_cardPwd));
    }

    /** J15: a card without a prize shows the draw's consolation text and no prize name. */
    @Test
    public void j15_noPrize() {
        TpleMainActivity main = login("wangqiang", "wq123456");
        tap(ReflectionHelpers.getField(main, "awardChatView"));
        AwardActivity card = next(main, AwardActivity.class);
        await(() -> card.findViewById(R.id.iv_src_fail).getVisibility() == View.VISIBLE);
        assertEquals("很遗憾，本次未中奖，感谢参与！", text(card, R.id.tv_explain));
        assertEquals(View.GONE, card.findViewById(R.id.ll_ZhongJiang).getVisibility());
    }

    /** A finger drawn over the scratch cover. */
    private static void scratch(View cover) {
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 50, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 50, 0));
    }

    /** The text of view id in each row of a recycler view, laid out on a phone-sized screen. */
    private static List<String> recyclerColumn(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * J16: the floating donation button opens the pledge page; a pledge of 3 units opens the
     * alter page with 3; changing it to 5 is stored; after a restart the button opens the alter
     * page, as the log-in now says the user pledged.
     */
    @Test
    public void j16_donationPledge() {
        TpleMainActivity main = login();
        View button = ReflectionHelpers.getField(main, "contributeView");
        assertEquals(View.VISIBLE, button.getVisibility());
        tap(button);
        Activity_ContributePage page = next(main, Activity_ContributePage.class);
        await(() -> page.findViewById(R.id.ll_HomeView).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.et_Num)).setText("3");
        assertEquals("￥30.0", text(page, R.id.tv_TotlePrice));
        page.findViewById(R.id.tv_Confirm).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(Integer.valueOf(3), donation().pledges.get("zhangwei"));

        Activity_ContributePageAlter alter = next(page, Activity_ContributePageAlter.class);
        await(() -> text(alter, R.id.tv_TotlePrice).equals("￥30.0"));
        assertEquals("x3", text(alter, R.id.tv_Num));
        alter.findViewById(R.id.tv_AlterNum).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_Num)).setText("5");
        pop.findViewById(R.id.tv_Confirm).performClick();
        await(() -> text(alter, R.id.tv_TotlePrice).equals("￥50.0"));
        assertEquals("x5", text(alter, R.id.tv_Num));
        assertEquals(Integer.valueOf(5), donation().pledges.get("zhangwei"));

        TpleMainActivity restarted = restart();
        tap(ReflectionHelpers.getField(restarted, "contributeView"));
        next(restarted, Activity_ContributePageAlter.class);
    }

    /** J16: a pledge past what is left of the maximum is refused with the server's message. */
    @Test
    public void j16_pledgeOverMaximumRefused() {
        TpleMainActivity main = login();
        tap(ReflectionHelpers.getField(main, "contributeView"));
        Activity_ContributePage page = next(main, Activity_ContributePage.class);
        await(() -> page.findViewById(R.id.ll_HomeView).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.et_Num)).setText("189");
        page.findViewById(R.id.tv_Confirm).performClick();
        await(() -> "超过认捐上限，最多还可认捐188份".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(donation().pledges.containsKey("zhangwei"));
        assertFalse(page.isFinishing());
    }

    private Donations.Donation donation() {
        return server.state().list("donations", Donations.Donation.class).get(0);
    }
}
