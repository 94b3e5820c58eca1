/*
 * Copies accelerometer, magnetometer, gyroscope and rotation-vector readings from sensor events
 * into the owner's arrays, remapping axes by display rotation. Each sensor type writes only its
 * own array, so the owner keeps the latest sample of each one.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class OrientationSensorListener implements SensorEventListener {
  /** Owning runtime context. */
  public final DeviceContext owner;

  @Override
  public final void onAccuracyChanged(Sensor s, int i) {}

  @Override
  public final void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      // With displayRotation 2 the device axes are used as given; otherwise x and y are swapped
      // and the new y negated, e.g. values (1, 2, 3) become (2, -1, 3).
      if (this.owner.displayRotation == 2) {
        // Copies as many values as the owner array holds, so that array must not be longer than
        // event.values or arraycopy throws.
        System.arraycopy(event.values, 0, this.owner.accel, 0, this.owner.accel.length);
      } else {
        this.owner.accel[0] = event.values[1];
        this.owner.accel[1] = -event.values[0];
        this.owner.accel[2] = event.values[2];
      }
    }

    if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
      // Magnetic readings are copied without remapping in every rotation.
      System.arraycopy(event.values, 0, this.owner.magnetic, 0, this.owner.magnetic.length);
    }

    if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
      if (this.owner.displayRotation == 2) {
        System.arraycopy(event.values, 0, this.owner.gyro, 0, this.owner.gyro.length);
      } else {
        this.owner.gyro[0] = event.values[1];
        this.owner.gyro[1] = -event.values[0];
        this.owner.gyro[2] = event.values[2];
      }
    }

    if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
      if (this.owner.displayRotation == 2) {
        System.arraycopy(event.values, 0, this.owner.rotation, 0, this.owner.rotation.length);
      } else {
        // Only the first three rotation-vector components are written in this branch; any further
        // entries of rotation keep their old values.
        this.owner.rotation[0] = event.values[1];
        this.owner.rotation[1] = -event.values[0];
        this.owner.rotation[2] = event.values[2];
      }
    }
  }

  public OrientationSensorListener(DeviceContext owner) {
    this.owner = owner;
  }
}
