package tech.eltavel.mart.android.app.common.MVC.Controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Callbacks of CommonAsyncTask and ImageAsyncTask, all called on the UI thread. url is the path
 * given to the task; getFragment() may return null (activities, adapters).
 */
public interface IAsyncTask {
    Context getContext();

    Fragment getFragment();

    void OnPreExecute();

    void OnPostExecute(String url, JSONObject response);

    void OnErrorMessage(String message);
}
