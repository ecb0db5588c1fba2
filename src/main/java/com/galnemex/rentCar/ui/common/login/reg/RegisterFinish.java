/*
 * Final screen of registration. The action bar's next action and the system back key both call
 * confirm, which starts the main activity. The user therefore leaves this screen forward and
 * cannot step back into the registration forms.
 */
package com.galnemex.rentCar.ui.common.login.reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;

public class RegisterFinish extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        preListener = null;
        nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        };
        initActionBar();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Starts MainActivity from this screen. This is the only way out that the screen defines.
     */
    private void confirm() {
        Intent intent = new Intent(RegisterFinish.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Back is overridden so it does not simply finish this screen. Instead it goes to the main
     * activity, the same way the next action does.
     */
    @Override
    public void onBackPressed() {
        confirm();
    }
}
