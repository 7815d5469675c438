/*
 * Runs the login screen. It keeps the device's GPS location saved in Preferences, checks the typed
 * name and password, and starts LoginAsyncTask with the name, password and saved coordinates. The
 * task reports back through onPostExecute; on success the vendor name is saved and VendorActivity
 * opens. The location reaches the login through Preferences rather than through the latitude and
 * longitude fields. vendorName is set when login starts and read again when the result arrives.
 */
package com.galtavo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.galtavo.asynctask.LoginAsyncTask;
import com.galtavo.interfaces.LoginInterface;
import com.galtavo.utility.AsyncTaskTools;
import com.galtavo.utility.Networking;
import com.galtavo.utility.Preferences;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity implements LoginInterface, LocationListener {

    private EditText mUserName_EditText, mPassword_EditText;
    private TextInputLayout mUserName_InputLayout, mPassword_InputLayout;
    private Button mLoginButton;
    private CheckBox mShowPassword_CheckBox;

    /**
     * Stays null until the first login attempt, which is why onDestroy wraps its cancel in a
     * catch.
     */
    private LoginAsyncTask loginAsyncTask;
    private ProgressDialog progressDialog;
    /**
     * Written by onLocationChanged, but getLoginDetails reads the coordinates saved in Preferences
     * instead of these fields.
     */
    private double latitude, longitude;
    private LocationManager locationManager;

    /**
     * Kept as a field so onPostExecute, which runs after the task finishes, can save the same name
     * that was submitted.
     */
    String vendorName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mUserName_EditText = findViewById(R.id.username_edittext);
        mPassword_EditText = findViewById(R.id.password_edittext);
        mUserName_InputLayout = findViewById(R.id.username_inputLayout);
        mPassword_InputLayout = findViewById(R.id.password_inputLayout);
        mLoginButton = findViewById(R.id.login_button);
        mShowPassword_CheckBox = findViewById(R.id.showPassword_checkBox);

        // One dialog is reused for every attempt: it is shown before the task starts and cancelled
        // in onPostExecute.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        mShowPassword_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked restores the masked dots; checked switches to
                // HideReturnsTransformationMethod, which shows the password as typed.
                if (!isChecked) {
                    mPassword_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mPassword_EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                }
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoginDetails();
            }
        });

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Seeds Preferences with the last GPS fix so a login is possible before the first live
        // update. It is null when GPS has no fix, and then nothing is saved until an update
        // arrives.
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
        // A minimum time of 0 and a distance of 0 deliver every update, and each one overwrites
        // the saved coordinates.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Saving each fix lets getLoginDetails and VendorActivity read the location without being
        // location listeners themselves.
        new Preferences().saveLocationData(this, latitude, longitude);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void getLoginDetails() {
        if (Networking.isNetworkAvailable(this)) {
            Preferences pref = new Preferences();
            ArrayList<Double> currentLoc = pref.getLocationData(this);
            // An empty list means no fix has been saved yet. Without this return, get(0) would
            // throw.
            if (currentLoc.isEmpty()) {
                Toast.makeText(this, "No location", Toast.LENGTH_SHORT).show();
                return;
            }
            double lat = currentLoc.get(0);
            double lng = currentLoc.get(1);
            vendorName = mUserName_EditText.getText().toString();
            String password = mPassword_EditText.getText().toString();
            // The task takes only strings, so the coordinates are converted; for example 12.5
            // becomes "12.5".
            String latitude = String.valueOf(lat);
            String longitude = String.valueOf(lng);
            // TextUtils.isEmpty only rejects null or zero length, so a name of spaces still
            // passes.
            if (!TextUtils.isEmpty(vendorName) && !TextUtils.isEmpty(password)) {
                progressDialog.show();
                loginAsyncTask = new LoginAsyncTask(LoginActivity.this);
                // The delegate must be set before execute, or the result callback has no receiver.
                loginAsyncTask.delegate = LoginActivity.this;
                // The varargs order (name, password, latitude, longitude) is the order the task
                // receives its parameters.
                AsyncTaskTools.execute(loginAsyncTask, vendorName, password, latitude, longitude);
            } else {
                Toast.makeText(this, "Enter Username & Password", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(LoginActivity.this, "No network", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The dialog is cancelled on both outcomes, so a failed login leaves the form usable.
        progressDialog.cancel();
        if (result) {
            new Preferences().saveVendorName(LoginActivity.this, vendorName);
            startActivity(new Intent(this, VendorActivity.class));
            // Finishing removes the login screen, so Back from VendorActivity does not return
            // here.
            finish();
        } else {
            Toast.makeText(LoginActivity.this, "Please check login credentials!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops GPS updates, which would otherwise keep calling this destroyed activity and
        // rewriting Preferences.
        locationManager.removeUpdates(this);
        try {
            // Null if no login was attempted; the empty catch absorbs that case and any cancel
            // failure.
            loginAsyncTask.cancel(true);
        } catch (Exception e) {

        }
    }
}
