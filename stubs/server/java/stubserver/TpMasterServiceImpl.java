package stubserver;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleIntestKnow;
import com.evletix.life.ehome.pojo.TpleQuestOption;
import com.evletix.life.ehome.pojo.TpleQuestSubject;
import com.evletix.life.ehome.pojo.TpleTPMasterQuest;
import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.pojo.TpleTpMaster;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.TpMasterService;
import com.evletix.life.ehome.service.api.pkg.GetTPMasterQuestRequest;
import com.evletix.life.ehome.service.api.pkg.GetTPMasterQuestResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterMsgRequest;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterRequest;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterTagListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterTagResponse;
import com.evletix.life.ehome.service.api.pkg.SaveTpMasterMsgRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;
import com.evletix.life.ehome.service.api.pkg.answerTPMasterQuestRequest;
import com.evletix.life.ehome.service.api.pkg.saveTpMasterSignRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server (stubs/server), not part of the app: TpMasterService, the TP masters (太平达人),
 * computed from {@link State}:
 * <ul>
 * <li>"tpTags": the expert tags (TpleTag; also read as {@link TagRule}: msgAllow), each led by an
 * expert; "tpSigns": who signed up to a tag with which phone ({@link Sign});</li>
 * <li>"tpKnowTitles": the interest-knowledge titles (TpleIntestKnow; also {@link KnowTitleRule});</li>
 * <li>"tpMasters": the articles ({@link Master}), under a tag (tagId) or a knowledge title (titleId);
 * their content is HTML whose links &lt;a href="classId"&gt; open the quiz of that class;</li>
 * <li>"tpMasterMsgs" the messages and "tpMasterPraises" the likes of the articles;</li>
 * <li>"tpQuizzes": the quizzes ({@link Quiz}, with the right options), "tpQuizAnswers" the
 * submitted answers ({@link Answer}) with their scores.</li>
 * </ul>
 */
public class TpMasterServiceImpl implements TpMasterService {
    private final State state;

    public TpMasterServiceImpl(State state) {
        this.state = state;
    }

    /** Whether an expert tag's articles take messages ("tpTags"). */
    public static class TagRule {
        public String tagId;
        public String msgAllow = "Y";
    }

    /** Whether a knowledge title's articles take messages ("tpKnowTitles"). */
    public static class KnowTitleRule {
        public String titleId;
        public String msgAllow = "Y";
    }

    /** A sign-up to an expert tag ("tpSigns"). */
    public static class Sign {
        public String tagId;
        public String userName;
        public String phone;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
    }

    /** An article ("tpMasters"): under an expert tag (tagId) or a knowledge title (titleId). */
    public static class Master {
        public String tpmasterId;
        public String tagId;
        public String titleId;
        public String title;
        /** The category shown with it. */
        public String titleName;
        /** HTML. */
        public String content;
        public String organName;
        /** yyyy-MM-dd HH:mm:ss */
        public String fcd;
        public int readNum;
    }

    /** A message on an article ("tpMasterMsgs"). */
    public static class Msg {
        public long msgId;
        public String tpmasterId;
        public String userName;
        public String content;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
    }

    /** A like of an article ("tpMasterPraises"). */
    public static class Praise {
        public String tpmasterId;
        public String userName;
    }

    /** A quiz ("tpQuizzes"). */
    public static class Quiz {
        public String classId;
        public String className;
        public List<Subject> subjects = new ArrayList<>();
    }

    /** A quiz question: subType "1" single choice, "2" multiple choice, "4" yes/no, "3" free text. */
    public static class Subject {
        public String subjectId;
        public String subType;
        public String title;
        public String selectMax;
        public List<Option> options = new ArrayList<>();
    }

    /** An answer option; right marks the correct ones of a choice question. */
    public static class Option {
        public String optionId;
        public String content;
        public boolean right;
    }

    /** A submitted quiz ("tpQuizAnswers"). */
    public static class Answer {
        public String classId;
        public String userName;
        /** subjectId → {optionId → text ("" for a choice)}, as the app sends it. */
        public Map<String, Map<String, String>> answers = new LinkedHashMap<>();
        public int rightNum;
        public int score;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
    }

    // ------------------------------------------------------------------ expert tags

