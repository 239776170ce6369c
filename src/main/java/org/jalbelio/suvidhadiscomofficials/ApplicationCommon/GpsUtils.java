/*
 * Checks the GPS provider and, when it is off, asks Google Play services whether the location
 * settings satisfy a high-accuracy request. The listener gets true at once if GPS is already on or
 * the settings check succeeds. It gets false if the check fails without a resolution, or if the
 * resolution dialog cannot be started. When a resolution exists, the system dialog is launched and
 * the listener is not called. The context passed to the constructor also serves as the Activity
 * that launches that dialog.
 */
package org.jalbelio.suvidhadiscomofficials.ApplicationCommon;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Asks the user to switch the GPS on. When the location settings can be resolved, the system
 * dialog's result comes back to the activity's onActivityResult with request code
 * ApplicationVariables.GPS_REQUESTS.
 */
public class GpsUtils {

    private final Context context;
    private final LocationManager locationManager;

    public GpsUtils(Context context) {
        this.context = context;
        // This can be null; turnGPSOn then skips the provider check and always goes through the
        // settings check.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void turnGPSOn(final onGpsListener onGpsListener) {
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (onGpsListener != null)
                onGpsListener.gpsStatus(true);
            return;
        }
        // 10000 is the request's interval in milliseconds.
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000).build();
        LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true).build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        if (onGpsListener != null)
                            onGpsListener.gpsStatus(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ResolvableApiException) {
                            // The cast requires the constructor's context to be an Activity; any
                            // other context throws ClassCastException, which this catch does not
                            // handle.
                            try {
                                ((ResolvableApiException) e).startResolutionForResult((Activity) context, ApplicationVariables.GPS_REQUESTS);
                            } catch (IntentSender.SendIntentException sendIntentException) {
                                sendIntentException.printStackTrace();
                                if (onGpsListener != null)
                                    onGpsListener.gpsStatus(false);
                            }
                        } else if (onGpsListener != null) {
                            onGpsListener.gpsStatus(false);
                        }
                    }
                });
    }

    /**
     * When the provider is already on, the callback runs synchronously inside turnGPSOn; otherwise
     * it comes later from the Play services task listeners.
     */
    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
