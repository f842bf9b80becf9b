package com.pridatia.fixitmm;

import android.os.Bundle;

import com.pridatia.dialog.DialogBanner;
import com.pridatia.fragment.FragmentMap;

/**
 * Hosts the map of nearby agents and shows the promotion banner over it.
 */
public class MainActivity extends FixITMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, FragmentMap.newInstance("", ""))
                .commit();

        new DialogBanner(this).show();
    }
}
