package com.talmetec.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpUtil {
    private static List<String> pendingRequests = new ArrayList<>();

    public interface Callback<T> {
        void onFailure(Exception exception);

        void onSuccess(T result);
    }

    public static void getAsync(final String url, final Callback<String> callback) {
        getAsync(url, "UTF-8", callback);
    }

    public static void getAsync(final String url, final String charset, final Callback<String> callback) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                String content = HttpUtil.httpGet(url, charset);

                if (content == null) {
                    callback.onFailure(new Exception("IOException!"));
                }
                else {
                    callback.onSuccess(content);
                }
            }
        })).start();
    }

    public static String httpGet(String url, String charset) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(20 * 1000);
            urlConnection.setReadTimeout(20 * 1000);
            urlConnection.connect();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(line);
            }
            return builder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }
}
