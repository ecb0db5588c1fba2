/*
 * Second password-reset screen that holds a new password and its confirmation. It inflates its
 * layout and wires the action bar, where the previous-step handler acts like the back key. It
 * focuses the password field and attaches a click listener to the finish button. isPwdReady
 * compares the two fields.
 */
package com.galnemex.rentCar.ui.common.login.resetpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnemex.frame.model.bean.User;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;

public class ResetPasswordSecondStepActivity extends BaseActivity {

    private EditText pwd;
    private EditText confirmPwd;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd_second_step);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Routing through onBackPressed means the action bar's back and the system back key leave
        // the screen the same way.
        preListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        initActionBar();
        pwd = ((EditText) findViewById(R.id.et_password));
        confirmPwd = ((EditText) findViewById(R.id.et_confirm_password));
        // Focus starts on the first password field so typing begins there.
        pwd.requestFocus();
    }

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.btn_finish).setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            
                default:
                    break;
            }
        }
    };

    /**
     * True only when both fields are non-empty and match exactly, so "Abc" and "abc" do not count
     * as equal.
     */
    private boolean isPwdReady() {
        String tmpPwd = pwd.getText().toString();
        String tmpConfirmPwd = confirmPwd.getText().toString();
        // The empty checks run before equals, so two empty fields, which would compare equal,
        // still give false.
        return !TextUtils.isEmpty(tmpPwd) && !TextUtils.isEmpty(tmpConfirmPwd) && tmpPwd.equals(tmpConfirmPwd);
    }
}
