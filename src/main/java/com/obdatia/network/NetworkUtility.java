package com.obdatia.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.obdatia.lib.utility.Constants;
import com.obdatia.model.DAO;
import com.obdatia.utility.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class NetworkUtility {

    /**
     * Sends the request through Volley and waits for its end: not to be called on the main thread.
     *
     * @return the body of the answer, or null once the error has been handed to errorListener
     */
    public static String doSyncRequest(Context context, int method, String url, Response.ErrorListener errorListener, final Map<String, String> params) {
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(method, url, future, future) {
            @Override
            protected Map<String, String> getParams() {
                return cleanParams(params);
            }

            @Override
            public Map<String, String> getHeaders() {
                return getDefaultHeaders();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.Connection.CONNECTION_TIMEOUT_SYNC, Constants.Connection.MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        future.setRequest(request);
        VolleySingleton.getInstance().getRequestQueue().add(request);

        VolleyError error;
        try {
            return future.get(Constants.Connection.SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            error = (e.getCause() instanceof VolleyError) ? (VolleyError) e.getCause() : new VolleyError(e.getCause());
        } catch (Exception e) {
            request.cancel();
            error = new VolleyError(e);
        }

        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        return null;
    }

    /** @return the parameters every call carries, to add to */
    public static Map<String, String> getDefaultParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", String.valueOf(Utility.getVersionCode(context)));
        params.put("language", DAO.getLanguageCode(context));
        return params;
    }

    /** @return the headers every call carries, to add to */
    public static Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    /** @return the parameters without the null keys and values that Volley refuses */
    public static Map<String, String> cleanParams(Map<String, String> params) {
        Map<String, String> cleaned = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                cleaned.put(entry.getKey(), entry.getValue());
            }
        }
        return cleaned;
    }
}
