// Part of the stand-in for the app's backend server: generated images (or the image file kept beside this class), stored uploads, H5 pages and the update file.
package com.renrevik.backend;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Assets {
    private Assets() {
    }

    /**
     * GET static/&lt;name&gt;.png → the PNG of that name beside this class (combo_buy_btn.png, a button with its word),
     * else a small PNG coloured after the name; static/other → a small file; files/… → an upload.
     */
    static void serveFile(HttpExchange ex, Store store, String path) throws IOException {
        if (path.startsWith("files/")) {
            byte[] data;
            synchronized (store) {
                data = store.files.get(path);
            }
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, contentType(path), data);
            }
            return;
        }
        String name = path.substring("static/".length());
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            try (java.io.InputStream in = name.contains("/") ? null : Assets.class.getResourceAsStream(name)) {
                send(ex, 200, "image/png", in != null ? in.readAllBytes() : png(name, 96, 96));
            }
        } else {
            send(ex, 200, "application/octet-stream", ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** H5 pages (H5_BASE_URL and appfile/…): a plain page naming the path. */
    static void servePage(HttpExchange ex, String path) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>平台页面</title></head>"
                + "<body><h3>平台页面</h3><p>" + path.replace("<", "&lt;") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** upload/uploads (FormFileBean: content [{path}]) and upload/upload (content {path}); header "token" needed. */
    static void upload(HttpExchange ex, Store store, String path, String fileSource) throws IOException {
        Store.User user = BackendServer.headerUser(ex, store);
        if (user == null) {
            BackendServer.send(ex, 401, Reply.tokenExpired());
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            BackendServer.send(ex, 200, Reply.error(400, "请选择要上传的文件"));
            return;
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        JsonArray paths = new JsonArray();
        synchronized (store) {
            for (byte[][] part : parts(body, boundary)) {
                String headers = new String(part[0], StandardCharsets.UTF_8);
                String fileName = headerValue(headers, "filename");
                if (fileName == null) {
                    continue;
                }
                String key = "files/" + fileSource + "/" + store.nextId() + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                store.files.put(key, part[1]);
                paths.add(Reply.obj("path", store.base + key));
            }
        }
        if (paths.size() == 0) {
            BackendServer.send(ex, 200, Reply.error(400, "请选择要上传的文件"));
        } else if (path.equals("upload/upload")) {
            BackendServer.send(ex, 200, Reply.ok(paths.get(0)));
        } else {
            BackendServer.send(ex, 200, Reply.ok(paths));
        }
    }

    /** Splits a multipart body into [headers, data] pairs. */
    private static java.util.List<byte[][]> parts(byte[] body, String boundary) {
        java.util.List<byte[][]> out = new java.util.ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary line
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                byte[] head = java.util.Arrays.copyOfRange(body, start, headEnd);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                out.add(new byte[][]{head, data});
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String headerValue(String headers, String name) {
        int i = headers.indexOf(name + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 2;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A w×h RGB PNG: a colour picked from the name with a lighter band across the middle. */
    static byte[] png(String name, int w, int h) throws IOException {
        int hash = name.hashCode();
        int r = 80 + (hash & 0x7f), g = 80 + ((hash >> 8) & 0x7f), bl = 80 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            boolean band = y > h / 3 && y < 2 * h / 3;
            for (int x = 0; x < w; x++) {
                raw.write(band ? Math.min(255, r + 60) : r);
                raw.write(band ? Math.min(255, g + 60) : g);
                raw.write(band ? Math.min(255, bl + 60) : bl);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
