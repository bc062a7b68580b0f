package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server (stubs/server), not part of the app: the gift mall's JSON API under /mallApi/
 * (request/Requst_GetToken, Requst_FlashToken, Requst_GetGiftTotle). Form posts in, JSON out with
 * resultCode (0 = ok), success and resultMessage. Client and user come from the seed's "mall"
 * section, the gifts from its "mallGifts" section; access tokens last "tokenSeconds".
 */
public class MallApi {
    /** resultCode of an unknown access token (the app gets a new one). */
    static final int TOKEN_INVALID = 11012;
    /** resultCode of an expired access token (the app refreshes it). */
    static final int TOKEN_EXPIRED = 11014;
    static final int REFUSED = 11001;

    private final State state;
    /** access token → expiry (ms); refresh token → true while unused. */
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Boolean> refreshTokens = new HashMap<>();

    MallApi(State state) {
        this.state = state;
    }

    /** A gift of the "mallGifts" section waiting for the staff member with that e-mail. */
    public static class Gift {
        public String userEmail;
        public String giftName;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
        form.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject reply;
        if (path.endsWith("/oauth/token")) {
            reply = token(form);
        } else if (path.endsWith("/gift/getGiftTotal")) {
            reply = giftTotal(form);
        } else {
            reply = result(REFUSED, "未知接口 " + path);
        }
        StubServer.send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** grant_type password (client and user of the "mall" section) or refresh_token. */
    private JsonObject token(Map<String, String> form) {
        JsonObject mall = state.config("mall");
        if (!text(mall, "clientId").equals(form.get("client_id")) || !text(mall, "clientSecret").equals(form.get("client_secret"))) {
            return result(REFUSED, "客户端认证失败");
        }
        if ("password".equals(form.get("grant_type"))) {
            if (!text(mall, "username").equals(form.get("username")) || !text(mall, "password").equals(form.get("password"))) {
                return result(REFUSED, "用户名或密码错误");
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            if (refreshTokens.remove(String.valueOf(form.get("refresh_token"))) == null) {
                return result(REFUSED, "refresh_token 无效，请重新获取");
            }
        } else {
            return result(REFUSED, "不支持的 grant_type");
        }
        int seconds = mall.has("tokenSeconds") ? mall.get("tokenSeconds").getAsInt() : 7200;
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, System.currentTimeMillis() + seconds * 1000L);
        refreshTokens.put(refresh, true);
        JsonObject reply = result(0, "成功");
        reply.addProperty("access_token", access);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", seconds);
        return reply;
    }

    /** result = the number of gifts waiting for userEmail. */
    private JsonObject giftTotal(Map<String, String> form) {
        Long expiry = accessTokens.get(String.valueOf(form.get("access_token")));
        if (expiry == null) {
            return result(TOKEN_INVALID, "access_token 无效");
        }
        if (expiry < System.currentTimeMillis()) {
            return result(TOKEN_EXPIRED, "access_token 已过期");
        }
        String email = form.get("userEmail");
        if (email == null || email.isEmpty()) {
            return result(REFUSED, "缺少 userEmail");
        }
        int count = 0;
        List<Gift> gifts = state.list("mallGifts", Gift.class);
        for (Gift g : gifts) {
            if (email.equalsIgnoreCase(g.userEmail)) {
                count++;
            }
        }
        JsonObject reply = result(0, "成功");
        reply.addProperty("result", String.valueOf(count));
        return reply;
    }

    private static JsonObject result(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("success", code == 0);
        o.addProperty("resultMessage", message);
        return o;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
