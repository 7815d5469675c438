/*
 * Sends a notification off the main thread: the background step posts the vendor id saved at
 * login, with the address passed as the first parameter, to the SendNotification action; the
 * main-thread step tells delegate whether the reply's status was true.
 */
package com.galtavo.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galtavo.interfaces.SendNotificationInterface;
import com.galtavo.utility.Networking;
import com.galtavo.utility.Preferences;

public class SendNotificationAsyncTask extends AsyncTask<String, Integer, Boolean> {
    public SendNotificationInterface delegate;
    private Context context;

    public SendNotificationAsyncTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String vendorId = String.valueOf(new Preferences().getVendorId(context));
        return Networking.post("SendNotification", "vendorId", vendorId, "address", params[0]) != null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        delegate.onSendNotificationPostExecute(result);
    }
}
