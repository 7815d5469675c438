/*
 * Runs the screen shown after login. It displays the saved vendor name and offers two actions.
 * Sending a notification is a chain: the saved location goes to GetAddressAsyncTask, and
 * onAddressPostExecute passes a non-empty address on to SendNotificationAsyncTask. Logout runs
 * LogoutAsyncTask with no arguments and, on success, returns to LoginActivity and finishes. Each
 * task calls back through the interface set as its delegate before it runs.
 */
package com.galtavo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galtavo.asynctask.GetAddressAsyncTask;
import com.galtavo.asynctask.LogoutAsyncTask;
import com.galtavo.asynctask.SendNotificationAsyncTask;
import com.galtavo.interfaces.GetAddressInterface;
import com.galtavo.interfaces.LogoutInterface;
import com.galtavo.interfaces.SendNotificationInterface;
import com.galtavo.utility.AsyncTaskTools;
import com.galtavo.utility.Networking;
import com.galtavo.utility.Preferences;

import java.util.ArrayList;

public class VendorActivity extends AppCompatActivity implements SendNotificationInterface, LogoutInterface,
        GetAddressInterface {
    private TextView mSendNotification_TextView;
    private Button mLogOut_Button;
    private ProgressDialog progressDialog;
    private SendNotificationAsyncTask sendNotificationAsyncTask;
    /**
     * Null until logOut is first called; onDestroy relies on a catch for that case.
     */
    private LogoutAsyncTask logoutAsyncTask;
    private GetAddressAsyncTask addressAsyncTask;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendnotification);

        configureToolbar();

        mSendNotification_TextView = findViewById(R.id.send_notification_textView);
        mLogOut_Button = findViewById(R.id.logOut_button);
        TextView vendorName = findViewById(R.id.login_name_textView);

        Preferences pref = new Preferences();
        // getVendorName returns "" when nothing is saved, so the label then reads just "Username:
        // ".
        vendorName.setText("Username: " + pref.getVendorName(this));

        // Only logout shows this dialog; the address lookup and notification steps run without it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        mSendNotification_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences pref = new Preferences();
                ArrayList<Double> currentLoc = pref.getLocationData(VendorActivity.this);
                // getLocationData returns either no entries or exactly two, so get(1) is reached
                // only when both coordinates exist.
                if (currentLoc.size() > 0) {
                    double latitude = currentLoc.get(0);
                    double longitude = currentLoc.get(1);
                    // Starts the chain: the lookup result arrives in onAddressPostExecute, which
                    // sends the notification.
                    getAddressFromLatLng(latitude, longitude);
                } else {
                    Toast.makeText(VendorActivity.this, "No location", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mLogOut_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });
    }

    private void configureToolbar() {
        Toolbar mainToolbar = findViewById(R.id.toolbar);
        if (mainToolbar != null) {
            setSupportActionBar(mainToolbar);
            if (getSupportActionBar() != null) {
                // No up or home navigation is offered from this screen.
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setTitle("FoodTruck India");
            }
        }

    }

    private void sendNotification(String address) {
        if (Networking.isNetworkAvailable(this)) {
            sendNotificationAsyncTask = new SendNotificationAsyncTask(this);
            sendNotificationAsyncTask.delegate = this;
            // The resolved address is the task's only parameter.
            AsyncTaskTools.execute(sendNotificationAsyncTask, address);
        } else {
            Toast.makeText(this, "No network", Toast.LENGTH_SHORT).show();
        }
    }

    private void logOut() {
        if (Networking.isNetworkAvailable(this)) {
            progressDialog.show();
            logoutAsyncTask = new LogoutAsyncTask(this);
            logoutAsyncTask.delegate = this;
            // Called with no parameters; whatever the task needs is not passed from here.
            AsyncTaskTools.execute(logoutAsyncTask);
        } else {
            Toast.makeText(this, "No network", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAddressFromLatLng(double latitude, double longitude) {
        if (Networking.isNetworkAvailable(this)) {
            addressAsyncTask = new GetAddressAsyncTask(this);
            addressAsyncTask.delegate = this;
            AsyncTaskTools.execute(addressAsyncTask, latitude, longitude);
        } else {
            Toast.makeText(this, "No Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSendNotificationPostExecute(Boolean result) {
    }

    @Override
    public void onLogoutPostExecute(Boolean result) {
        progressDialog.cancel();
        if (result) {
            // A new LoginActivity is started because the previous one finished itself after login.
            Intent logoutIntent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(logoutIntent);
            // Finishing keeps the logged-out vendor screen off the back stack.
            finish();
            Toast.makeText(this, "Logout success", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAddressPreExecute() {

    }

    @Override
    public void onAddressPostExecute(String address) {
        // TextUtils.isEmpty also covers null, so a failed lookup of either kind stops the chain
        // here.
        if (!TextUtils.isEmpty(address)) {
            Toast.makeText(this, "Notification sent success", Toast.LENGTH_SHORT).show();
            sendNotification(address);
        } else {
            Toast.makeText(this, "failed to get address", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Each task may still be null because its action was never used; the separate try
            // blocks let the second cancel run even if the first throws.
            logoutAsyncTask.cancel(true);
        } catch (Exception e) {

        }
        try {
            addressAsyncTask.cancel(true);
        } catch (Exception e) {

        }

    }
}