    /** Every expert tag, isSign "1" when the caller has signed up to it, else "0". */
    @Override
    public ListResponse<TpleTag> queryTpMasterTags(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<>());
        }
        ListResponse<TpleTag> reply = new ListResponse<>();
        reply.setData(tagsFor(me));
        return Replies.ok(reply);
    }

    /** One page of the expert tags (isSign as in queryTpMasterTags). */
    @Override
    public GetTpMasterTagListResponse queryTpMasterTagList(PageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetTpMasterTagListResponse());
        }
        return Replies.page(new GetTpMasterTagListResponse(), tagsFor(me), request);
    }

    /** The expert tag param: its expert, description and pictures. */
    @Override
    public GetTpMasterTagResponse queryTpMasterTag(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetTpMasterTagResponse());
        }
        TpleTag tag = tag(request.getParam());
        if (tag == null) {
            return Replies.refuse(new GetTpMasterTagResponse(), "该达人标签不存在");
        }
        GetTpMasterTagResponse reply = new GetTpMasterTagResponse();
        reply.setTpleTag(withSign(tag, me));
        return Replies.ok(reply);
    }

    /** Signs the caller up to the tag with a mobile number (11 digits, starting with 1), once per tag. */
    @Override
    public ApiBaseResponse saveTpMasterSign(saveTpMasterSignRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleTag tag = tag(request.getTagId());
        if (tag == null) {
            return Replies.refuse(new ApiBaseResponse(), "该达人标签不存在");
        }
        String phone = request.getPhone() == null ? "" : request.getPhone().trim();
        if (!phone.matches("1\\d{10}")) {
            return Replies.refuse(new ApiBaseResponse(), "手机号不合法");
        }
        if (signed(tag, me)) {
            return Replies.refuse(new ApiBaseResponse(), "您已经加入了" + tag.getTagName());
        }
        Sign sign = new Sign();
        sign.tagId = tag.getTagId();
        sign.userName = me.userName;
        sign.phone = phone;
        sign.time = State.now();
        state.list("tpSigns", Sign.class).add(sign);
        return Replies.ok(new ApiBaseResponse(), "加入成功");
    }

    // ------------------------------------------------------------------ articles

    /** One page of the articles of the expert tag titleId, newest first; isMsgAllow of the tag. */
    @Override
    public PageResponse<TpleTpMaster> queryTpMasterList(GetTpMasterRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetTpMasterListResponse());
        }
        if (tag(request.getTitleId()) == null) {
            return Replies.refuse(new GetTpMasterListResponse(), "该达人标签不存在");
        }
        List<Master> found = new ArrayList<>();
        for (Master m : masters()) {
            if (request.getTitleId().equals(m.tagId)) {
                found.add(m);
            }
        }
        GetTpMasterListResponse reply = new GetTpMasterListResponse();
        reply.setIsMsgAllow(tagMsgAllow(request.getTitleId()));
        return page(reply, found, request);
    }

    /** One page of the articles of the knowledge title titleId, newest first; isMsgAllow of the title. */
    @Override
    public PageResponse<TpleTpMaster> queryTpMasterByTitleId(GetTpMasterRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetTpMasterListResponse());
        }
        if (knowTitle(request.getTitleId()) == null) {
            return Replies.refuse(new GetTpMasterListResponse(), "该知识栏目不存在");
        }
        List<Master> found = new ArrayList<>();
        for (Master m : masters()) {
            if (request.getTitleId().equals(m.titleId)) {
                found.add(m);
            }
        }
        GetTpMasterListResponse reply = new GetTpMasterListResponse();
        reply.setIsMsgAllow(knowTitleMsgAllow(request.getTitleId()));
        return page(reply, found, request);
    }

    /** One page of the interest-knowledge titles. */
    @Override
    public PageResponse<TpleIntestKnow> queryIntestKnowTitleList(PageRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new PageResponse<>());
        }
        return Replies.page(new PageResponse<>(), new ArrayList<>(state.list("tpKnowTitles", TpleIntestKnow.class)), request);
    }

    /** The expert article param (counts one more read), with the caller's like. */
    @Override
    public GetTpMasterResponse getTpMasterById(StringRequest request) {
        return detail(request, true);
    }

    /** The interest-knowledge article param (counts one more read), with the caller's like. */
    @Override
    public GetTpMasterResponse getIntestKnowById(StringRequest request) {
        return detail(request, false);
    }

    /** Likes the article param, or takes the caller's like back: pairseStatus 1 now liked, 0 not. */
    @Override
    public GetTpMasterResponse savePraise(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetTpMasterResponse());
        }
        Master m = master(request.getParam());
        if (m == null) {
            return Replies.refuse(new GetTpMasterResponse(), "文章不存在或已删除");
        }
        Praise mine = praise(m, me);
        if (mine != null) {
            praises().remove(mine);
        } else {
            Praise p = new Praise();
            p.tpmasterId = m.tpmasterId;
            p.userName = me.userName;
            praises().add(p);
        }
        GetTpMasterResponse reply = new GetTpMasterResponse();
        reply.setPairseStatus(mine != null ? 0 : 1);
        reply.setIsMsgAllow(msgAllow(m));
        reply.setTpleTpMaster(reply(m));
        return Replies.ok(reply, mine != null ? "已取消点赞" : "点赞成功");
    }

    /** One page of the article's messages (tpmasterId), newest first. */
    @Override
    public PageResponse<TUserMsg> queryTpMasterMsgList(GetTpMasterMsgRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new PageResponse<>());
        }
        Master m = master(request.getTpmasterId());
        if (m == null) {
            return Replies.refuse(new PageResponse<>(), "文章不存在或已删除");
        }
        return Replies.page(new PageResponse<>(), messages(m), request);
    }

    /** The caller's message on the article (when its tag or title takes messages). */
    @Override
    public ApiBaseResponse saveMsg(SaveTpMasterMsgRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Master m = master(request.getTpmasterId());
        if (m == null) {
            return Replies.refuse(new ApiBaseResponse(), "文章不存在或已删除");
        }
        if (!"Y".equals(msgAllow(m))) {
            return Replies.refuse(new ApiBaseResponse(), "暂不允许留言");
        }
        String text = request.getMsgContent() == null ? "" : request.getMsgContent().trim();
        if (text.isEmpty()) {
            return Replies.refuse(new ApiBaseResponse(), "请输入留言内容");
        }
        if (text.length() > 300) {
            return Replies.refuse(new ApiBaseResponse(), "留言不能超过300字");
        }
        Msg msg = new Msg();
        msg.msgId = Long.parseLong(state.newId());
        msg.tpmasterId = m.tpmasterId;
        msg.userName = me.userName;
        msg.content = text;
        msg.time = State.now();
        state.list("tpMasterMsgs", Msg.class).add(msg);
        return Replies.ok(new ApiBaseResponse(), "评论成功");
    }

    // ------------------------------------------------------------------ quizzes

    /**
     * The quiz classId: status "0" not taken yet, "2" submitted (then with the caller's ranking,
     * doneNum and its chosen options marked isOption "Y"); one page of its questions.
     */
    @Override
    public GetTPMasterQuestResponse getTPMasterQuest(GetTPMasterQuestRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetTPMasterQuestResponse());
        }
        Quiz quiz = quiz(request.getClassId());
        if (quiz == null) {
            return Replies.refuse(new GetTPMasterQuestResponse(), "该测试不存在");
        }
        Answer answer = answer(quiz, me);
        TpleTPMasterQuest quest = new TpleTPMasterQuest();
        quest.setClassName(quiz.className);
        quest.setSubNum(String.valueOf(quiz.subjects.size()));
        quest.setStatus(answer == null ? "0" : "2");
        quest.setDoneNum(answer == null ? "0" : String.valueOf(answer.answers.size()));
        List<TpleQuestSubject> subjects = new ArrayList<>();
        for (Subject s : Replies.page(quiz.subjects, request)) {
            subjects.add(reply(s, answer));
        }
        GetTPMasterQuestResponse reply = new GetTPMasterQuestResponse();
        reply.setTpleTPMasterQuest(quest);
        reply.setTpleQuestSubjectList(subjects);
        if (answer != null) {
            reply.setRanking(result(quiz, answer));
        }
        return Replies.ok(reply);
    }

    /**
     * Submits the caller's answers to the quiz classId (once): each choice question is right when
     * the options chosen are exactly its right options; the score is the share of right choice
     * questions out of 100. param = the score, right count and the caller's rank among all who
     * took the quiz.
     */
    @Override
    public StringResponse answerTpMaster(answerTPMasterQuestRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new StringResponse());
        }
        Quiz quiz = quiz(request.getClassId());
        if (quiz == null) {
            return Replies.refuse(new StringResponse(), "该测试不存在");
        }
        if (answer(quiz, me) != null) {
            return Replies.refuse(new StringResponse(), "您已经提交过该测试");
        }
        Map<String, Map<String, String>> given = request.getAnswerContent() == null
                ? new LinkedHashMap<>() : request.getAnswerContent();
        Answer answer = new Answer();
        answer.classId = quiz.classId;
        answer.userName = me.userName;
        int choiceNum = 0;
        for (Subject s : quiz.subjects) {
            Map<String, String> chosen = given.get(s.subjectId);
            if (chosen != null && !chosen.isEmpty()) {
                answer.answers.put(s.subjectId, new LinkedHashMap<>(chosen));
            }
            if (isChoice(s)) {
                choiceNum++;
                Set<String> right = new HashSet<>();
                for (Option o : s.options) {
                    if (o.right) {
                        right.add(o.optionId);
                    }
                }
                if (chosen != null && chosen.keySet().equals(right)) {
                    answer.rightNum++;
                }
            }
        }
        if (answer.answers.isEmpty()) {
            return Replies.refuse(new StringResponse(), "请先答题");
        }
        answer.score = choiceNum == 0 ? 0 : Math.round(100f * answer.rightNum / choiceNum);
        answer.time = State.now();
        answers().add(answer);
        StringResponse reply = new StringResponse();
        reply.setParam(result(quiz, answer));
        return Replies.ok(reply, "提交成功");
    }

    // ------------------------------------------------------------------ helpers

    private List<TpleTag> tags() {
        return state.list("tpTags", TpleTag.class);
    }

    private TpleTag tag(String tagId) {
        for (TpleTag t : tags()) {
            if (t.getTagId().equals(tagId == null ? "" : tagId.trim())) {
                return t;
            }
        }
        return null;
    }

    private List<TpleTag> tagsFor(Account me) {
        List<TpleTag> list = new ArrayList<>();
        for (TpleTag t : tags()) {
            list.add(withSign(t, me));
        }
        return list;
    }

    private TpleTag withSign(TpleTag tag, Account me) {
        TpleTag copy = state.copy(tag);
        copy.setIsSign(signed(tag, me) ? "1" : "0");
        return copy;
    }

    private boolean signed(TpleTag tag, Account me) {
        for (Sign s : state.list("tpSigns", Sign.class)) {
            if (s.tagId.equals(tag.getTagId()) && me.userName.equals(s.userName)) {
                return true;
            }
        }
        return false;
    }

    private String tagMsgAllow(String tagId) {
        for (TagRule r : state.list("tpTags", TagRule.class)) {
            if (r.tagId.equals(tagId)) {
                return r.msgAllow;
            }
        }
        return "N";
    }

    private TpleIntestKnow knowTitle(String titleId) {
        for (TpleIntestKnow t : state.list("tpKnowTitles", TpleIntestKnow.class)) {
            if (t.getTitleId().equals(titleId == null ? "" : titleId.trim())) {
                return t;
            }
        }
        return null;
    }

    private String knowTitleMsgAllow(String titleId) {
        for (KnowTitleRule r : state.list("tpKnowTitles", KnowTitleRule.class)) {
            if (r.titleId.equals(titleId)) {
                return r.msgAllow;
            }
        }
        return "N";
    }

    private String msgAllow(Master m) {
        return m.tagId != null ? tagMsgAllow(m.tagId) : knowTitleMsgAllow(m.titleId);
    }

    private List<Master> masters() {
        return state.list("tpMasters", Master.class);
    }

    private Master master(String id) {
        for (Master m : masters()) {
            if (m.tpmasterId.equals(id == null ? "" : id.trim())) {
                return m;
            }
        }
        return null;
    }

    private List<Praise> praises() {
        return state.list("tpMasterPraises", Praise.class);
    }

    private Praise praise(Master m, Account me) {
        for (Praise p : praises()) {
            if (p.tpmasterId.equals(m.tpmasterId) && me.userName.equals(p.userName)) {
                return p;
            }
        }
        return null;
    }

    /** An expert article (tag) or a knowledge article (title), counting the read. */
    private GetTpMasterResponse detail(StringRequest request, boolean expert) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetTpMasterResponse());
        }
        Master m = master(request.getParam());
        if (m == null || (expert ? m.tagId == null : m.titleId == null)) {
            return Replies.refuse(new GetTpMasterResponse(), "文章不存在或已删除");
        }
        m.readNum++;
        GetTpMasterResponse reply = new GetTpMasterResponse();
        reply.setTpleTpMaster(reply(m));
        reply.setPairseStatus(praise(m, me) != null ? 1 : 0);
        reply.setIsMsgAllow(msgAllow(m));
        return Replies.ok(reply);
    }

    private GetTpMasterListResponse page(GetTpMasterListResponse reply, List<Master> found, PageRequest request) {
        found.sort(Comparator.comparing((Master m) -> m.fcd == null ? "" : m.fcd).reversed());
        List<TpleTpMaster> rows = new ArrayList<>();
        for (Master m : Replies.page(found, request)) {
            rows.add(reply(m));
        }
        reply.setData(rows);
        return Replies.ok(reply);
    }

    /** The article as the app reads it, with its counted likes and messages. */
    private TpleTpMaster reply(Master m) {
        TpleTpMaster t = new TpleTpMaster();
        t.setTpmasterId(m.tpmasterId);
        t.setTitle(m.title);
        t.setTitleName(m.titleName);
        t.setContent(m.content);
        t.setOrganName(m.organName);
        t.setFcd(m.fcd);
        t.setReadNum(m.readNum);
        int likes = 0;
        for (Praise p : praises()) {
            if (p.tpmasterId.equals(m.tpmasterId)) {
                likes++;
            }
        }
        t.setPraiseNum(likes);
        t.setMessageNum(messages(m).size());
        return t;
    }

    /** The article's messages as the app reads them, newest first. */
    private List<TUserMsg> messages(Master m) {
        List<Msg> mine = new ArrayList<>();
        for (Msg msg : state.list("tpMasterMsgs", Msg.class)) {
            if (msg.tpmasterId.equals(m.tpmasterId)) {
                mine.add(msg);
            }
        }
        mine.sort(Comparator.comparing((Msg x) -> x.time == null ? "" : x.time).reversed()
                .thenComparing(Comparator.comparingLong((Msg x) -> x.msgId).reversed()));
        List<TUserMsg> list = new ArrayList<>();
        for (Msg msg : mine) {
            TUserMsg t = new TUserMsg();
            t.setMsgId(msg.msgId);
            Account a = state.account(msg.userName);
            t.setEmployee(a == null ? null : state.copy(a.employee));
            t.setMsgContent(msg.content);
            t.setFcd(time(msg.time));
            t.setMsgDate(msg.time == null ? "" : msg.time.substring(0, Math.min(16, msg.time.length())));
            t.setIsEffect("Y");
            list.add(t);
        }
        return list;
    }

    private List<Answer> answers() {
        return state.list("tpQuizAnswers", Answer.class);
    }

    private Quiz quiz(String classId) {
        for (Quiz q : state.list("tpQuizzes", Quiz.class)) {
            if (q.classId.equals(classId == null ? "" : classId.trim())) {
                return q;
            }
        }
        return null;
    }

    private Answer answer(Quiz quiz, Account me) {
        for (Answer a : answers()) {
            if (a.classId.equals(quiz.classId) && me.userName.equals(a.userName)) {
                return a;
            }
        }
        return null;
    }

    private static boolean isChoice(Subject s) {
        return "1".equals(s.subType) || "2".equals(s.subType) || "4".equals(s.subType);
    }

    /** "得分80（答对4/5题），排名第2" — the rank among everyone who took the quiz, by score, then earlier. */
    private String result(Quiz quiz, Answer answer) {
        int choiceNum = 0;
        for (Subject s : quiz.subjects) {
            if (isChoice(s)) {
                choiceNum++;
            }
        }
        int rank = 1;
        for (Answer other : answers()) {
            if (other != answer && other.classId.equals(quiz.classId)
                    && (other.score > answer.score
                    || (other.score == answer.score && other.time != null && answer.time != null
                    && other.time.compareTo(answer.time) < 0))) {
                rank++;
            }
        }
        return "得分" + answer.score + "（答对" + answer.rightNum + "/" + choiceNum + "题），排名第" + rank;
    }

    /** A question as the app reads it; with an answer, the chosen options are isOption "Y". */
    private TpleQuestSubject reply(Subject s, Answer answer) {
        TpleQuestSubject t = new TpleQuestSubject();
        t.setSubjectId(s.subjectId);
        t.setSubType(s.subType);
        t.setTitle(s.title);
        t.setSelectMax(s.selectMax != null ? s.selectMax : String.valueOf(s.options.size()));
        Map<String, String> chosen = answer == null ? null : answer.answers.get(s.subjectId);
        List<TpleQuestOption> options = new ArrayList<>();
        int sort = 1;
        for (Option o : s.options) {
            TpleQuestOption option = new TpleQuestOption();
            option.setOptionId(o.optionId);
            option.setContent(o.content);
            option.setSort(String.valueOf(sort++));
            boolean picked = chosen != null && chosen.containsKey(o.optionId);
            option.setIsOption(picked ? "Y" : "N");
            option.setQuestResult(picked ? chosen.get(o.optionId) : null);
            options.add(option);
        }
        t.setTpleQuestOptionList(options);
        return t;
    }

    private static java.util.Date time(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
