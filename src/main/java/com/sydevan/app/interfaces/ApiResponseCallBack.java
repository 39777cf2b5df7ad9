/*
 * Callback for server requests: reply text plus a flag, or error text.
 */
package com.sydevan.app.interfaces;

public interface ApiResponseCallBack {

    void onResponseCallback(String response, String flag);

    void onErrorCallback(String response);
}
