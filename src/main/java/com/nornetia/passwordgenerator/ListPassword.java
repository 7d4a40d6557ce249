/*
 * Shows every saved password in a list and lets the user copy, update or remove each one. onCreate
 * reads all rows once from MySQLiteHelper into list, which is also the backing store of the
 * ArrayAdapter, and loads a banner ad. A tap copies that row's password to the clipboard. A long
 * press opens a dialog: Update opens a custom form prefilled from the database, and Remove deletes
 * the row at once. Both paths then reload list in place and notify the adapter, so the screen
 * shows the new rows.
 */
package com.nornetia.passwordgenerator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

/*CLASS THAT RETURNS THE LIST OF SAVED PASSWORDS*/
public class ListPassword extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView mylist;
    Button listHome;
    /**
     * The same object backs the adapter, so every refresh clears and refills it rather than
     * reassigning it; assigning a new list would leave the adapter showing the old rows.
     */
    List<PasswordDB> list;
    private ArrayAdapter<PasswordDB> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_password);


        //BUILDER ASSOCIATED WITH THE UPDATE / REMOVE OPTIONS
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        //DB ASSOCIATION AND LISTVIEW
        final MySQLiteHelper db= new MySQLiteHelper(ListPassword.this.getApplication());
        // finishAndRemoveTask closes this activity and removes its task before the main screen is
        // started.
        listHome=findViewById(R.id.btnListHome);
        listHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent MenuStart= new Intent(ListPassword.this.getApplicationContext(), MainActivity.class);
                finishAndRemoveTask();
                startActivity(MenuStart);
            }
        });
        // The rows are read only here; afterwards the list changes only through the
        // clear-and-refill steps in the dialog handlers.
        list=db.getAllPasswords();
        mylist = findViewById(R.id.list);


        //AD
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = findViewById(R.id.adViewList);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);


        // ArrayAdapter fills simple_list_item_1 with each PasswordDB's toString(), so the text of
        // a row depends on that method.
        adapter = new ArrayAdapter<>(ListPassword.this.getApplication(),
                android.R.layout.simple_list_item_1, list);
        mylist.setAdapter(adapter);
        // A tap goes to onItemClick below, and a long press goes to the dialog set up next.
        mylist.setOnItemClickListener(this);
        mylist.setLongClickable(true);


        //LONG CLICK TO UPDATE OR DELETE ITEMS INSIDE THE LIST
        mylist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The record id is taken from the pressed row now, so Update and Remove act on
                // this id even though their buttons run later.
                final int id_= list.get(position).getId();
                // builder1 is shared by all long presses; its message and both buttons are set
                // again each time, so the new listeners, bound to the latest id_, replace the
                // earlier ones.
                builder1.setMessage("Choose options");

                builder1.setPositiveButton(
                        "Update",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                //BUILDER ASSOCIATED WITH DATABASE UPDATE WITH CUSTOM LAYOUT
                                AlertDialog.Builder builder = new AlertDialog.Builder(ListPassword.this);

                                // The view is inflated with no parent because the dialog takes it
                                // through setView.
                                View view = getLayoutInflater().inflate(R.layout.alert_dialog_custom, null);
                                builder.setView(view);

                                final EditText passwBox = view.findViewById(R.id.edtPassw);
                                final EditText descBox = view.findViewById(R.id.edtDesc);
                                Button saveBtn = view.findViewById(R.id.btnSaveDialog);
                                Button cancelBtn = view.findViewById(R.id.btnCancelDialog);

                                // The dialog is created before the save and cancel listeners so
                                // that they can dismiss it.
                                final AlertDialog alertDialog = builder.create();

                                /*INSERT INTO CUSTOM LAYOUT (POP-UP) THE PASSWORD DATA TO UPDATE.
                                  THE CUSTOM LAYOUT POPUP OPENS FROM LONG PUSH (UPDATE)*/
                                passwBox.setText(db.getPassword(id_).getPassw());
                                // The fields are prefilled from two separate getPassword lookups
                                // on the same id.
                                descBox.setText(db.getPassword(id_).getDescription());


                                //UPDATE CUSTOM LAYOUT (POP-UP)
                                saveBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //VALIDITY CONTROL IF THE FIELDS ARE NOT WHITE OR EMPTY
                                        boolean controlPassw = passwBox.getText().toString().matches("^\\s*$");
                                        // The pattern matches an empty or whitespace-only string;
                                        // for example "   " gives true and "abc" gives false.
                                        boolean controlDesc = descBox.getText().toString().matches("^\\s*$");
                                        // A blank field blocks the update: the toast shows and the
                                        // dialog stays open so the user can correct the input.
                                        if (controlPassw || controlDesc) {
                                            Toast.makeText(ListPassword.this.getApplication(), "Not saved", Toast.LENGTH_SHORT).show();
                                        } else {
                                            //OBJ INSTANCE PASSWORDDB
                                            PasswordDB password = new PasswordDB();
                                            // Setting the captured id makes the update target the
                                            // row that was long-pressed.
                                            password.setId(id_);
                                            password.setPassw(passwBox.getText().toString());
                                            password.setDescription(descBox.getText().toString());

                                            //UPDATING DB FIELDS
                                            MySQLiteHelper db = new MySQLiteHelper(ListPassword.this.getApplication());
                                            // updatePass returns how many rows changed; 0 means no
                                            // row was updated and leads to the failure toast.
                                            int updatedRows = db.updatePass(password);
                                            //CHECKING IF RECORDS UPDATE
                                            if (updatedRows > 0) {
                                                Toast.makeText(ListPassword.this.getApplication(), "Password update", Toast.LENGTH_LONG).show();
                                                passwBox.setText("");
                                                descBox.setText("");
                                            } else {
                                                Toast.makeText(ListPassword.this.getApplication(), "Password not updated", Toast.LENGTH_LONG).show();
                                            }
                                            // The list is reloaded whether or not the update
                                            // changed a row.
                                            list.clear();
                                            list.addAll(db.getAllPasswords());
                                            adapter.notifyDataSetChanged();
                                            // The dialog closes only on the non-blank path.
                                            alertDialog.dismiss();
                                        }
                                    }
                                });

                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                        });


                builder1.setNegativeButton("Remove",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Remove asks for no further confirmation; after the delete the
                                // list is refilled from the database, so positions again match the
                                // stored rows.
                                db.deletePassword(id_);
                                list.clear();
                                list.addAll(db.getAllPasswords());
                                adapter.notifyDataSetChanged();
                                mylist.invalidateViews();
                                mylist.refreshDrawableState();
                            }
                        });

                AlertDialog alert11=builder1.create();
                alert11.show();

                // Returning true consumes the long press, so onItemClick is not also run for it.
                return true;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes list directly, which matches the adapter because both use the same list
        // object.
        ClipboardManager Clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // "simple text" is only the clip's label; the clip content is the stored password of the
        // tapped row.
        Clip.setPrimaryClip(ClipData.newPlainText("simple text", list.get(position).getPassw()));

        Toast.makeText(ListPassword.this.getApplication(), "Password copied to clipboard", Toast.LENGTH_SHORT).show();
    }

}
