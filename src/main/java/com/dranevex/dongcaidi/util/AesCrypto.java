/*
 * Encrypts strings to Base64 text and decrypts them back with AES, using a key made by turning the
 * passphrase's MD5 hex digest into raw bytes. Encryption runs through encryptWithMode and
 * decryption through crypt. Both pick the cipher from the mode string: "A2" means CBC with PKCS5
 * padding and the shared IV below, and any other mode uses the provider's default "AES"
 * transformation. Any failure is printed and returned as null instead of being thrown.
 */
package com.dranevex.dongcaidi.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Shared IV for every "A2" operation; crypt falls back to it when iv is null, which is how
     * decrypt matches encryptWithMode.
     */
    private static byte[] defaultIv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0} ;

    /**
     * 对给定字符串进行加密
     *
     * @param plainText 需要加密的字符串
     */
    public static String encrypt(String plainText, String secrectKey) {

        // Fixed to "A2", the only mode decrypt can reverse.
        return encryptWithMode(plainText, secrectKey,"A2");
    }

    /**
     * 对字符串进行加密，可以设置加密方式
     * @param plainText 字符串
     * @param secrectKey 密钥的明文
     * @param mode 加密方式, A2 "CBC_Padding"
     * @return 加密后的字符串
     */
    public static String encryptWithMode(String plainText, String secrectKey,String mode) {
        try {
            byte[] result = deriveKey(secrectKey);
            SecretKeySpec sks = new SecretKeySpec(result, "AES");
            Cipher cipher = null;
            IvParameterSpec spec = null;
            if(mode.equalsIgnoreCase("A2")) {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } else {
                // 给一个默认的
                cipher = Cipher.getInstance("AES");
            }
            byte[] clear = plainText.getBytes("utf-8");
            if(mode.equalsIgnoreCase("A2")) {
                spec = new IvParameterSpec(defaultIv);
                cipher.init(Cipher.ENCRYPT_MODE, sks, spec);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, sks);
            }

            // 加密明文的字节码数组
            byte[] encrypted = cipher.doFinal(clear);
            // 使用Base64对加密后的字符串进行编码
            String encoding = Base64.encodeToString(encrypted, Base64.DEFAULT);
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline, so the
            // result can span several lines.
            return encoding;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对字符串进行解密
     *
     * @param cipherText 密文的Base64编码
     * @return 解密后的字符串
     */
    public static String decrypt(String cipherText,String secrectKey) {
        // 首先进行字节码解码
        if(cipherText.contains("\\n")) {
            // Each two-character sequence of backslash followed by n becomes a space before Base64
            // decoding.
            cipherText = cipherText.replaceAll("\\\\n"," ");
        }
        byte[] decode = Base64.decode(cipherText, Base64.DEFAULT);
        // 使用crypt方法进行解密
        byte[] bresult = crypt(decode,deriveKey(secrectKey),"A2",null);
        if(bresult != null) {
            // 不为空，则将其转换为字符串
            String result = new String(bresult);
            return result;
        }
        return null;
    }

    /**
     * 根据密钥的明文生成密钥字节码数组
     *
     * @param md5key 密钥的明文
     * @return 密钥的字节码数组
     */
    private static byte[] deriveKey(String md5key) {
        // 首先使用MD5算法生成16位的字节码
        byte[] result = hexToBytes(Md5Utils.md5(md5key));
        return result;
    }

    /**
     * 对给定的字节码数组进行解密
     *
     * @param c 待解密的字节码数组
     * @param keyValue 解密秘钥
     * @param mode 加密方式
     * @param iv 初始化向量
     * @return 解密后的字节码数组
     */
    private static byte[] crypt(byte[] c, byte[] keyValue, String mode, byte[] iv) {
        byte[] pp = null;
        try {
            // 使用基于AES加密算法构造的一个密钥
            SecretKeySpec key = new SecretKeySpec(keyValue, "AES");
            // 根据给定是的变换的名称实例化一个密码对象
            Cipher cipher = null;
            IvParameterSpec spec = null;
            if(mode.equalsIgnoreCase("A2")) {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } else {
                cipher = Cipher.getInstance("AES");
            }
            if(mode.equalsIgnoreCase("A2")) {
                if(iv == null) {
                    spec = new IvParameterSpec(defaultIv);
                    cipher.init(Cipher.DECRYPT_MODE, key, spec);
                } else {
                    spec = new IvParameterSpec(iv);
                    cipher.init(Cipher.DECRYPT_MODE, key, spec);
                }
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }

            // 执行解密
            pp = cipher.doFinal(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when any step throws, such as a padding failure from a wrong key.
        return pp;
    }

    /**
     * 将16进制字符串转换为字节码数组
     *
     * @param hex 十六进制的字符串
     * @return 十六进制的字节码数组
     */
    private static byte[] hexToBytes(String hex) {
        int l = hex.length();
        byte[] data = new byte[l / 2];
        for (int i = 0; i < l; i += 2) {
            // Each pair of hex digits becomes one byte: "a5" gives (10 << 4) + 5 = 165, which the
            // cast stores as -91. An odd-length string throws when charAt reads past the end, and
            // a non-hex character makes Character.digit return -1, which corrupts that byte.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }
}
