/*
 * Tests the generator screen. Check boxes pick the character sets, btnMore and btnLess set the
 * length shown in txtNumber, and btnGenerate writes to txtPassw and reveals the copy and save
 * buttons. Bad input is reported by toast: no set ticked, a length of zero, or an empty personal
 * field. Saving a generated password and adding one by hand both go through a dialog that refuses
 * a blank password or description and writes accepted rows to MySQLiteHelper's database.
 */
package com.nornetia.passwordgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own freshly set-up
     * screen.
     */
    private final Activity main = Robolectric.setupActivity(MainActivity.class);

    /**
     * Runs pending main-looper work after the clicks, so toasts, dialogs and visibility changes
     * are in place before the asserts.
     */
    private void click(int id, int times) {
        for (int i = 0; i < times; i++) main.findViewById(id).performClick();
        Screens.idle();
    }

    private String password() {
        return ((TextView) main.findViewById(R.id.txtPassw)).getText().toString();
    }

    /**
     * Presses btnMore `length` times, so the count ends at `length` only if it starts at 0, as it
     * does after a generate.
     */
    private void generate(int box, int length) {
        click(box, 1);
        click(R.id.btnMore, length);
        click(R.id.btnGenerate, 1);
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private List<PasswordDB> vault() {
        return new MySQLiteHelper(main).getAllPasswords();
    }

    @Test
    public void generatesFromTheTickedSetsAtTheChosenLength() {
        // The copy and save buttons stay hidden until a password exists.
        assertFalse(shown(R.id.btnCopy) || shown(R.id.btnSave));
        click(R.id.btnGenerate, 1);
        assertEquals("Select at least one option", ShadowToast.getTextOfLatestToast());

        click(R.id.cbNumbers, 1);
        click(R.id.cbSymbols, 1);
        click(R.id.btnLess, 1);
        // With the count at 0 and sets ticked, the next generate reaches the zero-length check
        // rather than the no-set check.
        assertEquals("0", ((TextView) main.findViewById(R.id.txtNumber)).getText().toString());
        click(R.id.btnGenerate, 1);
        assertEquals("Password length cannot be 0", ShadowToast.getTextOfLatestToast());

        // From 0, 25 presses up and 1 down give 24, the length that the pattern below checks.
        click(R.id.btnMore, 25);
        click(R.id.btnLess, 1);
        click(R.id.btnGenerate, 1);
        // Allows only digits and symbols, so nothing comes from unticked sets; passing password()
        // as the message shows the actual text on failure.
        assertTrue(password(), password().matches("[0-9|!£%/?@#*<\\-+>\\[\\]{})(]{24}"));
        assertTrue(shown(R.id.btnCopy) && shown(R.id.btnSave));
        // A generate resets the form: the boxes are unticked and the count goes back to 0.
        assertFalse(((CheckBox) main.findViewById(R.id.cbNumbers)).isChecked());
        assertEquals("0", ((TextView) main.findViewById(R.id.txtNumber)).getText().toString());

        // Each box is toggled twice and so ends unticked, leaving only the uppercase set to feed
        // the 30 characters.
        click(R.id.cbLetters, 1);
        click(R.id.cbSymbols, 1);
        click(R.id.cbLetters, 1);
        click(R.id.cbSymbols, 1);
        generate(R.id.cbUppercase, 30);
        assertTrue(password(), password().matches("[A-Z]{30}"));
    }

    @Test
    public void personalCharactersReplaceTheSets() {
        click(R.id.cbLetters, 1);
        // Ticking Personal unticks the set boxes and shows the field, whose characters then
        // replace the sets.
        click(R.id.cbPersonal, 1);
        assertFalse(((CheckBox) main.findViewById(R.id.cbLetters)).isChecked());
        assertTrue(shown(R.id.edPersonal));
        click(R.id.btnMore, 12);
        click(R.id.btnGenerate, 1);
        assertEquals("Enter characters", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.edPersonal)).setText("x7");
        click(R.id.btnGenerate, 1);
        assertTrue(password(), password().matches("[x7]{12}"));
    }

    @Test
    public void copiesTheGeneratedPassword() {
        generate(R.id.cbLetters, 8);
        click(R.id.btnCopy, 1);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(password(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Password copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesTheGeneratedPasswordWithADescription() {
        generate(R.id.cbNumbers, 6);
        click(R.id.btnSave, 1);
        assertEquals(password(), ((EditText) Screens.dialog().findViewById(R.id.edtPassw)).getText().toString());

        // A description of one space counts as blank: it is refused and nothing is written.
        Screens.saveInDialog(password(), " ");
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(vault().isEmpty());

        Screens.saveInDialog(password(), "bank");
        assertEquals("Password saved in my passwords", ShadowToast.getTextOfLatestToast());
        assertEquals(password(), vault().get(0).getPassw());
        assertEquals("bank", vault().get(0).getDescription());
        // Only a successful save closes the dialog.
        assertFalse(Screens.dialog().isShowing());
    }

    @Test
    public void addsAPasswordByHand() {
        click(R.id.btnAddPassword, 1);
        assertEquals("", ((EditText) Screens.dialog().findViewById(R.id.edtPassw)).getText().toString());
        // An empty password is refused just as a blank description is.
        Screens.saveInDialog("", "mail");
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());

        Screens.saveInDialog("hunter2", "mail");
        assertEquals(1, vault().size());
        assertEquals("Password: hunter2\nDescription: mail", vault().get(0).toString());
    }
}
