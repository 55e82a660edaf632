// Stand-in for an AMap marker (com.amap.api.maps.model.Marker); it keeps its values (nothing is drawn:
// there is no map renderer here). setRotateAngle is there for the orientation helper (SensorEventHelper).
package com.amap.api.maps.model;

public final class Marker {

    private LatLng position;
    private String title;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private float rotateAngle;
    private boolean destroyed;
    private Runnable onDestroy;

    /** Made by AMap.addMarker; onDestroy takes the marker off its map. */
    public Marker(MarkerOptions options, Runnable onDestroy) {
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        this.onDestroy = onDestroy;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (onDestroy != null) {
            onDestroy.run();
            onDestroy = null;
        }
    }
}
