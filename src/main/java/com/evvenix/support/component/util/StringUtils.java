/*
 * Collects independent static string helpers: trimming and whitespace removal, phone masking,
 * full-width punctuation replacement, email and nickname checks, MD5 hex digests, fastjson parsing
 * and half-up rounding. The two nickname validators share checkNum, the same forbidden-character
 * pattern and the same check order.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串类工具包
 *
 */
public class StringUtils {


    /**
     * 总字符数
     *
     * @param str
     * @return
     */
    public static int length(String str) {
        // Returns 0 for null as well as for an empty string, so callers need no null check.
        if (str != null && str.length() > 0) {
            return str.length();
        } else {
            return 0;
        }
    }


    /**
     * 删除字符串首尾的空格、回车、制表符
     *
     * @param str
     * @return
     */
    public static String trim(String str) {
        if (str != null) {
            // The leading pattern strips from the start, then the trailing one strips from the
            // end; inner whitespace is kept, so "  a b\n" becomes "a b". Null is returned as null.
            Matcher m = Pattern.compile("^[\\s|\t|\r|\n]*").matcher(str);
            str = m.replaceAll("");
            Matcher m2 = Pattern.compile("[\\s|\t|\r|\n]*$").matcher(str);
            str = m2.replaceAll("");
        }
        return str;
    }

    /**
     * 获取trim后的字符串，如果为null，则返回“”
     *
     * @param emptyStr
     * @return
     */
    public static String trimEmpty(String emptyStr) {
        if (emptyStr == null) {
            return "";
        } else {
            emptyStr = emptyStr.trim();
        }
        return emptyStr;
    }

    /**
     * 获得当前用户手机号
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {
        String phoneNum = "";
        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (phoneManager != null && phoneManager.getLine1Number() != null) {
                // Only the "+86" prefix is removed; any exception or a missing telephony service
                // leaves the result as "".
                phoneNum = phoneManager.getLine1Number().replace("+86", "");
            }
        } catch (Exception e) {
            phoneNum = "";
        }
        return phoneNum;
    }

    /**
     * 删除所有空格
     *
     * @param str
     * @return
     */
    public static String filterBlankChar(String str) {
        if (str != null) {
            // The \s* alternative matches whitespace runs anywhere, so "a b\tc" becomes "abc";
            // null yields "".
            Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(str);
            return m.replaceAll("");
        }
        return "";
    }

