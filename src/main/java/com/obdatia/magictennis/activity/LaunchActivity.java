/*
 * Entry activity that reuses LoginActivity unchanged; onCreate only delegates to the superclass.
 */
package com.obdatia.magictennis.activity;

import android.os.Bundle;

import com.obdatia.activity.LoginActivity;

public class LaunchActivity extends LoginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
