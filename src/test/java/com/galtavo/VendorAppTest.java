/*
 * Robolectric tests of the login, vendor, notification and logout screens against a real
 * VendorServer process started before each test. Background tasks go to a paused executor, so
 * click drains it and idles the main looper in turns until no work is left. The geocoder's answer
 * comes from DeviceGeocoder's static list and the device location from the shadow LocationManager.
 * The helpers chain: logIn fills the form and clicks, and vendorScreen logs in with a known
 * location and opens the activity that login started.
 */
package com.galtavo;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.*;

import com.galtavo.utility.Preferences;
import com.galtavo.utility.Urls;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.*;
import java.util.Arrays;
import java.util.Locale;

import stubs.DeviceGeocoder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class VendorAppTest {
    /**
     * Submitted tasks run only when runAll is called, so click decides when background work
     * happens.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    /**
     * Shadow of the application's LocationManager, through which tests set the device location.
     */
    private final ShadowLocationManager locationManager = shadowOf(getApplication().getSystemService(LocationManager.class));
    private Process server;
    private BufferedReader serverOut;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server pick a free port, and its only vendor, ravi:secret, gets id 1
        // because ids count from the second argument.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/test-classes",
                "VendorServer", "0", "ravi:secret").start();
        serverOut = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // The server's first output line names its port, and stripping non-digits keeps only the
        // number: "VendorServer listening on port 41234" gives 41234. Later lines on serverOut are
        // the notifications the server prints.
        Urls.mainUrl = "http://127.0.0.1:" + serverOut.readLine().replaceAll("\\D", "") + "/Api/Vendor/";
        // Sends AsyncTask work to the paused executor so it waits for click to run it.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // addresses is static and shared by all tests, so each test starts with an empty list.
        DeviceGeocoder.addresses.clear();
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // runAll returns how many tasks it ran. Those tasks post results to the main looper, and
        // idling it can start further tasks, so the loop repeats until a pass runs nothing.
        while (executor.runAll() > 0) {
            shadowOf(getMainLooper()).idle();
        }
    }

    private static String started(Activity activity) {
        // getNextStartedActivity returns null when nothing was started, so this throws
        // NullPointerException in that case.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private LoginActivity logIn(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_edittext)).setText("ravi");
        ((EditText) activity.findViewById(R.id.password_edittext)).setText(password);
        click(activity, R.id.login_button);
        return activity;
    }

    private VendorActivity vendorScreen() {
        locationManager.setLastKnownLocation(GPS_PROVIDER, location(12.97, 77.59));
        // VendorActivity is built from the intent that a successful login started.
        return Robolectric.buildActivity(VendorActivity.class, shadowOf(logIn("secret")).getNextStartedActivity()).setup().get();
    }

    @Test
    public void launcherOpensLoginScreen() {
        Intent launch = getApplication().getPackageManager().getLaunchIntentForPackage("com.galtavo");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertSame(activity.findViewById(R.id.username_edittext),
                ((TextInputLayout) activity.findViewById(R.id.username_inputLayout)).getEditText());
        assertSame(activity.findViewById(R.id.password_edittext),
                ((TextInputLayout) activity.findViewById(R.id.password_inputLayout)).getEditText());
    }

    @Test
    public void checkBoxShowsAndHidesPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.password_edittext);
        CheckBox showPassword = activity.findViewById(R.id.showPassword_checkBox);
        showPassword.setChecked(true);
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        showPassword.setChecked(false);
        assertSame(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
    }

    @Test
    public void loginSavesVendorAndOpensVendorScreen() {
        locationManager.setLastKnownLocation(GPS_PROVIDER, location(12.97, 77.59));
        LoginActivity activity = logIn("secret");
        assertEquals(VendorActivity.class.getName(), started(activity));
        assertEquals("ravi", new Preferences().getVendorName(activity));
        // 1 because ravi is the first vendor passed to the server.
        assertEquals(1, new Preferences().getVendorId(activity));
    }

    @Test
    public void loginTellsWhatIsWrong() throws InterruptedException {
        // No last known location is set yet in this test.
        logIn("secret");
        assertEquals("No location", getTextOfLatestToast());
        locationManager.setLastKnownLocation(GPS_PROVIDER, location(12.97, 77.59));
        logIn("");
        assertEquals("Enter Username & Password", getTextOfLatestToast());
        logIn("wrong");
        assertEquals("Please check login credentials!", getTextOfLatestToast());
        // waitFor makes sure the server is gone, so the next POST fails, post returns null and the
        // app shows the same message as for a wrong password.
        server.destroy();
        server.waitFor();
        logIn("secret");
        assertEquals("Please check login credentials!", getTextOfLatestToast());
        // With no active network, isNetworkAvailable returns false.
        shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        logIn("secret");
        assertEquals("No network", getTextOfLatestToast());
    }

    @Test
    public void vendorScreenShowsToolbarTitleAndName() {
        // The name is saved directly, without logging in, and the screen shows it from
        // Preferences.
        new Preferences().saveVendorName(getApplication(), "ravi");
        VendorActivity activity = Robolectric.buildActivity(VendorActivity.class).setup().get();
        assertEquals("FoodTruck India", activity.getSupportActionBar().getTitle());
        assertEquals("Username: ravi", ((TextView) activity.findViewById(R.id.login_name_textView)).getText().toString());
    }

    @Test
    public void notificationSendsAddressOfSavedLocation() throws IOException {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "MG Road");
        address.setAddressLine(1, "Bengaluru");
        DeviceGeocoder.addresses.add(address);
        click(vendorScreen(), R.id.send_notification_textView);
        // The server prints the vendor's name from its list, the location sent at login
        // (12.97,77.59 from vendorScreen) and the geocoded lines joined by ", ".
        assertEquals("Notification: ravi at 12.97,77.59, MG Road, Bengaluru", serverOut.readLine());
    }

    @Test
    public void notificationTellsMissingLocationAndAddress() {
        // Built without logging in, so the test starts with no saved location.
        VendorActivity activity = Robolectric.buildActivity(VendorActivity.class).setup().get();
        click(activity, R.id.send_notification_textView);
        assertEquals("No location", getTextOfLatestToast());
        new Preferences().saveLocationData(activity, 12.97, 77.59);
        click(activity, R.id.send_notification_textView);
        // DeviceGeocoder.addresses was emptied in startServer, so the geocoder finds no address
        // for the saved location.
        assertEquals("failed to get address", getTextOfLatestToast());
    }

    @Test
    public void logoutEndsSessionAndOpensLogin() {
        VendorActivity activity = vendorScreen();
        click(activity, R.id.logOut_button);
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertEquals("Logout success", getTextOfLatestToast());
        // The first logout removed the session, so the server's remove finds nothing and it
        // answers Logout with status false.
        click(activity, R.id.logOut_button);
        assertEquals("try again", getTextOfLatestToast());
    }

    @Test
    public void loginScreenSavesDeviceLocationWhileOpen() {
        locationManager.setLastKnownLocation(GPS_PROVIDER, location(12.97, 77.59));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // setup() runs the activity through resume, and by then the last known location has been
        // saved.
        assertEquals(Arrays.asList(12.97, 77.59), new Preferences().getLocationData(getApplication()));
        locationManager.simulateLocation(location(13.0, 77.6));
        shadowOf(getMainLooper()).idle();
        controller.destroy();
        // This location is sent after destroy, so the 13.0, 77.6 saved while the screen was open
        // must remain.
        locationManager.simulateLocation(location(14.0, 78.0));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(13.0, 77.6), new Preferences().getLocationData(getApplication()));
    }
}
