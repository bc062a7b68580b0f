/*
 * Answers vote, questionnaire and quiz requests from shared State lists: "votes" with
 * "voteBallots", "questionnaires" with "questAnswers", and "quizzes" with "quizAnswers". Each list
 * key is read twice, once as the public type and once as a rule type (VoteRule, PaperRule,
 * QuizKey) that holds the period, the update flag or the right answers. Every entry point first
 * resolves the caller through state.caller and returns an expired reply when there is none. It
 * then finds the seeded item, and for each reply builds rows from state.copy results, adding the
 * caller's status, choices and counts. Saves and submissions go through record. answerQuiz scores
 * a submitted quiz after record has kept it, and the ranking orders scores by time taken, then by
 * submit time.
 */
package stubserver;

import com.evletix.life.ehome.pojo.TplePointsRule;
import com.evletix.life.ehome.pojo.TpleQuestOption;
import com.evletix.life.ehome.pojo.TpleQuestSubject;
import com.evletix.life.ehome.pojo.TpleQuestionnaire;
import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.pojo.TpleVoteOption;
import com.evletix.life.ehome.pojo.TpleVoteSubject;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.CastVoteRequest;
import com.evletix.life.ehome.service.api.pkg.GetQuestionnaireDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelRequest;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuizNumResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelRequest;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteListRequest;
import com.evletix.life.ehome.service.api.pkg.GetquestionnaireDelRequest;
import com.evletix.life.ehome.service.api.pkg.answerQuestRequest;
import com.evletix.life.ehome.service.api.pkg.answerQuizRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server (stubs/server), not part of the app: the votes, questionnaires and quizzes of
 * VoteService (VoteServiceImpl hands those calls here), computed from {@link State}.
 * <ul>
 * <li>"votes" (TpleVote with its tpleVoteSubjectList; period and isUpdate in {@link VoteRule}) and
 * the ballots "voteBallots" ({@link Ballot}, one per employee and vote): an option's count is the
 * number of ballots holding it;</li>
 * <li>"questionnaires" (TpleQuestionnaire with its subjects; period in {@link PaperRule}) and the
 * answers "questAnswers" ({@link PaperAnswer}: saved "1" or submitted "2");</li>
 * <li>"quizzes" (TpleQuiz with subjects and points rules; period and the right answers in
 * {@link QuizKey}) and "quizAnswers": a submitted quiz is scored against the right answers
 * (100 × right subjects / subjects) and ranked by score, then by time taken.</li>
 * </ul>
 * Periods are days relative to today (startDay, endDay; absent = open), so the seed stays current.
 */
public final class VotePapers {
    private static final String OPEN = "进行中";
    private static final String VOTED = "已投票";
    private static final String NOT_STARTED = "未开始";
    private static final String ENDED = "已结束";

    private final State state;

    VotePapers(State state) {
        this.state = state;
    }

    /** The server's side of a "votes" entry. */
    public static class VoteRule {
        public String voteId;
        public Integer startDay;
        public Integer endDay;
        /** "Y": a cast ballot may be changed while the vote runs. */
        public String isUpdate;
    }

    /** An employee's ballot ("voteBallots"): chosen option id → remark. */
    public static class Ballot {
        public String voteId;
        public String userName;
        public Map<String, String> options = new LinkedHashMap<>();
        public String time;
    }

    /** The server's side of a "questionnaires" entry. */
    public static class PaperRule {
        public String questId;
        public Integer startDay;
        public Integer endDay;
    }

    /** The server's side of a "quizzes" entry: the period and the right answers. */
    public static class QuizKey {
        public String quizId;
        public Integer startDay;
        public Integer endDay;
        public List<KeySubject> tpleQuestSubjectList = new ArrayList<>();
    }

    public static class KeySubject {
        public String subjectId;
        public List<KeyOption> tpleQuestOptionList = new ArrayList<>();
    }

    /** isRight "Y" marks a right choice; answer is the right text of a text subject. */
    public static class KeyOption {
        public String optionId;
        public String isRight;
        public String answer;
    }

