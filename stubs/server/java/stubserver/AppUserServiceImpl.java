package stubserver;

import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;
import com.evletix.life.ehome.pojo.TpleFeedback;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.pojo.TpleRemind;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.AppUserService;
import com.evletix.life.ehome.service.api.pkg.AddFeedbackRequest;
import com.evletix.life.ehome.service.api.pkg.GetMessageListRequest;
import com.evletix.life.ehome.service.api.pkg.GetNoticeResponse;
import com.evletix.life.ehome.service.api.pkg.LoginRequest;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyStepByDayRequest;
import com.evletix.life.ehome.service.api.pkg.ModifyUserInfoRequest;
import com.evletix.life.ehome.service.api.pkg.editUserPassRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (stubs/server), not part of the app: the user service (log-in, password,
 * profile, feedback, notices, messages, daily sign-in), computed from {@link State}.
 */
public class AppUserServiceImpl implements AppUserService {
    private final State state;

    public AppUserServiceImpl(State state) {
        this.state = state;
    }

    /**
     * username = Base64(user), drowssap = Base64(password + "#yuangongEjia#" + user), as
     * ui/login/LoginActivity sends them; refresh 1 is the silent re-login, checked the same way.
     */
    @Override
    public LoginResponse login(LoginRequest request) {
        String userName = decode(request.getUsername());
        Account account = userName == null ? null : state.account(userName);
        if (account == null || !(account.password + State.SEP + account.userName).equals(decode(request.getDrowssap()))) {
            return Replies.refuse(new LoginResponse(), "用户名或密码错误");
        }
        // the seed's "login" section, then the account's own values, as LoginResponse fields
        JsonObject fields = state.config("login");
        if (account.login != null) {
            for (Map.Entry<String, JsonElement> e : account.login.entrySet()) {
                fields.add(e.getKey(), e.getValue());
            }
        }
        // the floating donation button follows the open donation and the account's own pledge
        fields.remove("applyId");
        fields.remove("isDonation");
        for (Map.Entry<String, String> e : Donations.loginFields(state, account).entrySet()) {
            fields.addProperty(e.getKey(), e.getValue());
        }
        LoginResponse reply = state.gson.fromJson(fields, LoginResponse.class);
        reply.setToken(state.newToken(account));
        reply.setEmployee(account.employee);
        Map<String, String> attributes = new HashMap<>(account.attributes);
        attributes.put("signIn", State.today().equals(account.signedInOn) ? "1" : "0");
        reply.setAttributes(attributes);
        List<TpleMessage> unread = new ArrayList<>();
        for (State.Message m : state.messagesOf(account)) {
            if (!account.got("read:" + m.message.getMessageId())) {
                unread.add(asNew(m.message, true));
            }
        }
        reply.setMessages(unread);
        reply.setUnreadCount(String.valueOf(unread.size()));
        // an unfinished run is offered on the home screen: bpCode = its runType 4/5/7, busiId = the record
        TpleRunRecords going = RunServiceImpl.unfinishedRun(state, account);
        if (going != null) {
            reply.setBpCode(String.valueOf(going.getRunType()));
            reply.setBusiId(going.getRunRecordsId());
        }
        return Replies.ok(reply, "登录成功");
    }

    @Override
    public ApiBaseResponse logout(ApiBaseRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        state.endToken(request.getToken());
        return Replies.ok(new ApiBaseResponse(), "已退出登录");
    }

    /** name = Base64(user); oldPass and nPass are Base64(password + "#yuangongEjia#" + user). */
    @Override
    public ApiBaseResponse editPass(editUserPassRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        String suffix = State.SEP + me.userName;
        String newProof = decode(request.getnPass());
        if (!me.userName.equals(decode(request.getName()))) {
            return Replies.refuse(new ApiBaseResponse(), "用户名与当前登录用户不符");
        }
        if (!(me.password + suffix).equals(decode(request.getOldPass()))) {
            return Replies.refuse(new ApiBaseResponse(), "原密码不正确");
        }
        if (newProof == null || !newProof.endsWith(suffix) || newProof.length() == suffix.length()) {
            return Replies.refuse(new ApiBaseResponse(), "新密码不能为空");
        }
        String newPassword = newProof.substring(0, newProof.length() - suffix.length());
        if (newPassword.equals(me.password)) {
            return Replies.refuse(new ApiBaseResponse(), "新密码不能与原密码相同");
        }
        me.password = newPassword;
        state.endTokens(me);
        return Replies.ok(new ApiBaseResponse(), "密码修改成功，请重新登录");
    }

