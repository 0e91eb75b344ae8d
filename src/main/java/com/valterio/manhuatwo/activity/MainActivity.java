package com.valterio.manhuatwo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valterio.manhuatwo.fragment.FragmentSetting;
import com.valterio.manhuatwo.util.ThemeUtil;

/**
 * Launcher activity: hosts the settings screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtil.setTheme(this);
        super.onCreate(savedInstanceState);
        // After a recreate the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentSetting())
                    .commit();
        }
    }
}