    /**
     * 隐藏手机号中间四位
     *
     * @param phone 手机号
     * @return 处理后的手机号
     */
    public static String getEncodePhone(String phone) {
        StringBuffer sb = new StringBuffer();
        try {
            // Keeps the first three characters and everything from the eighth on, e.g.
            // "13812345678" becomes "138****5678". A short input stops where substring throws:
            // "12345" gives "123****", and fewer than three characters or null gives "".
            sb.append(phone.substring(0, 3));
            sb.append("****");
            sb.append(phone.substring(7, phone.length()));
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * 将字符串中的全角【】！：替换为半角，并过滤『』
     */
    public static String stringFilter(String str) {
        // 替换特殊字符
        String indexChar = "【";
        String indexNum = "[";
        // replaceAll takes a regex, but each of these characters matches literally.
        str = str.replaceAll(indexChar, indexNum);
        indexChar = "】";
        indexNum = "]";
        str = str.replaceAll(indexChar, indexNum);
        indexChar = "！";
        indexNum = "!";
        str = str.replaceAll(indexChar, indexNum);
        indexChar = "：";
        indexNum = ":";
        str = str.replaceAll(indexChar, indexNum);
        // 过滤『』
        String indexStr = "『』";
        Pattern pattern = Pattern.compile("[" + indexStr + "]");
        Matcher matcher = pattern.matcher(str);
        // The character class removes every 『 and 』, then trim drops surrounding spaces, so
        // "【通知】『新』！" becomes "[通知]新!".
        return matcher.replaceAll("").trim();
    }


    /**
     * 检查email格式是否正确
     *
     * @param inputStr 输入的字符串
     * @return 正确 true 不正确 false
     */
    public static boolean isEmail(String inputStr) {
        boolean isCorrect = false;
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$");
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isCorrect = true;
        }
        return isCorrect;
    }


    /**
     * 验证手机号码格式(不做验证)
     *
     * @param phone 手机号
     * @return 是则返回true, 否则false
     */
    public static boolean isMobileNO(String phone) {
        return true;
    }

    /**
     * 判断源字符串是否为空或null
     *
     * @param src
     * @return
     */
    public static boolean isEmpty(String src) {
        return (src == null || "".equals(src)) ? true : false;
    }


    /**
     * 效验editText
     *
     * @param username editText
     * @return boolean
     */
    public static boolean checkUsername(EditText username) {
        if (username == null) {
            return false;
        }
        // Checks run in a fixed order and stop at the first failure, whose message becomes the
        // EditText error: empty, forbidden character, under 3 characters, all digits, over 10
        // characters. So "12" reports too short rather than all digits, and "1234" reports all
        // digits.
        String str = username.getText().toString();
        if (TextUtils.isEmpty(str)) {
            username.setError("没有昵称怎么一起玩耍");
            return false;
        }
        Pattern p1 = Pattern
                .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m1 = p1.matcher(str);

        if (m1.find()) {
            username.setError("昵称不能包含奇怪的字符");
            return false;
        }
        if (str.length() < 3) {
            username.setError("昵称太短小(3~10个字符)");
            return false;
        }


        if (checkNum(str)) {
            username.setError("用户名不允许输入纯数字字符！");
            return false;
        }

        if (str.length() > 10) {
            username.setError("当超出10个字时，输入无效");
            return false;
        }

        return true;
    }


    /**
     * 效验userName
     *
     * @param userName checkStr
     * @return boolean
     */
    public static String checkUserName(String userName) {
        String str = userName;
        Pattern p1 = Pattern
                .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        // The matcher is built on "" for null, so creating it cannot fail before the empty check
        // runs.
        Matcher m1 = p1.matcher(str == null ? "" : str);
        if (TextUtils.isEmpty(userName)) {
            return "没有昵称怎么一起玩耍";

        } else if (m1.find()) {
            return "昵称不能包含奇怪的字符";
        } else if (str.trim().length() < 3) {
            return "昵称太短小(3~10个字符)";

        }


        if (checkNum(str)) {
            return "用户名不允许输入纯数字符号！";
        }


        if (str.trim().length() > 10) {
            return "当超出10个字时，输入无效";
        }

        // null means the name is valid; any other return value is the message to show.
        return null;
    }


    /**
     * 验证输入的字符串是否为纯数字
     *
     * @param checkString checkString
     * @return boolean
     */
    public static boolean checkNum(String checkString) {
        Pattern p1 = Pattern.compile("[0-9]+");
        Matcher m1 = p1.matcher(checkString);
        // matches() requires the whole string to be ASCII digits, so "123" is true and "12a" or ""
        // is false.
        return m1.matches();
    }


    /**
     * 获得传入的字符串的MD5编码
     *
     * @param str inputStr
     * @return MD5String
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            // Hashes the UTF-8 bytes of the input. If MD5 is unavailable, the process is
            // terminated. Any other exception is printed and the digest of whatever was fed so far
            // is returned.
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // Integer.toHexString drops a leading zero, so byte 0x0a gives "a". Padding it to "0a"
            // keeps every byte at two characters and the result at 32 hex digits.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }

        return md5StrBuff.toString().toLowerCase();

    }

    /**
     * 解析json字符串
     *
     * @param jsonBuffer jsonBuffer
     * @param clz        clz
     * @return object
     */
    public static Object parseJsonObject(String jsonBuffer, Class<?> clz) {
        try {
            // Any exception is printed and null is returned; callers cast the result to clz
            // themselves.
            return JSON.parseObject(jsonBuffer, clz, Feature.IgnoreNotMatch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 对double型进行四舍五入
     *
     * @param floatNumber 要格式化的double型
     * @param bit         保留的小数位数
     */
    public static double floatFormat(double floatNumber, int bit) {
        // new BigDecimal(double) keeps the exact binary value, and HALF_UP rounds that value.
        // 2.675 is stored slightly below 2.675, so it rounds to 2.67 at bit 2, while 2.5 rounds to
        // 3 at bit 0.
        BigDecimal bigDecimal = new BigDecimal(floatNumber);
        BigDecimal bd = bigDecimal.setScale(bit, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 对float型进行四舍五入
     *
     * @param floatNumber 要格式化的float型
     * @param bit         保留的小数位数
     */
    public static float floatFormat(float floatNumber, int bit) {
        // The float widens to its exact double value before rounding, and the rounded BigDecimal
        // is converted back to the nearest float.
        BigDecimal bigDecimal = new BigDecimal(floatNumber);
        BigDecimal bd = bigDecimal.setScale(bit, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}
