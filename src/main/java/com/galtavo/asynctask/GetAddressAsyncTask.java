/*
 * Resolves a latitude and longitude into an address string in the background with GetAddress. It
 * reports to its delegate on the main thread before and after the lookup. The delegate must be set
 * before execute, because onPreExecute calls it immediately.
 */
package com.galtavo.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.galtavo.interfaces.GetAddressInterface;
import com.galtavo.utility.GetAddress;

public class GetAddressAsyncTask extends AsyncTask<Double, Integer, String> {
    public GetAddressInterface delegate;
    private Context context;

    public GetAddressAsyncTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected String doInBackground(Double... params) {
        // params[0] is latitude and params[1] is longitude; fewer than two values throws.
        return new GetAddress().getAddress(context, params[0], params[1]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        delegate.onAddressPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        delegate.onAddressPostExecute(result);
    }
}
