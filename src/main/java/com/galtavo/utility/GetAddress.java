/*
 * Turns a coordinate into one address string with the platform Geocoder, or an empty string if
 * there is no match or the lookup fails.
 */
package com.galtavo.utility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetAddress {

    public String getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            ArrayList<String> lines = new ArrayList<>();
            // The bound is inclusive because getMaxAddressLineIndex is the last index: lines "MG
            // Road" and "Bengaluru" give "MG Road, Bengaluru", and with no lines it is -1, so the
            // result is empty.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                lines.add(address.getAddressLine(i));
            }
            return TextUtils.join(", ", lines);
        } catch (IOException e) {
            return "";
        }
    }
}
