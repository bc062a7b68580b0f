package stubserver;

import com.evletix.life.ehome.pojo.TpleAdvertising;
import com.evletix.life.ehome.pojo.TpleArticle;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.CmsService;
import com.evletix.life.ehome.service.api.pkg.GetArticleDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetArticleListRequest;
import com.evletix.life.ehome.service.api.pkg.QueryMessageRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: the content service (home banners,
 * articles of the "articles" section, attendance records), computed from {@link State}.
 */
public class CmsServiceImpl implements CmsService {
    private final State state;

    public CmsServiceImpl(State state) {
        this.state = state;
    }

    /** The text of an article of the "articles" section (the same entries read as TpleArticle). */
    public static class ArticleText {
        public String articleId;
        public String reviewDate;
        public String publishUserOrgan;
        /** HTML; an article with content opens in the app's own page, one without in a web view. */
        public String content;
    }

    /** An attendance record of the "attendance" section; the daily sign-in adds one. */
    public static class Attendance {
        public String userName;
        /** yyyy-MM-dd */
        public String date;
        /** Instead of date: the day as days from the day the server runs (0 today, -1 yesterday). */
        public Integer days;
        /** The line the app shows, e.g. "08:52:10 上班打卡". */
        public String record;
    }

    /**
     * The banners ("ads"). A type-"1" banner whose busiId is an article opens that article, so its
     * isNew ("0" = the app's own page) and contentPath follow the article.
     */
    @Override
    public ListResponse<TpleAdvertising> getAds(ApiBaseRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        List<TpleAdvertising> ads = new ArrayList<>();
        for (TpleAdvertising seeded : state.list("ads", TpleAdvertising.class)) {
            TpleAdvertising ad = state.copy(seeded);
            TpleArticle article = "1".equals(ad.getAdType()) ? article(ad.getBusiId()) : null;
            if (article != null) {
                ad.setIsNew(isNew(article));
                if (article.getContentPath() != null) {
                    ad.setContentPath(article.getContentPath());
                }
            }
            ads.add(ad);
        }
        ListResponse<TpleAdvertising> reply = new ListResponse<>();
        reply.setData(ads);
        return Replies.ok(reply);
    }

    /** One page of the articles of the asked type (1 news, 2 rules), newest first. */
    @Override
    public PageResponse<TpleArticle> getArticleList(GetArticleListRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<TpleArticle> all = new ArrayList<>();
        for (TpleArticle seeded : state.list("articles", TpleArticle.class)) {
            if (seeded.getType() == request.getType()) {
                TpleArticle article = state.copy(seeded);
                article.setIsNew(isNew(seeded));
                all.add(article);
            }
        }
        all.sort(Comparator.comparing(TpleArticle::getPublishDate, Comparator.nullsLast(Comparator.reverseOrder())));
        return Replies.page(new PageResponse<>(), all, request);
    }

    /** The user's attendance records of the day param (any date format with yyyy, MM, dd in that order). */
    @Override
    public ListResponse<String> getAttendanceList(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<>());
        }
        String day = digits(request.getParam());
        if (day.length() < 8) {
            return Replies.refuse(new ListResponse<>(), "请选择日期");
        }
        List<String> records = new ArrayList<>();
        for (Attendance a : state.list("attendance", Attendance.class)) {
            String date = a.days != null ? RelativeDates.text(RelativeDates.dayStart(a.days)) : a.date;
            if (me.userName.equals(a.userName) && digits(date).startsWith(day.substring(0, 8))) {
                records.add(a.record);
            }
        }
        records.sort(null);
        ListResponse<String> reply = new ListResponse<>();
        reply.setData(records);
        return Replies.ok(reply);
    }

    /** The article param: type, subject, review date, publishing organisation and HTML content. */
    @Override
    public GetArticleDelResponse getArticleDel(StringRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new GetArticleDelResponse());
        }
        String articleId = articleIdOf(request.getParam());
        TpleArticle article = article(articleId);
        if (article == null) {
            return Replies.refuse(new GetArticleDelResponse(), "文章不存在或已删除");
        }
        ArticleText text = text(articleId);
        GetArticleDelResponse reply = new GetArticleDelResponse();
        reply.setType(article.getType());
        reply.setSubject(article.getSubject());
        reply.setReviewDate(text.reviewDate != null || article.getPublishDate() == null ? text.reviewDate
                : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(article.getPublishDate()));
        reply.setPublishUserOrgan(text.publishUserOrgan);
        reply.setContent(text.content);
        return Replies.ok(reply);
    }

    @Override
    public ListResponse<?> getFile(StringRequest request) {
        return Replies.notServed(new ListResponse<>());
    }

    @Override
    public ListResponse<?> queryMessage(QueryMessageRequest request) {
        return Replies.notServed(new ListResponse<>());
    }

    /**
     * The article a detail request names: an article id (banners, article lists) or the messageId
     * of a type-2 message of the "messages" section, whose params is the article id (the home
     * message list opens the article by the message's id).
     */
    private String articleIdOf(String param) {
        if (article(param) != null) {
            return param;
        }
        for (State.Message m : state.list("messages", State.Message.class)) {
            if (m.message != null && m.message.getType() != null && m.message.getType() == 2
                    && String.valueOf(m.message.getMessageId()).equals(param)) {
                return m.message.getParams();
            }
        }
        return param;
    }

    /** True when articleId names an article with its own content, shown in the app's own page. */
    static boolean hasOwnPage(State state, String articleId) {
        for (ArticleText t : state.list("articles", ArticleText.class)) {
            if (String.valueOf(t.articleId).equals(articleId)) {
                return t.content != null;
            }
        }
        return false;
    }

    private TpleArticle article(String articleId) {
        for (TpleArticle a : state.list("articles", TpleArticle.class)) {
            if (String.valueOf(a.getArticleId()).equals(articleId)) {
                return a;
            }
        }
        return null;
    }

    private ArticleText text(String articleId) {
        for (ArticleText t : state.list("articles", ArticleText.class)) {
            if (String.valueOf(t.articleId).equals(articleId)) {
                return t;
            }
        }
        return new ArticleText();
    }

    /** "0": the article has its own content (the app's page); "1": it is a web page (contentPath). */
    private String isNew(TpleArticle article) {
        return text(String.valueOf(article.getArticleId())).content != null ? "0" : "1";
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
