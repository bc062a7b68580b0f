package stubserver;

import com.evletix.life.ehome.pojo.TpleTSMailList;
import com.evletix.life.ehome.pojo.TpleTSOrgan;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.TsMailListService;
import com.evletix.life.ehome.service.api.pkg.GetTsMailListRequest;
import com.evletix.life.ehome.service.api.pkg.GetTsMailListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTsMailListSearchResponse;
import com.evletix.life.ehome.service.api.pkg.GetTsOrganListRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: TsMailListService, the address book.
 * Organisations: seed section "mailOrgans" (TpleTSOrgan, plus {@link Place#parentId}; no parent =
 * top level); isLower is 1 for an organisation with organisations under it, else 0 (its people
 * are listed). People: "mailList" (TpleTSMailList, plus {@link Place#organId}).
 */
public class TsMailListServiceImpl implements TsMailListService {
    private final State state;

    public TsMailListServiceImpl(State state) {
        this.state = state;
    }

    /** Where an organisation (parentId) or a person (organId) sits in the tree. */
    public static class Place {
        public String id;
        public String parentId;
        public String organId;
    }

    /**
     * People: with a name, those whose name contains it; with an id, those of that organisation
     * and of the organisations under it; with neither, everyone. Paged by offset/pageSize.
     */
    @Override
    public PageResponse<TpleTSMailList> queryMailList(GetTsMailListRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new PageResponse<>());
        }
        String name = trim(request.getName());
        String id = trim(request.getId());
        List<TpleTSMailList> found = new ArrayList<>();
        for (TpleTSMailList p : people()) {
            boolean match;
            if (name != null) {
                match = p.getPsnName() != null && p.getPsnName().contains(name);
            } else if (id != null) {
                match = within(place("mailList", p.getId()).organId, id);
            } else {
                match = true;
            }
            if (match) {
                found.add(state.copy(p));
            }
        }
        return Replies.page(new PageResponse<>(), found, request);
    }

    /** One person by id (param). */
    @Override
    public GetTsMailListResponse getMailListDetail(StringRequest request) {
        if (state.caller(request) == null) {
            return Replies.expired(new GetTsMailListResponse());
        }
        TpleTSMailList person = person(trim(request.getParam()));
        if (person == null) {
            return Replies.refuse(new GetTsMailListResponse(), "该人员不存在");
        }
        GetTsMailListResponse reply = new GetTsMailListResponse();
        reply.setTpleTSMailList(state.copy(person));
        return Replies.ok(reply);
    }

    /** People and organisations whose name contains the text (param). */
    @Override
    public GetTsMailListSearchResponse getTsMailListSearch(StringRequest mailListId) {
        if (state.caller(mailListId) == null) {
            return Replies.expired(new GetTsMailListSearchResponse());
        }
        String text = trim(mailListId.getParam());
        if (text == null) {
            return Replies.refuse(new GetTsMailListSearchResponse(), "请输入搜索内容");
        }
        List<TpleTSMailList> people = new ArrayList<>();
        for (TpleTSMailList p : people()) {
            if (p.getPsnName() != null && p.getPsnName().contains(text)) {
                people.add(state.copy(p));
            }
        }
        List<TpleTSOrgan> organs = new ArrayList<>();
        for (TpleTSOrgan o : organs()) {
            if (named(o, text)) {
                organs.add(view(o));
            }
        }
        GetTsMailListSearchResponse reply = new GetTsMailListSearchResponse();
        reply.setTsMailLists(people);
        reply.setTpleTSOrgans(organs);
        return Replies.ok(reply);
    }

    /**
     * Organisations: with a name, those whose name or short name contains it; with an id, the
     * ones directly under it; with neither, the top level. In display order.
     */
    @Override
    public ListResponse<TpleTSOrgan> queryOrganList(GetTsOrganListRequest tsOrganRequest) {
        if (state.caller(tsOrganRequest) == null) {
            return Replies.expired(new ListResponse<>());
        }
        String name = trim(tsOrganRequest.getName());
        String id = trim(tsOrganRequest.getId());
        List<TpleTSOrgan> found = new ArrayList<>();
        for (TpleTSOrgan o : organs()) {
            boolean match;
            if (name != null) {
                match = named(o, name);
            } else {
                String parent = trim(place("mailOrgans", o.getId()).parentId);
                match = id == null ? parent == null : id.equals(parent);
            }
            if (match) {
                found.add(view(o));
            }
        }
        found.sort(Comparator.comparingInt(TpleTSOrgan::getOrderNum));
        ListResponse<TpleTSOrgan> reply = new ListResponse<>();
        reply.setData(found);
        return Replies.ok(reply);
    }

    // ---------------------------------------------------------------- helpers

    private List<TpleTSOrgan> organs() {
        return state.list("mailOrgans", TpleTSOrgan.class);
    }

    private List<TpleTSMailList> people() {
        return state.list("mailList", TpleTSMailList.class);
    }

    private TpleTSMailList person(String id) {
        for (TpleTSMailList p : people()) {
            if (p.getId() != null && p.getId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Place place(String section, String id) {
        for (Place p : state.list(section, Place.class)) {
            if (p.id != null && p.id.equals(id)) {
                return p;
            }
        }
        return new Place();
    }

    /** True when organ is ancestor itself or lies under it. */
    private boolean within(String organ, String ancestor) {
        for (int depth = 0; organ != null && depth < 50; depth++) {
            if (organ.equals(ancestor)) {
                return true;
            }
            organ = trim(place("mailOrgans", organ).parentId);
        }
        return false;
    }

    /** A copy with isLower: 1 when some organisation sits under it. */
    private TpleTSOrgan view(TpleTSOrgan o) {
        TpleTSOrgan copy = state.copy(o);
        int lower = 0;
        for (Place p : state.list("mailOrgans", Place.class)) {
            if (o.getId() != null && o.getId().equals(trim(p.parentId))) {
                lower = 1;
                break;
            }
        }
        copy.setIsLower(lower);
        return copy;
    }

    private static boolean named(TpleTSOrgan o, String text) {
        return (o.getOrganizationName() != null && o.getOrganizationName().contains(text))
                || (o.getOrganizationShortName() != null && o.getOrganizationShortName().contains(text));
    }

    private static String trim(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }
}
