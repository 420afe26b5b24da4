/*
 * Measures, formats and clears the app's internal and external cache directories, and builds a
 * category list from cached JSON. getTotalCacheSize adds up both cache trees with the recursive
 * getFolderSize and passes the byte total to getFormatSize. clearAllCache deletes both trees with
 * the recursive deleteDir. The external directory is used only when external storage reports
 * MEDIA_MOUNTED. secondCategoryList stands apart from the rest and reads its data through SpUtils.
 */
package com.renrevik.component.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renrevik.component.model.CategoryModel;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CacheUtils {


    // 获取应用程序缓存总大小
    public static String getTotalCacheSize(Context context) throws Exception {
        long appCacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize((double) appCacheSize);
    }

    // 清除应用程序缓存
    public static boolean clearAllCache(Context context) {

        boolean appCache = deleteDir(context.getCacheDir());

        boolean externalCache = true;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalCache = deleteDir(context.getExternalCacheDir());
        }
        // Returns true only if every deletion that ran succeeded; when external storage is not
        // mounted, only the internal result counts.
        return appCache && externalCache;
    }

    /**
     * Deletes depth-first, removing children before the directory itself, because File.delete
     * fails on a non-empty directory. The root cache directory is deleted as well. It stops at the
     * first failure and returns false, leaving the rest in place. A null or missing directory
     * counts as success.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        if (dir != null && dir.exists()) {
            return dir.delete();
        }
        return true;
    }

    //获取目录文件大小
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        try {
            // A null dir throws NullPointerException here; the catch below absorbs it, so the
            // method returns 0 for a null dir, or the partial sum if a later entry fails.
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 step by step and reports the first unit whose value is below 1024, rounded
     * half-up to two decimals. For example, 1536 bytes is 1.5 KB, returned as "1.50KB", and
     * 5242880 bytes returns "5.00MB". Anything under 1024 bytes returns "0MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0MB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获取指定一级分类下的二级分类列表，首项为“全部”
     */
    public static List<CategoryModel.ContentBean> secondCategoryList(String str) {
        List<CategoryModel.ContentBean> categoryList = new ArrayList<>();
        List<CategoryModel.ContentBean> contentList = new ArrayList<>();
        String categoryLists = SpUtils.getString("allCategoryCache");
        String categoryName = "";
        if (!TextUtils.isEmpty(categoryLists)) {
            CategoryModel model = new Gson().fromJson(categoryLists, CategoryModel.class);
            categoryList.addAll(model.getContent());
        }
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).getCategoryLevel().equals("2") && categoryList.get(i).getParentId().equals(str)) {
                contentList.add(categoryList.get(i));

            }
            if (categoryList.get(i).getCategoryLevel().equals("1") && categoryList.get(i).getCategoryId().equals(str)) {
                categoryName = categoryList.get(i).getCategoryName();

            }
        }

        CategoryModel.ContentBean bean = new CategoryModel.ContentBean();
        bean.setCategoryName(categoryName);
        bean.setCategoryDesc("全部");
        contentList.add(0,bean);
        return  contentList;
    }
}
