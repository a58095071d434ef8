/*
 * Sends one report of the package, channel and device details to a stats endpoint and caches a
 * license-shaped response. LicenseChecker creates it after the bundled license verifies and runs
 * it off the calling thread. The response is stored under the same preference file and key that
 * LicenseChecker reads, and verification happens only there, not here.
 */
package com.jalsatix.boxzs.client.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class StatReporter implements Runnable {
    final String packageName;
    /**
     * Holds the channel taken from the verified license, not the license text.
     */
    final String license;
    final Context context;
    StatReporter(String packageName, String license, Context context) {
        this.packageName = packageName;
        this.license = license;
        this.context = context;
    }
    @SuppressLint("HardwareIds")
    @Override
    public final void run() {
        BufferedReader reader = null;
        try {
            // Values go through appendQueryParameter, which encodes them; android_id is read from
            // secure settings.
            @SuppressLint({"MissingPermission"}) Uri httpUri = new Uri.Builder()
                    .encodedPath("http://stats.example:10001/api/statinfo/stat")
                    .appendQueryParameter("package", packageName)
                    .appendQueryParameter("channel", license)
                    .appendQueryParameter("brand", Build.BRAND)
                    .appendQueryParameter("model", Build.MODEL)
                    .appendQueryParameter("hardware", Build.HARDWARE)
                    .appendQueryParameter("version", Build.VERSION.RELEASE)
                    .appendQueryParameter("cpu_abi", Build.CPU_ABI)
                    .appendQueryParameter("sdk", Build.VERSION.SDK)
                    .appendQueryParameter("android_id", Settings.Secure.getString(context.getContentResolver(), "android_id"))
                    .build();
            URL httpUrl = new URL(httpUri.toString());
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            // Both timeouts are 5000 ms, so a stalled server ends the task through the catch
            // below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder buf = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                buf.append(str).append("\n");
            }
            String response = buf.toString();
            JSONObject license = new JSONObject(response);
            // Only the presence of both fields is checked, and the whole response, not just those
            // fields, is cached.
            if (license.has("data") && license.has("signature")) {
                SharedPreferences sPref = context.getSharedPreferences("box_license_file", Context.MODE_PRIVATE);
                SharedPreferences.Editor version = sPref.edit();
                version.putString("box_license", response);
                // apply writes asynchronously, which suits a background task that does not wait
                // for the result.
                version.apply();
            }
        } catch (Exception ignored) {
        } finally {
            // Any network, HTTP or JSON failure is ignored and leaves the previous cache
            // untouched; only the reader is closed here.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