    /** An employee's answers to a questionnaire ("questAnswers") or quiz ("quizAnswers"). */
    public static class PaperAnswer {
        /** questId or quizId */
        public String paperId;
        public String userName;
        /** "1" saved, "2" submitted */
        public String status;
        /** Seconds spent answering. */
        public String time;
        public String doneNum;
        /** yyyy-MM-dd HH:mm */
        public String submitTime;
        /** subject id → (option id → text; "" for a choice) */
        public Map<String, Map<String, String>> answers = new LinkedHashMap<>();
        /** Quizzes: the score out of 100. */
        public Integer score;
    }

    // ================================================================ votes

    /** The votes, each with its state for the caller (未开始 / 进行中 / 已投票 / 已结束). */
    PageResponse<TpleVote> getVoteList(GetVoteListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<TpleVote> rows = new ArrayList<>();
        for (TpleVote seeded : state.list("votes", TpleVote.class)) {
            TpleVote row = voteHead(seeded, me);
            row.setTpleVoteSubjectList(null);
            rows.add(row);
        }
        return Replies.page(new PageResponse<>(), rows, request);
    }

    /**
     * The vote with the requested page of subjects (pageSize -1: all), the caller's choices
     * (isOption, remarks) and, once the caller has voted or the vote has ended, the counts of every
     * option (countList, in option order).
     */
    GetVoteDelResponse getVoteDel(GetVoteDelRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetVoteDelResponse());
        }
        TpleVote seeded = vote(request.getVoteId());
        if (seeded == null) {
            return Replies.refuse(new GetVoteDelResponse(), "投票不存在或已删除");
        }
        Ballot mine = ballot(seeded.getVoteId(), me);
        boolean showCounts = mine != null || ENDED.equals(voteStatus(seeded, me));
        TpleVote vote = voteHead(seeded, me);
        List<TpleVoteSubject> all = seeded.getTpleVoteSubjectList() == null
                ? new ArrayList<>() : seeded.getTpleVoteSubjectList();
        vote.setSubNum(String.valueOf(all.size()));
        List<TpleVoteSubject> page = new ArrayList<>();
        for (TpleVoteSubject s : slice(all, request.getOffset(), request.getPageSize())) {
            TpleVoteSubject subject = state.copy(s);
            List<String> counts = new ArrayList<>();
            for (TpleVoteOption option : subject.getTpleVoteOption()) {
                counts.add(String.valueOf(count(seeded.getVoteId(), option.getOptionId())));
                boolean chosen = mine != null && mine.options.containsKey(option.getOptionId());
                option.setIsOption(chosen ? "Y" : "N");
                option.setRemarks(chosen ? mine.options.get(option.getOptionId()) : null);
                if (option.getIsRemarks() == null) {
                    option.setIsRemarks("N");
                }
            }
            subject.setCountList(showCounts ? counts : null);
            page.add(subject);
        }
        vote.setTpleVoteSubjectList(page);
        GetVoteDelResponse reply = new GetVoteDelResponse();
        reply.setTpleVote(vote);
        reply.setIsVote(mine != null ? "Y" : "N");
        reply.setIsUpdate("Y".equals(voteRule(seeded.getVoteId()).isUpdate) ? "Y" : "N");
        return Replies.ok(reply);
    }

    /**
     * Casts (or, where the vote allows it, changes) the caller's ballot: every subject answered, one
     * option for a single choice, at most selectMax for a multiple choice. The reply's result lists
     * the new count of every option of the vote ({optionId, count}).
     */
    ApiBaseResponse saveVoteOptionDel(CastVoteRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleVote vote = vote(request.getVoteId());
        if (vote == null) {
            return Replies.refuse(new ApiBaseResponse(), "投票不存在或已删除");
        }
        VoteRule rule = voteRule(vote.getVoteId());
        Date now = new Date();
        if (start(rule.startDay) != null && now.before(start(rule.startDay))) {
            return Replies.refuse(new ApiBaseResponse(), "投票尚未开始");
        }
        if (end(rule.endDay) != null && now.after(end(rule.endDay))) {
            return Replies.refuse(new ApiBaseResponse(), "投票已结束");
        }
        Ballot before = ballot(vote.getVoteId(), me);
        if (before != null && !"Y".equals(rule.isUpdate)) {
            return Replies.refuse(new ApiBaseResponse(), "您已经投过票了");
        }
        Map<String, String> chosen = request.getVoteOption() == null ? new HashMap<>() : request.getVoteOption();
        if (chosen.isEmpty()) {
            return Replies.refuse(new ApiBaseResponse(), "请选择投票选项");
        }
        Map<String, String> options = new LinkedHashMap<>();
        Set<String> known = new LinkedHashSet<>();
        List<TpleVoteSubject> subjects = vote.getTpleVoteSubjectList() == null ? new ArrayList<>() : vote.getTpleVoteSubjectList();
        for (int i = 0; i < subjects.size(); i++) {
            TpleVoteSubject subject = subjects.get(i);
            int n = 0;
            for (TpleVoteOption option : subject.getTpleVoteOption()) {
                known.add(option.getOptionId());
                if (chosen.containsKey(option.getOptionId())) {
                    n++;
                    String remark = chosen.get(option.getOptionId());
                    options.put(option.getOptionId(), "Y".equals(option.getIsRemarks()) && remark != null ? remark.trim() : "");
                }
            }
            if (n == 0) {
                return Replies.refuse(new ApiBaseResponse(), "第" + (i + 1) + "题还没有选择");
            }
            if ("1".equals(subject.getSubType()) && n > 1) {
                return Replies.refuse(new ApiBaseResponse(), "第" + (i + 1) + "题只能选一项");
            }
            int max = number(subject.getSelectMax(), subject.getTpleVoteOption().size());
            if (n > max) {
                return Replies.refuse(new ApiBaseResponse(), "第" + (i + 1) + "题最多选" + max + "项");
            }
        }
        for (String optionId : chosen.keySet()) {
            if (!known.contains(optionId)) {
                return Replies.refuse(new ApiBaseResponse(), "投票选项不存在");
            }
        }
        Ballot ballot = before != null ? before : new Ballot();
        ballot.voteId = vote.getVoteId();
        ballot.userName = me.userName;
        ballot.options = options;
        ballot.time = State.now();
        if (before == null) {
            state.list("voteBallots", Ballot.class).add(ballot);
        }
        List<Map<String, String>> counts = new ArrayList<>();
        for (String optionId : known) {
            Map<String, String> row = new HashMap<>();
            row.put("optionId", optionId);
            row.put("count", String.valueOf(count(vote.getVoteId(), optionId)));
            counts.add(row);
        }
        ApiBaseResponse reply = new ApiBaseResponse();
        reply.setResult(counts);
        return Replies.ok(reply, before != null ? "修改成功" : "投票成功");
    }

    private TpleVote vote(String voteId) {
        for (TpleVote v : state.list("votes", TpleVote.class)) {
            if (v.getVoteId().equals(voteId)) {
                return v;
            }
        }
        return null;
    }

    private VoteRule voteRule(String voteId) {
        for (VoteRule r : state.list("votes", VoteRule.class)) {
            if (r.voteId.equals(voteId)) {
                return r;
            }
        }
        return new VoteRule();
    }

    private Ballot ballot(String voteId, Account me) {
        for (Ballot b : state.list("voteBallots", Ballot.class)) {
            if (b.voteId.equals(voteId) && b.userName.equals(me.userName)) {
                return b;
            }
        }
        return null;
    }

    /** The number of ballots of the vote holding the option (each employee counts once). */
    private int count(String voteId, String optionId) {
        int n = 0;
        for (Ballot b : state.list("voteBallots", Ballot.class)) {
            if (b.voteId.equals(voteId) && b.options.containsKey(optionId)) {
                n++;
            }
        }
        return n;
    }

    private String voteStatus(TpleVote vote, Account me) {
        VoteRule rule = voteRule(vote.getVoteId());
        Date now = new Date();
        if (start(rule.startDay) != null && now.before(start(rule.startDay))) {
            return NOT_STARTED;
        }
        if (end(rule.endDay) != null && now.after(end(rule.endDay))) {
            return ENDED;
        }
        return ballot(vote.getVoteId(), me) != null ? VOTED : OPEN;
    }

    /** The vote without its subjects, with its state for the caller and its end date. */
    private TpleVote voteHead(TpleVote seeded, Account me) {
        TpleVote v = state.copy(seeded);
        v.setTpleVoteSubjectList(null);
        v.setStartStatus(voteStatus(seeded, me));
        Date end = end(voteRule(seeded.getVoteId()).endDay);
        if (end != null) {
            v.setEndTime(end);
        }
        List<TpleVoteSubject> subjects = seeded.getTpleVoteSubjectList();
        v.setSubNum(String.valueOf(subjects == null ? 0 : subjects.size()));
        return v;
    }

    // ================================================================ questionnaires

    /** The questionnaires, each with the caller's state: 0 new, 1 saved, 2 submitted, 3 ended. */
    PageResponse<TpleQuestionnaire> getQuestionnaireList(GetVoteListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<TpleQuestionnaire> rows = new ArrayList<>();
        for (TpleQuestionnaire seeded : state.list("questionnaires", TpleQuestionnaire.class)) {
            TpleQuestionnaire row = questHead(seeded, me);
            row.setTpleQuestSubjectList(null);
            rows.add(row);
        }
        return Replies.page(new PageResponse<>(), rows, request);
    }

    /** The questionnaire with the requested page of subjects and the caller's answers marked. */
    GetQuestionnaireDelResponse getQuestionnaireDel(GetquestionnaireDelRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetQuestionnaireDelResponse());
        }
        TpleQuestionnaire seeded = questionnaire(request.getQuestId());
        if (seeded == null) {
            return Replies.refuse(new GetQuestionnaireDelResponse(), "问卷不存在或已删除");
        }
        PaperAnswer answer = answer("questAnswers", seeded.getQuestId(), me);
        TpleQuestionnaire q = questHead(seeded, me);
        q.setTpleQuestSubjectList(markedPage(seeded.getTpleQuestSubjectList(), answer, request));
        GetQuestionnaireDelResponse reply = new GetQuestionnaireDelResponse();
        reply.setTpleQuestionnaire(q);
        return Replies.ok(reply);
    }

    /**
     * saveOrSubmit "1" saves (the time spent, the number answered and, when sent, the answers);
     * "2" submits: every subject must be answered; the questionnaire's points are then credited.
     */
    ApiBaseResponse answerQuest(answerQuestRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleQuestionnaire q = questionnaire(request.getQuestId());
        if (q == null) {
            return Replies.refuse(new ApiBaseResponse(), "问卷不存在或已删除");
        }
        PaperRule rule = paperRule(q.getQuestId());
        String refused = answerRefused(rule.startDay, rule.endDay, answer("questAnswers", q.getQuestId(), me), "问卷");
        if (refused != null) {
            return Replies.refuse(new ApiBaseResponse(), refused);
        }
        ApiBaseResponse reply = new ApiBaseResponse();
        String result = record("questAnswers", q.getQuestId(), q.getTpleQuestSubjectList(), me,
                request.getSaveOrSubmit(), request.getQuestTime(), request.getDoneNum(), request.getAnswerContent());
        if (result != null) {
            return Replies.refuse(reply, result);
        }
        if ("2".equals(request.getSaveOrSubmit())) {
            int points = number(q.getPoints(), 0);
            if (points > 0) {
                state.addPoints(me, points, "完成问卷：" + q.getSubject());
            }
            return Replies.ok(reply, "提交成功");
        }
        return Replies.ok(reply, "保存成功");
    }

    private TpleQuestionnaire questionnaire(String questId) {
        for (TpleQuestionnaire q : state.list("questionnaires", TpleQuestionnaire.class)) {
            if (q.getQuestId().equals(questId)) {
                return q;
            }
        }
        return null;
    }

    private PaperRule paperRule(String questId) {
        for (PaperRule r : state.list("questionnaires", PaperRule.class)) {
            if (r.questId.equals(questId)) {
                return r;
            }
        }
        return new PaperRule();
    }

    private TpleQuestionnaire questHead(TpleQuestionnaire seeded, Account me) {
        TpleQuestionnaire q = state.copy(seeded);
        PaperRule rule = paperRule(seeded.getQuestId());
        PaperAnswer answer = answer("questAnswers", seeded.getQuestId(), me);
        q.setStatus(paperStatus(rule.startDay, rule.endDay, answer, false));
        List<TpleQuestSubject> subjects = seeded.getTpleQuestSubjectList();
        q.setSubNum(String.valueOf(subjects == null ? 0 : subjects.size()));
        q.setDoneNum(answer == null || answer.doneNum == null ? "0" : answer.doneNum);
        q.setQuestTime(answer == null || answer.time == null ? "0" : answer.time);
        q.setSubmitTime(answer == null ? null : answer.submitTime);
        Date end = end(rule.endDay);
        if (end != null) {
            q.setEndTime(minutes(end));
        }
        return q;
    }

    // ================================================================ quizzes

    /**
     * The quizzes with the caller's state (0 new, 1 saved, 2 submitted, 3 ended) and, for a submitted
     * ordinary quiz (questionNum "0"), the score; a contest (questionNum above 0) shows the score
     * only once it has ended.
     */
    PageResponse<TpleQuiz> getQuizList(GetVoteListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<TpleQuiz> rows = new ArrayList<>();
        for (TpleQuiz seeded : state.list("quizzes", TpleQuiz.class)) {
            TpleQuiz row = quizHead(seeded, me);
            row.setTpleQuestSubjectList(null);
            row.setRankList(null);
            rows.add(row);
        }
        return Replies.page(new PageResponse<>(), rows, request);
    }

    /**
     * The quiz with the requested page of subjects (the caller's answers marked), its points rules,
     * how many took part, and the ranking (the same page of it) with the caller's score, rank and
     * points, as far as they are shown (see getQuizList).
     */
    GetQuizDelResponse getQuizDel(GetQuizDelRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetQuizDelResponse());
        }
        TpleQuiz seeded = quiz(request.getQuizId());
        if (seeded == null) {
            return Replies.refuse(new GetQuizDelResponse(), "竞赛不存在或已删除");
        }
        PaperAnswer answer = answer("quizAnswers", seeded.getQuizId(), me);
        TpleQuiz quiz = quizHead(seeded, me);
        quiz.setTpleQuestSubjectList(markedPage(seeded.getTpleQuestSubjectList(), answer, request));
        List<PaperAnswer> ranked = ranked(seeded);
        if (scoreShown(seeded, quiz.getStatus())) {
            List<TpleQuiz> ranking = rankRows(seeded, ranked);
            quiz.setRankList(slice(ranking, request.getOffset(), request.getPageSize()));
            int mine = ranked.indexOf(answer);
            if (mine >= 0) {
                quiz.setRn(ranking.get(mine).getRn());
                quiz.setRank(ranking.get(mine).getRn());
                quiz.setPoints(ranking.get(mine).getPoints());
            }
        } else {
            quiz.setRankList(new ArrayList<>());
        }
        GetQuizDelResponse reply = new GetQuizDelResponse();
        reply.setTpleQuiz(quiz);
        return Replies.ok(reply);
    }

    /** Saves ("1") or submits ("2") the caller's answers; a submission is scored against the right answers. */
    ApiBaseResponse answerQuiz(answerQuizRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleQuiz quiz = quiz(request.getQuizId());
        if (quiz == null) {
            return Replies.refuse(new ApiBaseResponse(), "竞赛不存在或已删除");
        }
        QuizKey key = quizKey(quiz.getQuizId());
        String refused = answerRefused(key.startDay, key.endDay, answer("quizAnswers", quiz.getQuizId(), me), "竞赛");
        if (refused != null) {
            return Replies.refuse(new ApiBaseResponse(), refused);
        }
        ApiBaseResponse reply = new ApiBaseResponse();
        String result = record("quizAnswers", quiz.getQuizId(), quiz.getTpleQuestSubjectList(), me,
                request.getSaveOrSubmit(), request.getQuizTime(), request.getDoneNum(), request.getAnswerContent());
        if (result != null) {
            return Replies.refuse(reply, result);
        }
        if (!"2".equals(request.getSaveOrSubmit())) {
            return Replies.ok(reply, "保存成功");
        }
        PaperAnswer answer = answer("quizAnswers", quiz.getQuizId(), me);
        answer.score = score(quiz, key, answer.answers);
        return Replies.ok(reply, scoreShown(quiz, "2") ? "提交成功，得分" + answer.score : "提交成功");
    }

    private TpleQuiz quiz(String quizId) {
        for (TpleQuiz q : state.list("quizzes", TpleQuiz.class)) {
            if (q.getQuizId().equals(quizId)) {
                return q;
            }
        }
        return null;
    }

    private QuizKey quizKey(String quizId) {
        for (QuizKey k : state.list("quizzes", QuizKey.class)) {
            if (k.quizId.equals(quizId)) {
                return k;
            }
        }
        return new QuizKey();
    }

    /** A contest (questionNum above 0) shows scores only after it ended; an ordinary quiz at once. */
    private boolean scoreShown(TpleQuiz quiz, String status) {
        return number(quiz.getQuestionNum(), 0) <= 0 || "3".equals(status);
    }

    private TpleQuiz quizHead(TpleQuiz seeded, Account me) {
        TpleQuiz q = state.copy(seeded);
        QuizKey key = quizKey(seeded.getQuizId());
        PaperAnswer answer = answer("quizAnswers", seeded.getQuizId(), me);
        String status = paperStatus(key.startDay, key.endDay, answer, true);
        q.setStatus(status);
        List<TpleQuestSubject> subjects = seeded.getTpleQuestSubjectList();
        q.setSubNum(String.valueOf(subjects == null ? 0 : subjects.size()));
        q.setDoneNum(answer == null || answer.doneNum == null ? "0" : answer.doneNum);
        q.setQuizTime(answer == null || answer.time == null ? "0" : answer.time);
        q.setSubmitTime(answer == null ? null : answer.submitTime);
        if (q.getQuestionNum() == null) {
            q.setQuestionNum("0");
        }
        Date start = start(key.startDay);
        Date end = end(key.endDay);
        if (start != null) {
            q.setStartTime(minutes(start));
        }
        if (end != null) {
            q.setEndTime(minutes(end));
        }
        int attended = 0;
        int completed = 0;
        for (PaperAnswer a : state.list("quizAnswers", PaperAnswer.class)) {
            if (a.paperId.equals(seeded.getQuizId())) {
                attended++;
                completed += "2".equals(a.status) ? 1 : 0;
            }
        }
        q.setAttendNum(String.valueOf(attended));
        q.setCompletedNum(String.valueOf(completed));
        boolean submitted = answer != null && "2".equals(answer.status) && answer.score != null;
        q.setScore(submitted && scoreShown(seeded, status) ? String.valueOf(answer.score) : null);
        return q;
    }

    /** The submitted answers, best score first (equal scores: less time first). */
    private List<PaperAnswer> ranked(TpleQuiz quiz) {
        List<PaperAnswer> done = new ArrayList<>();
        for (PaperAnswer a : state.list("quizAnswers", PaperAnswer.class)) {
            if (a.paperId.equals(quiz.getQuizId()) && "2".equals(a.status) && a.score != null) {
                done.add(a);
            }
        }
        done.sort(Comparator.comparing((PaperAnswer a) -> -a.score)
                .thenComparingLong(a -> number(a.time, Integer.MAX_VALUE))
                .thenComparing(a -> a.submitTime == null ? "" : a.submitTime));
        return done;
    }

    /** The ranking rows of the ranked answers: name, rank (rn), score and the points of the rank. */
    private List<TpleQuiz> rankRows(TpleQuiz quiz, List<PaperAnswer> ranked) {
        List<TpleQuiz> rows = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            PaperAnswer a = ranked.get(i);
            Account who = state.account(a.userName);
            TpleQuiz row = new TpleQuiz(null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            row.setQuizId(quiz.getQuizId());
            row.setRealName(who != null ? who.employee.getName() : a.userName);
            row.setRn(String.valueOf(i + 1));
            row.setScore(String.valueOf(a.score));
            int points = pointsOfRank(quiz.getTplePointsRules(), i + 1);
            row.setPoints(points > 0 ? String.valueOf(points) : null);
            rows.add(row);
        }
        return rows;
    }

    /** Points of a rank: the rule whose startNum..endNum holds it; the last rule holds every rank from its startNum. */
    private static int pointsOfRank(List<TplePointsRule> rules, int rank) {
        if (rules == null) {
            return 0;
        }
        for (int i = 0; i < rules.size(); i++) {
            TplePointsRule r = rules.get(i);
            int from = number(r.getStartNum(), 0);
            int to = i == rules.size() - 1 ? Integer.MAX_VALUE : number(r.getEndNum(), from);
            if (rank >= from && rank <= to) {
                return number(r.getPoints(), 0);
            }
        }
        return 0;
    }

    /** 100 × right subjects / subjects, rounded. */
    private static int score(TpleQuiz quiz, QuizKey key, Map<String, Map<String, String>> answers) {
        List<TpleQuestSubject> subjects = quiz.getTpleQuestSubjectList() == null ? new ArrayList<>() : quiz.getTpleQuestSubjectList();
        if (subjects.isEmpty()) {
            return 0;
        }
        int right = 0;
        for (TpleQuestSubject subject : subjects) {
            Map<String, String> given = answers.get(subject.getSubjectId());
            KeySubject k = null;
            for (KeySubject ks : key.tpleQuestSubjectList) {
                if (ks.subjectId.equals(subject.getSubjectId())) {
                    k = ks;
                }
            }
            if (given == null || k == null) {
                continue;
            }
            if (isChoice(subject)) {
                Set<String> expected = new HashSet<>();
                for (KeyOption o : k.tpleQuestOptionList) {
                    if ("Y".equals(o.isRight)) {
                        expected.add(o.optionId);
                    }
                }
                right += expected.equals(given.keySet()) ? 1 : 0;
            } else {
                String text = given.values().isEmpty() ? "" : given.values().iterator().next();
                String expected = k.tpleQuestOptionList.isEmpty() ? null : k.tpleQuestOptionList.get(0).answer;
                right += expected != null && text != null && expected.trim().equalsIgnoreCase(text.trim()) ? 1 : 0;
            }
        }
        return Math.round(100f * right / subjects.size());
    }

    // ================================================================ the tab badges

    /** Open votes not voted yet, and open questionnaires and quizzes not submitted yet. */
    GetQuizNumResponse getQuizNum(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetQuizNumResponse());
        }
        int votes = 0;
        for (TpleVote v : state.list("votes", TpleVote.class)) {
            votes += OPEN.equals(voteStatus(v, me)) ? 1 : 0;
        }
        int quests = 0;
        for (TpleQuestionnaire q : state.list("questionnaires", TpleQuestionnaire.class)) {
            String s = questHead(q, me).getStatus();
            quests += "0".equals(s) || "1".equals(s) ? 1 : 0;
        }
        int quizzes = 0;
        for (TpleQuiz q : state.list("quizzes", TpleQuiz.class)) {
            QuizKey key = quizKey(q.getQuizId());
            String s = paperStatus(key.startDay, key.endDay, answer("quizAnswers", q.getQuizId(), me), true);
            quizzes += "0".equals(s) || "1".equals(s) ? 1 : 0;
        }
        GetQuizNumResponse reply = new GetQuizNumResponse();
        reply.setVoteUnreadCount(String.valueOf(votes));
        reply.setQuestUnreadCount(String.valueOf(quests));
        reply.setQuizUnreadCount(String.valueOf(quizzes));
        return Replies.ok(reply);
    }

    // ================================================================ shared by questionnaires and quizzes

    private PaperAnswer answer(String section, String paperId, Account me) {
        for (PaperAnswer a : state.list(section, PaperAnswer.class)) {
            if (a.paperId.equals(paperId) && a.userName.equals(me.userName)) {
                return a;
            }
        }
        return null;
    }

    /**
     * "0" new, "1" saved, "2" submitted, "3" ended. A questionnaire submitted before its end stays
     * "2"; a quiz (endedWins) is "3" once it has ended.
     */
    private String paperStatus(Integer startDay, Integer endDay, PaperAnswer answer, boolean endedWins) {
        Date end = end(endDay);
        boolean ended = end != null && new Date().after(end);
        boolean submitted = answer != null && "2".equals(answer.status);
        if (ended && (endedWins || !submitted)) {
            return "3";
        }
        if (submitted) {
            return "2";
        }
        return answer != null ? "1" : "0";
    }

    /** Why an answer is refused now, or null. */
    private String answerRefused(Integer startDay, Integer endDay, PaperAnswer answer, String what) {
        Date now = new Date();
        if (start(startDay) != null && now.before(start(startDay))) {
            return what + "尚未开始";
        }
        if (end(endDay) != null && now.after(end(endDay))) {
            return what + "已结束";
        }
        if (answer != null && "2".equals(answer.status)) {
            return "您已经提交过了";
        }
        return null;
    }

    /**
     * Keeps the caller's save ("1") or submission ("2") of a questionnaire or quiz; returns why it
     * is refused, or null. A submission must answer every subject (a choice: options of that
     * subject, one for a single choice; a text: some text).
     */
    private String record(String section, String paperId, List<TpleQuestSubject> subjects, Account me,
                          String saveOrSubmit, String time, String doneNum, Map<String, Map<String, String>> content) {
        boolean submit = "2".equals(saveOrSubmit);
        if (!submit && !"1".equals(saveOrSubmit)) {
            return "保存或提交的类型不正确";
        }
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        Map<String, Map<String, String>> answers = new LinkedHashMap<>();
        if (content != null) {
            for (TpleQuestSubject subject : subjects) {
                Map<String, String> given = content.get(subject.getSubjectId());
                if (given == null || given.isEmpty()) {
                    continue;
                }
                Set<String> optionIds = new HashSet<>();
                for (TpleQuestOption o : subject.getTpleQuestOptionList()) {
                    optionIds.add(o.getOptionId());
                }
                Map<String, String> kept = new LinkedHashMap<>();
                for (Map.Entry<String, String> e : given.entrySet()) {
                    if (!optionIds.contains(e.getKey())) {
                        return "题目“" + subject.getTitle() + "”的选项不存在";
                    }
                    String text = e.getValue() == null ? "" : e.getValue().trim();
                    if (isChoice(subject) || !text.isEmpty()) {
                        kept.put(e.getKey(), isChoice(subject) ? "" : text);
                    }
                }
                if ("1".equals(subject.getSubType()) && kept.size() > 1) {
                    return "题目“" + subject.getTitle() + "”只能选一项";
                }
                if (!kept.isEmpty()) {
                    answers.put(subject.getSubjectId(), kept);
                }
            }
        }
        if (submit) {
            for (TpleQuestSubject subject : subjects) {
                if (!answers.containsKey(subject.getSubjectId())) {
                    return "还有未答完的题目";
                }
            }
        }
        PaperAnswer answer = answer(section, paperId, me);
        if (answer == null) {
            answer = new PaperAnswer();
            answer.paperId = paperId;
            answer.userName = me.userName;
            state.list(section, PaperAnswer.class).add(answer);
        }
        answer.status = submit ? "2" : "1";
        answer.time = String.valueOf(Math.max(0, number(time, 0)));
        answer.doneNum = submit ? String.valueOf(subjects.size())
                : String.valueOf(Math.max(0, Math.min(subjects.size(), number(doneNum, answers.size()))));
        if (content != null) {
            answer.answers = answers;
        }
        if (submit) {
            answer.submitTime = minutes(new Date());
        }
        return null;
    }

    /** The requested page of subjects, each option marked isOption "Y"/"N" and with the text answer (questResult). */
    private List<TpleQuestSubject> markedPage(List<TpleQuestSubject> all, PaperAnswer answer, PageRequest request) {
        List<TpleQuestSubject> page = new ArrayList<>();
        for (TpleQuestSubject s : slice(all == null ? new ArrayList<>() : all, request.getOffset(), request.getPageSize())) {
            TpleQuestSubject subject = state.copy(s);
            Map<String, String> given = answer == null ? null : answer.answers.get(subject.getSubjectId());
            for (TpleQuestOption o : subject.getTpleQuestOptionList()) {
                boolean chosen = given != null && given.containsKey(o.getOptionId());
                o.setIsOption(chosen ? "Y" : "N");
                o.setQuestResult(chosen && !isChoice(subject) ? given.get(o.getOptionId()) : null);
            }
            page.add(subject);
        }
        return page;
    }

    private static boolean isChoice(TpleQuestSubject subject) {
        return "1".equals(subject.getSubType()) || "2".equals(subject.getSubType());
    }

    // ================================================================ small helpers

    /** Rows [offset, offset + pageSize); pageSize 0 or less, or offset below 0, means all. */
    private static <T> List<T> slice(List<T> all, int offset, int pageSize) {
        if (pageSize <= 0 || offset < 0) {
            return new ArrayList<>(all);
        }
        int from = Math.min(offset, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static Date start(Integer startDay) {
        return startDay == null ? null : RelativeDates.dayStart(startDay);
    }

    private static Date end(Integer endDay) {
        return endDay == null ? null : RelativeDates.dayEnd(endDay);
    }

    private static String minutes(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
