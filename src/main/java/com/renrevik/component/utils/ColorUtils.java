/*
 * Color helpers that build ARGB ints and hex strings with a chosen alpha, parse string arrays into
 * color ints, and draw an Activity window or a single View in grayscale.
 */
package com.renrevik.component.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class ColorUtils {
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Clamps alpha*255 to the range 0..255 and shifts it into the top byte, above the low 24
        // RGB bits. For example, alpha 0.5 gives 127, so 0xFF0000 becomes 0x7FFF0000.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    public static String alphaTo16(int alpha, String colorStr) {
        // alpha is a percentage. For example, 50 gives round(127.5)=128, which is hex "80", so
        // "#FF0000" becomes "#80FF0000". A one-digit hex value is zero-padded.
        String alphaHex = Integer.toHexString(Math.round((alpha * 255 * 1.0f) / 100.0f));
        if (alphaHex.length() < 2)
            alphaHex = "0" + alphaHex;
        if (colorStr.contains("#"))
            return "#" + alphaHex.toUpperCase() + colorStr.split("#")[1];
        else
            return "#" + alphaHex.toUpperCase() + colorStr;
    }

    /**
     * 字符串数组转成颜色数组
     */
    public static int[] StringToIntColor(String[] colorArr) {
        int []colors = new int[colorArr.length];
        for(int i =0;i<colorArr.length;i++){
            colors[i] = Color.parseColor(colorArr[i]);
        }
        return colors;
    }
    public static void grayTheme(Activity context) {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();

        // Zero saturation turns the filter grayscale. Painting a hardware layer with it over the
        // decor view grays the whole window.
        cm.setSaturation(0.f);// 设置饱和度 red green blue 0-1
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(cmcf);

        context.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public static void grayViewTheme(View view) {
        final Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();

        cm.setSaturation(0.f);// 设置饱和度 red green blue 0-1
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(cmcf);

        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
