package com.alvilin.hidepicture.photovault.photography.photovault.Flip_flip;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.alvilin.hidepicture.photovault.photography.photovault.utils.Constant;
import com.alvilin.hidepicture.photovault.photography.photovault.utils.Pref;

import java.util.Objects;

/**
 * Static state means sensorCreate must run before resume or Pause; Pause would throw on a null
 * sensorManager, while resume swallows that failure.
 */
public class Lock_FlipLock {
    private static SensorManager sensorManager;
    private static Activity activity;

    public static void sensorCreate(Activity gSensor) {
        activity = gSensor;
        sensorManager=(SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // On SDK below 19 nothing is registered here, and only resume starts listening.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Objects.requireNonNull(sensorManager).registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    // 恢复感应监听事件，
    public static void resume() {
        try {
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

        } catch (Exception ignored) {

        }
    }

    // 暂停感应监听，
    public static void Pause() {
        sensorManager.unregisterListener(sensorListener);
    }


    private final static SensorEventListener sensorListener = new SensorEventListener() {
        private final static String TAG = "MotionControlService";

        // 维护一个值，用以跟踪之前获得的数据
        float gzValue = 0.0f;
        // 维护一个值，跟踪自从上次数据变化后，事件发生的次数，达到10次则进行置零操作，并且记录
        int eventCountSinceGzChanged = 0;

        // 连续十次事件z轴数据符号变化，才认为发生了翻转
        private static final int MAX_COUNT_GZ_CHANGE = 10;

        // Counts a flip only after the z-axis sign stays reversed for 10 events in a row. For
        // example, with a stored +9.8 and ten readings near -9.8, the tenth one stores the new
        // value and counts as face-down.
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 判断是加速度传感器事件导致方法被调用了
            if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
                float gz = event.values[2];

                // Zero marks "no reading yet", so an exact 0 reading is never compared and later
                // re-seeds the value.
                if (gzValue == 0.0f) {
                    // 如果是初始化数据值
                    gzValue = gz;
                } else if (gzValue * gz < 0.0f) {
                    // 如果新数据与原有数据符号不同
                    eventCountSinceGzChanged++;
                    // 并且本次事件是第10次事件
                    if (eventCountSinceGzChanged == MAX_COUNT_GZ_CHANGE) {
                        // 那么重置数据并且重置事件计数
                        gzValue = gz;
                        eventCountSinceGzChanged = 0;
                        if (gzValue > 0.0f) {
                            // 此时手机屏幕朝上
                        } else if (gzValue < 0.0f) {
                            // 此时手机屏幕朝下
                            if (Pref.getBooleanValue(activity, "flipClose_flag", false)) {
                                // Closes the app and ends the process only when the flipClose_flag
                                // preference is true. A face-up flip only resets the state.
                                Constant.closeApp();
                                System.exit(1);
                            }

                        }
                    }
                } else if (eventCountSinceGzChanged > 0) {
                    // 如果新数据与原有数据符号相同
                    // 并且上次数据变化距此时数据变化事件数大于0，
                    // 那么重置数据并且重置事件计数
                    gzValue = gz;
                    // A single same-sign reading clears the partial count, so the sign has to stay
                    // reversed without a break.
                    eventCountSinceGzChanged = 0;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
}
