/*
 * Password reset screen that reuses the shared phone-check form. It hides the login button and
 * license row, relabels the next button and focuses the phone field. Retry requests a
 * find-password verification code, and next sends the phone, new password and code to
 * doResetPassword. On success it broadcasts a profile update. Then, depending on the inherited
 * isNeedToAuth flag, it either finishes the registration, login and reset screens and calls
 * checkUserAuthStatus, or finishes every activity except MainActivity.
 */
package com.galnemex.rentCar.ui.common.login.resetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.login.LoginActivity;
import com.galnemex.rentCar.ui.common.login.checkPhone.CheckPhoneActivity;
import com.galnemex.rentCar.ui.common.login.reg.RegisterFirstStepActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.utils.Utility;

public class ResetPasswordFirstStepActivity extends CheckPhoneActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        initCommonUI();
        setTitle(R.string.title_forget_password);
        findViewById(R.id.btn_login).setVisibility(View.GONE);
        findViewById(R.id.ll_license).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_next_step)).setText(R.string.reset_password);
        phoneNum.requestFocus();
    }

    @Override
    protected void initData() {
        super.initData();
        retry.setOnClickListener(listener);
        next.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_retry:
                    isGetVerCheckSuc();
                    break;
                case R.id.btn_next_step:
                    next();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Works like the registration version but has no checkbox test, since the license row is
     * hidden here. True still only means the request was sent, not that it succeeded.
     */
    private boolean isGetVerCheckSuc() {
        boolean check;
        if (!isReadyForGetVerCheck()) {
            check = false;
        } else if (Utility.isNetWorkOffAndNotify()) {
            check = false;
        } else {
            String tmpMobile = phoneNum.getText().toString();
            NetHTTPClient.getInstance().getFindPasswordCheckCode(this, true, "", tmpMobile, new INetCallBack() {
                @Override
                public void onFinish(ResponseData responseData) {
                    if (!responseData.isSuccess()) {
                        showToast(responseData.getErrorText());
                    } else {
                        showToast(R.string.tip_auth_vercode);
                        retry.setEnabled(false);
                        timeCount(retry);
                    }
                }
            });
            check = true;
        }
        return check;
    }

    private void next() {
        // The network check is evaluated first, so with no network the user gets that notice even
        // if the form is incomplete. The form checks run only when the network is on.
        if (!Utility.isNetWorkOffAndNotify() && isReadyForGetVerCheck() && isDataReady()) {
            String tmpPhone = phoneNum.getText().toString();
            String tmpVerCode = checkCode.getText().toString();
            String tmpPassword = password.getText().toString();
            NetHTTPClient.getInstance().doResetPassword(this, true, "", tmpPhone, tmpPassword, tmpVerCode, new User(), new INetCallBack() {
                @Override
                public void onFinish(ResponseData responseData) {
                    if (responseData.isSuccess()) {
                        showToast(R.string.tip_reset_password_suc);
                        LocalBroadcastManager.getInstance(ResetPasswordFirstStepActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.profile_update"));
                        if (isNeedToAuth) {
                            // Finishes the registration, login and reset screens by class, then
                            // lets checkUserAuthStatus decide what follows.
                            ActivityStackManager.getInstance().finishActivity(RegisterFirstStepActivity.class, LoginActivity.class, ResetPasswordFirstStepActivity.class);
                            checkUserAuthStatus();
                        } else {
                            // Without the auth requirement, every activity but MainActivity is
                            // finished, which returns the user to the main screen.
                            ActivityStackManager.getInstance().finishAllActivityExcept(MainActivity.class);
                        }
                    } else {
                        showToast(responseData.getErrorText());
                    }
                }
            });
        }
    }
}
