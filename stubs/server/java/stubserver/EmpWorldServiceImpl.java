package stubserver;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.pojo.TpleEmpWorldTitle;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.EmpWorldService;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListRequest;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldMsgListRequest;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldMyMsgResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldResponse;
import com.evletix.life.ehome.service.api.pkg.GetHotVideoListRequest;
import com.evletix.life.ehome.service.api.pkg.SaveEmpWorldMsgRequest;
import com.evletix.life.ehome.service.api.pkg.SaveUserBombRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.saveEmpWorldCountRequest;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (stubs/server), not part of the app: EmpWorldService, the staff world (员工天地):
 * title tabs ("empWorldTitles"), articles and videos ("empWorld"), comments ("empWorldMsgs"), likes
 * ("empWorldPraises"), what each user has read of the comments ("empWorldSeen") and the device
 * reports of the splash ("userBombs"), computed from {@link State}. "empWorldConfig".isAllowMsg
 * ("Y"/"N") says whether comments are allowed.
 */
public class EmpWorldServiceImpl implements EmpWorldService {
    private final State state;

    public EmpWorldServiceImpl(State state) {
        this.state = state;
    }

    /** The server's side of an "empWorld" entry (the same entries read as TpleEmpWorld). */
    public static class EntryRule {
        public String empWorldId;
        /** The tab (TpleEmpWorldTitle.titleId) it is listed under. */
        public int titleId;
        /** Seconds a video must play before the play counts (GetEmpWorldResponse.playTime); 0 = on pressing play. */
        public int playTime;
    }

    /** A comment of the "empWorldMsgs" section. */
    public static class Comment {
        public String msgId;
        public String empWorldId;
        public String userName;
        public String msgContent;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
    }

    /** A like ("empWorldPraises"): the user likes the entry. */
    public static class Praise {
        public String empWorldId;
        public String userName;
    }

    /** How many of the others' comments on an entry the user has seen ("empWorldSeen"). */
    public static class Seen {
        public String empWorldId;
        public String userName;
        public int count;
    }

    /** A device report of saveUserBomb ("userBombs"). */
    public static class Device {
        public String userName;
        public String deviceId;
        public String deviceName;
        public String deviceType;
        public String osName;
        public String appVersion;
        public String time;
    }

    /** The tabs of the staff world, in the seed's order. */
    @Override
    public ListResponse<TpleEmpWorldTitle> getEmpWorldTitle(ApiBaseRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        ListResponse<TpleEmpWorldTitle> reply = new ListResponse<>();
        reply.setData(new ArrayList<>(state.list("empWorldTitles", TpleEmpWorldTitle.class)));
        return Replies.ok(reply);
    }

    /** Counts a play (isPlay 1) or a share (isPlay 2) of the entry. */
    @Override
    public ApiBaseResponse saveEmpWorldCount(saveEmpWorldCountRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleEmpWorld entry = entry(request.getEmpWorldId());
        if (entry == null) {
            return Replies.refuse(new ApiBaseResponse(), "内容不存在或已删除");
        }
        if (request.getIsPlay() == 1) {
            entry.setPlayNum(entry.getPlayNum() + 1);
        } else if (request.getIsPlay() == 2) {
            entry.setShareNum(entry.getShareNum() + 1);
        } else {
            return Replies.refuse(new ApiBaseResponse(), "统计类型不正确");
        }
        return Replies.ok(new ApiBaseResponse());
    }

    /** Posts the caller's comment on the entry (when comments are allowed). */
    @Override
    public ApiBaseResponse saveEmpWorldMsg(SaveEmpWorldMsgRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        if (entry(request.getEmpWorldId()) == null) {
            return Replies.refuse(new ApiBaseResponse(), "内容不存在或已删除");
        }
        if (!"Y".equals(isAllowMsg())) {
            return Replies.refuse(new ApiBaseResponse(), "暂不允许评论");
        }
        String text = request.getMsgContent() == null ? "" : request.getMsgContent().trim();
        if (text.isEmpty()) {
            return Replies.refuse(new ApiBaseResponse(), "请输入评论内容");
        }
        Comment c = new Comment();
        c.msgId = state.newId();
        c.empWorldId = request.getEmpWorldId();
        c.userName = me.userName;
        c.msgContent = text;
        c.time = State.now();
        state.list("empWorldMsgs", Comment.class).add(c);
        // what the writer has seen includes everything up to the own comment
        markSeen(me, request.getEmpWorldId());
        return Replies.ok(new ApiBaseResponse(), "评论成功");
    }

