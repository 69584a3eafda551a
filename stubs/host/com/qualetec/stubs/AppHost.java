/*
 * The app's host here (no device): Robolectric starts the manifest's launcher activity against the
 * routing server that the system property exit.server names (start the server replacement first),
 * with the geocoder stand-in answering the code's fallback position, and prints what the first
 * screen shows. Run it with: mvn test -Dtest=AppHost
 */
package com.qualetec.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Address fallback = new Address(new Locale("es", "CO"));
        fallback.setAddressLine(0, "Calle 77 # 82-05");
        fallback.setLatitude(4.696623802185059);
        fallback.setLongitude(-74.08528900146484);
        fallback.setLocality("Bogotá");
        fallback.setAdminArea("Bogotá D.C.");
        fallback.setCountryName("Colombia");
        ShadowGeocoder.setAddresses(fallback);

        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int i = 0; i < 30; i++) { // the geocoder and the server answer in the background
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Started " + launcher.getName() + " against " + System.getProperty("exit.server"));
        System.out.println("Address: " + ExitApp.getAddr().getAddressLine(0) + ", " + ExitApp.getAddr().getLocality());
        SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.mapReport);
        for (Marker marker : map.getMap().getMarkers()) {
            System.out.println("Marker " + activity.getResources().getResourceEntryName(marker.getIcon().getResourceId())
                    + " at " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
