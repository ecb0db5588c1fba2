/*
 * Empty base for auth screens; it only passes onCreate through to BaseActivity.
 */
package com.galnemex.rentCar.ui.common.profile.auth;

import android.os.Bundle;

import com.galnemex.rentCar.uiframe.BaseActivity;

public class BaseAuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
