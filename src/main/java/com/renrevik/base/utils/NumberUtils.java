/*
 * Static helpers that turn doubles into short decimal strings, divide through BigDecimal with
 * rounding, and test strings against regular expressions for numbers and for mobile, landline,
 * WeChat and QQ identifiers. mobileEncryption masks digits only after isMobileNum accepts the
 * input. isPhoneWechatQQ chains four of the validators.
 */
package com.renrevik.base.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 格式化实体类，字段等数字时用
 */
public class NumberUtils {

    // 验证数字
    private static Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");

    /**
     * 转为字符串，最多保留两位小数，去掉末尾无用的零
     */
    public static String formatNumber(double number) {

        // The pattern always gives at least one integer digit and exactly two decimals, so 3.456
        // becomes "3.46" before trimming.
        DecimalFormat decimalFormat =new DecimalFormat("#0.00");

        String  format = "";
        // If formatting throws, the stack trace is printed and the empty string is returned,
        // because it has no dot and skips the trimming.
        try{
            format = decimalFormat.format(number);
        }catch(Exception e){
            e.printStackTrace();
        }


        if (TextUtils.equals(format,".00")){
            format = "0.00";
        }
        // Trimming runs only when a dot follows at least one digit: "2.50" becomes "2.5", and
        // "3.00" becomes "3." and then "3".
        if (format.indexOf(".") > 0){
            format = format.replaceAll("0+?$", "");//去掉后面无用的零
            format = format.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }

        return format;
    }

    /**
     * 转为字符串，最多保留三位小数，去掉末尾无用的零
     */
    public static String format3Number(double number) {

        // Same flow as formatNumber with three decimals, so 1.25 formats to "1.250" and is trimmed
        // to "1.25".
        DecimalFormat decimalFormat =new DecimalFormat("#0.000");

        String  format = "";
        try{
            format = decimalFormat.format(number);
        }catch(Exception e){
            e.printStackTrace();
        }


        if (TextUtils.equals(format,".000")){
            format = "0.000";
        }
        if (format.indexOf(".") > 0){
            format = format.replaceAll("0+?$", "");//去掉后面无用的零
            format = format.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }

        return format;
    }


    /**
     * 转为字符串，保留一位小数
     */
    public static String format1Number(double number) {

        // Unlike the two methods above, no trimming follows, so 2 is returned as "2.0".
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");

        String format = "";
        try {
            format = decimalFormat.format(number);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (TextUtils.equals(format, ".0")) {
            format = "0.0";
        }

        return format;
    }


    /**
     * 手机号中间四位替换为星号
     */
    public static String mobileEncryption(String phoneNum) {

        // Null and empty input come back unchanged.
        if (TextUtils.isEmpty(phoneNum))
            return phoneNum;

        // Anything isMobileNum rejects is returned as is, so only 11-digit mobile numbers get
        // masked.
        if (phoneNum.length() <= 6 || !isMobileNum(phoneNum))
            return phoneNum;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phoneNum.length(); i++) {
            char c = phoneNum.charAt(i);

            // Indices 3 to 6 are masked, so "13812345678" becomes "138****5678".
            if (i >= 3 && i <= 6) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }


    /**
     * 除法运算，按指定精度四舍五入，避免除不尽时抛出异常
     */
    public static double div(double v1,double v2,int scale){
        // A negative scale is rejected before any division.
        if(scale<0){
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Double.toString gives the short decimal form, so 0.1 enters as exactly 0.1 and not as
        // its binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The quotient is rounded half up at the given scale, e.g. div(2, 3, 2) gives 0.67; a v2
        // of zero makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    public static boolean isNum(String str) {
        // Null and empty strings are not numbers.
        if (str == null || "".equals(str))
            return false;
        // The pattern accepts an optional sign followed by any run of digits and dots, so "-12.5"
        // matches and so do "1.2.3" and a lone "+".
        return pattern.matcher(str).matches();
    }


    /**
     * 验证微信号
     */

    public static boolean isWechatNum(String wechatNum){
        // The first character is a letter or underscore, then 6 to 20 letters, digits, hyphens or
        // underscores, so valid ids are 7 to 21 characters long.
        String pattern = "[a-zA-Z_]([-_a-zA-Z0-9]{6,20})";
        return  Pattern.matches(pattern,wechatNum);
    }

    /**
     * 验证QQ号
     */

    public static boolean regexQQNumber(String qqNum){
        // A nonzero digit followed by 2 to 11 digits, i.e. 3 to 12 digits in all; null input
        // throws NullPointerException.
        if(qqNum.matches("[1-9]\\d{2,11}")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 验证座机号
     */
    public static boolean IsTelephone(String tel){
        // The pattern needs a leading 0, then "10", a "2x-" code or three digits, an optional
        // hyphen and 7 or 8 digits, e.g. "010-12345678".
        return Pattern.matches("^0(10|2[0-5789]-|\\d{3})-?\\d{7,8}$", tel);
    }

    /**
    * 验证手机号
    */
    public static boolean isMobileNum(String mobiles) {
        // 11 digits, starting with 1 and a second digit from 3 to 9.
        String pattern = "^1[3456789]\\d{9}$";
        return Pattern.matches(pattern, mobiles);
    }

    /**
     * 判断是否是合法的电话或微信或QQ号
     */
    public static boolean isPhoneWechatQQ(String phoneNum) {

        // The checks short-circuit left to right, so "13812345678" is accepted by isMobileNum
        // before the QQ rule, which would also match it.
        return isMobileNum(phoneNum) || isWechatNum(phoneNum) || regexQQNumber(phoneNum) || IsTelephone(phoneNum);
    }
}
