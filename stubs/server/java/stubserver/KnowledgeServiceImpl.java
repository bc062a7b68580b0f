/*
 * Answers the micro-classroom calls from the lists kept in State, so a saved tab order, a like or
 * a read count changed by one call is seen by the later ones. Each public method first looks up
 * the caller and gives an expired reply when there is none. It then reads or changes the shared
 * lists through the lookup helpers. The article replies are built in one place, which counts the
 * likes by scanning the whole like list each time.
 */
package stubserver;

import com.evletix.life.ehome.pojo.TpleKnowTitle;
import com.evletix.life.ehome.pojo.TpleKnowledge;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.KnowledgeService;
import com.evletix.life.ehome.service.api.pkg.GetKnowTitleRequest;
import com.evletix.life.ehome.service.api.pkg.GetKnowTitleResponse;
import com.evletix.life.ehome.service.api.pkg.GetKnowledgeListRequest;
import com.evletix.life.ehome.service.api.pkg.GetKnowledgeResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: KnowledgeService, the micro classroom
 * (微课堂), computed from {@link State}: the title tabs ("knowTitles", TpleKnowTitle), the
 * articles ("knowledge", {@link Article}), the titles each user chose and their order
 * ("knowChoices"; a user who never chose gets "knowledgeConfig".defaultTitles) and the likes
 * ("knowPraises"). The record list of a user is the articles it likes, latest like first
 * (un-liking an article takes it off the list).
 */
public class KnowledgeServiceImpl implements KnowledgeService {
    private final State state;

    public KnowledgeServiceImpl(State state) {
        this.state = state;
    }

    /** An article of the "knowledge" section. */
    public static class Article {
        public String knowledgeId;
        /** knowledgeTitleId of its tab. */
        public int titleId;
        public String title;
        public String subTitle;
        /** yyyy-MM-dd HH:mm:ss */
        public String publishDate;
        public String content;
        public String imgPath;
        public String organName;
        public int readNum;
    }

    /** The tabs a user chose, in its order ("knowChoices"). */
    public static class Choice {
        public String userName;
        public List<Integer> titleIds = new ArrayList<>();
    }

    /** A like ("knowPraises"). */
    public static class Praise {
        public String knowledgeId;
        public String userName;
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
    }

