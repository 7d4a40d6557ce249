/*
 * Checks the splash screen that the manifest's launcher intent opens. It shows the app name, and
 * nothing starts before the 1000 ms mark on the main looper. At that mark it finishes with a
 * fade-in and fade-out transition into LoginPassword. Leaving it early, through back and destroy,
 * starts nothing even once the delay has passed.
 */
package com.nornetia.passwordgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenFadesIntoLoginPasswordAfterOneSecond() {
        Activity splash = Screens.launcher();
        assertEquals(StartActivity.class, splash.getClass());
        assertTrue(Screens.texts(splash).contains(splash.getString(R.string.app_name)));

        // Idling 900 ms and then 100 ms brackets the delay: nothing is queued at 900 ms, so the
        // start happens at the full second and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(R.anim.fadein, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fadeout, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());
        assertEquals(LoginPassword.class, Screens.next(splash).getClass());
    }

    @Test
    public void leavingTheSplashOpensNothing() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Idling the whole second after destroy gives a dropped start the time it would need to
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
