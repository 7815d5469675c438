/*
 * Stores and reads the vendor name, vendor id and last known coordinates in app-private
 * SharedPreferences. Each kind of value lives in its own preference file, named by the matching
 * constant. Writes use apply, so they are queued rather than written before the method returns. A
 * new instance can be created for every call because it keeps no state besides the constant names.
 */
package com.galtavo.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class Preferences {
    /**
     * Each constant is used as a SharedPreferences file name, not as a key inside a file.
     */
    private final String VENDOR_ID = "VENDOR_ID";
    private final String VENDOR_NAME = "VENDOR_NAME";
    private final String LOCATION_DATA = "LOCATION_DATA";

    public void saveVendorName(Context appContext, String vendorName) {
        SharedPreferences spName = appContext.getSharedPreferences(VENDOR_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorName = spName.edit();
        editorName.putString("vendorName", vendorName);
        editorName.apply();
    }

    public String getVendorName(Context appContext) {
        SharedPreferences spName = appContext.getSharedPreferences(VENDOR_NAME, Context.MODE_PRIVATE);
        // Returns "" when no name has been saved.
        return spName.getString("vendorName", "");
    }

    public void saveVendorId(Context appContext, int vendorId) {
        SharedPreferences spName = appContext.getSharedPreferences(VENDOR_ID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorName = spName.edit();
        editorName.putInt("vendorId", vendorId);
        editorName.apply();
    }

    public int getVendorId(Context appContext) {
        SharedPreferences spName = appContext.getSharedPreferences(VENDOR_ID, Context.MODE_PRIVATE);
        // Returns 0 when no id has been saved.
        return spName.getInt("vendorId", 0);
    }

    public void saveLocationData(Context appContext, double latitude, double longitude) {
        SharedPreferences spLocation = appContext.getSharedPreferences(LOCATION_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorLocation = spLocation.edit();
        // Coordinates are stored as strings; for example 12.5 and 77.25 are saved as "12.5" and
        // "77.25".
        editorLocation.putString("latitude", String.valueOf(latitude));
        editorLocation.putString("longitude", String.valueOf(longitude));
        editorLocation.apply();
    }

    public ArrayList<Double> getLocationData(Context appContext) {
        SharedPreferences spName = appContext.getSharedPreferences(LOCATION_DATA, Context.MODE_PRIVATE);
        ArrayList<Double> location = new ArrayList<>();
        String latitude = spName.getString("latitude", "");
        String longitude = spName.getString("longitude", "");
        // No location saved yet: return an empty list
        if (latitude.isEmpty() || longitude.isEmpty()) {
            return location;
        }
        // Always latitude first and longitude second; the "12.5" and "77.25" pair reads back as
        // [12.5, 77.25]. A stored string that does not parse makes Double.valueOf throw
        // NumberFormatException.
        location.add(Double.valueOf(latitude));
        location.add(Double.valueOf(longitude));
        return location;
    }

}
