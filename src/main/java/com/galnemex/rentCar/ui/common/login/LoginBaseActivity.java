/*
 * Shared base for the login screen. onCreate forces the soft keyboard visible, inflates the login
 * layout, then calls initUI and initData in that order. initCommonUI binds the password field,
 * scroll view and keyboard-aware root, and tracks password focus and keyboard visibility in two
 * flags. The overridable dealWithLayout hook reads those flags after each keyboard state change.
 * login validates the phone and password locally, then posts the request. On success it broadcasts
 * a profile update, optionally checks auth status and finishes the register and login screens.
 */
package com.galnemex.rentCar.ui.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.galnemex.frame.Logger;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.login.reg.RegisterFirstStepActivity;
import com.galnemex.rentCar.ui.common.login.resetpwd.ResetPasswordFirstStepActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.uiframe.KeyboardLayout;
import com.galnemex.rentCar.utils.Utility;

public class LoginBaseActivity extends BaseActivity {
    protected EditText password;
    protected ScrollView scrollView;
    protected KeyboardLayout root;
    /**
     * Set by the keyboard listener; true while the soft keyboard is reported shown.
     */
    protected boolean isModeKeyboard;
    //forbid show user auth dialog
    protected boolean isNeedToAuth = false;
    /**
     * Mirrors whether the password field holds focus, updated by its focus listener.
     */
    protected boolean isFocus;
    protected ImageView   passwordClear;
    private KeyboardLayout.onKeyboardChangeListener keyboardChangeListener = new KeyboardLayout.onKeyboardChangeListener() {
        @Override
        public void onKeyBoardStateChange(int state) {
            // 2: keyboard hidden, 3: keyboard shown
            switch (state) {
                case 2:
                    isModeKeyboard = false;
                    break;
                case 3:
                    isModeKeyboard = true;
                    break;
                default:
                    break;
            }

            // Runs for every reported state, including ones the switch ignores, so subclasses
            // always see the current flags.
            dealWithLayout();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard open when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_login);

        initUI();
        initData();
    }

    /**
     * Subclasses call this from initUI. Without it, fields that subclasses read, such as password
     * and scrollView, stay null, and the keyboard listener is never attached.
     */
    protected void initCommonUI(){
        root = (KeyboardLayout) findViewById(R.id.layout_root);
        root.setListener(keyboardChangeListener);
        scrollView = (ScrollView)  findViewById(R.id.scrollView);
        password = (EditText) findViewById(R.id.et_password);
        Button forgetPassword = (Button) findViewById(R.id.btn_forget_password);
        forgetPassword.setOnClickListener(listener);
        findViewById(R.id.btn_register).setOnClickListener(listener);
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isFocus= hasFocus;
                Logger.i("hasFocus" + isFocus);

            }
        });

    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_register:
                    Intent intent = new Intent(LoginBaseActivity.this, RegisterFirstStepActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_forget_password:
                    intent = new Intent(LoginBaseActivity.this, ResetPasswordFirstStepActivity.class);
                    // Forwards the auth flag this screen received to the reset-password screen.
                    intent.putExtra("isNeedToAuth", isNeedToAuth);
                    startActivity(intent);
                    break;
            }

        }
    };

    /**
     * Hook called after each keyboard state change. It is empty here; LoginActivity overrides it
     * to scroll the form.
     */
    protected void dealWithLayout() {

    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty phone, phone rejected
     * by Utility.isMobileNO, empty password, then Utility.textLength below 6. For example, a valid
     * phone with a password counted as 5 is stopped by the last check.
     */
    protected void login(String phoneNum, String password) {
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(R.string.tip_input_phone_number);
            return;
        } else if (!Utility.isMobileNO(phoneNum)) {
            showToast(R.string.tip_error_phone_number);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.tip_password_empty);
            return;
        } else if (Utility.textLength(password) < 6) {
            showToast(R.string.tip_password_lowest_6);
            return;
        }
        // The request is sent only when Utility.isNetWorkOffAndNotify returns false.
        if (!Utility.isNetWorkOffAndNotify()) {
            NetHTTPClient.getInstance().doLogin(LoginBaseActivity.this, true, "", phoneNum, password, new User(), new INetCallBack() {
                @Override
                public void onFinish(ResponseData response) {
                    if (response.isSuccess()) {
                        showToast(R.string.tip_login_suc);
                        // Notifies in-process receivers registered for the profile_update action.
                        LocalBroadcastManager.getInstance(LoginBaseActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.profile_update"));
                        if (isNeedToAuth) {
                            checkUserAuthStatus();
                        }
                        // Asks the activity stack manager to finish the register-first-step and
                        // login screens.
                        ActivityStackManager.getInstance().finishActivity(RegisterFirstStepActivity.class, LoginActivity.class);
                    } else {
                        // On failure the server's error text is shown and the screen stays open.
                        showToast(response.getErrorText());
                    }
                }
            });
        }
    }
}
