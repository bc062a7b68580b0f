package stubserver;

import com.evletix.life.ehome.pojo.TpleIdea;
import com.evletix.life.ehome.pojo.TpleKnowTitle;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.IdeaService;
import com.evletix.life.ehome.service.api.pkg.GetIdeaRequest;
import com.evletix.life.ehome.service.api.pkg.GetIdeaResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: IdeaService, the idea box (金点子),
 * computed from {@link State}: the idea categories ("ideaTitles", TpleKnowTitle) and the ideas
 * ("ideas", {@link Idea}) with their pictures (uploadPic uploads, kept by {@link Uploads}).
 * A new idea is under review (status "0"); "1"–"3" are the later review steps, "4" adopted,
 * "5" not adopted (with a reason). Everyone sees the adopted ideas; each user sees all of its own.
 * Only an idea still at "0" can be revoked, which deletes it.
 */
public class IdeaServiceImpl implements IdeaService {
    static final String UNDER_REVIEW = "0";
    static final String ADOPTED = "4";

    private final State state;

    public IdeaServiceImpl(State state) {
        this.state = state;
    }

    /** One idea of the "ideas" section (the server's record; replies are TpleIdea). */
    public static class Idea {
        public String ideaId;
        /** Author's log-in name. */
        public String userName;
        /** knowledgeTitleId of its "ideaTitles" category. */
        public int titleId;
        public String subject;
        public String content;
        public String status;
        /** Why it was not adopted (status "5"). */
        public String reason;
        /** yyyy-MM-dd HH:mm:ss */
        public String fcd;
        /** Data ids of uploadPic, or /files/… URLs. */
        public List<String> pictures = new ArrayList<>();
    }

