package com.renrevik.component.bean;

/**
 * Reply type of upload/upload (ApiService.uploadPicOne); no caller reads it.
 */
public class FormFileOneBean {
}
