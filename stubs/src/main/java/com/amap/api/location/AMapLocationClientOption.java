// Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption). The setters
// return void here (the SDK's return the option) so that Kotlin property syntax surely applies.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** Network only (here: Android's network provider). */
        Battery_Saving,
        /** Device only (here: the GPS provider). */
        Device_Sensors,
        /** Both, the newer fix wins. The SDK's spelling. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private long interval = 2000L;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public long getInterval() {
        return interval;
    }

    /** As in the SDK, values under 1000 ms are raised to 1000 ms. */
    public void setInterval(long interval) {
        this.interval = Math.max(1000L, interval);
    }
}
