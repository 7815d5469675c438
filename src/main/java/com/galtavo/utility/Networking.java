/*
 * Network helpers for the app: a connectivity check, and post, which every async task uses to
 * reach the vendor API and whose null result they all read as failure. Each post call opens its
 * own connection, writes the encoded form, then reads and parses the whole reply.
 */
package com.galtavo.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class Networking {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // unavailable.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** POSTs the form fields (name, value, ...) to Urls.mainUrl + action: its JSON reply when the status is true, else null. */
    public static JSONObject post(String action, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            // fields must alternate name and value: ("a", "x y", "b", "1") gives "a=x+y&b=1", with
            // only values encoded. An odd count throws ArrayIndexOutOfBoundsException, which the
            // catch below does not take.
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(Urls.mainUrl + action).openConnection();
            connection.setReadTimeout(Urls.ReadTimeOut);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes next() return the whole stream; an empty body becomes "",
                // which JSONObject rejects, so post returns null.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                JSONObject reply = new JSONObject(scanner.hasNext() ? scanner.next() : "");
                // A reply without a status field counts as false.
                return reply.optBoolean("status") ? reply : null;
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
