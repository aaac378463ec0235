package com.dranevex.agent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

/**
 * The tracker server: payloads are posted to its url, one a line.
 */
public class Backend {

    private final String url;

    public Backend(String url) {
        this.url = url;
    }

    /**
     * Returns true when the server took the payloads.
     */
    public boolean send(Collection<String> payloads) {
        HttpURLConnection conn = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (String payload : payloads) {
                sb.append(payload).append('\n');
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(sb.toString().getBytes("utf-8"));
            out.close();
            int code = conn.getResponseCode();
            Logger.logDebug("send " + payloads.size() + " payloads: " + code);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger.logWarn("send failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
