/*
 * Logs a vendor in off the main thread: the background step posts name, password, latitude and
 * longitude to the Login action and, when the reply's status is true, saves its vendorId, which
 * the logout and notification tasks later send; the main-thread step passes the success flag to
 * delegate.
 */
package com.galtavo.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galtavo.interfaces.LoginInterface;
import com.galtavo.utility.Networking;
import com.galtavo.utility.Preferences;

import org.json.JSONObject;

public class LoginAsyncTask extends AsyncTask<String, Integer, Boolean> {
    public LoginInterface delegate;
    private Context context;

    public LoginAsyncTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params must hold name, password, latitude and longitude, in that order.
        JSONObject reply = Networking.post("Login", "vendorName", params[0], "password", params[1],
                "latitude", params[2], "longitude", params[3]);
        if (reply == null) {
            return false;
        }
        new Preferences().saveVendorId(context, reply.optInt("vendorId"));
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        delegate.onPostExecute(result);
    }
}