    /** Changes only what the request carries (height and weight when above 0). */
    @Override
    public ApiBaseResponse modifyUserInfo(ModifyUserInfoRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleEmployee e = me.employee;
        boolean changed = false;
        if (request.getNickname() != null) {
            e.setNickname(request.getNickname());
            changed = true;
        }
        if (request.getHeight() != null && request.getHeight() > 0) {
            e.setHeight(request.getHeight());
            changed = true;
        }
        if (request.getWeight() != null && request.getWeight() > 0) {
            e.setWeight(request.getWeight());
            changed = true;
        }
        if (request.getOtherContact() != null) {
            e.setOtherContact(request.getOtherContact());
            changed = true;
        }
        if (request.getIsGreen() != null) {
            e.setIsGreen(request.getIsGreen());
            changed = true;
        }
        if (request.getHeadPortrait() != null) {
            e.setHeadPortrait(request.getHeadPortrait());
            changed = true;
        }
        if (request.getXz() != null) {
            me.attributes.put("xz", request.getXz());
            changed = true;
        }
        return changed ? Replies.ok(new ApiBaseResponse(), "修改成功")
                : Replies.refuse(new ApiBaseResponse(), "没有要修改的内容");
    }

    /** Kept in the "feedback" section. */
    @Override
    public ApiBaseResponse addFeedback(AddFeedbackRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        if (isBlank(request.getSubject()) || isBlank(request.getContent())) {
            return Replies.refuse(new ApiBaseResponse(), "请填写反馈标题和内容");
        }
        TpleFeedback feedback = new TpleFeedback();
        feedback.setFeedbackId(state.newId());
        feedback.setEmployee(me.employee);
        feedback.setSubject(request.getSubject());
        feedback.setContent(request.getContent());
        feedback.setSubmitDate(new Date());
        state.list("feedback", TpleFeedback.class).add(0, feedback);
        return Replies.ok(new ApiBaseResponse(), "提交成功");
    }

