/*
 * Registration screen built on the shared phone-check form, with an extra invitation code field.
 * The retry button requests an SMS verification code and the next button submits the registration.
 * Each action runs the inherited readiness checks and a network check before calling
 * NetHTTPClient, and each callback shows the server's error text as a toast on failure. After a
 * successful registration it broadcasts a profile update and opens the avatar screen marked as a
 * registration, passing on the inherited isNeedToAuth flag. It then calls the stack manager's
 * finishActivity.
 */
package com.galnemex.rentCar.ui.common.login.reg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.login.checkPhone.CheckPhoneActivity;
import com.galnemex.rentCar.ui.common.profile.UserAvatarActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.utils.Utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFirstStepActivity extends CheckPhoneActivity {

    EditText invitationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Makes the invitation code row visible and keeps a reference to its field, which initData and
     * next both use.
     */
    @Override
    protected void initUI() {
        super.initUI();
        initCommonUI();
        initActionBar();
        setTitle(R.string.register);
        findViewById(R.id.ll_invitation_code).setVisibility(View.VISIBLE);
        invitationCode = (EditText) findViewById(R.id.et_invitation_code);
    }

    @Override
    protected void initData() {
        super.initData();
        retry.setOnClickListener(listener);
        next.setOnClickListener(listener);
        // Invitation code: at most 6 characters, letters only, shown in upper case
        invitationCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted chunk is upper-cased and kept only if every character is a letter
                // A to Z. For example, typing "ab" inserts "AB", but pasting "ab1" rejects the
                // whole chunk and inserts nothing. A deletion has an empty source, which does not
                // match "[A-Z]+", so the filter returns "" and the deletion goes through
                // unchanged.
                String content = source.toString().toUpperCase();
                Pattern pattern = Pattern.compile("[A-Z]+");
                Matcher matcher = pattern.matcher(content);
                if (!matcher.matches()) {
                    content = "";
                }
                return content;
            }
        }});
    }

    /**
     * Routes the retry button to the code request and the next button to submission. The boolean
     * result of isGetVerCheckSuc is not used here.
     */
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
     * Returns false without sending anything when the checkbox is unchecked, the inherited
     * isReadyForGetVerCheck fails, or the network is off. Returns true as soon as the request is
     * sent, before any answer arrives, so true does not mean a code was delivered.
     */
    private boolean isGetVerCheckSuc() {
        boolean check;
        if (!checkBox.isChecked()) {
            check = false;
        } else if (!isReadyForGetVerCheck()) {
            check = false;
        } else if (Utility.isNetWorkOffAndNotify()) {
            check = false;
        } else {
            String tmpMobile = phoneNum.getText().toString();
            NetHTTPClient.getInstance().getRegCheckCode(this, true, "", tmpMobile, new INetCallBack() {
                @Override
                public void onFinish(ResponseData responseData) {
                    if (!responseData.isSuccess()) {
                        showToast(responseData.getErrorText());
                    } else {
                        showToast(R.string.tip_auth_vercode);
                        // Retry is disabled only after the server confirms the send. The button is
                        // then handed to the inherited timeCount.
                        retry.setEnabled(false);
                        timeCount(retry);
                    }
                }
            });
            check = true;
        }
        return check;
    }

    /**
     * Submits only when the inherited phone and form checks pass. An empty invitation code is
     * allowed. A non-empty code shorter than six letters, such as "AB", shows the invalid-code
     * toast and sends nothing, and the length filter caps input at six, so a non-empty code must
     * be exactly six letters to pass.
     */
    private void next() {
        if (isReadyForGetVerCheck() && isDataReady()) {
            String tmpInvCode = invitationCode.getText().toString().toUpperCase();
            if (!TextUtils.isEmpty(tmpInvCode) && tmpInvCode.length() < 6) {
                showToast(R.string.tip_unvalid_invitation_code);
            } else {
                if (!Utility.isNetWorkOffAndNotify()) {
                    // The request body is built from the form fields plus the channel code that
                    // Utility supplies.
                    User user = new User();
                    user.setMobile(phoneNum.getText().toString());
                    user.setVerCode(checkCode.getText().toString());
                    user.setPassword(password.getText().toString());
                    user.setInvitationCode(tmpInvCode);
                    user.setChannelCode(Utility.getChannelCode());
                    NetHTTPClient.getInstance().doRegister(this, true, "", user, new INetCallBack() {
                        @Override
                        public void onFinish(ResponseData responseData) {
                            if (responseData.isSuccess()) {
                                showToast(R.string.tip_register_suc);
                                Intent intent = new Intent(RegisterFirstStepActivity.this, UserAvatarActivity.class);
                                intent.putExtra("isRegister", true);
                                intent.putExtra("isNeedToAuth", isNeedToAuth);
                                // A local broadcast with the profile_update action, so receivers
                                // registered in this app for that action hear of the new account.
                                LocalBroadcastManager.getInstance(RegisterFirstStepActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.profile_update"));
                                startActivity(intent);
                                ActivityStackManager.getInstance().finishActivity();
                            } else {
                                showToast(responseData.getErrorText());
                            }
                        }
                    });
                }
            }
        }
    }
}
