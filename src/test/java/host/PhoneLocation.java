package host;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.model.LatLng;
import com.sylarix.chinalife.chinalife_idong.IDongApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's position as its location settings and provider report it: the network provider
 * (which the app's own locating uses) switched on and a fix from it, each fix later than the one
 * before by more than the app asks to wait between fixes.
 */
public final class PhoneLocation {

    private static long later;

    private PhoneLocation() {
    }

    /** The phone reports lat,lng; returns once the app has taken the fix (named by the geocoder first). */
    public static void at(double lat, double lng) throws InterruptedException {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager phone = shadowOf(manager);
        phone.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(25);
        later += 600000;
        fix.setTime(System.currentTimeMillis() + later);
        fix.setElapsedRealtimeNanos((SystemClock.elapsedRealtime() + later) * 1000000);
        phone.simulateLocation(fix);
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LatLng taken = IDongApplication.getInstance().newLatLng;
            if (taken.latitude == lat && taken.longitude == lng) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the app did not take the phone's fix " + lat + "," + lng);
    }
}
