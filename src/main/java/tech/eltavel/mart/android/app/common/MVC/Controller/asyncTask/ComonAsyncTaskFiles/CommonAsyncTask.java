package tech.eltavel.mart.android.app.common.MVC.Controller.asyncTask.ComonAsyncTaskFiles;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import tech.eltavel.mart.android.app.common.MVC.Controller.IAsyncTask;

/**
 * POSTs the post fields and the default params (merged; a null table adds nothing) as an
 * application/x-www-form-urlencoded UTF-8 body to baseUrl + path. The listener gets
 * OnPostExecute(path, json) when the reply is a JSON object, otherwise OnErrorMessage.
 * Callbacks are skipped once the listener's fragment (if any) is no longer added.
 */
public class CommonAsyncTask extends AsyncTask<Void, Void, Object> {
    /** The form fields: default params first, then the post data (which wins on a clash). */
    protected final Map<String, String> fields = new LinkedHashMap<>();
    private final String path;
    private final String baseUrl;
    private final IAsyncTask listener;

    public CommonAsyncTask(Hashtable<String, String> postData, Hashtable<String, String> defaultParams,
                           String path, String baseUrl, IAsyncTask listener) {
        if (defaultParams != null) fields.putAll(defaultParams);
        if (postData != null) fields.putAll(postData);
        this.path = path;
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (isListening()) listener.OnPreExecute();
    }

    /** Returns the parsed JSONObject, or a readable error message. */
    @Override
    protected Object doInBackground(Void... params) {
        if (baseUrl == null) return "Server address is not set. Please restart the app.";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType());
            OutputStream out = conn.getOutputStream();
            writeBody(out);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) return "Server error (HTTP " + code + "). Please try again.";
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (JSONException e) {
            return "Invalid response from server. Please try again.";
        } catch (Exception e) {
            return "Unable to connect to server. Please check your internet connection.";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** The request's Content-Type; ImageAsyncTask sends multipart/form-data instead. */
    protected String contentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Writes the fields as the request body, in the format of contentType(). */
    protected void writeBody(OutputStream out) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        out.write(body.toString().getBytes("UTF-8"));
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!isListening()) return;
        if (result instanceof JSONObject) listener.OnPostExecute(path, (JSONObject) result);
        else listener.OnErrorMessage(String.valueOf(result));
    }

    private boolean isListening() {
        if (listener == null) return false;
        Fragment fragment = listener.getFragment();
        return fragment == null || fragment.isAdded();
    }
}
