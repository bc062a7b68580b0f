package stubserver;

import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: files the app uploads (shopService.uploadData:
 * bpCode "200" the avatar, "100" goods pictures), kept in State's "uploads" list. Each gets a dataId
 * and a name "upload_&lt;dataId&gt;.&lt;dataType&gt;" under /files/.
 */
public final class Uploads {
    private Uploads() {
    }

    /** One uploaded file. */
    public static class Upload {
        public String dataId;
        public String userName;
        public String bpCode;
        public String dataType;
        public String name;
        public byte[] data;
    }

    /** Stores the bytes and returns the new upload. */
    static Upload store(State state, Account owner, String bpCode, String dataType, byte[] data) {
        Upload u = new Upload();
        u.dataId = state.newId();
        u.userName = owner.userName;
        u.bpCode = bpCode;
        u.dataType = dataType;
        u.name = "upload_" + u.dataId + "." + dataType.toLowerCase();
        u.data = data;
        state.list("uploads", Upload.class).add(u);
        return u;
    }

    /** The upload of that file name (e.g. "upload_900001.jpg"), or null; for serving /files/&lt;name&gt;. */
    public static Upload byName(State state, String name) {
        List<Upload> all = state.list("uploads", Upload.class);
        for (Upload u : all) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }
}
