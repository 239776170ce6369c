/*
 * Shows a start screen with two buttons and opens either the material erection home screen or the
 * agency home screen. onCreate inflates the layout, finds both buttons and sets this activity as
 * their click listener, so onClick picks the target screen by the tapped view's id.
 */
package org.jalbelio.suvidhadiscomofficials;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class StartPageNSCAgency extends AppCompatActivity implements View.OnClickListener{

    Button button_materialErection;
    Button button_meterInstallation ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page_nsc_agency_a28);

        button_materialErection = (Button)findViewById(R.id.a28_button_materialErection);
        button_materialErection.setOnClickListener(this);

        button_meterInstallation = (Button)findViewById(R.id.a28_meterInstallation);
        button_meterInstallation.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // A view id matching neither case is ignored.
        switch (view.getId()){

            case R.id.a28_button_materialErection:
                startActivity(new Intent(this,HomePageMaterialErection.class));
                break;
            // Opens the same HomePageAgency screen that StartPageAgency opens for its first
            // button.
            case R.id.a28_meterInstallation:
                startActivity(new Intent(this,HomePageAgency.class));
                break;
        }
    }
}