    /** The idea categories. */
    @Override
    public ListResponse<TpleKnowTitle> getTitle(ApiBaseRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<>());
        }
        List<TpleKnowTitle> titles = new ArrayList<>(titles());
        titles.sort(Comparator.comparingInt(TpleKnowTitle::getSort));
        return Replies.list(titles);
    }

    /** Keeps a picture of an idea (jpg or png) and gives its data id. */
    @Override
    public UploadDataResponse uploadPic(UploadDataRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new UploadDataResponse());
        }
        String refusal = Uploads.imageRefusal(request, "上传的图片为空");
        if (refusal != null) {
            return Replies.refuse(new UploadDataResponse(), refusal);
        }
        Uploads.Upload upload = Uploads.storeImage(state, me, request);
        UploadDataResponse reply = new UploadDataResponse();
        reply.setDataId(upload.dataId);
        return Replies.ok(reply, "上传成功");
    }

    /**
     * A new idea of the caller, under review: a known category (titleId), a subject (up to 30
     * characters), a content (up to 1000) and at most 8 pictures, each one of the caller's uploads.
     */
    @Override
    public ApiBaseResponse saveIdea(GetIdeaRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleKnowTitle title = title(request.getTitleId());
        if (title == null) {
            return Replies.refuse(new ApiBaseResponse(), "请选择分类");
        }
        String subject = trim(request.getSubject());
        String content = trim(request.getContent());
        if (subject.isEmpty() || content.isEmpty()) {
            return Replies.refuse(new ApiBaseResponse(), "请填写标题和内容");
        }
        if (subject.length() > 30) {
            return Replies.refuse(new ApiBaseResponse(), "标题不能超过30个字");
        }
        if (content.length() > 1000) {
            return Replies.refuse(new ApiBaseResponse(), "内容不能超过1000个字");
        }
        List<String> pictures = new ArrayList<>();
        if (request.getDataId() != null) {
            for (String dataId : request.getDataId()) {
                Uploads.Upload upload = upload(dataId);
                if (upload == null || !me.userName.equals(upload.userName)) {
                    return Replies.refuse(new ApiBaseResponse(), "图片不存在，请重新上传");
                }
                pictures.add(upload.dataId);
            }
        }
        if (pictures.size() > 8) {
            return Replies.refuse(new ApiBaseResponse(), "最多只能上传8张图片");
        }
        Idea idea = new Idea();
        idea.ideaId = nextId();
        idea.userName = me.userName;
        idea.titleId = title.getKnowledgeTitleId();
        idea.subject = subject;
        idea.content = content;
        idea.status = UNDER_REVIEW;
        idea.fcd = State.now();
        idea.pictures = pictures;
        ideas().add(idea);
        return Replies.ok(new ApiBaseResponse(), "发布成功，请耐心等待审核结果");
    }

    /** One page of the caller's own ideas, newest first, whatever their status. */
    @Override
    public PageResponse<TpleIdea> getIdeaRecord(PageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<Idea> mine = new ArrayList<>();
        for (Idea idea : ideas()) {
            if (me.userName.equals(idea.userName)) {
                mine.add(idea);
            }
        }
        return page(mine, request);
    }

    /** One page of the adopted ideas of everyone, newest first. */
    @Override
    public PageResponse<TpleIdea> getIdeaList(PageRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<Idea> adopted = new ArrayList<>();
        for (Idea idea : ideas()) {
            if (ADOPTED.equals(idea.status)) {
                adopted.add(idea);
            }
        }
        return page(adopted, request);
    }

    /** The idea param: the caller's own, or an adopted one. */
    @Override
    public GetIdeaResponse getIdeaById(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetIdeaResponse());
        }
        Idea idea = idea(request.getParam());
        if (idea == null || (!me.userName.equals(idea.userName) && !ADOPTED.equals(idea.status))) {
            return Replies.refuse(new GetIdeaResponse(), "该金点子不存在或已撤销");
        }
        GetIdeaResponse reply = new GetIdeaResponse();
        reply.setTpleIdea(reply(idea));
        return Replies.ok(reply);
    }

    /** Revokes (deletes) the caller's idea param while it is still waiting for review. */
    @Override
    public ApiBaseResponse delIdea(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Idea idea = idea(request.getParam());
        if (idea == null || !me.userName.equals(idea.userName)) {
            return Replies.refuse(new ApiBaseResponse(), "该金点子不存在或已撤销");
        }
        if (!UNDER_REVIEW.equals(idea.status)) {
            return Replies.refuse(new ApiBaseResponse(), "已进入审核流程的金点子不能撤销");
        }
        ideas().remove(idea);
        return Replies.ok(new ApiBaseResponse(), "撤销成功");
    }

    // ------------------------------------------------------------------ helpers

    private List<Idea> ideas() {
        return state.list("ideas", Idea.class);
    }

    private List<TpleKnowTitle> titles() {
        return state.list("ideaTitles", TpleKnowTitle.class);
    }

    private TpleKnowTitle title(String titleId) {
        for (TpleKnowTitle t : titles()) {
            if (String.valueOf(t.getKnowledgeTitleId()).equals(trim(titleId))) {
                return t;
            }
        }
        return null;
    }

    private Idea idea(String ideaId) {
        for (Idea idea : ideas()) {
            if (idea.ideaId.equals(trim(ideaId))) {
                return idea;
            }
        }
        return null;
    }

    private String nextId() {
        long max = 0;
        for (Idea idea : ideas()) {
            max = Math.max(max, ShopServiceImpl.parseId(idea.ideaId));
        }
        return String.valueOf(max + 1);
    }

    private Uploads.Upload upload(String dataId) {
        for (Uploads.Upload u : state.list("uploads", Uploads.Upload.class)) {
            if (u.dataId.equals(dataId)) {
                return u;
            }
        }
        return null;
    }

    private PageResponse<TpleIdea> page(List<Idea> ideas, PageRequest request) {
        ideas.sort(Comparator.comparing((Idea i) -> i.fcd == null ? "" : i.fcd).reversed()
                .thenComparing(Comparator.comparingLong((Idea i) -> ShopServiceImpl.parseId(i.ideaId)).reversed()));
        List<TpleIdea> rows = new ArrayList<>();
        for (Idea idea : Replies.page(ideas, request)) {
            rows.add(reply(idea));
        }
        PageResponse<TpleIdea> reply = new PageResponse<>();
        reply.setData(rows);
        return Replies.ok(reply);
    }

    /** The idea as the app reads it: author's name and organ, category name, picture URLs. */
    private TpleIdea reply(Idea idea) {
        TpleIdea t = new TpleIdea();
        t.setIdeaId(idea.ideaId);
        t.setSubject(idea.subject);
        t.setContent(idea.content);
        t.setStatus(idea.status);
        t.setReason(idea.reason);
        t.setFcd(idea.fcd == null ? null : idea.fcd.substring(0, Math.min(16, idea.fcd.length())));
        TpleKnowTitle title = title(String.valueOf(idea.titleId));
        t.setTitleName(title == null ? null : title.getTitleName());
        Account author = state.account(idea.userName);
        t.setUserName(author == null ? idea.userName : author.employee.getName());
        t.setOrganName(author == null ? null : author.employee.getOrganName());
        List<String> urls = new ArrayList<>();
        for (String p : idea.pictures) {
            Uploads.Upload u = upload(p);
            urls.add(u == null ? p : state.url("/files/" + u.name));
        }
        t.setPicUrl(urls);
        return t;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
