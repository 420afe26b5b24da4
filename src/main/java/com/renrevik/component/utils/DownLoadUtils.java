/*
 * Downloads a file with HTTP GET on a background thread into the app's external files directory
 * and reports through a Handler. Message what 3 carries the integer percent, 2 carries the
 * finished File, and 4 carries an error text. The instance fields cancelUpdate and
 * download_precent are read and written by that thread inside the copy loop. getFile builds the
 * target path from the URL. launchAppDetail separately opens an app store details page.
 */
package com.renrevik.component.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtils {
    //是否取消更新
    private boolean cancelUpdate = false;
    /**
     * Last percent sent to the handler. A new progress message goes out only when the computed
     * percent is at least 1 above it; the field is not reset inside downFile.
     */
    private int download_precent = 0;

    public void downFile(Context context, final String url, final Handler myHandler) {
        new Thread() {
            @Override
            public void run() {
                String downPath = "";
                File tempFile = null;
                try {
                    // A null or empty url becomes "", which makes the URL constructor throw; the
                    // outer catch then reports it as message 4.
                    downPath = !TextUtils.isEmpty(url) ? url : "";
                    // 构造URL
                    URL mURL = new URL(downPath);
                    HttpURLConnection mHttpURLConnection = (HttpURLConnection) mURL.openConnection();
                    mHttpURLConnection.setRequestMethod("GET");
                    mHttpURLConnection.setConnectTimeout(5 * 1000);
                    if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        long fileMax = mHttpURLConnection.getContentLength();
                        InputStream is = mHttpURLConnection.getInputStream();// 获取流
                        if (null != is) {
                            // Storage is checked only after a 200 response arrives. If it is not
                            // mounted, the thread calls Utils.show and returns without sending any
                            // handler message.
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                com.renrevik.base.utils.Utils.show("SD卡不可用~");
                                return;
                            }
                            tempFile = getFile(context, downPath);
                            // 输入流
                            BufferedInputStream bis = new BufferedInputStream(is);
                            FileOutputStream fos = null;
                            try {
                                // 输出的文件流
                                fos = new FileOutputStream(tempFile);
                                // 为了加快速度，使用带缓存的流（缓存流）
                                BufferedOutputStream bos = new BufferedOutputStream(fos);
                                // 创建字节流
                                byte[] bs = new byte[1024];
                                int len; // 读取到的数据长度
                                long downFileMax = 0;
                                // 开始读取
                                while ((len = bis.read(bs)) != -1) {
                                    // When cancelUpdate is set, the loop stops before writing the
                                    // current chunk, and the partial file is deleted below instead
                                    // of sending message 2.
                                    if (cancelUpdate) break;
                                    //把读到的位置放到内存中
                                    bos.write(bs, 0, len);
                                    downFileMax += len;
                                    // Percent of the declared content length; for example, 51200
                                    // of 204800 bytes gives 25.
                                    int progress = (int) ((downFileMax / (double) fileMax) * 100);
                                    //更新下载进度
                                    if (progress - download_precent >= 1) {
                                        download_precent = progress;
                                        Message msg = myHandler.obtainMessage(3, progress);
                                        myHandler.sendMessage(msg);
                                    }
                                }
                                bos.flush();
                                // 完毕，关闭所有链接
                                bos.close();
                                fos.flush();
                                fos.close();
                            } finally {
                                // Runs on both success and exception paths, so the streams are
                                // released even if the copy loop throws; such an exception then
                                // reaches the outer catch and is reported as message 4.
                                if (fos != null) fos.close();
                                is.close();
                                bis.close();
                            }
                        }
                        if (!cancelUpdate) {//下载完成,但没取消
                            Message msg = myHandler.obtainMessage(2, tempFile);
                            myHandler.sendMessage(msg);
                        } else {//取消下载
                            tempFile.delete();
                        }

                    } else {
                        Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Makes sure <external files>/DownLoad/apk/ exists and returns the file named after the URL's
     * last segment, creating it empty if absent. An existing file with that name is reused and
     * overwritten by the FileOutputStream in downFile.
     */
    public static File getFile(Context context, String url) {
        // 应用外部存储目录
        String path = context.getExternalFilesDir(null).getPath() + "/DownLoad/apk/";
        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 拼成本地的文件名
        String fileName = dir.getAbsolutePath() + "/" + getFilePath(url);
        File file = new File(fileName);
        try {
            if (!file.exists()) {//不存在则创建新的
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private static String getFilePath(String url) {
        // Keeps the leading slash, so "a/b/app.apk" gives "/app.apk". A url with no "/" gives
        // lastIndexOf -1, and substring throws.
        return url.substring(url.lastIndexOf("/"), url.length());
    }

    /**
     * @param appPkg   应用包名
     * @param marketPkg 应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面
     */
    public static void launchAppDetail(Context ctx, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
