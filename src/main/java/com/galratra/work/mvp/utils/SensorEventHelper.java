package com.galratra.work.mvp.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns the current location marker with the phone's heading, read from the orientation sensor.
 */
public class SensorEventHelper implements SensorEventListener {

    /** Minimum time between two marker updates. */
    private static final long MIN_INTERVAL_MS = 100;
    /** Heading changes smaller than this (degrees) are ignored. */
    private static final float MIN_ANGLE_CHANGE = 3f;

    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private long lastTime;
    private float angle;
    private Marker currentMarker;

    public SensorEventHelper(Context context) {
        this.context = context.getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensorListener() {
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    public void setCurrentMarker(Marker marker) {
        currentMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (now - lastTime < MIN_INTERVAL_MS) {
            return;
        }
        float x = event.values[0] + getScreenRotation();
        x %= 360f;
        if (x > 180f) {
            x -= 360f;
        } else if (x < -180f) {
            x += 360f;
        }
        if (Float.isNaN(x) || Math.abs(angle - x) < MIN_ANGLE_CHANGE) {
            return;
        }
        lastTime = now;
        angle = x;
        if (currentMarker != null) {
            // The map rotates markers counter-clockwise, the sensor heading runs clockwise.
            currentMarker.setRotateAngle(360f - angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** The screen's rotation in degrees, added to the sensor heading. */
    private int getScreenRotation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }
    }
}
