/*
 * Holds upload files by field name in insertion order, and through Body turns parts into a
 * multipart/form-data byte array. Body writes each part into an in-memory stream as it is added,
 * so the whole body, file contents included, sits in memory. build appends the closing delimiter
 * and keeps the result.
 */
package com.renrevik.component.http;

import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Files for a multipart upload, by field name; each file of a list is sent as its own part under
 * that name.
 */
public class MultipartRequestParams {

    private final Map<String, ArrayList<File>> fileParams = new LinkedHashMap<>();

    /**
     * A null key or list is ignored. A repeated key replaces the earlier list but keeps its first
     * position in the LinkedHashMap.
     */
    public void put(String key, ArrayList<File> files) {
        if (key != null && files != null) {
            fileParams.put(key, files);
        }
    }

    Map<String, ArrayList<File>> getFileParams() {
        return fileParams;
    }

    /**
     * Writes a multipart/form-data body (RFC 7578) part by part; used by the multipart requests.
     */
    static class Body {

        private static final String CRLF = "\r\n";

        /**
         * A fresh boundary per Body: "----Boundary" followed by the 32 hex digits of a random UUID
         * with its hyphens removed.
         */
        private final String boundary = "----Boundary" + UUID.randomUUID().toString().replace("-", "");
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private byte[] built;

        String getContentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        /**
         * For name "a" and value "x" this writes the delimiter line, both headers, a blank line,
         * then "x" and CRLF; a null value gives an empty part.
         */
        void addText(String name, String value) {
            write("--" + boundary + CRLF);
            write("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF);
            write("Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF);
            write((value == null ? "" : value) + CRLF);
        }

        void addFile(String name, File file) {
            // A null file, a missing file or a directory adds no part at all instead of failing.
            if (file == null || !file.isFile()) {
                return;
            }
            write("--" + boundary + CRLF);
            write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + CRLF);
            write("Content-Type: " + mimeType(file) + CRLF + CRLF);
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.e("MultipartBody", "cannot read " + file, e);
                // An unreadable file fails the body build with an unchecked exception, after its
                // part headers were already written.
                throw new IllegalStateException("cannot read " + file, e);
            }
            write(CRLF);
        }

        /**
         * Closes the body; later calls return the same bytes.
         */
        byte[] build() {
            // Keeping the bytes stops the closing delimiter from being appended again when getBody
            // is called more than once.
            if (built == null) {
                write("--" + boundary + "--" + CRLF);
                built = out.toByteArray();
            }
            return built;
        }

        private void write(String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            out.write(bytes, 0, bytes.length);
        }

        private static String mimeType(File file) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Uses the text after the last dot, lowercased, so "photo.JPG" looks up "jpg" and
            // "a.tar.gz" looks up "gz". No dot, or a type the map does not know, falls back to
            // application/octet-stream.
            String type = dot >= 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase()) : null;
            return type == null ? "application/octet-stream" : type;
        }
    }
}
