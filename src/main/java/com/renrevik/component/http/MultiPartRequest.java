/*
 * Describes a multipart request whose named file parts and string parts are added one at a time
 * and read back as maps.
 */
package com.renrevik.component.http;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

    public void addFileUpload(String param, File file);

    public void addStringUpload(String param, String content);

    public Map<String, String> getStringUploads();

    public Map<String, File> getFileUploads();

}
