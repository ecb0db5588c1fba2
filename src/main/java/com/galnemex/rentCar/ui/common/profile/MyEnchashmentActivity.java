/*
 * Shows the withdrawable balance passed in the launching intent, collects payee name, bank, branch
 * and card number, and requests a withdrawal of that whole balance. The bank comes back from
 * BankListActivity through onActivityResult, and text watchers undo typed input that breaks each
 * field's pattern. On submit, isDataReady checks the fields in a fixed order while copying them
 * into the shared accountCrash object, then a confirmation dialog appears and only a positive
 * answer sends it. A successful request broadcasts an account-update action locally and closes the
 * screen.
 */
package com.galnemex.rentCar.ui.common.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnemex.frame.model.bean.AccontOutCrash;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.CustomAlertDialog;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.Locale;

public class MyEnchashmentActivity extends BaseActivity {
	private TextView accountBalance;
	private EditText accountName;
	private TextView bankName;
	private EditText bankBranch;
	private EditText cardNum;
	private Button btn_submit;

	// 账户余额
	private Long accountBalanceLong = 0l;

	/**
	 * Request body filled step by step by onActivityResult and isDataReady and sent unchanged by
	 * submit; values copied during an earlier failed validation stay until overwritten.
	 */
	private AccontOutCrash accountCrash = new AccontOutCrash();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_get_money);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		initActionBar();
		setTitle(R.string.account_title_lable);
		accountBalance = (TextView) findViewById(R.id.tv_account_yuer);
		accountName = (EditText) findViewById(R.id.ed_account_account_name);
		bankName = (TextView) findViewById(R.id.ed_acctount_bank_name);
		cardNum = (EditText) findViewById(R.id.ed_acctount_bank_id);
		bankBranch = (EditText) findViewById(R.id.ed_acctount_bank);
		btn_submit = (Button) findViewById(R.id.btn_account_submit);
		initData();
		initEvent();
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// The amount is held in hundredths of the displayed unit; a missing key yields 0, which
		// isDataReady later rejects.
		accountBalanceLong = bundle.getLong("enchashment");

		// Example: 12345 is divided by 100.0 and shown as "123.45元".
		accountBalance.setText(String.format(Locale.getDefault(), "%.2f元",
				accountBalanceLong / 100.0));

		findViewById(R.id.ll_bank).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyEnchashmentActivity.this,
								BankListActivity.class);
						// The request code here must match the one checked in onActivityResult.
						startActivityForResult(intent, 0x1018);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for this request code updates both the bank label and the
		// request object.
		if (RESULT_OK == resultCode && 0x1018 == requestCode) {
			String bank = data.getStringExtra("bank");
			bankName.setText(bank);
			accountCrash.setCardBank(bank);
		}
	}

	private void initEvent() {
		// Each pattern is handed to Utility.verifyContent together with the whole new text of the
		// field on every insertion.
		inputCheck(accountName, "[\u4e00-\u9fa5]+|[a-zA-Z]+");// 只能是中文或英文
		inputCheck(bankBranch, "[\u4e00-\u9fa5]+|[a-zA-Z]+");// 只能是中文或英文
		inputCheck(cardNum, "\\d+");// 只能是数字

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submintDialog();
			}
		});
	}

	/**
	 * 
	 * @param parrent
	 *            输入格式
	 */
	private void inputCheck(final EditText edt, final String parrent) {
		// beforeTextChanged snapshots the text, and onTextChanged restores that snapshot when a
		// pure insertion (nothing removed, something added) fails the pattern. The restoring
		// setText removes the rejected text, so the nested callback has before > 0 and is not
		// checked again, which keeps it from looping. Edits that replace existing characters are
		// not checked.
		edt.addTextChangedListener(new TextWatcher() {
			// Text as it was just before the current change; shared by both callbacks of this
			// watcher.
			String text = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (before <= 0 && count != 0
						&& !Utility.verifyContent(parrent, s.toString())) {
					edt.setText(text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				text = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure with a toast; each field that passes is
	 * copied into accountCrash, so the object is complete only when this returns true.
	 */
	private boolean isDataReady() {
		if (accountBalanceLong == 0) {
			showToast(R.string.acctount_format_crash_less);
			return false;
		}
		// The full balance in hundredths is sent as the amount, e.g. 12345 becomes "12345".
		accountCrash.setAmount(String.valueOf(accountBalanceLong));

		if (TextUtils.isEmpty(accountName.getText().toString())) {
			showToast(R.string.acctount_format_empty_error);
			return false;
		}
		accountCrash.setCardUsr(accountName.getText().toString());

		if (TextUtils.isEmpty(bankName.getText().toString())) {
			showToast(R.string.acctount_format_empty_error);
			return false;
		}
		accountCrash.setCardBank(bankName.getText().toString());

		if (TextUtils.isEmpty(cardNum.getText().toString())) {
			showToast(R.string.acctount_format_empty_error);
			return false;
		}

		if (TextUtils.isEmpty(bankBranch.getText().toString())) {
			showToast("请输入支行名称");
			return false;
		}
		accountCrash.setCardBranch(bankBranch.getText().toString());

		// Inclusive bounds: a 16-digit number passes, 13 or 21 digits fail.
		if (!lengthCheck(cardNum, 14, 20)) {
			showToast(R.string.acctount_format_id_length_error);
			return false;
		}
		// The card number is stored only after both its empty check and its length check pass.
		accountCrash.setCardNo(cardNum.getText().toString());
		return true;
	}

	/**
	 * Returns true when the text length lies within both bounds; -1 disables a bound.
	 */
	private boolean lengthCheck(EditText edt, int minLength, int maxlength) {
		int sLength = edt.getText().toString().length();
		if ((minLength == -1 || sLength >= minLength)
				&& (maxlength == -1 || sLength <= maxlength)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The dialog opens only for valid input, and submit runs only when the positive button is
	 * pressed.
	 */
	private void submintDialog() {
		if (isDataReady()) {
			CustomAlertDialog.OnButtonClickListener listener = new CustomAlertDialog.OnButtonClickListener() {
				@Override
				public void onButtonCilck(View view, boolean isPositive) {
					if (isPositive) {
						submit();
					}
				}
			};
			CustomAlertDialog dialog = CustomAlertDialog.newInstance(this,
					listener);
			dialog.setCustomeTitle("确认提现？");
			dialog.setContent("提现将在72小时内处理完成");
			dialog.show();
		}
	}

	private void submit() {
		// The request is sent only when Utility.isNetWorkOffAndNotify returns false.
		if (!Utility.isNetWorkOffAndNotify()) {
			NetHTTPClient.getInstance().AccountOutCrash(this, true, "",
					accountCrash, new INetCallBack() {
						@Override
						public void onFinish(ResponseData response) {
							if (response.isSuccess()) {
								showToast(R.string.acctount_account_carsh_out_ok);
								// Notifies local receivers registered for this action that the
								// account data changed.
								LocalBroadcastManager.getInstance(MyEnchashmentActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.myaccount_update"));
								ActivityStackManager.getInstance().finishActivity();
							}else
								showToast(response.getErrorText());
						}
					});
		}
	}
}
