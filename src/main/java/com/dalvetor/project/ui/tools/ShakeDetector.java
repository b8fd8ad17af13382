package com.dalvetor.project.ui.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a shake when the accelerometer's reading changes by more than SHAKE_THRESHOLD between
 * two samples. Shakes closer together than SHAKE_INTERVAL count once.
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Change of acceleration, in m/s², between two samples that counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 14f;
    /**
     * Samples closer than this (ms) are skipped, so the change is measured over a real movement.
     */
    private static final long SAMPLE_INTERVAL = 70;
    /**
     * Minimum time (ms) between two reported shakes.
     */
    private static final long SHAKE_INTERVAL = 1500;

    private final SensorManager mSensorManager;
    private final List<OnShakeListener> mListeners = new ArrayList<>();
    private boolean mStarted;
    private boolean mHasSample;
    private float mLastX, mLastY, mLastZ;
    private long mLastSampleTime;
    private long mLastShakeTime;

    public ShakeDetector(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerOnShakeListener(OnShakeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterOnShakeListener(OnShakeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts listening to the accelerometer.
     *
     * @throws UnsupportedOperationException when the device has no accelerometer
     */
    public void start() {
        if (mStarted) {
            return;
        }
        Sensor sensor = mSensorManager == null ? null
                : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            throw new UnsupportedOperationException("accelerometer not supported");
        }
        if (!mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)) {
            throw new UnsupportedOperationException("accelerometer not supported");
        }
        mHasSample = false;
        mStarted = true;
    }

    public void stop() {
        if (mStarted && mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        mStarted = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        if (mHasSample && now - mLastSampleTime < SAMPLE_INTERVAL) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (mHasSample) {
            float dx = x - mLastX;
            float dy = y - mLastY;
            float dz = z - mLastZ;
            double delta = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (delta > SHAKE_THRESHOLD && now - mLastShakeTime > SHAKE_INTERVAL) {
                mLastShakeTime = now;
                // A copy, so a listener may unregister itself while being told.
                for (OnShakeListener listener : new ArrayList<>(mListeners)) {
                    listener.onShake();
                }
            }
        }
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        mLastSampleTime = now;
        mHasSample = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
