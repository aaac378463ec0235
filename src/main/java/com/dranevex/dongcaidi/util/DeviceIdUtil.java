/*
 * Derives device identifiers from the Android ID, a digit string built from Build fields and the
 * IMEI, with a random UUID used when there is no IMEI. getEncryptionKey hashes the Android ID with
 * that digit string once and keeps the result for the life of the process. generateUniqueId writes
 * its id to the "installation" file in the app's files directory. readInstallationId returns that
 * file's contents, or "" if the file does not exist or cannot be read.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 获取设备唯一性识别号
 */

public class DeviceIdUtil {

    /**
     * Computed on the first getEncryptionKey call and reused by later calls.
     */
    private static  String encryptionKey = "";

    private static String logTag = "unique_id_info";

    /**
     * 加密key
     *
     * @param context 上下文
     * @return 加密key
     */
    public static String getEncryptionKey(Context context) {
        if(TextUtils.isEmpty(encryptionKey)) {
            Logger.info(logTag,"init encryption key");
            encryptionKey = Md5Utils.md5(getAndroidId(context)+buildDeviceFingerprint());
        }
        Logger.info(logTag,"encryption key is ready");
        return encryptionKey;
    }

    /**
     * get the device android id
     */
    private static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null result becomes "", so the concatenations that use it never add the text
            // "null".
            if(androidId == null) {
                androidId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 根据Build里的一些硬件信息，软件信息组合成一个15位的数字.
     * @return 15位的数字
     */
    private static String buildDeviceFingerprint() {
        // Always 15 characters: "35" followed by 13 digits, each the length of one Build field
        // modulo 10, so a 12-character MODEL gives 2.
        String fingerPrint = "";

        StringBuffer sBuffer = null;
        sBuffer = new StringBuffer();
        sBuffer.append("35");
        sBuffer.append(Build.BOARD.length() % 10);
        sBuffer.append(Build.BRAND.length() % 10);
        sBuffer.append(Build.CPU_ABI.length() % 10);
        sBuffer.append(Build.DEVICE.length() % 10);
        sBuffer.append(Build.DISPLAY.length() % 10);
        sBuffer.append(Build.HOST.length() % 10);
        sBuffer.append(Build.ID.length() % 10);
        sBuffer.append(Build.MANUFACTURER.length() % 10);
        sBuffer.append(Build.MODEL.length() % 10);
        sBuffer.append(Build.PRODUCT.length() % 10);
        sBuffer.append(Build.TAGS.length() % 10);
        sBuffer.append(Build.TYPE.length() % 10);
        sBuffer.append(Build.USER.length() % 10); //13 位

        fingerPrint = sBuffer.toString();

        return fingerPrint;
    }

    /**
     * 将生成的设备唯一号写入文件
     */
    private static void saveInstallationId(Context context, String uniqueId) {
        File installation = new File(context.getFilesDir(), "installation");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(installation);
            out.write(uniqueId.getBytes());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again in finally releases the stream even when write throws; after the
            // earlier close this call has no effect.
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地文件中获取设备id
     */
    public static String readInstallationId(Context context) {
        Logger.info(logTag,"get unique device id from file");
        File installation = new File(context.getFilesDir(), "installation");
        String uniqueId = "";
        if(installation.exists()) {
            try {
                RandomAccessFile f = new RandomAccessFile(installation, "r");
                // Reads the whole file into one buffer sized from its length.
                byte[] bytes = new byte[(int)f.length()];
                f.readFully(bytes);
                f.close();
                Logger.info(logTag,"unique id from file is "+(new String(bytes)));
                uniqueId = new String(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uniqueId;
    }

    public static String generateUniqueId(Context context) {
        String imei = getImei(context);
        Logger.info(logTag,"generate unique device id and imei is\t"+imei);
        // 如果imei为空，则生成一个uuid来表示
        StringBuilder sb = new StringBuilder();

        // When no IMEI is available a random UUID is used, so each such call creates a new id and
        // overwrites the stored file.
        if(TextUtils.isEmpty(imei) || imei.length()<=0) {
            imei = UUID.randomUUID().toString();
            Logger.info(logTag,"use uuid to replace imei and the new imei is\t"+imei);
        }
        // A UUID has 36 characters, and removing its hyphens leaves 32, which the length rule
        // below cuts to 15.
        imei = imei.replace("-","").replace("_","");
        sb.append(imei);
        sb.append(getAndroidId(context));
        sb.append(buildDeviceFingerprint());
        // MD5 加密，并取前17位
        String md5 = Md5Utils.md5(sb.toString());
        Logger.info(logTag,"before encrypt is "+sb.toString()+" and after encrypt is "+md5);
        String uniqueId = "";
        // The id is 15 leading characters plus the first 17 of the digest, 32 in all if the digest
        // has at least 17 characters; a 14-digit IMEI gets one "0" appended.
        if (imei.length() == 15) {
            uniqueId = imei + md5.substring(0, 17);
        } else if (imei.length() < 15){
            uniqueId = imei + "000000000000000".substring(0, 15-imei.length()) + md5.substring(0, 17);
        }else {
            uniqueId = imei.substring(0, 15) + md5.substring(0, 17);
        }

        Logger.info(logTag,"the unique device id is "+uniqueId);
        saveInstallationId(context,uniqueId);
        return uniqueId;
    }

    private static String cachedImei;

    /**
     * 获取IMEI，无法获取或无效时返回空字符串
     */
    public static String getImei(Context context) {
        String imei = "";
        // Only a non-empty value ends the call early; an empty cache makes every call query
        // TelephonyManager again.
        if(!TextUtils.isEmpty(cachedImei)){
            return cachedImei;
        }
        try {
            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                cachedImei = telephonyManager.getDeviceId();
            }
            // The fifteen-zero value and any value containing '*' are reported as "".
            if ("000000000000000".equals(cachedImei)) {
                cachedImei = "";
            } else if (cachedImei != null && cachedImei.indexOf('*') >= 0) {
                cachedImei = "";
            }
            if (cachedImei == null) {
                cachedImei = "";
            }
            imei = cachedImei;
        } catch (Exception e) {
            cachedImei = "";
            imei = "";
        }
        return imei;
    }
}
