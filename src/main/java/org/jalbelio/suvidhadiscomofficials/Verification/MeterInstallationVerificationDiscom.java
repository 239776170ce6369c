/*
 * Displays the activity_meter_installation_verification_discom_a8 layout when the activity is
 * created; it keeps no state and adds no other behaviour.
 */
package org.jalbelio.suvidhadiscomofficials.Verification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.jalbelio.suvidhadiscomofficials.R;

public class MeterInstallationVerificationDiscom extends AppCompatActivity {

    // on create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_installation_verification_discom_a8);
    }
}
