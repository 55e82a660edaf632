// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient); the real one locates
// through AMap's servers, which cannot be reached here. This one uses Android's own LocationManager:
// startLocation() reports, on the main thread, the newest last-known fix of the GPS and/or network
// provider (by the option's mode) - or an AMapLocation with error 12 (no permission) or 13 (no fix) -
// and, unless the option says once-only, then reports each further fix the providers deliver
// (requestLocationUpdates at the option's interval) until stopLocation(). Under Robolectric a test sets
// the position with ShadowLocationManager (setLastKnownLocation / simulateLocation).
// Address and AOI name come from android.location.Geocoder when it answers (on the calling thread);
// otherwise both are the plain text "latitude, longitude" of the fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable firstReport = new Runnable() {
        @Override
        public void run() {
            report(lastKnownFix());
        }
    };

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started) {
                report(toAMapLocation(location));
            }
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
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context参数不能为null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        stopLocation();
        started = true;
        mainHandler.post(firstReport);
        if (!option.isOnceLocation()) {
            LocationManager manager = locationManager();
            if (manager == null) {
                return;
            }
            for (String provider : providers(manager)) {
                try {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // No permission (reported by the first report) or no such provider.
                }
            }
        }
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(firstReport);
        LocationManager manager = locationManager();
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers(LocationManager manager) {
        List<String> wanted = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }

    private AMapLocation lastKnownFix() {
        LocationManager manager = locationManager();
        Location best = null;
        if (manager != null) {
            try {
                for (String provider : providers(manager)) {
                    Location candidate = manager.getLastKnownLocation(provider);
                    if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                        best = candidate;
                    }
                }
            } catch (SecurityException e) {
                return error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
            }
        }
        if (best == null) {
            return error(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，没有可用的定位结果，且GPS当前不可用");
        }
        return toAMapLocation(best);
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    private AMapLocation toAMapLocation(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        // Every fix that does not come from the GPS provider is typed as Wi-Fi in this stub,
        // whereas AMap's own client also reports other location types, such as cell-tower fixes.
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        String coordinates = String.format(Locale.US, "%.6f, %.6f", fix.getLatitude(), fix.getLongitude());
        String address = null;
        String aoiName = null;
        Address geocoded = geocode(fix);
        if (geocoded != null) {
            if (geocoded.getMaxAddressLineIndex() >= 0) {
                address = geocoded.getAddressLine(0);
            }
            aoiName = !TextUtils.isEmpty(geocoded.getFeatureName()) ? geocoded.getFeatureName() : geocoded.getThoroughfare();
        }
        location.setAddress(TextUtils.isEmpty(address) ? coordinates : address);
        location.setAoiName(TextUtils.isEmpty(aoiName) ? location.getAddress() : aoiName);
        return location;
    }

    @SuppressWarnings("deprecation")
    private Address geocode(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
