package stubserver;

import com.evletix.life.ehome.pojo.TpleAddress;
import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.pojo.TpleExchangeRecord;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.pojo.TplePointsHistory;
import com.evletix.life.ehome.pojo.TpleVirtualItemsDetail;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.ItemsService;
import com.evletix.life.ehome.service.api.pkg.AddAddressRequest;
import com.evletix.life.ehome.service.api.pkg.ExchangeItemsRequest;
import com.evletix.life.ehome.service.api.pkg.ExchangeItemsResponse;
import com.evletix.life.ehome.service.api.pkg.GetBenefitsPackageLogsRequest;
import com.evletix.life.ehome.service.api.pkg.GetBenefitsPackageResponse;
import com.evletix.life.ehome.service.api.pkg.GetHomeItemsResponse;
import com.evletix.life.ehome.service.api.pkg.GetPackageListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpleExchangeRecordRequest;
import com.evletix.life.ehome.service.api.pkg.GetTplePointsHistoryRequest;
import com.evletix.life.ehome.service.api.pkg.GetUnPickBenPackageResponse;
import com.evletix.life.ehome.service.api.pkg.PackageListRequest;
import com.evletix.life.ehome.service.api.pkg.PickBenefitsPackageRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (stubs/server), not part of the app: ItemsService, the points mall, the points
 * history, benefit packages (with the region lists of the address form) and the address book.
 * <p>
 * Seed sections: "items" (TpleItems of the mall; itemsType 1 goods, 2 e-vouchers), "virtualItems"
 * (TpleVirtualItemsDetail: the vouchers handed out by exchanges, items.itemsId names the item),
 * "pointsSeed" (points history rows dated relative to the current year, see {@link PointsSeed}),
 * "benefitsPackages" ({@link PackageSeed}), "packageItems" (TpleItems a package offers) and
 * "regions" ({@link Province}). What the server learns is kept in "exchangeRecords",
 * "packagePicks", "benefitsPackageLogs" and "addresses"; the points history in State's
 * "pointsHistory" (shared with the daily sign-in).
 */
public class ItemsServiceImpl implements ItemsService {
    /** tradeType of an exchange in the points history (ui/integral/fragment/IntegralDetialAdapter). */
    static final int TRADE_EXCHANGE = 8;

    /** Benefit-package status (TpleBenefitsPackage.staus): 1 to claim, 2 claimed, 4 expired. */
    static final int BP_TO_CLAIM = 1;
    static final int BP_CLAIMED = 2;
    static final int BP_EXPIRED = 4;

    private final State state;
    /** The history list that the seeded rows were last added to (a new one after State.reset). */
    private List<TplePointsHistory> seededHistory;

    public ItemsServiceImpl(State state) {
        this.state = state;
    }

    // ================================================================ points mall

