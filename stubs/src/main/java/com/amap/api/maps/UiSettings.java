// Stand-in for AMap's UI switches (com.amap.api.maps.UiSettings); it keeps the values.
package com.amap.api.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
