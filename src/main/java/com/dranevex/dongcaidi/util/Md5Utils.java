/*
 * Computes the MD5 digest of a string's default-charset bytes, followed by the salt's bytes when a
 * salt is given, as lowercase hex text.
 */
package com.dranevex.dongcaidi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String str) {
        return md5Salted(str, null);
    }

    public static String md5Salted(String str, String salt) {
        StringBuffer result = new StringBuffer("");
        try {
            // 获取系统MD5处理类
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());

            if (salt != null) {
                md.update(salt.getBytes());
            }

            byte b[] = md.digest();

            // 二进制MD5密码转换为正常显示字符串,完成32位md加密 
            int i;
            // Each signed byte is mapped to 0 to 255 and padded to two digits, so -1 becomes 255
            // and "ff", and 10 becomes "0a"; the 16 bytes give 32 characters. If MD5 is
            // unavailable, the result is empty.
            for (int x = 0; x < b.length; x++) {
                i = b[x];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    result.append("0");
                result.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
