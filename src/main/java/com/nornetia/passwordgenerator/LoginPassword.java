/*
 * Guards entry to the app with a drawn pattern kept in the Paper key-value store under the key
 * "pattern_code". onCreate reads that value once: with no stored pattern it shows the registration
 * layout and saves the first pattern the user confirms, otherwise it shows the login layout and
 * opens MainActivity when the drawn pattern matches. The options menu offers reset and delete.
 * Each confirms, sets the shared control flag and adds another listener to the same pattern view,
 * which removes the stored key on a match. When control is set, the login listener relaunches this
 * activity instead of opening the menu.
 */
package com.nornetia.passwordgenerator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

import io.paperdb.Paper;

import java.util.List;

/*CLASS RESPONSIBLE FOR THE MANAGEMENT OF THE MASTER PASSWORD*/
public class LoginPassword extends AppCompatActivity {

    /**
     * Holds the view from whichever layout onCreate chose; both layouts use the id patternView,
     * and the menu handlers add more listeners to this same view.
     */
    PatternLockView patternLockView;

    //SAVE_PATTERN_KEY unique ID to access a sequence
    //FINAL_PATTERN letter comprising the sequence
    String save_pattern_key = "pattern_code";
    /**
     * Read only in onCreate and not refreshed when the store is written or deleted, so only a
     * fresh onCreate sees those changes.
     */
    String save_pattern;
    /**
     * Scratch value overwritten by every listener with the string form of the last completed
     * pattern.
     */
    String final_pattern = "";

    //VALIDITY CONTROL TO THE SEQUENCE RESET
    boolean control = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //LIBRARIES useful for data storage.
        Paper.init(this);
        // Paper.init must run before book() is used; read gives back the stored string, or null
        // when the key is absent.
        save_pattern = Paper.book().read(save_pattern_key);


        //BUILDER ASSOCIATED WITH SAVE PATTERN (LOGIN)
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        //BUILDER ASSOCIATED WITH CONFIRM BUTTON
        final AlertDialog.Builder builderRegisterOk = new AlertDialog.Builder(this, R.style.AlertDialogCustom);


