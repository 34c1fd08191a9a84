/*
 * Tests whether a URL answers an HTTP HEAD request with a success or redirect status, and turns
 * every error into false.
 */
package app.net;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlChecker {
    public static boolean isReachable(String url) {
        try {
            // On a 1.5 JVM, .jpg URLs get a fixed query string appended before connecting.
            if(url.endsWith(".jpg") && System.getProperty("java.version").startsWith("1.5")) {
                url += "?v=0";
            }

            HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();

            conn.setRequestMethod("HEAD");
            conn.connect();
            int code = conn.getResponseCode();
            // Codes 200 through 399 count as reachable; a 404 or a 500 returns false.
            if(code >= 200 && code < 400) {
                try {
                    conn.getInputStream().close();
                } catch (Throwable t) {
                }
                return true;
            }
            return false;
        }
        catch (Throwable e) {
            return false;
        }
    }
}
