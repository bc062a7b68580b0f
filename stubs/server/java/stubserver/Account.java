package stubserver;

import com.evletix.life.ehome.pojo.TpleEmployee;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server (stubs/server), not part of the app: one staff account of the seed file
 * ("accounts" section) and what the server remembers about it while it runs.
 */
public class Account {
    /** Log-in name, as typed on the log-in screen. */
    public String userName;
    public String password;
    /** The staff record the app shows (sent in LoginResponse.employee). */
    public TpleEmployee employee;
    /** LoginResponse.attributes kept for the user, e.g. "xz" (the chosen badge). "signIn" is computed. */
    public Map<String, String> attributes = new HashMap<>();
    /** Per-account values of the seed's "login" section (LoginResponse fields), e.g. bpCode, prizeDrawId. */
    public JsonObject login;

    /** Day (yyyy-MM-dd) of the last daily sign-in. */
    public transient String signedInOn;
    /** Keys of what was already delivered once: "read:<messageId>", "notified:<messageId>", "remind:..." … */
    public transient Set<String> delivered = new HashSet<>();

    public boolean got(String key) {
        return delivered.contains(key);
    }

    /** Marks key delivered; true when it was not delivered before. */
    public boolean deliver(String key) {
        return delivered.add(key);
    }
}
