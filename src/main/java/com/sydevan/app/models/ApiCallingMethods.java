/*
 * requestForPost turns parallel key and value lists into a url-encoded body and hands it, with the
 * url, callback, dialog and flag, to a RequestTask. The task makes the HTTP exchange on a
 * background thread and records any failure as text in its error field. onPostExecute then reads
 * that field to pick the callback, and passes the flag back untouched so one callback can tell
 * apart replies to different requests.
 */
package com.sydevan.app.models;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.sydevan.app.interfaces.ApiResponseCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the app's requests off the main thread. Back on the main thread the dialog handed in is
 * dismissed and the reply goes to onResponseCallback with the caller's flag, or a failure to
 * onErrorCallback.
 */
public class ApiCallingMethods {

    /**
     * listKey.get(i) pairs with listValue.get(i). They go into one map in order, so a later
     * duplicate key replaces an earlier one, and are sent form-encoded.
     */
    public static void requestForPost(List<String> listKey, List<String> listValue, String url, Context context,
                                      ApiResponseCallBack callBack, ProgressDialog progressDialog, String flag) {
        // LinkedHashMap keeps each key at its first position, so for keys [a, b, a] and values [1,
        // 2, 3] the body is "a=3&b=2".
        Map<String, String> params = new LinkedHashMap<>();
        // listValue must be at least as long as listKey or get(i) throws
        // IndexOutOfBoundsException; extra values are ignored.
        for (int i = 0; i < listKey.size(); i++) {
            params.put(listKey.get(i), listValue.get(i));
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Uri.encode percent-encodes reserved characters in both parts, so a space becomes %20
            // and an '&' inside a value cannot split the pair.
            body.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        // The body is never null here, even with no params, where it is an empty string, so the
        // task always sends a POST.
        new RequestTask(url, body.toString(), callBack, progressDialog, flag).execute();
    }

    private static class RequestTask extends AsyncTask<Void, Void, String> {

        /**
         * error doubles as the outcome flag: it stays null only on success, which onPostExecute
         * checks.
         */
        private String url, body, flag, error;
        private ApiResponseCallBack callBack;
        private ProgressDialog progressDialog;

        RequestTask(String url, String body, ApiResponseCallBack callBack, ProgressDialog progressDialog, String flag) {
            this.url = url;
            this.body = body;
            this.callBack = callBack;
            this.progressDialog = progressDialog;
            this.flag = flag;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A connect or read that exceeds 30 s throws SocketTimeoutException, an
                // IOException, so it ends as error text.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                // A body makes it a POST
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                // Sends the request if it has not gone yet and blocks until the status line
                // arrives.
                int code = connection.getResponseCode();
                // Only 200 counts as success; another 2xx such as 204 is reported as "Server error
                // 204".
                if (code != HttpURLConnection.HTTP_OK) {
                    error = "Server error " + code;
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies 8192-byte chunks until read returns -1 at end of stream.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    response.write(buffer, 0, read);
                }
                in.close();
                // Decodes the whole reply as UTF-8, whatever charset the server names.
                return response.toString("UTF-8");
            } catch (IOException e) {
                error = e.toString();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Runs on the main thread; the dialog is dismissed before either callback, so
            // callbacks may show their own dialogs.
            progressDialog.dismiss();
            if (error == null) {
                callBack.onResponseCallback(response, flag);
            } else {
                callBack.onErrorCallback(error);
            }
        }
    }
}