        //LOGIN PAGE FUNCTIONS TO FILL PASSWORD
        //IF SAVE_PATTERN IS EQUAL TO NULL THE APP WILL OPEN THE REGISTRATION PAGE.
        //IF THE DATA IS STORED IN THE DATABASE THE APPLICATION WILL OPEN THE LOGIN PAGE.
        if (save_pattern == null || save_pattern.equals("null")) {
            // A missing value and the literal text "null" both count as no pattern, so the
            // registration layout is used.
            setContentView(R.layout.activity_register_login);
            //INFO REGISTERING PASSWORD FOR THE FIRST TIME
            builder.setMessage("Choose a sequence as a password to enter the app");
            // The opening dialog only explains the step; OK closes it and nothing is stored.
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //MESSAGE DISMISS DIALOG
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder.create();
            //MESSAGE SHOWED
            alert11.show();
            patternLockView = findViewById(R.id.patternView);

            // Registration listener: each completed pattern asks for confirmation before anything
            // is saved.
            patternLockView.addPatternLockListener(new PatternLockViewListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                }

                @Override
                public void onComplete(final List<PatternLockView.Dot> pattern) {
                    //MESSAGE CONFIRMATION PASSWORD REGISTRATION
                    builderRegisterOk.setMessage("Are you sure you want to save the sequence?");
                    // pattern is final so that this click handler, which runs after the dialog
                    // appears, can still convert the dots the user drew.
                    builderRegisterOk.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //PATTERN SEQUENCE CONVERSION USING STRING OBJ
                                    final_pattern = PatternLockUtils.patternToString(patternLockView, pattern);

                                    //WRITE METHOD CALLED THAT WRITES A STRING FROM THE PATTERN
                                    Paper.book().write(save_pattern_key, final_pattern);

                                    //OPEN THE MAIN MENU OF THE PROJECT GENERATOR ACTIVITY
                                    Toast.makeText(LoginPassword.this.getApplication(), "Saved", Toast.LENGTH_SHORT).show();
                                    // After the write, this task is removed and the main screen
                                    // started, so the registration page is not returned to.
                                    Intent MenuStart = new Intent(LoginPassword.this.getApplicationContext(), MainActivity.class);
                                    finishAndRemoveTask();
                                    startActivity(MenuStart);
                                }
                            });

                    // No only closes the dialog; nothing is stored, and drawing again runs
                    // onComplete again with the new pattern.
                    builderRegisterOk.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //MESSAGE DISMISS DIALOG
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builderRegisterOk.create();
                    //MESSAGE SHOWED
                    alert11.show();
                }

                @Override
                public void onCleared() {
                }
            });
        } else {
            //PASSWORD IS ALREADY DEFINED AND STORED IN THE DATABASE.
            //LOGIN AND MAIN ACTIVITY CLASS CALL
            setContentView(R.layout.activity_login);
            // Login listener: each completed pattern is compared with the value read in onCreate.
            patternLockView = findViewById(R.id.patternView);

            patternLockView.addPatternLockListener(new PatternLockViewListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(List<PatternLockView.Dot> progressPattern) {
                }

                @Override
                public void onComplete(List<PatternLockView.Dot> pattern) {
                    // The drawn dots are turned into a string in the same way as at registration,
                    // so an equal string means the same sequence.
                    final_pattern = PatternLockUtils.patternToString(patternLockView, pattern);
                    //COMPARING THE CHOSEN SEQUENCE WITH THE DB
                    if (final_pattern.equals(save_pattern)) {
                        //CONTROL. IF THE SEQUENCE IS CORRECT, THE INTERFACE COMES BACK AS A SORT OF REFRESH
                        if (control) {
                            // control is cleared and this activity relaunched with its own intent;
                            // the new onCreate re-reads the store, so if a reset or delete
                            // listener has removed the key, the registration layout appears
                            // instead of the main screen.
                            control = false;
                            Intent intent = getIntent();
                            finishAndRemoveTask();
                            startActivity(intent);
                        } else {
                            // Normal login: a matching pattern with no reset or delete pending
                            // opens the main screen and removes this task.
                            Intent MenuStart = new Intent(LoginPassword.this.getApplicationContext(), MainActivity.class);
                            finishAndRemoveTask();
                            startActivity(MenuStart);
                        }
                    } else {
                        // WRONG mode marks the drawn pattern on the view as rejected.
                        patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        Toast.makeText(LoginPassword.this.getApplication(), "Sequence incorrect", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onCleared() {
                }
            });
        }
    }




    //SETTINGS - 2 OPTIONS ON RESET THE PASSWORD, DELETE DB
    //MENU OPTION CALL
    //PLEASE NOTE THAT YOU WILL HAVE A UNIQUE PASSWORD BUT 2 DIFFERENT ACTIONS WILL BE CHOSEN, 1) DELETE DATABASE, 2) DELETE PASSWORD
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated menu visible.
        inflater.inflate(R.menu.menu_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Reset asks for confirmation, then shows instructions whose OK sets control; a
            // listener added here removes the stored key when the next drawn pattern matches.
            case R.id.MENU_1:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                final AlertDialog.Builder builderControl = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

                builder.setMessage("Are you sure you want to reset your password?");
                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                builderControl.setMessage("Enter the chosen sequence to be able to reset the password." +
                                        "An application will close in order to reset");
                                builderControl.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Marks the next matching pattern on the login
                                                // listener as a reset, so that listener relaunches
                                                // this screen instead of opening the main menu.
                                                control = true;
                                                dialog.cancel();
                                            }
                                        });
                                // show() does not block, so the check below runs before OK can be
                                // pressed and sees control as it was before this dialog; on the
                                // registration page save_pattern is null and no listener is added.
                                AlertDialog alert11 = builderControl.create();
                                //MESSAGE SHOWED
                                alert11.show();


                                //NOT ON THE REGISTRATION PAGE, AND ONCE UNTIL THE SEQUENCE IS ENTERED
                                if (!control && save_pattern != null)
                                patternLockView.addPatternLockListener(new PatternLockViewListener() {
                                    @Override
                                    public void onStarted() {
                                    }

                                    @Override
                                    public void onProgress(List<PatternLockView.Dot> progressPattern) {
                                    }

                                    @Override
                                    public void onComplete(List<PatternLockView.Dot> pattern) {
                                        // This runs alongside the login listener, which also
                                        // receives the same completed pattern.
                                        final_pattern = PatternLockUtils.patternToString(patternLockView, pattern);
                                        //COMPARING THE CHOSEN SEQUENCE WITH THE DB
                                        if (final_pattern.equals(save_pattern)) {
                                            // On a match the pattern_code key is removed, so the
                                            // next onCreate finds no stored pattern.
                                            Paper.book().delete(save_pattern_key);
                                            Paper.book().delete(save_pattern);
                                            Paper.book().delete(final_pattern);
                                        } else {
                                            // A wrong sequence leaves the store unchanged and
                                            // marks the view as wrong.
                                            patternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                                            Toast.makeText(LoginPassword.this.getApplication(), "Sequence incorrect", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onCleared() {
                                    }
                                });
                            }
                        });

                // No closes the dialog without setting control or adding a listener.
                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //MESSAGE DISMISS DIALOG
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                //MESSAGE SHOWED
                alert11.show();
                // true marks the item as handled.
                return true;
            // Delete follows the same steps as reset but also deletes the database; here the extra
            // listener is added only when the second dialog's OK is pressed.
            case R.id.MENU_2:
                // The helper is created here so that the later listener can delete the database
                // through it.
                final MySQLiteHelper db = new MySQLiteHelper(LoginPassword.this.getApplication());
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                final AlertDialog.Builder builderDeleteRepeat = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

                builder2.setMessage("Are you sure you want to delete your password?");
                builder2.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                builderDeleteRepeat.setMessage("Enter the chosen sequence to be able to delete the password.");
                                builderDeleteRepeat.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // control makes the login listener relaunch this screen on
                                        // the next matching pattern, so the new onCreate sees the
                                        // removed key.
                                        control = true;
                                        // No listener is removed here, so each press of OK adds
                                        // one more to the view alongside the earlier ones.
                                        patternLockView.addPatternLockListener(new PatternLockViewListener() {
                                            @Override
                                            public void onStarted() {
                                            }

                                            @Override
                                            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                                            }

                                            @Override
                                            public void onComplete(List<PatternLockView.Dot> pattern) {
                                                final_pattern = PatternLockUtils.patternToString(patternLockView, pattern);
                                                //ONLY THE SAVED SEQUENCE DELETES; A WRONG ONE IS TOLD BY THE LOGIN LISTENER
                                                if (final_pattern.equals(save_pattern)) {
                                                    Paper.book().delete(save_pattern_key);
                                                    Paper.book().delete(save_pattern);
                                                    Paper.book().delete(final_pattern);
                                                    // The database is deleted together with the pattern
                                                    // key, so both the saved passwords and the login
                                                    // pattern are gone after a match.
                                                    db.deleteDatabase(getApplicationContext());
                                                }
                                            }

                                            @Override
                                            public void onCleared() {
                                            }
                                        });
                                    }
                                });

                                // This dialog appears only after Yes; until its OK is pressed,
                                // drawing a pattern is handled by the login listener alone.
                                builderDeleteRepeat.create().show();
                            }
                        });

                // No closes the dialog and leaves both the store and the database unchanged.
                builder2.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //MESSAGE DISMISS DIALOG
                                dialog.cancel();
                            }
                        });
                AlertDialog alert12 = builder2.create();
                //MESSAGE SHOWED
                alert12.show();
                // true marks the item as handled.
                return true;

            // Returning false leaves items this activity does not know to other handlers.
            default:
                return false;
        }
    }
}
