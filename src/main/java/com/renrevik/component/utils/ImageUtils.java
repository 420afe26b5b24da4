package com.renrevik.component.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.activity.BaseActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmaps from the network, and the share poster.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Downloads and decodes an image; blocks, so call it off the main thread. Null when it fails.
     */
    public static Bitmap loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.connect();
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot load " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Loads the image on a worker thread and sends it to handler as a message with what = code
     * and obj = the bitmap (obj null when loading failed). Returns null: the bitmap arrives
     * through the handler.
     */
    public static Bitmap getBitmap(Handler handler, String url, int code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadImage(url);
                Message message = handler.obtainMessage(code, bitmap);
                handler.sendMessage(message);
            }
        }).start();
        return null;
    }

    /**
     * The poster: the background with the QR code centred horizontally near its bottom.
     */
    public static Bitmap combineBitmap(BaseActivity activity, Bitmap background, Bitmap qrCode) {
        if (background == null) {
            return null;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (qrCode == null) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        float left = (result.getWidth() - qrCode.getWidth()) / 2f;
        float top = result.getHeight() - qrCode.getHeight() - DisplayUtil.dip2px(activity, 48);
        canvas.drawBitmap(qrCode, left, Math.max(0, top), null);
        return result;
    }
}
