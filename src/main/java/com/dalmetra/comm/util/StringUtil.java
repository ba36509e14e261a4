/*
 * Small string helpers: a loose emptiness test, dash-free UUIDs, masking of a middle segment,
 * phone-number matching, two-decimal formatting and clipboard copy with a confirmation toast.
 */
package com.dalmetra.comm.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dalmetra.comm.base.GlobalContext;

import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * @param obj
     * @return 如果null或者空或者"\"\""输出true
     */
    public static boolean isNull(Object obj) {
        // toString is trimmed before comparing, so "  null ", "undefined", an empty string and the
        // double-quoted forms such as "\"\"" or "\"null\"" all count as null.
        return obj == null || "\"\"".equals(obj.toString().trim()) || "\"null\"".equals(obj.toString().trim()) || "\"undefined\"".equals(obj.toString().trim()) || "".equals(obj.toString().trim()) || "null".equals(obj.toString().trim()) || "undefined".equals(obj.toString().trim());
    }

    /**
     * 通用唯一识别码 (Universally Unique Identifier)
     *
     * @return
     */
    public static String getUUID() {
        //去掉得到的随机UUID字符串中的 -
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getHideNumString(String word, int left, int right) {
        if (word.length() < left + right) {
            return word;
        }
        // Example: word "13812345678" with left 3 and right 4 gives the pattern
        // (\w{3})(\w{4})(\w{4}). The middle group "1234" becomes "****", so the result is
        // "138****5678". Since \w covers only letters, digits and underscore, a word with other
        // characters does not match and is returned unchanged.
        String regex = String.format("(\\w{%d})(\\w{%d})(\\w{%d})", left, word.length() - left - right, right);
        return word.replaceAll(regex, String.format("$1%s$3", word.replaceAll(regex, "$2").replaceAll("\\w", "*")));
    }

    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // matches() requires the whole string to fit: a 1 followed by exactly ten digits, so
        // "13800000000" passes while "+8613800000000" and twelve-digit strings fail.
        String regex = "^(1)[0-9]{10}";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(phone).matches();
    }

    /**
     * 保留两位小数
     *
     * @param value
     * @return
     */
    public static String doubleToString(double value) {
        // DecimalFormat rounds HALF_EVEN by default and uses the default locale's symbols: 3 gives
        // "3.00" and 0.125 gives "0.12".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    public static void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) GlobalContext.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
        ToastUtil.getInstance().toast("复制成功");
    }
}