    /** Other videos of the same tab, most played first. */
    @Override
    public GetEmpWorldListResponse queryHotVideoList(GetHotVideoListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetEmpWorldListResponse());
        }
        EntryRule current = rule(request.getEmpWorldId());
        List<TpleEmpWorld> videos = new ArrayList<>();
        for (TpleEmpWorld e : state.list("empWorld", TpleEmpWorld.class)) {
            EntryRule r = rule(e.getEmpWorldId());
            boolean sameTab = current == null || r.titleId == current.titleId;
            if (e.getVideoPath() != null && sameTab && !e.getEmpWorldId().equals(request.getEmpWorldId())) {
                videos.add(view(e, me));
            }
        }
        videos.sort(Comparator.comparingInt(TpleEmpWorld::getPlayNum).reversed());
        GetEmpWorldListResponse reply = Replies.page(new GetEmpWorldListResponse(), videos, request);
        reply.setIsAllowMsg(isAllowMsg());
        reply.setUnreadCount(unreadTotal(me));
        return reply;
    }

    /** One page of the tab's entries, newest first, with the caller's unread comment count. */
    @Override
    public GetEmpWorldListResponse queryEmpWorldList(GetEmpWorldListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetEmpWorldListResponse());
        }
        int titleId = titleOf(request.getTitleId(), request.getTitleName());
        List<TpleEmpWorld> rows = new ArrayList<>();
        for (TpleEmpWorld e : state.list("empWorld", TpleEmpWorld.class)) {
            if (rule(e.getEmpWorldId()).titleId == titleId) {
                rows.add(view(e, me));
            }
        }
        rows.sort(Comparator.comparing(TpleEmpWorld::getFcd, Comparator.nullsLast(Comparator.reverseOrder())));
        GetEmpWorldListResponse reply = Replies.page(new GetEmpWorldListResponse(), rows, request);
        reply.setIsAllowMsg(isAllowMsg());
        reply.setUnreadCount(unreadTotal(me));
        return reply;
    }

    /** Likes the entry, or takes the like back: praiseStatus 1 = now liked, 0 = now not. */
    @Override
    public GetEmpWorldResponse empWorldPraise(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetEmpWorldResponse());
        }
        TpleEmpWorld entry = entry(request.getParam());
        if (entry == null) {
            return Replies.refuse(new GetEmpWorldResponse(), "内容不存在或已删除");
        }
        List<Praise> praises = state.list("empWorldPraises", Praise.class);
        boolean removed = praises.removeIf(p -> p.empWorldId.equals(entry.getEmpWorldId()) && p.userName.equals(me.userName));
        if (!removed) {
            Praise p = new Praise();
            p.empWorldId = entry.getEmpWorldId();
            p.userName = me.userName;
            praises.add(p);
        }
        GetEmpWorldResponse reply = new GetEmpWorldResponse();
        reply.setPraiseStatus(removed ? 0 : 1);
        reply.setTpleEmpWorld(view(entry, me));
        reply.setIsAllowMsg(isAllowMsg());
        return Replies.ok(reply, removed ? "已取消点赞" : "点赞成功");
    }

    /** The entry with its counts and whether the caller likes it; its comments count as read. */
    @Override
    public GetEmpWorldResponse queryEmpWorldDetail(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetEmpWorldResponse());
        }
        TpleEmpWorld entry = entry(request.getParam());
        if (entry == null) {
            return Replies.refuse(new GetEmpWorldResponse(), "内容不存在或已删除");
        }
        markSeen(me, entry.getEmpWorldId());
        GetEmpWorldResponse reply = new GetEmpWorldResponse();
        reply.setTpleEmpWorld(view(entry, me));
        reply.setPraiseStatus(liked(entry.getEmpWorldId(), me) ? 1 : 0);
        reply.setPlayTime(rule(entry.getEmpWorldId()).playTime);
        reply.setIsAllowMsg(isAllowMsg());
        return Replies.ok(reply);
    }

    /** One page of the entry's comments, newest first. */
    @Override
    public PageResponse<TUserMsg> queryEmpWorldMsgList(GetEmpWorldMsgListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        if (entry(request.getEmpWorldId()) == null) {
            return Replies.refuse(new PageResponse<>(), "内容不存在或已删除");
        }
        List<TUserMsg> msgs = new ArrayList<>();
        for (Comment c : comments(request.getEmpWorldId())) {
            msgs.add(0, message(c));
        }
        if (request.getOffset() <= 0) {
            markSeen(me, request.getEmpWorldId());
        }
        return Replies.page(new PageResponse<>(), msgs, request);
    }

    /**
     * The entries the caller has commented on, the latest commented first; each carries the number of
     * others' comments not yet seen (unreadCount).
     */
    @Override
    public GetEmpWorldMyMsgResponse queryMyMsgList(PageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetEmpWorldMyMsgResponse());
        }
        Map<String, String> lastComment = new LinkedHashMap<>();
        for (Comment c : state.list("empWorldMsgs", Comment.class)) {
            if (c.userName.equals(me.userName)) {
                String before = lastComment.get(c.empWorldId);
                if (before == null || before.compareTo(c.time) <= 0) {
                    lastComment.put(c.empWorldId, c.time);
                }
            }
        }
        List<String> ids = new ArrayList<>(lastComment.keySet());
        ids.sort(Comparator.comparing(lastComment::get, Comparator.reverseOrder()));
        List<TpleEmpWorld> rows = new ArrayList<>();
        for (String id : ids) {
            TpleEmpWorld e = entry(id);
            if (e != null) {
                rows.add(view(e, me));
            }
        }
        GetEmpWorldMyMsgResponse reply = Replies.page(new GetEmpWorldMyMsgResponse(), rows, request);
        reply.setIsAllowMsg(isAllowMsg());
        return reply;
    }

    /** Records the device that acknowledged the splash; the user is not shown it again at log-in. */
    @Override
    public ApiBaseResponse saveUserBomb(SaveUserBombRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Device d = new Device();
        d.userName = me.userName;
        d.deviceId = request.getDeviceId();
        d.deviceName = request.getDeviceName();
        d.deviceType = request.getDeviceType();
        d.osName = request.getOsName();
        d.appVersion = request.getAppVersion();
        d.time = State.now();
        state.list("userBombs", Device.class).add(d);
        if (me.login == null) {
            me.login = new JsonObject();
        }
        me.login.addProperty("isUserBomb", "1");
        return Replies.ok(new ApiBaseResponse(), "已记录");
    }

    // ---------------------------------------------------------------- helpers of the staff world

    private String isAllowMsg() {
        JsonObject config = state.config("empWorldConfig");
        return config.has("isAllowMsg") ? config.get("isAllowMsg").getAsString() : "Y";
    }

    private TpleEmpWorld entry(String empWorldId) {
        for (TpleEmpWorld e : state.list("empWorld", TpleEmpWorld.class)) {
            if (e.getEmpWorldId().equals(empWorldId)) {
                return e;
            }
        }
        return null;
    }

    private EntryRule rule(String empWorldId) {
        for (EntryRule r : state.list("empWorld", EntryRule.class)) {
            if (r.empWorldId.equals(empWorldId)) {
                return r;
            }
        }
        return new EntryRule();
    }

    /** The tab asked for: its id, or (when that is not a number) its name. */
    private int titleOf(String titleId, String titleName) {
        try {
            return Integer.parseInt(titleId.trim());
        } catch (RuntimeException notANumber) {
            for (TpleEmpWorldTitle t : state.list("empWorldTitles", TpleEmpWorldTitle.class)) {
                if (t.getTitleName().equals(titleName)) {
                    return t.getTitleId();
                }
            }
            return -1;
        }
    }

    /** The entry as a reply shows it: like and comment counts computed, unreadCount for the caller. */
    private TpleEmpWorld view(TpleEmpWorld e, Account me) {
        TpleEmpWorld copy = state.copy(e);
        int praises = 0;
        for (Praise p : state.list("empWorldPraises", Praise.class)) {
            if (p.empWorldId.equals(e.getEmpWorldId())) {
                praises++;
            }
        }
        copy.setPraiseNum(praises);
        copy.setMsgNum(comments(e.getEmpWorldId()).size());
        copy.setUnreadCount(unread(me, e.getEmpWorldId()));
        return copy;
    }

    private boolean liked(String empWorldId, Account me) {
        for (Praise p : state.list("empWorldPraises", Praise.class)) {
            if (p.empWorldId.equals(empWorldId) && p.userName.equals(me.userName)) {
                return true;
            }
        }
        return false;
    }

    /** The entry's comments, oldest first. */
    private List<Comment> comments(String empWorldId) {
        List<Comment> mine = new ArrayList<>();
        for (Comment c : state.list("empWorldMsgs", Comment.class)) {
            if (c.empWorldId.equals(empWorldId)) {
                mine.add(c);
            }
        }
        mine.sort(Comparator.comparing(c -> c.time));
        return mine;
    }

    private int othersComments(Account me, String empWorldId) {
        int n = 0;
        for (Comment c : comments(empWorldId)) {
            if (!c.userName.equals(me.userName)) {
                n++;
            }
        }
        return n;
    }

    private Seen seen(Account me, String empWorldId) {
        for (Seen s : state.list("empWorldSeen", Seen.class)) {
            if (s.userName.equals(me.userName) && s.empWorldId.equals(empWorldId)) {
                return s;
            }
        }
        return null;
    }

    private void markSeen(Account me, String empWorldId) {
        Seen s = seen(me, empWorldId);
        if (s == null) {
            s = new Seen();
            s.userName = me.userName;
            s.empWorldId = empWorldId;
            state.list("empWorldSeen", Seen.class).add(s);
        }
        s.count = othersComments(me, empWorldId);
    }

    /** Others' comments the caller has not seen, on an entry the caller commented on (else 0). */
    private int unread(Account me, String empWorldId) {
        boolean commented = false;
        for (Comment c : comments(empWorldId)) {
            commented |= c.userName.equals(me.userName);
        }
        if (!commented) {
            return 0;
        }
        Seen s = seen(me, empWorldId);
        return Math.max(0, othersComments(me, empWorldId) - (s == null ? 0 : s.count));
    }

    private int unreadTotal(Account me) {
        int total = 0;
        for (TpleEmpWorld e : state.list("empWorld", TpleEmpWorld.class)) {
            total += unread(me, e.getEmpWorldId());
        }
        return total;
    }

    /** A comment as the app shows it: the writer (name, head picture, organisation), text and time. */
    private TUserMsg message(Comment c) {
        TUserMsg m = new TUserMsg();
        m.setMsgId(Long.valueOf(c.msgId));
        Account writer = state.account(c.userName);
        TpleEmployee who = new TpleEmployee();
        if (writer != null) {
            who.setEmployeeId(writer.employee.getEmployeeId());
            who.setName(writer.employee.getName());
            who.setHeadPortrait(writer.employee.getHeadPortrait());
            who.setOrganName(writer.employee.getOrganName());
        } else {
            who.setName(c.userName);
        }
        m.setEmployee(who);
        m.setMsgContent(c.msgContent);
        m.setIsEffect("Y");
        try {
            Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.time);
            m.setFcd(at);
            m.setMsgDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at));
        } catch (java.text.ParseException e) {
            m.setMsgDate(c.time);
        }
        return m;
    }
}
