package stubserver;

import com.evletix.life.ehome.service.api.pkg.UploadDataRequest;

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

    /** Why an image upload is refused (not jpg, jpeg or png; or emptyMessage when it has no bytes), or null. */
    static String imageRefusal(UploadDataRequest request, String emptyMessage) {
        String type = imageType(request);
        if (!type.equals("jpg") && !type.equals("jpeg") && !type.equals("png")) {
            return "只能上传jpg或png图片";
        }
        if (request.getData() == null || request.getData().length == 0) {
            return emptyMessage;
        }
        return null;
    }

    /** Stores an image upload that {@link #imageRefusal} let through, its type in lower case. */
    static Upload storeImage(State state, Account owner, UploadDataRequest request) {
        return store(state, owner, request.getBpCode(), imageType(request), request.getData());
    }

    private static String imageType(UploadDataRequest request) {
        return request.getDataType() == null ? "" : request.getDataType().toLowerCase();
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
