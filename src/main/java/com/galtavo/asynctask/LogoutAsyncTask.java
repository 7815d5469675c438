/*
 * Logs the vendor out off the main thread: the background step posts the vendor id that login
 * saved in Preferences to the Logout action, and the main-thread step tells delegate whether the
 * reply's status was true.
 */
package com.galtavo.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galtavo.interfaces.LogoutInterface;
import com.galtavo.utility.Networking;
import com.galtavo.utility.Preferences;

public class LogoutAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    public LogoutInterface delegate;
    private Context context;

    public LogoutAsyncTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String vendorId = String.valueOf(new Preferences().getVendorId(context));
        return Networking.post("Logout", "vendorId", vendorId) != null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        delegate.onLogoutPostExecute(result);
    }
}
