/*
 * Hosts the home screen: it publishes itself in instance and adds HomeFragment to the container on
 * first creation.
 */
package com.app.vpn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.vpn.ui.home.HomeFragment;
import com.karastm.uk.vpn.R;

/** Home screen: holds HomeFragment, which reads this activity through instance. */
public class MainActivity2 extends AppCompatActivity {
    public static MainActivity2 instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main2);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }
}
