/*
 * Builds random passwords from character sets the user ticks or from characters the user types,
 * and lets the user copy the result or store it with a description in the local database. The
 * checkbox listeners keep the shared string lista in step with the ticked sets. The arrow buttons
 * set length. The generate handler draws length characters from lista, or from the typed text,
 * through the two static generators. Save and add open the same dialog, which writes through
 * MySQLiteHelper.addPassword, and a further button moves to ListPassword.
 */
package com.nornetia.passwordgenerator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.security.SecureRandom;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /*password building elements*/
    public static Random RANDOM = new SecureRandom();
    public static final String letters = "abcdefghijklmnopqrstuvwxyz";
    public static final String uppercase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String numbers = "0123456789";
    /**
     * This set holds no ASCII letters or digits, and the symbols checkbox listener relies on that
     * to strip it from lista.
     */
    public static final String simbols = "|!£%/?@#*<-+>[]{})(";


    /**
     * Holds the user-typed characters that form the pool in personal mode. The personal checkbox
     * listener shows and hides it.
     */
    EditText personal;
    //check boxes
    CheckBox chletters;
    CheckBox chuppercase;
    CheckBox chnumbers;
    CheckBox chsimbols;
    CheckBox chpersonal;
    //buttons
    Button generate;
    ImageButton more;
    ImageButton less;
    ImageButton copy;
    ImageButton save;

    Button myPass;
    Button add;

    TextView number;
    TextView passw;

    /**
     * Holds length as text only so it can be passed to number.
     */
    String converter;
    /**
     * The pool for the next standard password: the full text of each ticked set, appended in the
     * order the boxes were ticked. For example, letters then numbers gives 26 + 10 = 36
     * characters. It is emptied after each generate.
     */
    String lista = "";

    /**
     * The chosen password length, shown in number. It starts at 0, stays at or above 0 and is
     * reset to 0 after each generated password.
     */
    int length = 0;


    //function for generating a random password
    public static String Password(int length, String characters) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(characters.charAt(RANDOM.nextInt(characters.length())));
        }
        return builder.toString();
    }

    //function for generating a random password based on the characters entered by the user
    public static String PersonalPassword(int length, EditText personal) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(personal.getText().charAt(RANDOM.nextInt(personal.length())));
        }
        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //AD Banner
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Builds a banner request and starts loading it into the layout's ad view. The empty
        // listener above means nothing waits for the SDK to finish initializing.
        AdView adView = findViewById(R.id.adViewHome);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        //check boxes
        chletters = findViewById(R.id.cbLetters);
        chuppercase = findViewById(R.id.cbUppercase);
        chnumbers = findViewById(R.id.cbNumbers);
        chsimbols = findViewById(R.id.cbSymbols);
        chpersonal = findViewById(R.id.cbPersonal);
        //buttons
        generate = findViewById(R.id.btnGenerate);
        more = findViewById(R.id.btnMore);
        less = findViewById(R.id.btnLess);
        copy = findViewById(R.id.btnCopy);
        save = findViewById(R.id.btnSave);
        myPass = findViewById(R.id.btnMyPassword);
        add = findViewById(R.id.btnAddPassword);
        //textview
        number = findViewById(R.id.txtNumber);
        passw = findViewById(R.id.txtPassw);
        //edittext
        personal = findViewById(R.id.edPersonal);


        // Each set checkbox follows one pattern. When the box ends up unticked and its text is in
        // lista, that text is removed; otherwise the listener unticks the personal box and appends
        // the set. The letter and digit sets contain no regex metacharacters, so replaceAll
        // matches them as plain text.
        chletters.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!chletters.isChecked() && lista.contains(letters)) {
                    lista = lista.replaceAll(letters, "");
                } else {
                    // Unticking personal here fires its listener, which empties and hides the
                    // typed-characters field, so the typed pool and the set pool are not used
                    // together.
                    chpersonal.setChecked(false);
                    lista = lista + letters;
                }
            }
        });

        chuppercase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!chuppercase.isChecked() && lista.contains(uppercase)) {
                    lista = lista.replaceAll(uppercase, "");
                } else {
                    chpersonal.setChecked(false);
                    lista = lista + uppercase;
                }
            }
        });

        chnumbers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!chnumbers.isChecked() && lista.contains(numbers)) {
                    lista = lista.replaceAll(numbers, "");
                } else {
                    chpersonal.setChecked(false);
                    lista = lista + numbers;
                }
            }
        });

        chsimbols.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!chsimbols.isChecked() && lista.contains(simbols)) {
                    // The symbol set contains regex metacharacters such as brackets and '+', so it
                    // is not used as the pattern. Instead, every character other than an ASCII
                    // letter or digit is stripped. That removes exactly the symbol set, because
                    // lista is only ever built from the four constant sets.
                    lista = lista.replaceAll("[^a-zA-Z0-9]", "");
                } else {
                    chpersonal.setChecked(false);
                    lista = lista + simbols;
                }
            }
        });

        chpersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking personal unticks the four sets, whose listeners then strip their text
                // from lista, and shows the field. Unticking empties and hides the field, so
                // earlier typed characters are not reused.
                if (chpersonal.isChecked()) {
                    chletters.setChecked(false);
                    chuppercase.setChecked(false);
                    chnumbers.setChecked(false);
                    chsimbols.setChecked(false);
                    personal.setVisibility(View.VISIBLE);
                } else{
                    personal.setText("");
                    personal.setVisibility(View.INVISIBLE);
                }
            }
        });


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds one, with no upper limit; the less button below stops at 0.
                length++;
                converter = String.valueOf(length);
                number.setText(converter);
            }
        });

        less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (length > 0) {
                    length--;
                    converter = String.valueOf(length);
                    number.setText(converter);
                }
            }
        });

        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: at least one box is ticked, then which mode is on, then a
                // length above 0, and in personal mode a non-empty field. Each failure only shows
                // a toast and leaves length, lista and the boxes unchanged.
                if (chletters.isChecked() || chuppercase.isChecked() || chnumbers.isChecked() || chsimbols.isChecked() || chpersonal.isChecked()) {
                    if (chpersonal.isChecked()) {
                        if (length > 0) {
                            if (personal.length() > 0) {
                                passw.setText(PersonalPassword(length, personal));
                                // Resetting length means the next password needs its length chosen
                                // again. The personal box and the typed characters are left as
                                // they are.
                                length = 0;
                                converter = String.valueOf(length);
                                number.setText(converter);
                                // Makes the copy and save buttons visible now that a password is
                                // shown.
                                copy.setVisibility(View.VISIBLE);
                                save.setVisibility(View.VISIBLE);
                            } else{
                                Toast.makeText(getApplication(), "Enter characters", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "Password length cannot be 0", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (length > 0) {
                            passw.setText(Password(length, lista));

                            // Unticking fires each set's listener, which removes that set's text
                            // from lista. The assignment to "" below then empties lista whatever
                            // those listeners left.
                            chletters.setChecked(false);
                            chuppercase.setChecked(false);
                            chnumbers.setChecked(false);
                            chsimbols.setChecked(false);
                            lista = "";

                            length = 0;
                            converter = String.valueOf(length);
                            number.setText(converter);
                            copy.setVisibility(View.VISIBLE);
                            save.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplication(), "Password length cannot be 0", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplication(), "Select at least one option", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the displayed password on the system clipboard as plain text with the label
                // "simple text", then confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (passw.getText() != "") {
                    clipboard.setPrimaryClip(ClipData.newPlainText("simple text", passw.getText()));
                    Toast.makeText(getApplication(), "Password copied to clipboard", Toast.LENGTH_SHORT).show();
                }

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passw.getText() != ""){

                    // Builds the save dialog from the custom layout, with the password box
                    // prefilled from the display. The box stays editable, so what is stored is
                    // whatever it holds when Save is pressed.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.alert_dialog_custom, null);
                    alertDialog.setView(view);

                    final EditText passwBox = view.findViewById(R.id.edtPassw);
                    final EditText descBox = view.findViewById(R.id.edtDesc);

                    Button btnSave = view.findViewById(R.id.btnSaveDialog);
                    Button btnCancel = view.findViewById(R.id.btnCancelDialog);

                    final AlertDialog dialog = alertDialog.create();

                    passwBox.setText(passw.getText());

                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass = passwBox.getText().toString();
                            String dsc = descBox.getText().toString();

                            // A field counts as empty when it is blank or only whitespace; for
                            // example, "  " matches ^\s*$. Both fields need some other character
                            // before anything is stored.
                            boolean empty_pass = pass.matches("^\\s*$");
                            boolean empty_dsc = dsc.matches("^\\s*$");

                            if(!empty_pass && !empty_dsc){
                                PasswordDB password = new PasswordDB(pass, dsc);
                                // A new helper is made for each save. addPassword opens the
                                // writable database and closes it after the insert.
                                MySQLiteHelper db = new MySQLiteHelper(getApplication());
                                db.addPassword(password);

                                Toast.makeText(getApplication(), "Password saved in my passwords", Toast.LENGTH_SHORT).show();
                                // The boxes are cleared and the dialog dismissed only on success.
                                // On failure the dialog stays open so the input can be corrected.
                                passwBox.setText("");
                                descBox.setText("");
                                dialog.dismiss();
                            } else{
                                Toast.makeText(getApplication(), "Not saved", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });

        myPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and removes its task before starting ListPassword from
                // the application context. The generator state held here, such as lista and
                // length, is not carried over.
                Intent intent = new Intent(getApplicationContext(), ListPassword.class);
                finishAndRemoveTask();
                startActivity(intent);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same dialog and save rules as the save button, but the boxes open
                // empty, so a password typed by hand can be stored.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                View view = getLayoutInflater().inflate(R.layout.alert_dialog_custom, null);
                alertDialog.setView(view);

                final EditText passwBox = view.findViewById(R.id.edtPassw);
                final EditText descBox = view.findViewById(R.id.edtDesc);

                Button btnSave = view.findViewById(R.id.btnSaveDialog);
                Button btnCancel = view.findViewById(R.id.btnCancelDialog);

                final AlertDialog dialog = alertDialog.create();

                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pass = passwBox.getText().toString();
                        String dsc = descBox.getText().toString();

                        boolean empty_pass = pass.matches("^\\s*$");
                        boolean empty_dsc = dsc.matches("^\\s*$");

                        if(!empty_pass && !empty_dsc){
                            PasswordDB password = new PasswordDB(pass, dsc);
                            MySQLiteHelper db = new MySQLiteHelper(getApplication());
                            db.addPassword(password);

                            Toast.makeText(getApplication(), "Password saved in my passwords", Toast.LENGTH_SHORT).show();
                            passwBox.setText("");
                            descBox.setText("");
                            dialog.dismiss();
                        } else{
                            Toast.makeText(getApplication(), "Not saved", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                }
        });



    }//onCreate
}//MainActivity
