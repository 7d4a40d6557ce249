/*
 * Asserts nothing; it only lists the class, title and visible texts of the screen after the
 * splash, and the message of any dialog on it.
 */
package com.nornetia.passwordgenerator;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/* Starts the app as Android does (README): the manifest's launcher activity, the splash's delay, then prints the screen reached. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity screen = Screens.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        for (String text : Screens.texts(screen)) System.out.println("Text: " + text);
        // The latest dialog may be null or already dismissed, so both are checked before its
        // message is read.
        if (Screens.dialog() != null && Screens.dialog().isShowing()) {
            System.out.println("Dialog: " + Screens.message());
        }
    }
}
