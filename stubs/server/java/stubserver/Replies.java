package stubserver;

import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: the reply codes of the app's protocol
 * (net/ProtocolCode) put on any reply object. 200 success, 400 refusal with a readable message,
 * 403 unknown or ended token (the app goes back to log-in).
 */
public final class Replies {
    public static final int OK = 200;
    public static final int REFUSED = 400;
    public static final int EXPIRED = 403;

    private Replies() {
    }

    public static <T extends ApiBaseResponse> T ok(T reply) {
        reply.setRspCode(OK);
        reply.setRspMessage("成功");
        return reply;
    }

    public static <T extends ApiBaseResponse> T ok(T reply, String message) {
        reply.setRspCode(OK);
        reply.setRspMessage(message);
        return reply;
    }

    public static <T extends ApiBaseResponse> T refuse(T reply, String message) {
        reply.setRspCode(REFUSED);
        reply.setRspMessage(message);
        return reply;
    }

    public static <T extends ApiBaseResponse> T expired(T reply) {
        reply.setRspCode(EXPIRED);
        reply.setRspMessage("登录已过期，请重新登录");
        return reply;
    }

    /** The refusal of a method that no area serves yet. */
    public static <T extends ApiBaseResponse> T notServed(T reply) {
        return refuse(reply, "not served yet");
    }

    /** A successful list reply holding data. */
    public static <T> ListResponse<T> list(List<T> data) {
        ListResponse<T> reply = new ListResponse<>();
        reply.setData(data);
        return ok(reply);
    }

    /** The rows [offset, offset + pageSize) of all (pageSize 0 or less means 10, as the app pages). */
    public static <T> List<T> page(List<T> all, PageRequest request) {
        int size = request.getPageSize() > 0 ? request.getPageSize() : 10;
        int from = Math.min(Math.max(request.getOffset(), 0), all.size());
        int to = Math.min(from + size, all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    /** A successful page reply holding the requested page of all. */
    public static <T, R extends PageResponse<T>> R page(R reply, List<T> all, PageRequest request) {
        reply.setData(page(all, request));
        return ok(reply);
    }
}