    /** The caller's chosen tabs in its order, then the others in their "sort" order. */
    @Override
    public GetKnowTitleResponse getTitles(ApiBaseRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetKnowTitleResponse());
        }
        List<TpleKnowTitle> selected = new ArrayList<>();
        for (int id : chosen(me)) {
            TpleKnowTitle t = title(id);
            if (t != null) {
                selected.add(t);
            }
        }
        List<TpleKnowTitle> unselected = new ArrayList<>();
        for (TpleKnowTitle t : sortedTitles()) {
            if (!selected.contains(t)) {
                unselected.add(t);
            }
        }
        GetKnowTitleResponse reply = new GetKnowTitleResponse();
        reply.setSelectedTitle(selected);
        reply.setUnSelectedTitle(unselected);
        return Replies.ok(reply);
    }

    /** Keeps the caller's tabs (titleIds, in order): at least one, all known, none twice. */
    @Override
    public ApiBaseResponse saveTitles(GetKnowTitleRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        int[] ids = request.getTitleIds();
        if (ids == null || ids.length == 0) {
            return Replies.refuse(new ApiBaseResponse(), "请至少保留一个栏目");
        }
        List<Integer> order = new ArrayList<>();
        for (int id : ids) {
            if (title(id) == null) {
                return Replies.refuse(new ApiBaseResponse(), "栏目不存在");
            }
            if (order.contains(id)) {
                return Replies.refuse(new ApiBaseResponse(), "栏目重复");
            }
            order.add(id);
        }
        Choice choice = choice(me);
        if (choice == null) {
            choice = new Choice();
            choice.userName = me.userName;
            state.list("knowChoices", Choice.class).add(choice);
        }
        choice.titleIds = order;
        return Replies.ok(new ApiBaseResponse(), "保存成功");
    }

    /** One page of the articles of the tab titleId, newest first. */
    @Override
    public PageResponse<TpleKnowledge> getKnowledgeList(GetKnowledgeListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        if (title(request.getTitleId()) == null) {
            return Replies.refuse(new PageResponse<>(), "栏目不存在");
        }
        List<Article> found = new ArrayList<>();
        for (Article a : articles()) {
            if (a.titleId == request.getTitleId()) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing((Article a) -> a.publishDate == null ? "" : a.publishDate).reversed());
        List<TpleKnowledge> rows = new ArrayList<>();
        for (Article a : Replies.page(found, request)) {
            rows.add(reply(a, me, false));
        }
        PageResponse<TpleKnowledge> reply = new PageResponse<>();
        reply.setData(rows);
        return Replies.ok(reply);
    }

    /** The article param with its content; counts one more read. */
    @Override
    public GetKnowledgeResponse getKnowledgeDetail(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetKnowledgeResponse());
        }
        Article a = article(request.getParam());
        if (a == null) {
            return Replies.refuse(new GetKnowledgeResponse(), "文章不存在或已删除");
        }
        a.readNum++;
        GetKnowledgeResponse reply = new GetKnowledgeResponse();
        reply.setTpleKnowledge(reply(a, me, true));
        return Replies.ok(reply);
    }

    /** The caller's liked articles, latest like first. */
    @Override
    public PageResponse<TpleKnowledge> getKnowledgeRecordList(PageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<Praise> likes = new ArrayList<>();
        for (Praise p : praises()) {
            if (me.userName.equals(p.userName)) {
                likes.add(p);
            }
        }
        likes.sort(Comparator.comparing((Praise p) -> p.time == null ? "" : p.time).reversed());
        List<TpleKnowledge> rows = new ArrayList<>();
        for (Praise p : Replies.page(likes, request)) {
            Article a = article(p.knowledgeId);
            if (a != null) {
                rows.add(reply(a, me, false));
            }
        }
        PageResponse<TpleKnowledge> reply = new PageResponse<>();
        reply.setData(rows);
        return Replies.ok(reply);
    }

    /** Likes the article param, or takes the caller's like back: param "1" now liked, "0" not. */
    @Override
    public StringResponse getKnowledgePraise(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new StringResponse());
        }
        Article a = article(request.getParam());
        if (a == null) {
            return Replies.refuse(new StringResponse(), "文章不存在或已删除");
        }
        Praise mine = praise(a, me);
        StringResponse reply = new StringResponse();
        if (mine != null) {
            praises().remove(mine);
            reply.setParam("0");
            return Replies.ok(reply, "已取消点赞");
        }
        Praise p = new Praise();
        p.knowledgeId = a.knowledgeId;
        p.userName = me.userName;
        p.time = State.now();
        praises().add(p);
        reply.setParam("1");
        return Replies.ok(reply, "点赞成功");
    }

    // ------------------------------------------------------------------ helpers

    private List<TpleKnowTitle> sortedTitles() {
        List<TpleKnowTitle> titles = new ArrayList<>(state.list("knowTitles", TpleKnowTitle.class));
        titles.sort(Comparator.comparingInt(TpleKnowTitle::getSort));
        return titles;
    }

    private TpleKnowTitle title(int id) {
        for (TpleKnowTitle t : state.list("knowTitles", TpleKnowTitle.class)) {
            if (t.getKnowledgeTitleId() == id) {
                return t;
            }
        }
        return null;
    }

    private List<Article> articles() {
        return state.list("knowledge", Article.class);
    }

    private List<Praise> praises() {
        return state.list("knowPraises", Praise.class);
    }

    private Article article(String id) {
        for (Article a : articles()) {
            if (a.knowledgeId.equals(id == null ? "" : id.trim())) {
                return a;
            }
        }
        return null;
    }

    private Choice choice(Account me) {
        for (Choice c : state.list("knowChoices", Choice.class)) {
            if (me.userName.equals(c.userName)) {
                return c;
            }
        }
        return null;
    }

    /** The caller's tabs: its own choice, or the default of "knowledgeConfig". */
    private List<Integer> chosen(Account me) {
        Choice c = choice(me);
        if (c != null) {
            return c.titleIds;
        }
        List<Integer> ids = new ArrayList<>();
        JsonElement defaults = state.config("knowledgeConfig").get("defaultTitles");
        if (defaults != null && defaults.isJsonArray()) {
            for (JsonElement e : defaults.getAsJsonArray()) {
                ids.add(e.getAsInt());
            }
        }
        return ids;
    }

    private Praise praise(Article a, Account me) {
        for (Praise p : praises()) {
            if (p.knowledgeId.equals(a.knowledgeId) && me.userName.equals(p.userName)) {
                return p;
            }
        }
        return null;
    }

    /** The article as the app reads it: likes counted, praiseStatus "1" when the caller likes it. */
    private TpleKnowledge reply(Article a, Account me, boolean withContent) {
        TpleKnowledge k = new TpleKnowledge();
        k.setKnowledgeId(a.knowledgeId);
        k.setTitle(a.title);
        k.setSubTitle(a.subTitle);
        TpleKnowTitle t = title(a.titleId);
        k.setTitleName(t == null ? null : t.getTitleName());
        k.setPublishDate(a.publishDate);
        k.setContent(withContent ? a.content : null);
        k.setImgPath(a.imgPath);
        k.setOrganName(a.organName);
        k.setReadNum(a.readNum);
        int likes = 0;
        for (Praise p : praises()) {
            if (p.knowledgeId.equals(a.knowledgeId)) {
                likes++;
            }
        }
        k.setPraiseNum(likes);
        k.setPraiseStatus(praise(a, me) != null ? "1" : "0");
        return k;
    }
}
