/*
 * Tests the saved-passwords list that MainActivity's my-passwords button opens, over a database
 * seeded with two rows before the screen starts. A tap on a row copies its password. A long press
 * opens an options dialog: its positive button leads to the update dialog and its negative button
 * removes the row. Each test checks both the adapter's rows and what MySQLiteHelper reads back, so
 * the list and the database must agree.
 */
package com.nornetia.passwordgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListPasswordTest {

    /**
     * Built on the application context; later reads through it see the screen's updates and
     * removals, so it works on the same database the screens use.
     */
    private final MySQLiteHelper vault = new MySQLiteHelper(RuntimeEnvironment.getApplication());
    private Activity screen;
    private ListView list;

    @Before
    public void openFromMain() {
        // Rows go in before the list opens, and the tests expect them at positions 0 and 1 in
        // insertion order.
        vault.addPassword(new PasswordDB("first", "mail"));
        vault.addPassword(new PasswordDB("second", "bank"));
        Activity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnMyPassword).performClick();
        screen = Screens.next(main);
        list = screen.findViewById(R.id.list);
    }

    private String row(int position) {
        return list.getAdapter().getItem(position).toString();
    }

    // holds a finger on the row until the long press fires, then picks an option of the dialog
    private void longTap(int position, int option) {
        // getChildAt counts only the children on screen, so this finds the right row only while
        // the child index equals the adapter position, as with the list at its top.
        View item = list.getChildAt(position);
        long time = SystemClock.uptimeMillis();
        // The event goes to the list, so the point is the row's centre in the list's coordinates,
        // taken from the row's top and height.
        float x = item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // the list checks for a tap first, and only then starts waiting for the long press
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
        // A further long-press timeout after the tap timeout fires the long click while the finger
        // is still down; lifting earlier would count as a plain tap.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The tests then answer YES to update the row or NO to remove it.
        assertEquals("Choose options", Screens.message());
        Screens.answer(option);
    }

    @Test
    public void listsEverySavedPasswordAndATapCopiesIt() {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Password: first\nDescription: mail", row(0));
        assertEquals("Password: second\nDescription: bank", row(1));

        shadowOf(list).performItemClick(1);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void updateChangesTheRowAndRefreshesTheList() {
        longTap(1, Screens.YES);
        assertEquals("second", ((EditText) Screens.dialog().findViewById(R.id.edtPassw)).getText().toString());
        assertEquals("bank", ((EditText) Screens.dialog().findViewById(R.id.edtDesc)).getText().toString());

        // An empty description is refused, and the next save again goes through the latest dialog.
        Screens.saveInDialog("second", "");
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());

        Screens.saveInDialog("third", "shop");
        // Both the list row and the database row change, and the untouched first row keeps its
        // values.
        assertEquals("Password: third\nDescription: shop", row(1));
        assertEquals("third", vault.getAllPasswords().get(1).getPassw());
        assertEquals("Password: first\nDescription: mail", vault.getAllPasswords().get(0).toString());
        // an id with no row gives an empty entry
        assertNull(vault.getPassword(99).getPassw());
    }

    @Test
    public void removeDeletesTheRow() {
        // Removing "first" moves "second" up to position 0 in the adapter and leaves one row in
        // the database.
        longTap(0, Screens.NO);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Password: second\nDescription: bank", row(0));
        assertEquals(1, vault.getAllPasswords().size());
    }

    @Test
    public void homeOpensMain() {
        screen.findViewById(R.id.btnListHome).performClick();
        assertEquals(MainActivity.class, Screens.next(screen).getClass());
    }
}
