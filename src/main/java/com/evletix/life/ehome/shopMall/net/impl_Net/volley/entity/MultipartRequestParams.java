/*
 * Collects text, file and stream fields in the order they are added, then turns them into one
 * multipart/form-data body held in memory. put only records Part objects. getEntity picks a fresh
 * random boundary, reads every file and stream fully into a byte array, and wraps the bytes in
 * MultipartEntity, which can hand them out as often as the HTTP client asks. Stream fields are
 * used up and closed by getEntity, so a given set of streams yields a usable body only once.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.entity;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 上传用的参数：文字字段与文件字段，按加入顺序组成 multipart/form-data 请求体（{@link #getEntity()}）。
 * 同名的字段可以加多次，都会发送。
 */
public class MultipartRequestParams {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String CRLF = "\r\n";
    /**
     * Boundary alphabet of 64 characters; newBoundary draws 24 of them at random.
     */
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /** 一个字段：文字（value）或文件（file / stream） */
    private static class Part {
        final String name;
        final String value;
        final File file;
        final InputStream stream;
        final String fileName;

        Part(String name, String value, File file, InputStream stream, String fileName) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.stream = stream;
            this.fileName = fileName;
        }

        /**
         * A part with either a file or a stream is written as a file field; value is used only
         * when both are null.
         */
        boolean isFile() {
            return file != null || stream != null;
        }
    }

    private final List<Part> parts = new ArrayList<Part>();

    /** 文字字段，null 值不加入 */
    public void put(String key, String value) {
        if (key != null && value != null) {
            parts.add(new Part(key, value, null, null, null));
        }
    }

    /** 文件字段，文件名取文件本身的名字；null 不加入 */
    public void put(String key, File file) {
        if (key != null && file != null) {
            parts.add(new Part(key, null, file, null, file.getName()));
        }
    }

    /** 流字段，name 为上传时的文件名；流在生成请求体时读完并关闭 */
    public void put(String key, InputStream stream, String name) {
        if (key != null && stream != null) {
            // A null name falls back to "file", so fileName is never null for a stream part; file
            // parts take File.getName().
            parts.add(new Part(key, null, null, stream, name == null ? "file" : name));
        }
    }

    /**
     * multipart/form-data 请求体（Content-Type 含 boundary）。流字段只能读一次，
     * 所以请求体在这里一次生成并缓存在实体中，之后可重复写出。
     */
    public HttpEntity getEntity() {
        String boundary = newBoundary();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Part part : parts) {
                // Each part opens with two dashes and the boundary; e.g. the boundary
                // ----FormBoundaryabc gives the line ------FormBoundaryabc.
                write(out, "--" + boundary + CRLF);
                if (part.isFile()) {
                    // Quotes become %22 and CR/LF are dropped, so a field or file name cannot end
                    // the header line early.
                    write(out, "Content-Disposition: form-data; name=\"" + escape(part.name)
                            + "\"; filename=\"" + escape(part.fileName) + "\"" + CRLF);
                    write(out, "Content-Type: " + contentTypeOf(part.fileName) + CRLF);
                    // The second CRLF ends the part headers; the raw content bytes follow
                    // unchanged.
                    write(out, "Content-Transfer-Encoding: binary" + CRLF + CRLF);
                    // Files are opened here and streams are used as given; either way the finally
                    // block closes the stream after copying, including a stream the caller
                    // supplied.
                    InputStream in = part.file != null ? new FileInputStream(part.file) : part.stream;
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    // This CRLF separates the content from the next delimiter, so the content
                    // bytes themselves stay exactly as read.
                    write(out, CRLF);
                } else {
                    write(out, "Content-Disposition: form-data; name=\"" + escape(part.name) + "\"" + CRLF);
                    write(out, "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
                    // Text values are encoded as UTF-8, matching the charset declared in the part
                    // header.
                    write(out, part.value);
                    write(out, CRLF);
                }
            }
            // Closing delimiter with trailing dashes; with no parts at all the body is this line
            // alone.
            write(out, "--" + boundary + "--" + CRLF);
        } catch (IOException e) {
            // A missing or unreadable file surfaces as an unchecked IllegalStateException wrapping
            // the IOException.
            throw new IllegalStateException("multipart body: " + e.getMessage(), e);
        }
        // The same boundary goes into the Content-Type header, which is how the receiver splits
        // the parts.
        return new MultipartEntity(out.toByteArray(), "multipart/form-data; boundary=" + boundary);
    }

    private static String newBoundary() {
        Random random = new Random();
        // The result is ----FormBoundary (16 characters) plus 24 random ones, 40 characters in
        // all.
        StringBuilder sb = new StringBuilder("----FormBoundary");
        for (int i = 0; i < 24; i++) {
            sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static String contentTypeOf(String fileName) {
        // guessContentTypeFromName works from the file extension; an unknown or missing extension
        // gives application/octet-stream.
        String type = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(UTF_8));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1, so the whole file or stream ends up in the
        // in-memory body.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * 已生成好的 multipart 请求体
     */
    private static class MultipartEntity extends AbstractHttpEntity {
        private final byte[] body;

        MultipartEntity(byte[] body, String contentType) {
            this.body = body;
            setContentType(contentType);
        }

        @Override
        public boolean isRepeatable() {
            // The bytes live in memory, so the client may write this entity more than once.
            return true;
        }

        @Override
        public long getContentLength() {
            return body.length;
        }

        @Override
        public InputStream getContent() {
            // Each call returns a fresh stream over the same bytes.
            return new ByteArrayInputStream(body);
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            outstream.write(body);
            outstream.flush();
        }

        @Override
        public boolean isStreaming() {
            return false;
        }
    }
}
