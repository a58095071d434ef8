/*
 * Decides whether the engine may run by verifying license JSON through a native call against a
 * public key held in the code. checkLicense first verifies the license bundled in the assets. If
 * the device is online, it then starts a StatReporter in the background, and finally it verifies
 * any license that the reporter cached in shared preferences. Both sources share one format:
 * base64 data and signature fields whose verified payload carries a channel.
 */
package com.jalsatix.boxzs.client.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import com.jalsatix.boxzs.client.NativeUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

@SuppressLint("NewApi")
class LicenseChecker {
    static final String TAG = "f";
    /**
     * 从assets中读取文本
     */
    private static String readAsset(Context context, String fileName) {
        try {
            StringBuilder buf = new StringBuilder();
            // Each line gets a trailing newline, so a non-empty result always ends with one. Any
            // failure, such as a missing asset, makes the method return null.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(fileName)))) {
                String str;
                while ((str = in.readLine()) != null) {
                    buf.append(str).append("\n");
                }
            }
            return buf.toString();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 是否能获取到渠道号
     *
     * @param licenseStr  License内容，非文件路径
     */
    private static String getChannel(String packageName, String licenseStr) {
        try {
            // Expects an object with base64 data and signature strings; a null or malformed input
            // throws and ends in null below.
            JSONObject license = new JSONObject(licenseStr);
            String data = license.getString("data");
            String signature = license.getString("signature");
            // The native call receives the package name and the decoded key, data and signature
            // bytes; a null result means verification failed.
            String jsonStr = NativeUtils.verifyLicense(packageName, Base64.decode("MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICBcPRCbUE0m5d3DupJ2s+vr1uF0yyjs6zRq/wAURdePBLJS3D6pr5MMZPLtsGAefcYkGjdVBOJS+TU4AAZs2W5/WJp6rJVCuuaN44e4zjh/W6VYbTQOJt7KFytIRtD3YoS145iYD05vVBFyt80OPl7HV1/UNcCzKyigQs7Ww9z1LcDrUhOIEH5A7RXrdKwuVgQB/8SzFfo3lq1NLojjST9oVJ945gn+OA/aopUjdLeoJGI5mDR+WPW17GHBBW+PDPp37Hxl0c0NHmxWyZ18SI6bFfj/6lTy8ChuBKgTBP+zdkUQwzu45LaRJurtfXQtIS/mDAu++Gjzl6kNlFitqeB8aeomY/LEqGwfqfDHPOpiBBbAM7OlgFG6fbUGYLa/7lmr88vMqvZyDj1il/CvyQMIHYQ2ckKmF40lLFeMqgv35uvCo0moY5wLh4JCc1ynTjTh15etrFKhedBHr6bu9Y5dxCCwx4mh43H2BzIQCIAc6rgylg5A3T+cH0MJjOYeVNOewt81s42CkI7o2VYOOsX3bTdX+qtUnNrmqSd6mPgH7sBpDhAflhdYRMxjPjMq5eyj/qM4JXKUL7kawOG6VXZut6+a+A0MDYubnecD90h0P6odHlv4W+dRpzlf42X5m5lU2jjkLur5Qe3aTake6mycGFXtLjd0dMDQSeOROtlfpYma5FsmgAMaKMLV==", Base64.DEFAULT), Base64.decode(data, Base64.DEFAULT), Base64.decode(signature, Base64.DEFAULT));
            if (jsonStr == null) return null;
            JSONObject object = new JSONObject(jsonStr);
            // The verified payload must itself be JSON with a channel string; a missing field
            // throws and yields null.
            return object.getString("channel");
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 检查License是否有效
     */
    public static boolean checkLicense(Context context) {
        String packageName = context.getPackageName();
        // 读取Assets下的License文件
        String assetsLicense = readAsset(context, "BoxEngine.lic");
        // A missing asset passes null here, so getChannel returns null and the license is refused.
        String channel = getChannel(packageName, assetsLicense);
        if (channel != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo;
            boolean isConnected = cm != null && (activeNetworkInfo = cm.getActiveNetworkInfo()) != null && activeNetworkInfo.isConnected();
            // The report runs on a background executor and is not awaited, so anything it caches
            // is read only by a later checkLicense call.
            if (isConnected) {
                // 有网络时上传信息
                AsyncTask.execute(new StatReporter(packageName, channel, context));
            }
            // 读取缓存中的License
            SharedPreferences sPref = context.getSharedPreferences("box_license_file", Context.MODE_PRIVATE);
            String cacheLicense = sPref.getString("box_license", null);
            // With no cached license yet, as on a first run or while offline, the bundled license
            // alone decides.
            if (cacheLicense == null) {
                return true;
            }
            // A cached license that no longer verifies overrides a valid bundled one: a valid
            // asset plus a corrupted cache returns false.
            channel = getChannel(packageName, cacheLicense);
            return channel != null;
        }
        // Reached whenever the bundled license fails, regardless of network or cache.
        return false;
    }
}
