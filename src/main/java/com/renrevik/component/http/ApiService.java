/*
 * Declares two Retrofit multipart upload endpoints, each sending a token header, a fileSource
 * query value and caller-built parts.
 */
package com.renrevik.component.http;

import com.renrevik.component.bean.FormFileBean;
import com.renrevik.component.bean.FormFileOneBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * uploadPic posts to upload/uploads and returns a FormFileBean, while uploadPicOne posts to
     * upload/upload and returns a FormFileOneBean.
     */
    @Multipart
    @POST("upload/uploads")
    Call<FormFileBean> uploadPic(@Header("token") String token,
                                                 @Query("fileSource") String fileSource,
                                                 @PartMap Map<String, RequestBody> map);

    @Multipart
    @POST("upload/upload")
    Call<FormFileOneBean> uploadPicOne(@Header("token") String token,
                                               @Query("fileSource") String fileSource,
                                               @PartMap Map<String, RequestBody> map);
}
