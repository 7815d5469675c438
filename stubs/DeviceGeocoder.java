// Stand-in for the device's geocoder: a Robolectric shadow of android.location.Geocoder whose
// instances all give the device's answer, addresses. Tests install it with @Config(shadows = ...).
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    public static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Ignores coordinates and maxResults; the platform Geocoder caps results at maxResults.
        return addresses;
    }
}