    /**
     * What the main screen pops up, each thing once per user: the next enrolment still to start
     * ("enrolments"), whether a quiz came out ("quizzes"), the user's reminders ("reminds") and a
     * birthday greeting on the employee's birthday.
     */
    @Override
    public GetNoticeResponse getNotice(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetNoticeResponse());
        }
        GetNoticeResponse reply = new GetNoticeResponse();
        String now = State.now();
        for (TpleEnrolmentInfo en : state.list("enrolments", TpleEnrolmentInfo.class)) {
            boolean upcoming = en.getStartTime() == null || en.getStartTime().compareTo(now) > 0;
            if (upcoming && me.deliver("enrolment:" + en.getEnrolmentId())) {
                reply.setEnrolment(en);
                break;
            }
        }
        for (TpleQuiz quiz : state.list("quizzes", TpleQuiz.class)) {
            if (me.deliver("quiz:" + quiz.getQuizId())) {
                reply.setIsNewQuiz(1);
            }
        }
        List<TpleRemind> reminds = new ArrayList<>();
        List<Remind> seeded = state.list("reminds", Remind.class);
        for (int i = 0; i < seeded.size(); i++) {
            if (me.userName.equals(seeded.get(i).userName) && me.deliver("remind:" + i)) {
                reminds.add(seeded.get(i).remind);
            }
        }
        String birthday = me.employee.getBirthday();
        if (birthday != null && birthday.length() >= 10 && birthday.substring(5, 10).equals(State.today().substring(5))
                && me.deliver("birthday:" + State.today())) {
            TpleRemind greeting = new TpleRemind();
            greeting.setRemindCateGory("3");
            greeting.setRemindSubject("生日快乐");
            greeting.setRemindContent(me.employee.getName() + "，祝您生日快乐！");
            reminds.add(greeting);
        }
        reply.setRemindList(reminds);
        return Replies.ok(reply);
    }

    /** A reminder of the "reminds" section: remindCateGory "1" married, "2" child, "3" birthday. */
    public static class Remind {
        public String userName;
        public TpleRemind remind;
    }

    /** The messages not shown as a notification yet: result = [{"msgcontent": …}, …]. */
    @Override
    public ApiBaseResponse getNoticeMsg(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (State.Message m : state.messagesOf(me)) {
            String id = String.valueOf(m.message.getMessageId());
            if (!me.got("read:" + id) && me.deliver("notified:" + id)) {
                result.add(Collections.singletonMap("msgcontent", m.message.getContent()));
            }
        }
        ApiBaseResponse reply = new ApiBaseResponse();
        reply.setResult(result);
        return Replies.ok(reply);
    }

    /** result = [{"msgcount": "<unread messages>"}]. */
    @Override
    public ApiBaseResponse getUnreadNoticeMsg(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        int unread = 0;
        for (State.Message m : state.messagesOf(me)) {
            if (!me.got("read:" + m.message.getMessageId())) {
                unread++;
            }
        }
        ApiBaseResponse reply = new ApiBaseResponse();
        reply.setResult(Collections.singletonList(Collections.singletonMap("msgcount", String.valueOf(unread))));
        return Replies.ok(reply);
    }

    /**
     * One page of the user's messages of the asked messageType (all types when none is given),
     * newest first. isNew is "1" the first time a message is listed (for a type-2 article message:
     * "0" when the article has its own page); listing marks it read.
     */
    @Override
    public PageResponse<TpleMessage> getMessageList(PageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        String type = request instanceof GetMessageListRequest ? ((GetMessageListRequest) request).getMessageType() : null;
        List<TpleMessage> all = new ArrayList<>();
        for (State.Message m : state.messagesOf(me)) {
            if (isBlank(type) || type.equals(m.messageType)) {
                all.add(m.message);
            }
        }
        List<TpleMessage> page = new ArrayList<>();
        for (TpleMessage m : Replies.page(all, request)) {
            TpleMessage row = asNew(m, me.deliver("read:" + m.getMessageId()));
            if (m.getType() != null && m.getType() == 2) {
                // a type-2 message announces an article (params = article id or web page): isNew
                // "0" = the app opens the article in its own page, otherwise params as a web page
                row.setIsNew(CmsServiceImpl.hasOwnPage(state, m.getParams()) ? "0" : "1");
            }
            page.add(row);
        }
        PageResponse<TpleMessage> reply = new PageResponse<>();
        reply.setData(page);
        return Replies.ok(reply);
    }

    @Override
    public ApiBaseResponse modifyStepByDay(ModifyStepByDayRequest request) {
        return Replies.notServed(new ApiBaseResponse());
    }

    /**
     * The daily sign-in: once a day it adds the "signInPoints" setting to the user's points and
     * records an attendance entry. result = [{"configjfvalue": gained, "canusejfvalue": new total}].
     */
    @Override
    public ApiBaseResponse signIn(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        if (State.today().equals(me.signedInOn)) {
            return Replies.refuse(new ApiBaseResponse(), "今天已经签到过了");
        }
        int points = state.setting("signInPoints", 5);
        me.signedInOn = State.today();
        int total = state.addPoints(me, points, "每日签到");
        CmsServiceImpl.Attendance punch = new CmsServiceImpl.Attendance();
        punch.userName = me.userName;
        punch.date = State.today();
        punch.record = State.now().substring(11) + " 签到";
        state.list("attendance", CmsServiceImpl.Attendance.class).add(punch);
        Map<String, String> result = new HashMap<>();
        result.put("configjfvalue", String.valueOf(points));
        result.put("canusejfvalue", String.valueOf(total));
        ApiBaseResponse reply = new ApiBaseResponse();
        reply.setResult(Collections.singletonList(result));
        return Replies.ok(reply, "签到成功");
    }

    /** A copy of the message with isNew "1" or "0" for this user. */
    private TpleMessage asNew(TpleMessage message, boolean isNew) {
        TpleMessage copy = state.copy(message);
        copy.setIsNew(isNew ? "1" : "0");
        return copy;
    }

    /** Base64 (line breaks allowed, as android.util.Base64.DEFAULT writes them) to UTF-8; null when not Base64. */
    static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
