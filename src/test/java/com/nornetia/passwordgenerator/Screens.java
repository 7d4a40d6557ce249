/*
 * Helpers that the tests share to move between screens while Robolectric holds main-looper work
 * until it is run. next takes the intent an activity started, and open builds that activity and
 * brings it to resumed. Each action then drains the looper, so posted work such as dialogs, toasts
 * and started activities is visible to the caller. The dialog helpers always act on the latest
 * dialog shown, so callers must read and answer in the order the app shows them.
 */
package com.nornetia.passwordgenerator;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/* Drives the app's screens as a user would: follows the activities it starts, draws on the pattern view, answers dialogs. */
class Screens {

    // the manifest's launcher activity, as Android starts the app
    static Activity launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    // the launcher, then the screen that it opens once the splash's delay has passed
    static Activity launch() {
        Activity splash = launcher();
        // 1000 ms is the splash's whole delay; next then fails if the splash started nothing by
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return next(splash);
    }

    // the texts that the screen shows
    static List<String> texts(Activity activity) {
        return texts(activity.findViewById(android.R.id.content));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is hidden or gone is skipped along with all its children, so only what is
        // shown counts.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty TextViews add nothing; buttons count, since Button extends TextView.
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start can be
        // followed only once; LaunchTest uses peek to look without taking.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return open(intent);
    }

    static Activity open(Intent intent) {
        try {
            // The class comes from the intent's explicit component, so an intent without one fails
            // here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start, post-create, resume and visible, and
            // the intent reaches it through getIntent.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // touches down on the first dot, moves across the others and lifts: dots numbered 0 to 8, row by row
    static void draw(Activity activity, int... dots) {
        View view = activity.findViewById(R.id.patternView);
        // Dot d sits in column d % 3 and row d / 3; for example, dot 5 is in column 2, row 1, so
        // it is touched at 2.5 cell widths across and 1.5 cell heights down.
        float cellWidth = view.getWidth() / 3f, cellHeight = view.getHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            x = (dots[i] % 3 + 0.5f) * cellWidth;
            y = (dots[i] / 3 + 0.5f) * cellHeight;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The lift comes at the last dot's position, or at (0, 0) when no dots are given.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static AlertDialog dialog() {
        // The last dialog created, shown or not, or null before any dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        // Reads the standard message view, so it works only for dialogs built with a message, not
        // for custom layouts.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    // the save / add / update dialog: fills its fields and presses Save
    static void saveInDialog(String password, String description) {
        ((EditText) dialog().findViewById(R.id.edtPassw)).setText(password);
        ((EditText) dialog().findViewById(R.id.edtDesc)).setText(description);
        dialog().findViewById(R.id.btnSaveDialog).performClick();
        idle();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;
}
