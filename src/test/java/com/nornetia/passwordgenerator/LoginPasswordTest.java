/*
 * Tests LoginPassword's pattern lock, reached through the splash. With no saved pattern it walks
 * the user through registration: an intro dialog, a drawing and a confirmation. With a pattern
 * saved, drawing it opens MainActivity and any other drawing shows a toast. The menu's reset and
 * wipe each ask twice, then need the saved pattern before clearing it, and wipe also deletes the
 * password database. Saved patterns are read back from Paper's default book under "pattern_code"
 * as strings of dot indices in drawn order.
 */
package com.nornetia.passwordgenerator;

import static com.nornetia.passwordgenerator.Screens.NO;
import static com.nornetia.passwordgenerator.Screens.YES;
import static com.nornetia.passwordgenerator.Screens.answer;
import static com.nornetia.passwordgenerator.Screens.draw;
import static com.nornetia.passwordgenerator.Screens.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    private static final String REGISTER = "Draw a sequence to protect your passwords";

    // Paper keeps its books in static state, which outlives a test
    @Before
    public void forgetPattern() {
        Paper.init(RuntimeEnvironment.getApplication());
        // init must come before book(); destroy drops any saved pattern, so every test starts on
        // registration.
        Paper.book().destroy();
    }

    /**
     * Registers 0-1-2-5 from a fresh start and follows into MainActivity. It then launches again,
     * so the screen it returns is the login form for a saved pattern.
     */
    private Activity registered() {
        Activity login = Screens.launch();
        draw(login, 0, 1, 2, 5);
        answer(YES);
        Screens.next(login);
        return Screens.launch();
    }

    private static String savedPattern() {
        return Paper.book().read("pattern_code");
    }

    @Test
    public void registerAsksThenSavesThePatternAndOpensMain() {
        Activity login = Screens.launch();
        assertTrue(Screens.texts(login).contains(REGISTER));
        assertEquals("Choose a sequence as a password to enter the app", message());
        answer(YES);

        draw(login, 0, 4, 8);
        assertEquals("Are you sure you want to save the sequence?", message());
        // Declining the confirmation saves nothing and stays on this screen, so the same screen
        // takes the next drawing.
        answer(NO);
        assertNull(savedPattern());
        assertNull(shadowOf(login).getNextStartedActivity());

        draw(login, 0, 4, 8);
        answer(YES);
        // The diagonal 0, 4, 8 is saved as "048", the indices in drawn order.
        assertEquals("048", savedPattern());
        assertEquals(MainActivity.class, Screens.next(login).getClass());
    }

    @Test
    public void loginOpensMainOnlyForTheSavedPattern() {
        Activity login = registered();
        assertTrue(Screens.texts(login).contains("Draw your sequence"));

        // A prefix of the saved "0125" is still wrong: the whole string must match.
        draw(login, 0, 1, 2);
        assertEquals("Sequence incorrect", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        draw(login, 0, 1, 2, 5);
        assertEquals(MainActivity.class, Screens.next(login).getClass());
    }

    @Test
    public void resetNeedsTheSavedPatternThenShowsRegistration() {
        Activity login = registered();
        shadowOf(login).clickMenuItem(R.id.MENU_1);
        assertEquals("Are you sure you want to reset your password?", message());
        answer(YES);
        // The confirmation is followed by a second dialog that also needs YES before the next
        // drawing is checked.
        answer(YES);

        draw(login, 3, 4, 5);
        assertEquals("Sequence incorrect", ShadowToast.getTextOfLatestToast());
        // A wrong pattern leaves the saved one in place and starts nothing.
        assertEquals("0125", savedPattern());
        assertNull(shadowOf(login).getNextStartedActivity());

        draw(login, 0, 1, 2, 5);
        assertNull(savedPattern());
        // The right pattern clears the saved one and restarts LoginPassword, which, with nothing
        // saved, shows registration.
        Activity again = Screens.next(login);
        assertEquals(LoginPassword.class, again.getClass());
        assertTrue(Screens.texts(again).contains(REGISTER));
    }

    @Test
    public void wipeNeedsTheSavedPatternThenDeletesPatternAndPasswordDatabase() {
        Activity login = registered();
        // Adding through the helper creates the PasswDB file that the wipe must later remove.
        new MySQLiteHelper(login).addPassword(new PasswordDB("secret", "mail"));

        shadowOf(login).clickMenuItem(R.id.MENU_2);
        assertEquals("Are you sure you want to delete your password?", message());
        answer(YES);
        answer(YES);

        draw(login, 3, 4, 5);
        assertEquals("0125", savedPattern());
        assertTrue(login.getDatabasePath("PasswDB").exists());

        draw(login, 0, 1, 2, 5);
        assertNull(savedPattern());
        assertFalse(login.getDatabasePath("PasswDB").exists());
        assertTrue(Screens.texts(Screens.next(login)).contains(REGISTER));
    }
}