    /** topItems: the valid items marked itemsIsTop; items: the others and those shown everywhere (isAllShow "1"). */
    @Override
    public GetHomeItemsResponse getHomeItems(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetHomeItemsResponse());
        }
        List<TpleItems> top = new ArrayList<>();
        List<TpleItems> grid = new ArrayList<>();
        for (TpleItems item : mallItems()) {
            if (!isValid(item)) {
                continue;
            }
            boolean isTop = Boolean.TRUE.equals(item.getItemsIsTop());
            if (isTop) {
                top.add(shown(item));
            }
            if (!isTop || "1".equals(item.getIsAllShow())) {
                grid.add(shown(item));
            }
        }
        GetHomeItemsResponse reply = new GetHomeItemsResponse();
        reply.setTopItems(top);
        reply.setItems(grid);
        reply.setPoints(points(me));
        return Replies.ok(reply);
    }

    /**
     * Takes count × the item's points off the caller's balance and one unit per count off the
     * stock; an e-voucher item (type 2) also hands out the next unused voucher. Refused when the
     * item is unknown or withdrawn, the stock or the vouchers are short, or the balance is short.
     */
    @Override
    public ExchangeItemsResponse exchangeItems(ExchangeItemsRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ExchangeItemsResponse());
        }
        TpleItems item = mallItem(request.getItemsId());
        if (item == null || !isValid(item)) {
            return Replies.refuse(new ExchangeItemsResponse(), "该物品不存在或已下架");
        }
        int count = request.getCount();
        if (count < 1) {
            return Replies.refuse(new ExchangeItemsResponse(), "兑换数量至少为1");
        }
        int stock = item.getItemsCount() == null ? 0 : item.getItemsCount();
        if (stock < count) {
            return Replies.refuse(new ExchangeItemsResponse(), "库存不足，请选择其他物品");
        }
        long cost = (item.getItemsExchangPoints() == null ? 0L : item.getItemsExchangPoints()) * count;
        if (points(me) < cost) {
            return Replies.refuse(new ExchangeItemsResponse(), "您的积分不足，当前积分" + points(me) + "，需要" + cost);
        }
        boolean voucher = item.getItemsType() != null && item.getItemsType() == 2;
        List<TpleVirtualItemsDetail> vouchers = new ArrayList<>();
        if (voucher) {
            for (TpleVirtualItemsDetail v : state.list("virtualItems", TpleVirtualItemsDetail.class)) {
                if (vouchers.size() < count && !Boolean.TRUE.equals(v.getExchangeFlag())
                        && v.getItems() != null && item.getItemsId().equals(v.getItems().getItemsId())) {
                    vouchers.add(v);
                }
            }
            if (vouchers.size() < count) {
                return Replies.refuse(new ExchangeItemsResponse(), "电子券已兑完，请选择其他物品");
            }
        }
        // all checks passed: take stock, points and vouchers
        item.setItemsCount(stock - count);
        List<TplePointsHistory> history = historyRows();
        state.addPoints(me, (int) -cost, "兑换" + item.getItemsName());
        history.get(0).setTradeType(TRADE_EXCHANGE);
        TpleVirtualItemsDetail handed = null;
        for (TpleVirtualItemsDetail v : vouchers) {
            v.setExchangeFlag(true);
            v.setItems(shown(item));
            if (v.getValidDate() == null) {
                v.setValidDate(RelativeDates.yearEnd());
            }
            handed = v;
        }
        TpleExchangeRecord record = new TpleExchangeRecord();
        record.setExchangeId(state.newId());
        record.setItemsCount((short) count);
        record.setItemsPoints((int) cost);
        record.setExchangDate(new Date());
        record.setAddress(request.getAddress());
        record.setReceiptDate(request.getReceiptDate());
        record.setReceiptTime(request.getReceiptTime());
        record.setItems(shown(item));
        record.setItemsDetail(handed);
        record.setEmployee(me.employee);
        state.list("exchangeRecords", TpleExchangeRecord.class).add(0, record);
        ExchangeItemsResponse reply = new ExchangeItemsResponse();
        reply.setVirtualItemsDetail(handed);
        return Replies.ok(reply, "兑换成功");
    }

    /** The caller's exchanges, newest first. */
    @Override
    public PageResponse<TpleExchangeRecord> getTpleExchangeRecord(GetTpleExchangeRecordRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<TpleExchangeRecord> mine = new ArrayList<>();
        for (TpleExchangeRecord r : state.list("exchangeRecords", TpleExchangeRecord.class)) {
            if (r.getEmployee() != null && me.employee.getEmployeeId().equals(r.getEmployee().getEmployeeId())) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparing(TpleExchangeRecord::getExchangDate, Comparator.nullsLast(Comparator.reverseOrder())));
        return Replies.page(new PageResponse<>(), mine, request);
    }

    /** The caller's points trades between startDate and endDate (either may be absent), newest first. */
    @Override
    public PageResponse<TplePointsHistory> getTplePointsHistory(GetTplePointsHistoryRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        Date from = request.getStartDate();
        Date to = request.getEndDate();
        if (from != null && to != null && from.after(to)) {
            return Replies.refuse(new PageResponse<>(), "开始日期不能晚于结束日期");
        }
        List<TplePointsHistory> mine = new ArrayList<>();
        for (TplePointsHistory h : historyRows()) {
            Date t = h.getTradeTime();
            if (h.getEmployee() == null || !me.employee.getEmployeeId().equals(h.getEmployee().getEmployeeId())) {
                continue;
            }
            if ((from != null && (t == null || t.before(from))) || (to != null && (t == null || t.after(to)))) {
                continue;
            }
            mine.add(h);
        }
        mine.sort(Comparator.comparing(TplePointsHistory::getTradeTime, Comparator.nullsLast(Comparator.reverseOrder())));
        return Replies.page(new PageResponse<>(), mine, request);
    }

    // ================================================================ benefit packages

    /**
     * packList (first page only): the caller's lottery prizes, as award rows whose
     * benefitsPackageId is the prizeDrawId; data: one page of the caller's packages, those still
     * to claim first, then by deadline.
     */
    @Override
    public GetPackageListResponse getPackageList(PackageListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetPackageListResponse());
        }
        List<TpleBenefitsPackage> all = new ArrayList<>();
        for (PackageSeed p : packagesOf(me)) {
            all.add(view(p, pickOf(me, p)));
        }
        all.sort(Comparator.comparing((TpleBenefitsPackage b) -> b.getStaus() == BP_TO_CLAIM ? 0 : 1)
                .thenComparing(TpleBenefitsPackage::getGetDeadlineTime, Comparator.nullsLast(Comparator.naturalOrder())));
        GetPackageListResponse reply = new GetPackageListResponse();
        reply.setData(Replies.page(all, request));
        if (request.getOffset() <= 0) {
            reply.setPackList(PrizeServiceImpl.awardRows(state, me));
        }
        return Replies.ok(reply);
    }

    /** bp: the package with the caller's status and claim; items: what it offers. */
    @Override
    public GetBenefitsPackageResponse getBenefitsPackage(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetBenefitsPackageResponse());
        }
        PackageSeed p = packageOf(me, request.getParam());
        if (p == null) {
            return Replies.refuse(new GetBenefitsPackageResponse(), "该福利包不存在");
        }
        GetBenefitsPackageResponse reply = new GetBenefitsPackageResponse();
        reply.setBp(view(p, pickOf(me, p)));
        reply.setItems(itemsOf(p));
        return Replies.ok(reply);
    }

    /**
     * Claims (or, before the deadline, changes the claim of) a package: the chosen item must be
     * one it offers; a package that is delivered (isNeed 1) needs name, phone and address, and
     * every required option a value. Stores the address and marks the package claimed.
     */
    @Override
    public ApiBaseResponse pickBenefitsPackage(PickBenefitsPackageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        PackageSeed p = packageOf(me, request.getBenefitsPackageId());
        if (p == null) {
            return Replies.refuse(new ApiBaseResponse(), "该福利包不存在");
        }
        if (new Date().after(deadline(p))) {
            return Replies.refuse(new ApiBaseResponse(), "该福利包已过期");
        }
        if (p.itemsIds == null || !p.itemsIds.contains(request.getItemsId())) {
            return Replies.refuse(new ApiBaseResponse(), "请选择福利包中的礼品");
        }
        if (p.isNeed == 1) {
            if (blank(request.getReceiptName())) {
                return Replies.refuse(new ApiBaseResponse(), "收货人姓名不能为空");
            }
            if (blank(request.getReceiptPhone())) {
                return Replies.refuse(new ApiBaseResponse(), "手机号码不能为空");
            }
            if (blank(request.getAddress())) {
                return Replies.refuse(new ApiBaseResponse(), "收货地址不能为空");
            }
        }
        List<Map<String, String>> options = new ArrayList<>();
        if (p.options != null) {
            for (Map<String, String> option : p.options) {
                String value = sentValue(request.getOptions(), option.get("fieldName"));
                if ("Y".equals(option.get("isMust")) && blank(value)) {
                    return Replies.refuse(new ApiBaseResponse(), option.get("fieldName") + "不能为空");
                }
                Map<String, String> filled = new HashMap<>(option);
                filled.put("fieldValue", value == null ? "" : value);
                options.add(filled);
            }
        }
        Date delStart = RelativeDates.parseDay(request.getDelTimeStart());
        Date delEnd = RelativeDates.parseDay(request.getDelTimeEnd());
        if (delStart != null && delEnd != null && delStart.after(delEnd)) {
            return Replies.refuse(new ApiBaseResponse(), "截止配送时间需大于起始期望配送时间");
        }
        Pick pick = pickOf(me, p);
        if (pick == null) {
            pick = new Pick();
            pick.userName = me.userName;
            pick.benefitsPackageId = p.benefitsPackageId;
            state.list("packagePicks", Pick.class).add(pick);
        }
        pick.itemsId = request.getItemsId();
        pick.province = request.getProvince();
        pick.city = request.getCity();
        pick.region = request.getRegion();
        pick.address = request.getAddress();
        pick.receiptName = request.getReceiptName();
        pick.receiptPhone = request.getReceiptPhone();
        pick.postcode = request.getPostcode();
        pick.options = options;
        pick.delTimeStart = delStart;
        pick.delTimeEnd = delEnd;
        pick.getTime = new Date();
        return Replies.ok(new ApiBaseResponse(), "领取成功");
    }

    /** unPickBPCode = how many of the caller's packages are still to claim (0 hides the red dot). */
    @Override
    public GetUnPickBenPackageResponse getUnPickPackage(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetUnPickBenPackageResponse());
        }
        int open = 0;
        for (PackageSeed p : packagesOf(me)) {
            if (status(p, pickOf(me, p)) == BP_TO_CLAIM) {
                open++;
            }
        }
        GetUnPickBenPackageResponse reply = new GetUnPickBenPackageResponse();
        reply.setUnPickBPCode(open);
        return Replies.ok(reply);
    }

    /** Keeps one log line of the gift mall calls (Activity_ScoreParadise, Activity_GiftReceive). */
    @Override
    public ApiBaseResponse saveBenefitsPackageLogs(GetBenefitsPackageLogsRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        if (blank(request.getCall())) {
            return Replies.refuse(new ApiBaseResponse(), "缺少调用名称");
        }
        PackageLog log = new PackageLog();
        log.userName = me.userName;
        log.call = request.getCall();
        log.startTime = request.getStartTime();
        log.endTime = request.getEndTime();
        log.result = request.getResult();
        log.message = request.getMessage();
        state.list("benefitsPackageLogs", PackageLog.class).add(log);
        return Replies.ok(new ApiBaseResponse());
    }

    // ================================================================ regions

    @Override
    public ListResponse<String> getProvinceList(ApiBaseRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        List<String> names = new ArrayList<>();
        for (Province p : state.list("regions", Province.class)) {
            names.add(p.province);
        }
        ListResponse<String> reply = new ListResponse<>();
        reply.setData(names);
        return Replies.ok(reply);
    }

    /** param = province name. */
    @Override
    public ListResponse<String> getCityList(StringRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        for (Province p : state.list("regions", Province.class)) {
            if (p.province.equals(request.getParam())) {
                List<String> names = new ArrayList<>();
                for (City c : p.cities) {
                    names.add(c.city);
                }
                ListResponse<String> reply = new ListResponse<>();
                reply.setData(names);
                return Replies.ok(reply);
            }
        }
        return Replies.refuse(new ListResponse<>(), "未知省份：" + request.getParam());
    }

    /** param = city name. */
    @Override
    public ListResponse<String> getRegionList(StringRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        for (Province p : state.list("regions", Province.class)) {
            for (City c : p.cities) {
                if (c.city.equals(request.getParam())) {
                    ListResponse<String> reply = new ListResponse<>();
                    reply.setData(c.regions == null ? new ArrayList<>() : new ArrayList<>(c.regions));
                    return Replies.ok(reply);
                }
            }
        }
        return Replies.refuse(new ListResponse<>(), "未知城市：" + request.getParam());
    }

    // ================================================================ address book (no screen calls it)

    @Override
    public ApiBaseResponse addAddress(AddAddressRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        SavedAddress a = new SavedAddress();
        a.userName = me.userName;
        a.address = new TpleAddress();
        a.address.setAddressId(state.newId());
        state.list("addresses", SavedAddress.class).add(a);
        return Replies.ok(new ApiBaseResponse(), "添加成功");
    }

    /** param = addressId of one of the caller's addresses. */
    @Override
    public ApiBaseResponse removeAddress(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        boolean removed = state.list("addresses", SavedAddress.class).removeIf(a ->
                a.userName.equals(me.userName) && a.address.getAddressId().equals(request.getParam()));
        return removed ? Replies.ok(new ApiBaseResponse(), "删除成功")
                : Replies.refuse(new ApiBaseResponse(), "地址不存在");
    }

    @Override
    public ListResponse<TpleAddress> getAddressList(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<>());
        }
        List<TpleAddress> mine = new ArrayList<>();
        for (SavedAddress a : state.list("addresses", SavedAddress.class)) {
            if (a.userName.equals(me.userName)) {
                mine.add(a.address);
            }
        }
        ListResponse<TpleAddress> reply = new ListResponse<>();
        reply.setData(mine);
        return Replies.ok(reply);
    }

    // ================================================================ seed and state records

    /**
     * A points history row of the seed ("pointsSeed"), dated in the current year (yearOffset 0)
     * or an earlier one (-1 = last year) on monthDay "MM-dd".
     */
    public static class PointsSeed {
        public String employeeId;
        public int points;
        public int tradeType;
        public String description;
        public int yearOffset;
        public String monthDay;
    }

    /**
     * A benefit package of the seed ("benefitsPackages"): for one user (userName) or everyone
     * (null). Claimable until deadlineDays from today (negative = expired); isNeed 1 = delivered
     * (address form); receiving window of the delivery dates in days from today.
     */
    public static class PackageSeed {
        public String benefitsPackageId;
        public String userName;
        public String packageName;
        public String packageDescription;
        public int isNeed;
        public String isNeedDelTime = "N";
        public int deadlineDays;
        public Integer receivingStartDays;
        public Integer receivingEndDays;
        /** The itemsId of "packageItems" rows it offers. */
        public List<String> itemsIds;
        /** Extra fields of the form: fieldName, isMust "Y"/"N". */
        public List<Map<String, String>> options;
    }

    /** One user's claim of a package ("packagePicks"). */
    public static class Pick {
        public String userName;
        public String benefitsPackageId;
        public String itemsId;
        public String province;
        public String city;
        public String region;
        public String address;
        public String receiptName;
        public String receiptPhone;
        public String postcode;
        public List<Map<String, String>> options;
        public Date delTimeStart;
        public Date delTimeEnd;
        public Date getTime;
    }

    /** A log line of saveBenefitsPackageLogs ("benefitsPackageLogs"). */
    public static class PackageLog {
        public String userName;
        public String call;
        public String startTime;
        public String endTime;
        public String result;
        public String message;
    }

    /** A province of the seed ("regions") with its cities and their regions. */
    public static class Province {
        public String province;
        public List<City> cities = new ArrayList<>();
    }

    public static class City {
        public String city;
        public List<String> regions = new ArrayList<>();
    }

    /** An entry of the address book ("addresses"). */
    public static class SavedAddress {
        public String userName;
        public TpleAddress address;
    }

    // ================================================================ helpers

    private List<TpleItems> mallItems() {
        return state.list("items", TpleItems.class);
    }

    private TpleItems mallItem(String itemsId) {
        for (TpleItems item : mallItems()) {
            if (item.getItemsId().equals(itemsId)) {
                return item;
            }
        }
        return null;
    }

    private static boolean isValid(TpleItems item) {
        return !Boolean.FALSE.equals(item.getItemsIsValid())
                && (item.getItemsValidDate() == null || !item.getItemsValidDate().before(new Date()));
    }

    /** A copy as the app is sent it (valid to the year's end when the seed names no date). */
    private TpleItems shown(TpleItems item) {
        TpleItems copy = state.copy(item);
        if (copy.getItemsValidDate() == null) {
            copy.setItemsValidDate(RelativeDates.yearEnd());
        }
        return copy;
    }

    private static int points(Account account) {
        return account.employee.getPoints() == null ? 0 : account.employee.getPoints();
    }

    /**
     * State's "pointsHistory", with the "pointsSeed" rows added once per seed (their
     * pointsAfterTrade counted back from the employee's current points).
     */
    private List<TplePointsHistory> historyRows() {
        List<TplePointsHistory> rows = state.list("pointsHistory", TplePointsHistory.class);
        if (rows != seededHistory) {
            seededHistory = rows;
            List<TplePointsHistory> seeded = new ArrayList<>();
            for (PointsSeed s : state.list("pointsSeed", PointsSeed.class)) {
                Account owner = null;
                for (Account a : state.accounts()) {
                    if (a.employee.getEmployeeId().equals(s.employeeId)) {
                        owner = a;
                    }
                }
                if (owner == null) {
                    continue;
                }
                TplePointsHistory h = new TplePointsHistory();
                h.setPointsId(state.newId());
                h.setEmployee(owner.employee);
                h.setPoints(s.points);
                h.setTradeType(s.tradeType);
                h.setTradeDescription(s.description);
                h.setTradeTime(RelativeDates.inYear(s.yearOffset, s.monthDay));
                seeded.add(h);
            }
            seeded.sort(Comparator.comparing(TplePointsHistory::getTradeTime).reversed());
            Map<String, Integer> after = new HashMap<>();
            for (TplePointsHistory h : seeded) {
                String id = h.getEmployee().getEmployeeId();
                int balance = after.containsKey(id) ? after.get(id)
                        : (h.getEmployee().getPoints() == null ? 0 : h.getEmployee().getPoints());
                h.setPointsAfterTrade(balance);
                after.put(id, balance - h.getPoints());
            }
            rows.addAll(seeded);
        }
        return rows;
    }

    private List<PackageSeed> packagesOf(Account me) {
        List<PackageSeed> mine = new ArrayList<>();
        for (PackageSeed p : state.list("benefitsPackages", PackageSeed.class)) {
            if (p.userName == null || p.userName.equals(me.userName)) {
                mine.add(p);
            }
        }
        return mine;
    }

    private PackageSeed packageOf(Account me, String benefitsPackageId) {
        for (PackageSeed p : packagesOf(me)) {
            if (p.benefitsPackageId.equals(benefitsPackageId)) {
                return p;
            }
        }
        return null;
    }

    private Pick pickOf(Account me, PackageSeed p) {
        for (Pick pick : state.list("packagePicks", Pick.class)) {
            if (pick.userName.equals(me.userName) && pick.benefitsPackageId.equals(p.benefitsPackageId)) {
                return pick;
            }
        }
        return null;
    }

    private static Date deadline(PackageSeed p) {
        return RelativeDates.dayEnd(p.deadlineDays);
    }

    private static int status(PackageSeed p, Pick pick) {
        if (pick != null) {
            return BP_CLAIMED;
        }
        return new Date().after(deadline(p)) ? BP_EXPIRED : BP_TO_CLAIM;
    }

    /** The package as the caller sees it: status, deadline, and the claim when there is one. */
    private TpleBenefitsPackage view(PackageSeed p, Pick pick) {
        TpleBenefitsPackage b = new TpleBenefitsPackage();
        b.setBenefitsPackageId(p.benefitsPackageId);
        b.setPackageName(p.packageName);
        b.setPackageDescription(p.packageDescription);
        b.setIsNeed(p.isNeed);
        b.setIsNeedDelTime(p.isNeedDelTime == null ? "N" : p.isNeedDelTime);
        b.setGetDeadlineTime(deadline(p));
        if (p.receivingStartDays != null && p.receivingEndDays != null) {
            b.setReceivingStartTime(RelativeDates.dayStart(p.receivingStartDays));
            b.setReceivingEndTime(RelativeDates.dayEnd(p.receivingEndDays));
        }
        b.setStaus(status(p, pick));
        List<Map<String, String>> options = new ArrayList<>();
        if (pick != null && pick.options != null) {
            for (Map<String, String> o : pick.options) {
                options.add(new HashMap<>(o));
            }
        } else if (p.options != null) {
            for (Map<String, String> o : p.options) {
                Map<String, String> copy = new HashMap<>(o);
                copy.putIfAbsent("fieldValue", "");
                options.add(copy);
            }
        }
        b.setOptions(options);
        if (pick != null) {
            b.setItemsId(pick.itemsId);
            b.setGetTime(pick.getTime);
            b.setProvince(pick.province);
            b.setCity(pick.city);
            b.setRegion(pick.region);
            b.setAddress(pick.address);
            b.setReceiptName(pick.receiptName);
            b.setReceiptPhone(pick.receiptPhone);
            b.setPostcode(pick.postcode);
            b.setDelTimeStart(pick.delTimeStart);
            b.setDelTimeEnd(pick.delTimeEnd);
        }
        return b;
    }

    private List<TpleItems> itemsOf(PackageSeed p) {
        List<TpleItems> offered = new ArrayList<>();
        if (p.itemsIds != null) {
            for (String id : p.itemsIds) {
                for (TpleItems item : state.list("packageItems", TpleItems.class)) {
                    if (item.getItemsId().equals(id)) {
                        offered.add(shown(item));
                    }
                }
            }
        }
        return offered;
    }

    /** The fieldValue the app sent for fieldName (the app may send an option more than once). */
    private static String sentValue(List<Map<String, String>> sent, String fieldName) {
        String value = null;
        if (sent != null) {
            for (Map<String, String> m : sent) {
                if (m != null && fieldName != null && fieldName.equals(m.get("fieldName")) && !blank(m.get("fieldValue"))) {
                    value = m.get("fieldValue");
                }
            }
        }
        return value;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
