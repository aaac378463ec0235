/*
 * Reads distribution-channel data that is packed into the installed APK, which is opened as a zip
 * archive from the application's sourceDir. Both methods walk the archive's entries in enumeration
 * order and stop at the first entry whose name starts with PREFIX. getChannel takes the rest of
 * that entry's name as the channel, while getChannelMap parses the entry's contents as key=value
 * lines. The two methods share nothing but the prefix, so each call reopens and rescans the
 * archive, and neither one throws.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static final String PREFIX = "META-INF/channel_";

    /**
     * 获取渠道号
     *
     * @param context     context
     * @param defaultChannel 采用默认的渠道号（当渠道号文件没有找到时或者出错时）
     * @return 渠道号
     */
    public static String getChannel(Context context, String defaultChannel) {
        String channelPath;
        // This default stays the result when no entry matches, or when opening or scanning the
        // archive fails.
        String channel = defaultChannel;
        try {
            channelPath = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = new ZipFile(channelPath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(PREFIX)) {
                    // The channel is the name after the prefix, so an entry named PREFIX + "abc"
                    // gives "abc"; the break means only the first match counts.
                    channel = entryName.substring(PREFIX.length());
                    break;
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 读取渠道文件中的键值对
     */
    public static Map<String, String> getChannelMap(Context context) {
        Map<String, String> channelMap = new HashMap<>();
        try {
            String channelPath = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = new ZipFile(channelPath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(PREFIX)) {
                    InputStream inputStream = zipFile.getInputStream(entry);
                    BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = in.readLine()) != null) {
                        // A line must hold exactly one '='. "k=v" is kept, but "k=v=w" splits into
                        // three parts and "k=" into one (trailing empty parts are dropped), so
                        // both are skipped; a repeated key keeps its last value.
                        String[] keyValue = line.split("=");
                        if (keyValue.length == 2) {
                            channelMap.put(keyValue[0], keyValue[1]);
                        }
                    }
                    in.close();
                    break;
                }
            }
            zipFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partly filled map is replaced, so callers get an empty map and
            // never null.
            channelMap = new HashMap<>();
        }

        return channelMap;
    }
}
