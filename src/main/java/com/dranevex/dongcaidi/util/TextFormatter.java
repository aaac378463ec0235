/*
 * Small text helpers: lenient integer parsing, an http/https prefix check and colouring of
 * bracketed text.
 */
package com.dranevex.dongcaidi.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class TextFormatter {

    public static int toInt(String number) {
        int result = 0;
        if (number != null) {
            try {
                // Any parse failure, such as the overflowing "2147483648" or "12a", gives 0.
                result = Integer.parseInt(number);
            } catch (Exception e) {
                // ignored
            }
        }
        return result;
    }

    public static boolean isHttpUrl(String urlStr) {
        return !TextUtils.isEmpty(urlStr) && (urlStr.startsWith("http://") || urlStr.startsWith("https://"));
    }

    public static SpannableStringBuilder colorizeBrackets(String string, int color) {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(string)) {
            return stringBuilder;
        }
        int left = 0, right = 0;

        // Each pass copies the text before the next '[' unchanged, appends the bracket contents
        // coloured without the brackets, and continues after the ']'. For "a[b]c[d" it adds "a"
        // and a coloured "b", then "c", and the unmatched "[d" plain. In "[[x]]" the first ']'
        // closes the pair, so "[x" is coloured and the last "]" stays plain.
        while (string.contains("[")) {
            left = string.indexOf('[', 0);
            stringBuilder.append(string.substring(0, left));
            // 切去左括号之前串
            right = string.indexOf(']', left + 1);
            if (right < 0) return stringBuilder.append(string.substring(left));
            String subStr = string.substring(left + 1, right);
            SpannableString spanString = new SpannableString(subStr);
            spanString.setSpan(new ForegroundColorSpan(color), 0, subStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spanString);
            string = string.substring(right + 1);
        }
        stringBuilder.append(string);
        return stringBuilder;
    }
}
