/*
 * Base screen for phone verification. It binds the phone, code and password fields, a license
 * checkbox that gates the next button, and an action bar whose left button goes back and whose
 * right button calls the call center. Validation helpers check the phone before a code is
 * requested, and the code and password before continuing, showing a toast for the first problem
 * found. timeCount drives the resend button's one-second countdown through the shared left field.
 * onClick opens the license page or the login screen, forwarding the isNeedToAuth flag read from
 * the intent.
 */
package com.galnemex.rentCar.ui.common.login.checkPhone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galnemex.frame.model.bean.User;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.login.LoginActivity;
import com.galnemex.rentCar.ui.setting.WebActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener {
    protected EditText phoneNum;
    protected EditText password;
    protected CheckBox checkBox;
    protected EditText checkCode;
    protected Button retry;
    protected Button next;
    protected boolean isNeedToAuth = false;
    protected User user = new User();
    /**
     * Countdown seconds shared by timeCount's runnables; timeCount resets it to 45 before
     * counting.
     */
    private int left = 60;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);

        initUI();
        initData();
    }

    /**
     * Binds every field that the validation helpers and the checkbox listener read, so it must run
     * before any of them.
     */
    protected void initCommonUI() {
        preListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };

        nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCallCenter();
            }
        };

        initActionBar();
        setNextTitleBackground(R.drawable.btn_call_center);
        phoneNum = (EditText) findViewById(R.id.et_phone);
        checkCode = (EditText) findViewById(R.id.et_checkcode);
        checkBox = (CheckBox) findViewById(R.id.cb_license);
        // Checked before the listener is attached, so this initial state does not change the next
        // button's look or clickability.
        checkBox.setChecked(true);
        password = (EditText) findViewById(R.id.et_password);
        retry = (Button) findViewById(R.id.btn_retry);
        next = (Button) findViewById(R.id.btn_next_step);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    next.setBackgroundResource(R.drawable.btn_bottom_blue);
                } else {
                    next.setBackgroundColor(CheckPhoneActivity.this.getResources().getColor(R.color.gray_75));
                }
                // Unchecking makes the next button grey and unclickable; checking restores the
                // blue background and clickability.
                next.setClickable(isChecked);
            }
        });
    }

    protected void initData() {
        super.initData();
        isNeedToAuth = getIntent().getBooleanExtra("isNeedToAuth", false);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_license).setOnClickListener(this);
    }


    /**
     * Counts down on the main thread. The label shows 45 at once, each second subtracts one, and
     * once left reaches 0 the next tick re-enables the button and restores its label. Trace: 44
     * after 1 s, 0 after 45 s, re-enabled at 46 s.
     */
    protected void timeCount(final Button retry) {
        retry.post(new Runnable() {
            @Override
            public void run() {
                left = 45;
                retry.setText(left + "秒重新获取");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (left > 0) {
                            left--;
                            retry.setText(left + "秒重新获取");
                            // Reschedules itself only while seconds remain, so the chain stops
                            // after the re-enable step.
                            new Handler(Looper.getMainLooper()).postDelayed(this, 1000);
                        } else {
                            retry.setEnabled(true);
                            retry.setText("获取验证码");
                        }
                    }
                }, 1000);
            }
        });
    }


    /**
     * Checks run in order: code format via Utility.isVerCheckCode, then empty password, then a
     * length under 6. It returns true only when all three pass.
     */
    protected boolean isDataReady() {
        boolean flag = false;
        if (!Utility.isVerCheckCode(checkCode.getText().toString())) {
            showToast(R.string.tip_input_correct_code);
        } else if (TextUtils.isEmpty(password.getText().toString())) {
            showToast(R.string.tip_input_password);
        } else if (Utility.textLength(password.getText().toString()) < 6) {
            showToast(R.string.tip_password_lowest_6);
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * Empty and malformed numbers show the same toast. It returns true only for a non-empty number
     * accepted by Utility.isMobileNO.
     */
    protected boolean isReadyForGetVerCheck() {
        boolean flag = false;
        if (TextUtils.isEmpty(phoneNum.getText().toString())) {
            showToast(R.string.tip_input_correct_phone);
        } else if (!Utility.isMobileNO(phoneNum.getText().toString())) {
            showToast(R.string.tip_input_correct_phone);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_license:
                // Opens the license terms in WebActivity, passing the page address as the url
                // extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://rentcar.example/touch/about/detail/4");
                startActivity(intent);
                break;


            case R.id.btn_login:
                intent = new Intent(this, LoginActivity.class);
                // Forwards the auth flag, which LoginActivity reads in its initData.
                intent.putExtra("isNeedToAuth", isNeedToAuth);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
