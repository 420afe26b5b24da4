/*
 * Holds a path string plus two flags, isCamera and needUpload, all supplied together through the
 * single constructor.
 */
package com.renrevik.component.bean;

public class PhotoBean {
    private boolean isCamera;
    private String path;
    private boolean needUpload;

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    /**
     * There is no no-argument constructor, so every instance must be given all three values up
     * front; the setters change them only afterward.
     */
    public PhotoBean(boolean isCamera, String path,boolean needUpload) {
        this.isCamera = isCamera;
        this.path = path;
        this.needUpload=needUpload;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setCamera(boolean camera) {
        isCamera = camera;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
