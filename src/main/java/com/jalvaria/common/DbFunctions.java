/*
 * Sends GET requests to HOST plus a fixed path and turns each reply into a Message for a
 * Handler.Callback. All requests share one lazily created Volley queue. The listener sets what to
 * MSG_SUCCESS or MSG_ERROR and arg1 to an error code, and obj always holds a JSON body as bytes.
 * The helper methods only build the URL, some adding an updated query parameter. Volley calls the
 * callback through its response delivery, on the main thread by default.
 */
package com.jalvaria.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class DbFunctions {

    // The quiz.host system property points the app at another server, such as a stand-in.
    final public static String HOST = System.getProperty("quiz.host", "http://quiz-server.example:8901");

    /**
     * These codes are also used by the cover downloaders for their own callbacks.
     */
    final public static int MSG_ERROR = 0;
    final public static int MSG_SUCCESS = 1;

    final public static String PATH_UPDATE = "/dbupdate";
    final public static String PATH_SETTINGS = "/settings";
    final public static String PATH_MOVIES_ID = "/moviesID";
    final public static String PATH_MOVIES_DETAILS = "/moviesDetails";
    final public static String PATH_ACTORS_ID = "/actorsID";
    final public static String PATH_ACTORS_DETAILS = "/actorsDetails";
    final public static String PATH_OFFERS = "/offers";

    /**
     * arg1 carries ordinal(), so reordering these constants changes the codes callers see.
     */
    public enum Errors {
        CONNECTION_ERROR,
        DB_NOT_READY,
        INTERNAL,
        UNAUTHORIZED,
        PARSING
    }

    // One queue serves every request: each queue starts dispatcher threads that are never stopped.
    private static RequestQueue queue;

    /**
     * Gives failed requests a body in obj, so callbacks can read obj the same way in every case.
     */
    private byte[] errorMsg() {
        String errorString = "{error:true, message:'internal error'}";
        return errorString.getBytes();
    }


    /* Download content without progression bar */
    public void getRequest(String url, Context ctx, final Handler.Callback cb) {
        if (queue == null) {
            // The application context keeps the long-lived queue from holding on to an Activity.
            queue = Volley.newRequestQueue(ctx.getApplicationContext());
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Message msg = new Message();
                        try {
                            // When the server sets error to true, arg1 is the server's own code
                            // field, not an Errors ordinal.
                            if (response.getBoolean("error")) {
                                msg.what = MSG_ERROR;
                                msg.arg1 = response.getInt("code");
                            } else {
                                msg.what = MSG_SUCCESS;
                            }

                        } catch (JSONException e) { // parsing error
                            msg.what = MSG_ERROR;
                            msg.arg1 = Errors.PARSING.ordinal();
                        }
                        // obj is the full reply, set in the success and error cases alike.
                        msg.obj = response.toString().getBytes();
                        cb.handleMessage(msg);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, such as no connection, a timeout or an HTTP error
                        // status, becomes INTERNAL (ordinal 2).
                        Message msg = new Message();
                        msg.what = MSG_ERROR;
                        msg.arg1 = Errors.INTERNAL.ordinal();
                        msg.obj = errorMsg();
                        cb.handleMessage(msg);
                    }
                });
        queue.add(jsObjRequest);
    }

    public void getIfUpdate(Context ctx, final Handler.Callback cb) {
        String url = HOST + PATH_UPDATE;
        getRequest(url, ctx, cb);
    }

    public void getSettingsDb(Context ctx, final Handler.Callback cb) {
        String url = HOST + PATH_SETTINGS;
        getRequest(url, ctx, cb);
    }

    public void getMoviesDb(Context ctx, final Handler.Callback cb) {
        String url = HOST + PATH_MOVIES_DETAILS;
        getRequest(url, ctx, cb);
    }

    /**
     * For example, updated 1500 requests HOST + "/moviesDetails?updated=1500".
     */
    public void getMoviesDb(Context ctx, long updated, final Handler.Callback cb) {
        String url = HOST + PATH_MOVIES_DETAILS + "?updated=" + updated;
        getRequest(url, ctx, cb);
    }

    public void getActorsDb(Context ctx, final Handler.Callback cb) {
        String url = HOST + PATH_ACTORS_DETAILS;
        getRequest(url, ctx, cb);
    }

    public void getActorsDb(Context ctx, long updated, final Handler.Callback cb) {
        String url = HOST + PATH_ACTORS_DETAILS + "?updated=" + updated;
        getRequest(url, ctx, cb);
    }

    public void getOffersDb(Context ctx, final Handler.Callback cb) {
        String url = HOST + PATH_OFFERS;
        getRequest(url, ctx, cb);
    }

}
