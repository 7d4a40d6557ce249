/*
 * Shows the start layout for one second, then opens LoginPassword with a fade and closes itself.
 */
package com.nornetia.passwordgenerator;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class StartActivity extends AppCompatActivity {
    /**
     * The delay, in milliseconds, before LoginPassword opens.
     */
    final int SPLASH_DISPLAY_LENGTH=1000;
    /**
     * Created while the activity is built on the main thread, so the delayed task runs on the UI
     * thread.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Create an Intent that will start the LoginPassword. */
                Intent mainIntent = new Intent(StartActivity.this, LoginPassword.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.fadein,R.anim.fadeout);
                // Finishing removes the start screen from the back stack, so Back from the login
                // screen does not return here.
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    //LEAVING THE SPLASH CANCELS THE LOGIN THAT IS STILL TO OPEN
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
