package stubserver;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleArea;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.pojo.TpleMsgAllow;
import com.evletix.life.ehome.pojo.TpleOrgan;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.ShopService;
import com.evletix.life.ehome.service.api.pkg.BookGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.DealGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.GetGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.GetGoodsInfoResponse;
import com.evletix.life.ehome.service.api.pkg.GetGoodsListRequest;
import com.evletix.life.ehome.service.api.pkg.GetMyGoodsInfoResponse;
import com.evletix.life.ehome.service.api.pkg.LikeGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.ModifyContactInfoRequest;
import com.evletix.life.ehome.service.api.pkg.ModifyGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsBrowseRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsMsgRequest;
import com.evletix.life.ehome.service.api.pkg.ShopBaseRequest;
import com.evletix.life.ehome.service.api.pkg.ShopPageRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server (stubs/server), not part of the app: ShopService, the second-hand market (green
 * life), computed from {@link State}.
 * <ul>
 * <li>"goods": the goods ({@link Goods}), each with its seller, its pictures (the data ids of
 * uploadData, or /files/ paths for seeded goods), the organs it is offered to, its likes, browses,
 * buyers who want it ("bookers") and the buyer it was dealt to;</li>
 * <li>"goodsMsgs": the messages left on goods ({@link GoodsMsg});</li>
 * <li>"shopClasses" (maps classid / classname), "shopAreas" (TpleArea: province and its cities),
 * "organs" (TpleOrgan tree: filter by organisation, the publishing range, the seller's organ by
 * name; new goods must be sold in a city of "shopAreas") and the "shop" settings (maxOnSale:
 * how many goods one user may have under review or on sale).</li>
 * </ul>
 * Goods states ({@link Goods#status}, as the app's "mine" lists show them): 0 under review,
 * 1 taken off sale, 2 on sale, 3 on sale and wanted by at least one buyer, 4 refused, 5 sold to
 * someone else (only in the list of a buyer who wanted it), 6 dealt. The public list shows
 * states 2 and 3 to the staff of the organs in the goods' range. In the goods detail the state
 * is the viewer's: "2" the viewer is the seller, "1" the viewer wants it, "0" otherwise.
 */
public class ShopServiceImpl implements ShopService {
    static final String UNDER_REVIEW = "0";
    static final String OFF_SALE = "1";
    static final String ON_SALE = "2";
    static final String WANTED = "3";
    static final String REFUSED = "4";
    static final String SOLD_TO_OTHER = "5";
    static final String DEALT = "6";

    private final State state;

    public ShopServiceImpl(State state) {
        this.state = state;
    }

    /** One goods of the "goods" section (the server's record; replies are TpleGoods). */
    public static class Goods {
        public long goodsId;
        /** The seller's log-in name. */
        public String seller;
        public String subject;
        public String introduce;
        /** A classid of "shopClasses". */
        public String goodsClass;
        public String isNewOld;
        /** The city it is sold in, e.g. "北京市". */
        public String organAddr;
        /** Organ ids ("organs") whose staff may see it; empty = everyone. */
        public List<String> range = new ArrayList<>();
        public List<String> tag = new ArrayList<>();
        /** Data ids of uploadData, or /files/… URLs. */
        public List<String> pictures = new ArrayList<>();
        public Double goodsPrice;
        public Double originalPrice;
        public String status;
        /** yyyy-MM-dd HH:mm:ss */
        public String releaseTime;
        /** yyyy-MM-dd HH:mm:ss, when dealt. */
        public String dealDate;
        /** The buyer it was dealt to (log-in name). */
        public String buyer;
        /** "Y" messages allowed, "N" closed. */
        public String msgAllow = "Y";
        /** Why it was refused (state 4). */
        public String reason;
        public List<String> likers = new ArrayList<>();
        public List<String> browsers = new ArrayList<>();
        /** Buyers who want it, in the order they asked. */
        public List<String> bookers = new ArrayList<>();
    }

    /** A message left on goods ("goodsMsgs"). */
    public static class GoodsMsg {
        public long msgId;
        public long goodsId;
        public String userName;
        public String content;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
    }

    // ------------------------------------------------------------------ lists of the filters

    /** The organ tree ("organs") for the organisation filter. */
    @Override
    public ListResponse<TpleOrgan> queryGoodsOrganList(ApiBaseRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        return Replies.list(new ArrayList<>(organs()));
    }

    /** The provinces and their cities the goods are sold in ("shopAreas"). */
    @Override
    public ListResponse<TpleArea> queryArea(ApiBaseRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        return Replies.list(new ArrayList<>(state.list("shopAreas", TpleArea.class)));
    }

    /** 200 while the caller has fewer goods under review or on sale than the "maxOnSale" setting. */
    @Override
    public ApiBaseResponse getPublishNum(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        int max = maxOnSale();
        int onSale = 0;
        for (Goods g : allGoods()) {
            if (me.userName.equals(g.seller) && isActive(g)) {
                onSale++;
            }
        }
        if (onSale >= max) {
            return Replies.refuse(new ApiBaseResponse(), "您在售和待审核的宝贝已有" + onSale + "件，最多" + max
                    + "件，请先下架或成交后再发布");
        }
        return Replies.ok(new ApiBaseResponse(), "还可发布" + (max - onSale) + "件");
    }

    /**
     * The goods classes ("shopClasses"): param "list" (the filter of the list) starts with
     * "全部" (classid ""), any other param ("publish", "100") gives the classes only.
     */
    @Override
    public ListResponse<Map<String, Object>> getClassList(StringRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        List<Map<String, Object>> data = new ArrayList<>();
        if ("list".equals(request.getParam())) {
            data.add(classEntry("", "全部"));
        }
        for (ShopClass c : classes()) {
            data.add(classEntry(c.classid, c.classname));
        }
        return Replies.list(data);
    }

    /** The organs goods can be offered to (every organ below the head office): organid / organname. */
    @Override
    public ListResponse<Map<String, Object>> getOrganList(StringRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (TpleOrgan o : organs()) {
            if (o.getLevel() > 1) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("organid", String.valueOf(o.getOrganId()));
                m.put("organname", o.getAbbrName());
                data.add(m);
            }
        }
        return Replies.list(data);
    }

    @Override
    public UploadDataResponse uploadData(UploadDataRequest request) {
        // (mine area) a jpg/png kept in Uploads; bpCode "200" makes it the caller's avatar
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new UploadDataResponse());
        }
        String refusal = Uploads.imageRefusal(request, "上传的文件为空");
        if (refusal != null) {
            return Replies.refuse(new UploadDataResponse(), refusal);
        }
        Uploads.Upload upload = Uploads.storeImage(state, me, request);
        if ("200".equals(request.getBpCode())) {
            me.employee.setHeadPortrait(state.url("/files/" + upload.name));
        }
        UploadDataResponse reply = new UploadDataResponse();
        reply.setDataId(upload.dataId);
        return Replies.ok(reply, "上传成功");
    }

    // ------------------------------------------------------------------ publishing

    /**
     * New goods of the caller, under review (state 0), with the uploaded pictures whose data ids
     * it sends (each must be the caller's upload) and the organ ids of its range.
     */
    @Override
    public ApiBaseResponse saveGoodsInfo(SaveGoodsInfoRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        ApiBaseResponse allowed = getPublishNum(request);
        if (allowed.getRspCode() != Replies.OK) {
            return allowed;
        }
        Goods g = new Goods();
        String refusal = fill(g, me, request.getSubject(), request.getIntroduce(), request.getGoodsClass(),
                request.getIsNewOld(), request.getGoodsPrice(), request.getOriginalPrice(), request.getTag(),
                request.getGoodsRange(), request.getDataId());
        if (refusal != null) {
            return Replies.refuse(new ApiBaseResponse(), refusal);
        }
        if (isBlank(request.getOrganAddr()) || !isKnownCity(request.getOrganAddr())) {
            return Replies.refuse(new ApiBaseResponse(), "请选择所在城市");
        }
        g.goodsId = nextGoodsId();
        g.seller = me.userName;
        g.organAddr = cityKey(request.getOrganAddr()) + "市";
        g.status = UNDER_REVIEW;
        g.releaseTime = State.now();
        allGoods().add(g);
        return Replies.ok(new ApiBaseResponse(), "发布成功，请等待审核");
    }

    /**
     * The seller changes goods that are under review, refused, on sale or off sale: the fields
     * sent replace the old ones and the goods go back under review. Pictures may be sent as data
     * ids or as the URLs the app was given.
     */
    @Override
    public ApiBaseResponse modifyGoodsInfo(ModifyGoodsInfoRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Goods g = goods(request.getGoodsId());
        String notYours = sellerRefusal(me, g, "只能修改自己发布的宝贝");
        if (notYours != null) {
            return Replies.refuse(new ApiBaseResponse(), notYours);
        }
        if (WANTED.equals(g.status) || DEALT.equals(g.status)) {
            return Replies.refuse(new ApiBaseResponse(), WANTED.equals(g.status) ? "已有买家想要，不能修改" : "已成交的宝贝不能修改");
        }
        Goods changed = state.copy(g);
        String refusal = fill(changed, me,
                request.getSubject() != null ? request.getSubject() : g.subject,
                request.getIntroduce() != null ? request.getIntroduce() : g.introduce,
                request.getGoodsClass() != null ? request.getGoodsClass() : g.goodsClass,
                request.getIsNewOld() != null ? request.getIsNewOld() : g.isNewOld,
                request.getGoodsPrice() != null ? request.getGoodsPrice() : g.goodsPrice,
                request.getOriginalPrice() != null ? request.getOriginalPrice() : g.originalPrice,
                request.getTag() != null ? request.getTag() : g.tag,
                request.getGoodsRange() != null ? request.getGoodsRange() : g.range,
                request.getDataId() != null ? request.getDataId() : g.pictures);
        if (refusal != null) {
            return Replies.refuse(new ApiBaseResponse(), refusal);
        }
        g.subject = changed.subject;
        g.introduce = changed.introduce;
        g.goodsClass = changed.goodsClass;
        g.isNewOld = changed.isNewOld;
        g.goodsPrice = changed.goodsPrice;
        g.originalPrice = changed.originalPrice;
        g.tag = changed.tag;
        g.range = changed.range;
        g.pictures = changed.pictures;
        g.status = UNDER_REVIEW;
        g.reason = null;
        g.releaseTime = State.now();
        return Replies.ok(new ApiBaseResponse(), "修改成功，请等待审核");
    }

    /** The seller takes goods off sale (param: the goods id, the last value the app sets). */
    @Override
    public ApiBaseResponse soldOutGoods(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Goods g = goods(parseId(request.getParam()));
        String notYours = sellerRefusal(me, g, "只能下架自己发布的宝贝");
        if (notYours != null) {
            return Replies.refuse(new ApiBaseResponse(), notYours);
        }
        if (!isActive(g)) {
            return Replies.refuse(new ApiBaseResponse(), DEALT.equals(g.status) ? "已成交的宝贝不能下架" : "宝贝不在售");
        }
        g.status = OFF_SALE;
        return Replies.ok(new ApiBaseResponse(), "下架成功");
    }

    // ------------------------------------------------------------------ buying

    /** The caller wants the goods (busiId): added to its buyers; the goods become "wanted" (3). */
    @Override
    public ApiBaseResponse bookGoods(BookGoodsRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Goods g = goods(parseId(request.getBusiId()));
        if (g == null || !isPublic(g)) {
            return Replies.refuse(new ApiBaseResponse(), "宝贝已下架或不存在");
        }
        if (me.userName.equals(g.seller)) {
            return Replies.refuse(new ApiBaseResponse(), "自己的商品不能购买");
        }
        if (g.bookers.contains(me.userName)) {
            return Replies.refuse(new ApiBaseResponse(), "您已经想要过这件宝贝了，请联系卖家");
        }
        if (!hasContact(me.employee)) {
            return Replies.refuse(new ApiBaseResponse(), "请先留下联系方式");
        }
        g.bookers.add(me.userName);
        g.status = WANTED;
        return Replies.ok(new ApiBaseResponse(), "已通知卖家，请等待卖家联系");
    }

    /** The seller closes the deal of goods (busiId) with one of its buyers (buyer_id = employeeId). */
    @Override
    public ApiBaseResponse dealGoods(DealGoodsRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Goods g = goods(parseId(request.getBusiId()));
        String notYours = sellerRefusal(me, g, "只能处理自己发布的宝贝");
        if (notYours != null) {
            return Replies.refuse(new ApiBaseResponse(), notYours);
        }
        if (!WANTED.equals(g.status)) {
            return Replies.refuse(new ApiBaseResponse(), DEALT.equals(g.status) ? "这件宝贝已经成交了" : "这件宝贝还没有买家");
        }
        Account buyer = accountById(request.getBuyer_id());
        if (buyer == null || !g.bookers.contains(buyer.userName)) {
            return Replies.refuse(new ApiBaseResponse(), "该买家不在买家列表中");
        }
        g.buyer = buyer.userName;
        g.status = DEALT;
        g.dealDate = State.now();
        return Replies.ok(new ApiBaseResponse(), "成交成功");
    }

    /** The buyers who want the seller's goods (busiId), with their contacts. */
    @Override
    public ListResponse<TpleEmployee> getBuyerList(ShopBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<>());
        }
        Goods g = goods(parseId(request.getBusiId()));
        String notYours = sellerRefusal(me, g, "只能查看自己宝贝的买家");
        if (notYours != null) {
            return Replies.refuse(new ListResponse<>(), notYours);
        }
        List<TpleEmployee> buyers = new ArrayList<>();
        for (String userName : g.bookers) {
            Account a = state.account(userName);
            if (a != null) {
                buyers.add(state.copy(a.employee));
            }
        }
        return Replies.list(buyers);
    }

    /** The caller's phone, QQ and WeChat, shown to sellers and buyers; at least one is needed. */
    @Override
    public ApiBaseResponse modifyContactInfo(ModifyContactInfoRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        String mobile = trim(request.getMobile());
        String qq = trim(request.getQqCode());
        String wechat = trim(request.getWechat());
        if (mobile.isEmpty() && qq.isEmpty() && wechat.isEmpty()) {
            return Replies.refuse(new ApiBaseResponse(), "请至少填写一种联系方式");
        }
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return Replies.refuse(new ApiBaseResponse(), "输入的电话号码有误！");
        }
        if (!qq.isEmpty() && !qq.matches("[1-9]\\d{4,11}")) {
            return Replies.refuse(new ApiBaseResponse(), "输入的QQ有误！");
        }
        me.employee.setMobile(mobile);
        me.employee.setQqCode(qq);
        me.employee.setWechat(wechat);
        return Replies.ok(new ApiBaseResponse(), "保存成功");
    }

    // ------------------------------------------------------------------ the lists

    /**
     * One page of the goods on sale that the caller may see, filtered by the seller's organ
     * (organId and the organs below it), the city (organAddr), the class (classId, "" = all) and
     * a text in the subject, introduction or tags (searchcontent); orderDate 2 sorts by price
     * rising, 3 by price falling, anything else newest first.
     */
    @Override
    public ListResponse<TpleGoods> getGoodsList(GetGoodsListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<>());
        }
        Integer organId = isBlank(request.getOrganId()) ? null : (int) parseId(request.getOrganId());
        String city = isBlank(request.getOrganAddr()) ? null : cityKey(request.getOrganAddr());
        String classId = isBlank(request.getClassId()) ? null : request.getClassId().trim();
        String text = isBlank(request.getSearchcontent()) ? null : request.getSearchcontent().trim();
        List<Goods> found = new ArrayList<>();
        for (Goods g : allGoods()) {
            if (!isPublic(g) || !visibleTo(g, me)) {
                continue;
            }
            if (organId != null && !isUnder(organOf(state.account(g.seller)), organId)) {
                continue;
            }
            if (city != null && (g.organAddr == null || !cityKey(g.organAddr).equals(city))) {
                continue;
            }
            if (classId != null && !classId.equals(g.goodsClass)) {
                continue;
            }
            if (text != null && !matches(g, text)) {
                continue;
            }
            found.add(g);
        }
        Comparator<Goods> byDate = Comparator.comparing((Goods g) -> g.releaseTime == null ? "" : g.releaseTime).reversed();
        if (request.getOrderDate() == 2) {
            found.sort(Comparator.comparing((Goods g) -> g.goodsPrice == null ? 0d : g.goodsPrice).thenComparing(byDate));
        } else if (request.getOrderDate() == 3) {
            found.sort(Comparator.comparing((Goods g) -> g.goodsPrice == null ? 0d : g.goodsPrice).reversed().thenComparing(byDate));
        } else {
            found.sort(byDate);
        }
        List<TpleGoods> page = new ArrayList<>();
        for (Goods g : Replies.page(found, request)) {
            page.add(reply(g, me, g.status));
        }
        return Replies.list(page);
    }

    /**
     * The caller's lists (busiId): "1" bought (dealt to the caller; employee = seller), "2" sold
     * (the caller's dealt goods; employee = buyer), "3" wanted (goods the caller asked for; a deal
     * with someone else shows as 5), "4" published (all the caller's goods). Newest first.
     */
    @Override
    public ListResponse<TpleGoods> getMyGoodsList(ShopBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<>());
        }
        String list = request.getBusiId();
        if (!Arrays.asList("1", "2", "3", "4").contains(list)) {
            return Replies.refuse(new ListResponse<>(), "列表类型不正确");
        }
        List<TpleGoods> data = new ArrayList<>();
        for (Goods g : newestFirst(mine(me, list))) {
            TpleGoods row;
            if ("2".equals(list)) {
                row = reply(g, me, g.status);
                Account buyer = state.account(g.buyer);
                row.setEmployee(buyer == null ? null : state.copy(buyer.employee));
            } else if ("3".equals(list) && DEALT.equals(g.status) && !me.userName.equals(g.buyer)) {
                row = reply(g, me, SOLD_TO_OTHER);
            } else {
                row = reply(g, me, g.status);
            }
            data.add(row);
        }
        return Replies.list(data);
    }

    /** The four counts of the "mine" tab (the sizes of the four lists) and the caller's name and avatar. */
    @Override
    public GetMyGoodsInfoResponse getMyGoodsInfo(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetMyGoodsInfoResponse());
        }
        GetMyGoodsInfoResponse reply = new GetMyGoodsInfoResponse();
        reply.setName(me.employee.getName());
        reply.setHeadPortrait(me.employee.getHeadPortrait());
        reply.setBuyNum(String.valueOf(mine(me, "1").size()));
        reply.setSellNum(String.valueOf(mine(me, "2").size()));
        reply.setWantNum(String.valueOf(mine(me, "3").size()));
        reply.setPublishNum(String.valueOf(mine(me, "4").size()));
        return Replies.ok(reply);
    }

    // ------------------------------------------------------------------ one goods

    /**
     * The goods with the viewer's state, its first 10 messages (newest first), the people who
     * liked it and whether messages are allowed. The seller sees its own goods in any state;
     * others only goods on sale. goodsId 0 (a new post being written) has no goods: tpleGoods is null.
     */
    @Override
    public GetGoodsInfoResponse getGoodsInfo(GetGoodsInfoRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetGoodsInfoResponse());
        }
        GetGoodsInfoResponse reply = new GetGoodsInfoResponse();
        reply.settUserMsg(new ArrayList<>());
        reply.setEmployeeList(new ArrayList<>());
        if (request.getGoodsId() == null || request.getGoodsId() == 0) {
            return Replies.ok(reply);
        }
        Goods g = goods(request.getGoodsId());
        boolean mine = g != null && me.userName.equals(g.seller);
        if (g == null || (!mine && !isPublic(g) && !g.bookers.contains(me.userName))) {
            return Replies.refuse(reply, "宝贝已下架或不存在");
        }
        String viewerState = mine ? "2" : g.bookers.contains(me.userName) ? "1" : "0";
        reply.setTpleGoods(reply(g, me, viewerState));
        reply.settUserMsg(Replies.page(messages(g), page(0, 10)));
        List<TpleEmployee> likers = new ArrayList<>();
        for (String userName : g.likers) {
            Account a = state.account(userName);
            if (a != null) {
                likers.add(state.copy(a.employee));
            }
        }
        reply.setEmployeeList(likers);
        TpleMsgAllow allow = new TpleMsgAllow();
        allow.setMsgAllowId(g.goodsId);
        allow.setIsAllow(g.msgAllow);
        reply.setTpleMsgAllow(allow);
        return Replies.ok(reply);
    }

    /** One page of the messages left on the goods (busiId), newest first. */
    @Override
    public PageResponse<TUserMsg> getBuyerMsgList(ShopPageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        Goods g = goods(parseId(request.getBusiId()));
        if (g == null) {
            return Replies.refuse(new PageResponse<>(), "宝贝不存在");
        }
        return Replies.page(new PageResponse<>(), messages(g), request);
    }

    /** The caller likes the goods (once). */
    @Override
    public ApiBaseResponse likeGoods(LikeGoodsRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Goods g = goods(parseId(request.getBusiId()));
        if (g == null || !isPublic(g)) {
            return Replies.refuse(new ApiBaseResponse(), "宝贝已下架或不存在");
        }
        if (g.likers.contains(me.userName)) {
            return Replies.refuse(new ApiBaseResponse(), "您已经赞过了");
        }
        g.likers.add(me.userName);
        return Replies.ok(new ApiBaseResponse(), "点赞成功");
    }

    /** The caller leaves a message on the goods (when messages are allowed). */
    @Override
    public ApiBaseResponse saveGoodsMsg(SaveGoodsMsgRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Goods g = goods(parseId(request.getBusiId()));
        if (g == null || (!isPublic(g) && !me.userName.equals(g.seller))) {
            return Replies.refuse(new ApiBaseResponse(), "宝贝已下架或不存在");
        }
        if (!"Y".equals(g.msgAllow)) {
            return Replies.refuse(new ApiBaseResponse(), "留言已关闭");
        }
        String text = trim(request.getMsgContent());
        if (text.isEmpty()) {
            return Replies.refuse(new ApiBaseResponse(), "请输入留言内容");
        }
        if (text.length() > 200) {
            return Replies.refuse(new ApiBaseResponse(), "留言不能超过200字");
        }
        GoodsMsg m = new GoodsMsg();
        m.msgId = Long.parseLong(state.newId());
        m.goodsId = g.goodsId;
        m.userName = me.userName;
        m.content = text;
        m.time = State.now();
        state.list("goodsMsgs", GoodsMsg.class).add(m);
        return Replies.ok(new ApiBaseResponse(), "留言成功");
    }

    /** Counts the caller among the goods' viewers (each person once; the seller not at all). */
    @Override
    public ApiBaseResponse saveGoodsBrowse(SaveGoodsBrowseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Goods g = goods(parseId(request.getBusiId()));
        if (g == null) {
            return Replies.refuse(new ApiBaseResponse(), "宝贝不存在");
        }
        if (!me.userName.equals(g.seller) && !g.browsers.contains(me.userName)) {
            g.browsers.add(me.userName);
        }
        return Replies.ok(new ApiBaseResponse());
    }

    // ------------------------------------------------------------------ helpers

    /** A class of "shopClasses". */
    public static class ShopClass {
        public String classid;
        public String classname;
    }

    private List<Goods> allGoods() {
        return state.list("goods", Goods.class);
    }

    private List<ShopClass> classes() {
        return state.list("shopClasses", ShopClass.class);
    }

    private List<TpleOrgan> organs() {
        return state.list("organs", TpleOrgan.class);
    }

    private int maxOnSale() {
        com.google.gson.JsonObject shop = state.config("shop");
        return shop.has("maxOnSale") ? shop.get("maxOnSale").getAsInt() : 5;
    }

    private Goods goods(Long goodsId) {
        if (goodsId == null) {
            return null;
        }
        for (Goods g : allGoods()) {
            if (g.goodsId == goodsId) {
                return g;
            }
        }
        return null;
    }

    private long nextGoodsId() {
        long max = 0;
        for (Goods g : allGoods()) {
            max = Math.max(max, g.goodsId);
        }
        return max + 1;
    }

    /** The caller's list "1" bought, "2" sold, "3" wanted, "4" published. */
    private List<Goods> mine(Account me, String list) {
        List<Goods> mine = new ArrayList<>();
        for (Goods g : allGoods()) {
            boolean in;
            switch (list) {
                case "1":
                    in = DEALT.equals(g.status) && me.userName.equals(g.buyer);
                    break;
                case "2":
                    in = DEALT.equals(g.status) && me.userName.equals(g.seller);
                    break;
                case "3":
                    in = g.bookers.contains(me.userName);
                    break;
                default:
                    in = me.userName.equals(g.seller);
                    break;
            }
            if (in) {
                mine.add(g);
            }
        }
        return mine;
    }

    /** Why the caller may not handle the goods as their seller (notSeller when it is someone else's), or null. */
    private static String sellerRefusal(Account me, Goods g, String notSeller) {
        if (g == null) {
            return "宝贝不存在";
        }
        return me.userName.equals(g.seller) ? null : notSeller;
    }

    private static List<Goods> newestFirst(List<Goods> goods) {
        goods.sort(Comparator.comparing((Goods g) -> g.releaseTime == null ? "" : g.releaseTime).reversed());
        return goods;
    }

    /** On sale (2) or wanted (3): listed for everyone in range. */
    private static boolean isPublic(Goods g) {
        return ON_SALE.equals(g.status) || WANTED.equals(g.status);
    }

    /** Counts toward the seller's limit: under review, on sale or wanted. */
    private static boolean isActive(Goods g) {
        return UNDER_REVIEW.equals(g.status) || isPublic(g);
    }

    /** The seller always; others when the goods' range is empty or holds their organ or one above it. */
    private boolean visibleTo(Goods g, Account viewer) {
        if (viewer.userName.equals(g.seller) || g.range == null || g.range.isEmpty()) {
            return true;
        }
        TpleOrgan organ = organOf(viewer);
        if (organ == null) {
            return true;
        }
        for (String id : g.range) {
            if (isUnder(organ, (int) parseId(id))) {
                return true;
            }
        }
        return false;
    }

    /** The organ ("organs") named like the account's employee.organName, or null. */
    private TpleOrgan organOf(Account account) {
        if (account == null || account.employee.getOrganName() == null) {
            return null;
        }
        for (TpleOrgan o : organs()) {
            if (account.employee.getOrganName().equals(o.getAbbrName())) {
                return o;
            }
        }
        return null;
    }

    /** True when organ is the organ organId or lies below it. */
    private boolean isUnder(TpleOrgan organ, int organId) {
        for (int guard = 0; organ != null && guard < 32; guard++) {
            if (organ.getOrganId() == organId) {
                return true;
            }
            TpleOrgan parent = null;
            for (TpleOrgan o : organs()) {
                if (o.getOrganId() == organ.getParentId() && o.getOrganId() != organ.getOrganId()) {
                    parent = o;
                }
            }
            organ = parent;
        }
        return false;
    }

    /** A city of "shopAreas" ("北京市" or "北京"). */
    private boolean isKnownCity(String city) {
        String key = cityKey(city);
        for (TpleArea area : state.list("shopAreas", TpleArea.class)) {
            for (String c : area.getCityNames()) {
                if (cityKey(c).equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** "北京市", "北京" (and "北京市市", the app appends 市 to the name it has) are the same city. */
    private static String cityKey(String city) {
        String c = city.trim();
        while (c.length() > 1 && c.endsWith("市")) {
            c = c.substring(0, c.length() - 1);
        }
        return c;
    }

    private static boolean matches(Goods g, String text) {
        if (contains(g.subject, text) || contains(g.introduce, text)) {
            return true;
        }
        for (String t : g.tag) {
            if (contains(t, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String s, String text) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    /**
     * Checks and copies the fields of a publish or change into g: subject (1-20), introduction
     * (1-300), a known class, the condition, prices above 0, at most 8 pictures that are the
     * caller's uploads (or URLs of pictures the goods already had) and known range organs (ids or names).
     * Returns the refusal, or null.
     */
    private String fill(Goods g, Account me, String subject, String introduce, String goodsClass, String isNewOld,
                        Double price, Double originalPrice, List<String> tags, List<String> range, List<String> pictures) {
        String s = trim(subject);
        String intro = trim(introduce);
        if (s.isEmpty()) {
            return "请填写宝贝名称";
        }
        if (s.length() > 20) {
            return "输入的名称过长";
        }
        if (intro.isEmpty()) {
            return "请填写宝贝简介";
        }
        if (intro.length() > 300) {
            return "简介超过了300字";
        }
        if (goodsClass == null || classes().stream().noneMatch(c -> c.classid.equals(goodsClass))) {
            return "请选择宝贝分类";
        }
        if (isBlank(isNewOld)) {
            return "请选择宝贝新旧程度";
        }
        if (price == null || price <= 0 || originalPrice == null || originalPrice <= 0) {
            return "宝贝价格和原价必须大于0";
        }
        List<String> pics = new ArrayList<>();
        for (String p : pictures == null ? Collections.<String>emptyList() : pictures) {
            String picture = picture(p, me, g);
            if (picture == null) {
                return "图片不存在，请重新上传";
            }
            pics.add(picture);
        }
        if (pics.isEmpty()) {
            return "请选择至少一张图片";
        }
        if (pics.size() > 8) {
            return "最多只能上传8张图片";
        }
        List<String> organIds = new ArrayList<>();
        for (String entry : range == null ? Collections.<String>emptyList() : range) {
            // organ ids from the range screen, or the organ names the app was given (relisting)
            TpleOrgan organ = organs().stream()
                    .filter(o -> String.valueOf(o.getOrganId()).equals(entry) || o.getAbbrName().equals(entry))
                    .findFirst().orElse(null);
            if (organ == null) {
                return "发布范围不正确";
            }
            String id = String.valueOf(organ.getOrganId());
            if (!organIds.contains(id)) {
                organIds.add(id);
            }
        }
        List<String> tagList = new ArrayList<>();
        for (String t : tags == null ? Collections.<String>emptyList() : tags) {
            if (!isBlank(t)) {
                if (t.trim().length() > 5) {
                    return "标签字数不能超过5个字";
                }
                tagList.add(t.trim());
            }
        }
        g.subject = s;
        g.introduce = intro;
        g.goodsClass = goodsClass;
        g.isNewOld = isNewOld.trim();
        g.goodsPrice = price;
        g.originalPrice = originalPrice;
        g.pictures = pics;
        g.range = organIds;
        g.tag = tagList;
        return null;
    }

    /**
     * A picture as stored: the data id of one of the caller's uploads (sent as the id or as its
     * URL), or a URL the goods already had; null when it is neither.
     */
    private String picture(String p, Account me, Goods g) {
        if (isBlank(p)) {
            return null;
        }
        for (Uploads.Upload u : state.list("uploads", Uploads.Upload.class)) {
            if (me.userName.equals(u.userName) && (u.dataId.equals(p) || p.endsWith("/files/" + u.name))) {
                return u.dataId;
            }
        }
        for (String old : g.pictures) {
            if (p.equals(old) || p.equals(pictureUrl(old))) {
                return old;
            }
        }
        return null;
    }

    /** The URL of a stored picture (data id → its upload's file, anything else as it is). */
    private String pictureUrl(String picture) {
        for (Uploads.Upload u : state.list("uploads", Uploads.Upload.class)) {
            if (u.dataId.equals(picture)) {
                return state.url("/files/" + u.name);
            }
        }
        return picture;
    }

    /** The goods as the app reads it, with the given state and the viewer's like. */
    private TpleGoods reply(Goods g, Account viewer, String status) {
        TpleGoods t = new TpleGoods();
        t.setGoodsId(g.goodsId);
        t.setSubject(g.subject);
        t.setIntroduce(g.introduce);
        t.setGoodsClass(g.goodsClass);
        t.setIsNewOld(g.isNewOld);
        t.setOrganAddr(g.organAddr);
        t.setStatus(status);
        t.setReleaseTime(g.releaseTime);
        t.setDealDate(g.dealDate == null ? null : time(g.dealDate));
        t.setMsgAllow(g.msgAllow);
        t.setIsLike(g.likers.contains(viewer.userName) ? "1" : "0");
        List<String> pics = new ArrayList<>();
        for (String p : g.pictures) {
            pics.add(pictureUrl(p));
        }
        t.setPicUrl(pics);
        t.setTag(new ArrayList<>(g.tag));
        List<String> rangeNames = new ArrayList<>();
        for (String id : g.range) {
            for (TpleOrgan o : organs()) {
                if (String.valueOf(o.getOrganId()).equals(id)) {
                    rangeNames.add(o.getAbbrName());
                }
            }
        }
        t.setRange(rangeNames);
        t.setRangeId(String.join(",", g.range));
        t.setGoodsPrice(g.goodsPrice);
        t.setOriginalPrice(g.originalPrice);
        t.setLikeNum((long) g.likers.size());
        t.setBrowseNum((long) g.browsers.size());
        t.setMsgNum(messages(g).size());
        Account seller = state.account(g.seller);
        t.setEmployee(seller == null ? null : state.copy(seller.employee));
        return t;
    }

    /** The goods' messages as the app reads them, newest first. */
    private List<TUserMsg> messages(Goods g) {
        List<GoodsMsg> mine = new ArrayList<>();
        for (GoodsMsg m : state.list("goodsMsgs", GoodsMsg.class)) {
            if (m.goodsId == g.goodsId) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparing((GoodsMsg m) -> m.time == null ? "" : m.time).reversed()
                .thenComparing(Comparator.comparingLong((GoodsMsg m) -> m.msgId).reversed()));
        List<TUserMsg> msgs = new ArrayList<>();
        for (GoodsMsg m : mine) {
            TUserMsg msg = new TUserMsg();
            msg.setMsgId(m.msgId);
            Account a = state.account(m.userName);
            msg.setEmployee(a == null ? null : state.copy(a.employee));
            msg.setMsgContent(m.content);
            msg.setFcd(time(m.time));
            msg.setMsgDate(m.time == null ? "" : m.time.substring(0, Math.min(16, m.time.length())));
            msg.setBusiId(g.goodsId);
            msg.setBpCode((short) 100);
            msg.setIsEffect("Y");
            msgs.add(msg);
        }
        return msgs;
    }

    private Account accountById(String employeeId) {
        for (Account a : state.accounts()) {
            if (a.employee.getEmployeeId() != null && a.employee.getEmployeeId().equals(employeeId)) {
                return a;
            }
        }
        return null;
    }

    private static boolean hasContact(TpleEmployee e) {
        return !isBlank(e.getMobile()) || !isBlank(e.getQqCode()) || !isBlank(e.getWechat());
    }

    private static Map<String, Object> classEntry(String id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("classid", id);
        m.put("classname", name);
        return m;
    }

    private static com.evletix.life.ehome.service.api.PageRequest page(int offset, int size) {
        com.evletix.life.ehome.service.api.PageRequest p = new com.evletix.life.ehome.service.api.PageRequest();
        p.setOffset(offset);
        p.setPageSize(size);
        return p;
    }

    /** A number in the text (an id), or -1. */
    static long parseId(String s) {
        if (s == null) {
            return -1;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a shorter prefix form) to a date; null when empty or not a date. */
    private static Date time(String s) {
        if (isBlank(s)) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s.trim());
            } catch (java.text.ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
