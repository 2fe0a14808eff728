/*
 * Turns accelerometer readings into a coarse orientation state and reports each change to a
 * SensorStateListener. Construction looks up the sensor service and the default accelerometer and
 * registers at once, so readings arrive until stop or release is called; start re-registers after
 * stop. Each reading yields a tilt angle, which is sorted into upright, left or landscape, stored
 * in status and read back by isLandscape.
 */
package app.camera.sensor

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.atan2

class WindowSensorManager(
    var activity: Activity?,
    var stateListener: SensorStateListener?
) {
    var status = STATE_UNKNOWN
        private set
    private var sm: SensorManager? = null
    private var sensor: Sensor? = null

    private val listener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            var values = event?.values ?: FloatArray(3)
            val ax = -values[0]
            val ay = -values[1]
            val az = -values[2]
            val slop = 4f
            val nxy = ax * ax + ay * ay
            var orientation = -1
            // An angle is computed only when the device is tilted enough, meaning the squared
            // sideways pull times 4 reaches the squared face-up pull. Lying flat (ax=ay=0, az≈9.8)
            // fails this test, so orientation stays -1 and the state becomes -1.
            if (nxy * slop >= az * az) { //检测倾斜角度 判断当前设备的sensor位置
                // atan2 returns radians, which are converted to degrees and subtracted from 90. A
                // raw y=9.8, x=0 gives 90° and an angle of 0, which is upright. A raw x=9.8 gives
                // 90-180=-90, wrapped to 270, which is state 1.
                val angle =
                    90 - Math.round(
                        atan2(
                            -ay.toDouble(),
                            ax.toDouble()
                        ).toFloat() * 57.29578f
                    )
                orientation = angle
                while (orientation >= 360) {
                    orientation -= 360
                }
                while (orientation < 0) {
                    orientation += 360
                }
            }

            // Boundary angles take the first matching branch, so 135 gives 2 and 225 gives 0,
            // while -1 matches none and stays -1.
            var state = -1
            if (45 <= orientation && 135 >= orientation) {
                state = 2
            } else if (135 <= orientation && 225 >= orientation) {
                state = 0
            } else if (225 <= orientation && 315 >= orientation) {
                state = 1
            } else if ((315 <= orientation && 360 >= orientation) || (orientation in 0..45)) {
                state = 0
            }

            // The listener hears only transitions, and repeated identical readings stay silent.
            if (state != status) {
                status = state
                stateListener?.onStatusChanged(status)
            }

        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }

    }

    init {
        sm = activity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sm?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        start()
    }

    fun release() {
        stop()
        sm = null
        sensor = null
        activity = null
    }

    fun start() {
        sm?.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        sm?.unregisterListener(listener)
    }

    fun isLandscape(): Boolean {
        // The ORIENTATION_ constants share their values with the STATE_ constants, so status can
        // be compared against either set.
        return status == ORIENTATION_LEFT || status == ORIENTATION_LANDSCAPE
    }

    interface SensorStateListener {
        fun onStatusChanged(status: Int)
    }

    companion object {
        const val ORIENTATION_UPRIGHT = 0
        const val ORIENTATION_LEFT = 1
        const val ORIENTATION_LANDSCAPE = 2
        const val STATE_UNKNOWN = -1
        const val STATE_LEFT = 1
        const val STATE_LANDSCAPE = 2
        const val STATE_UPRIGHT = 0
    }

}
