/*
 * Detects shakes from the accelerometer. start registers for game-rate updates and stop
 * unregisters. Each sample at least 70 ms after the last accepted one is compared with it, and
 * when the change per elapsed time, scaled by 10000, reaches 3000, the listener set through
 * setOnShakeListener is called.
 */
package com.unionpay.base.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度传感器两次采样间的速度超过阈值即为一次摇动
 */
public class ShakeListener implements SensorEventListener {

	/**
	 * Threshold in the units of the speed formula below.
	 */
	private static final int SPEED_SHRESHOLD = 3000;
	/**
	 * Minimum milliseconds between accepted samples.
	 */
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void start() {
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// A device without an accelerometer gets no registration and so no callbacks.
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastUpdateTime;
		// Samples closer than 70 ms are dropped and do not move the baseline.
		if (interval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = now;
		// The first accepted sample compares against zeros, but lastUpdateTime also starts at 0,
		// so the huge interval keeps that speed near zero.
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// A combined change of 25 over 80 ms gives 25 / 80 * 10000 = 3125, which fires; the same
		// change over 100 ms gives 2500, which does not.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
