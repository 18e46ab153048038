/*
 * Turns rotation-vector sensor events into a 3x3 rotation matrix adjusted for the display's
 * current rotation, and publishes it under a lock so other threads can copy the latest value. Each
 * event is converted, remapped for screen orientation, transposed in place, and copied into the
 * shared snapshot before the listener is notified. Calling stop unregisters from the sensor
 * manager and posts a stop task to the handler, and a null handler marks the listener as stopped.
 */
package app.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

@Keep
public final class RotationSensorListener implements SensorEventListener {

    public final SensorManager sensorManager;

    public Handler handler;
    public RotationListener listener;

    public final float[] rawMatrix;
    public final float[] remappedMatrix;

    /**
     * Stays null until the first non-zero event, so copySnapshot reports false before any reading
     * exists.
     */
    public float[] snapshot;
    public final Object lock;

    public final Display display;

    /**
     * Returns early once handler is null, so repeated calls do nothing; handler is cleared only
     * after the stop task is posted.
     */
    public final void stop() {
        if (handler == null) {
            return;
        }
        sensorManager.unregisterListener(this);
        handler.post(new RotationStopTask(this));
        handler = null;
    }

    public final void swapElements(int a, int b) {
        final float tmp = remappedMatrix[a];
        remappedMatrix[a] = remappedMatrix[b];
        remappedMatrix[b] = tmp;
    }

    /**
     * Target needs room for at least nine floats; when nothing has been published, returns false
     * and leaves target untouched.
     */
    public final boolean copySnapshot(float[] target) {
        synchronized (lock) {
            if (snapshot == null) {
                return false;
            }
            System.arraycopy(snapshot, 0, target, 0, snapshot.length);
            return true;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // An all-zero vector is skipped before the snapshot is allocated, so such events never
        // publish a matrix.
        if (event.values[0] == 0f && event.values[1] == 0f && event.values[2] == 0f) {
            return;
        }
        synchronized (lock) {
            if (snapshot == null) {
                snapshot = new float[9];
            }
        }
        SensorManager.getRotationMatrixFromVector(rawMatrix, event.values);
        int rotation = display.getRotation();
        // Remaps axes to match the screen's orientation; ROTATION_0 and any other value copy the
        // raw matrix unchanged.
        switch (rotation) {
            case Surface.ROTATION_90:
                SensorManager.remapCoordinateSystem(rawMatrix, SensorManager.AXIS_Y,
                        SensorManager.AXIS_MINUS_X, remappedMatrix);
                break;
            case Surface.ROTATION_180:
                SensorManager.remapCoordinateSystem(rawMatrix, SensorManager.AXIS_MINUS_X,
                        SensorManager.AXIS_MINUS_Y, remappedMatrix);
                break;
            case Surface.ROTATION_270:
                SensorManager.remapCoordinateSystem(rawMatrix, SensorManager.AXIS_MINUS_Y,
                        SensorManager.AXIS_X, remappedMatrix);
                break;
            default:
                System.arraycopy(rawMatrix, 0, remappedMatrix, 0, rawMatrix.length);
                break;
        }
        // The three off-diagonal swaps transpose the row-major 3x3 matrix in place, e.g. index 1
        // (row 0, col 1) trades with index 3 (row 1, col 0).
        swapElements(1, 3);
        swapElements(2, 6);
        swapElements(5, 7);
        // The lock covers only the copy into the snapshot, so copySnapshot sees either the
        // previous matrix or the whole new one.
        synchronized (lock) {
            System.arraycopy(remappedMatrix, 0, snapshot, 0, snapshot.length);
        }
        if (listener != null) {
            ((RotationListenerImpl) listener).notifyChanged();
        }
    }

    public RotationSensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        rawMatrix = new float[9];
        remappedMatrix = new float[9];
        lock = new Object();
    }
}
