/*
 * Listens to the accelerometer from construction until unregister() and turns the direction of
 * gravity in the screen plane into a quarter-turn step, offset by the display's current rotation.
 * When the step changes, every supplied view is animated to the matching angle (0, 90, 180 or 270
 * degrees) over 400 ms. The callback receives the target angle after each view's animation ends.
 * currentRotation and lastOrientation keep the last applied angle and step, so repeated readings
 * in the same position do nothing. The context must be an Activity, because onSensorChanged casts
 * it to read the display rotation.
 */
package com.otaliastudios.cameraview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RotateSensorUtil implements SensorEventListener {

    private SensorManager sensorManager;
    /**
     * Last step handled by onOrientationChanged; it starts at 0, so a first reading of step 0
     * starts no animation.
     */
    private int lastOrientation = 0;
    /**
     * Angle in degrees last animated to; it is also the start angle of the next animation.
     */
    private float currentRotation = 0;
    private Function1<Float, Unit> rotationCallback;
    private ArrayList<View> views = new ArrayList<>();
    private Context context;

    public RotateSensorUtil(Context context, ArrayList<View> views, Function1<Float, Unit> rotationCallback) {
        this.context = context;
        this.views = views;
        this.rotationCallback = rotationCallback;

        // Registration happens here, so readings arrive as soon as the object exists and keep
        // arriving until unregister() is called.
        sensorManager = (SensorManager) context.getSystemService(Activity.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float fX = event.values[0];
            float fY = event.values[1];

            // Length of the x-y part of gravity; if both components are 0 the ratio below is NaN,
            // which passes the clamp, and the int cast later turns NaN into 0.
            double dSqrt = Math.sqrt(fX * fX + fY * fY);
            // clamp to the domain of acos
            double dAngle = Math.acos(Math.max(-1.0, Math.min(1.0, fY / dSqrt)));
            // acos yields 0 to π only, so a negative x mirrors the angle into π to 2π to cover a
            // full turn.
            if (fX < 0) {
                dAngle = 2 * Math.PI - dAngle;
            }
            // Subtracts the display rotation in quarter turns and truncates the radians toward
            // zero, e.g. a vector at about 1.75 rad with display rotation 0 gives step 1.
            int nOriention = (int) (dAngle
                    - ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getRotation() * (Math.PI / 2.0));

            onOrientationChanged(nOriention);
        }
    }

    public float getCurrentRotation() {
        return currentRotation;
    }

    /**
     * Folds raw step 2 into 1 and -1 into 4, then maps 0, 1, 3 and 4 to 0, 90, 180 and 270
     * degrees; any other step leaves the angle at 0.
     */
    private void onOrientationChanged(int currentOrientation) {
        if (currentOrientation == 2) {
            currentOrientation = 1;
        }
        if (currentOrientation == -1) {
            currentOrientation = 4;
        }
        int angle = 0;
        switch (currentOrientation) {
            case 0: // 正常
                angle = 0;
                break;
            case 1:
                angle = 90;
                break;
            case 3:
                angle = 180;
                break;
            case 4:
                angle = 270;
                break;
        }
        // The comparison runs after folding, so raw steps 1 and 2 count as the same position.
        if (currentOrientation == lastOrientation) {
            return;
        }
        Log.d(RotateSensorUtil.class.getSimpleName(), "curAngle: "
                + currentRotation + "->angle" + angle);
        animateToAngle(angle);
        // State is updated only after animateToAngle, which still reads the old currentRotation as
        // its start angle.
        currentRotation = angle;
        lastOrientation = currentOrientation;
    }

    private void animateToAngle(int rotate) {
        // Going from 270 to 0 targets 360 instead, so the views turn 90 degrees forward rather
        // than 270 back.
        if (currentRotation == 270.0f && rotate == 0) {
            rotate = 360;
        }
        Log.d(RotateSensorUtil.class.getSimpleName(), "valueRotateAnim: "
                + currentRotation + "->angle" + rotate);
        float endAngle = rotate;
        if (currentRotation != endAngle) {
            AnimatorSet animatorSet = new AnimatorSet();
            if (animatorSet.isRunning()) {
                return;
            }
            AnimatorSet.Builder builder = null;
            // The first view starts the set through play() and the rest join through with(), so
            // all views rotate together.
            for (int i = 0; i < views.size(); i++) {
                if (builder == null) {
                    builder = animatorSet.play(createRotationAnimator(views.get(i),
                            (int) currentRotation, endAngle));
                } else {
                    builder.with(createRotationAnimator(views.get(i),
                            (int) currentRotation, endAngle));
                }
            }
            animatorSet.setDuration(400);
            animatorSet.start();
        }
    }

    /**
     * Builds a rotation animator for one view from start to end; going from 0 to 270 starts at
     * 360, so the view turns back 90 degrees instead of forward 270. The listener passes end to
     * the callback, so with several views the callback runs once per view, and end may be 360.
     */
    public ObjectAnimator createRotationAnimator(View view,
                                                 int start, final float end) {
        ObjectAnimator rotate;
        if (start == 0 && end == 270.0f) {
            rotate = ObjectAnimator.ofFloat(view, "rotation", new float[]{360, end});
        } else {
            rotate = ObjectAnimator.ofFloat(view, "rotation", new float[]{start, end});
        }
        rotate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rotationCallback != null) {
                    rotationCallback.invoke(end);
                }
            }
        });
        rotate.start();
        return rotate;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Detaches the listener registered in the constructor; until then onSensorChanged keeps
     * running.
     */
    public void unregister() {
        sensorManager.unregisterListener(this);
    }
}
