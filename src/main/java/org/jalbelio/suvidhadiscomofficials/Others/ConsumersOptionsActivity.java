/*
 * Displays the activity_consumers_options_a7 layout when the activity is created; it holds no
 * state and defines no other behaviour.
 */
package org.jalbelio.suvidhadiscomofficials.Others;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.jalbelio.suvidhadiscomofficials.R;

public class ConsumersOptionsActivity extends AppCompatActivity {

    // on create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumers_options_a7);
    }
}
