/*
 * Binds account flow entries to list rows showing the type name, time, signed amount and remaining
 * balance.
 */
package com.galnemex.rentCar.ui.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.galnemex.frame.model.bean.AccountFlow;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

/**
 * 我的账户,收入、消费
 * 
 */
public class MyAccountAdapter extends MyBaseAdapter {

	public MyAccountAdapter(Context context, ArrayList<AccountFlow> list) {
		super(context, list);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.listitem_my_account;
	}

	@Override
	public void showData2View(ViewHolder holder, Object data) {
		AccountFlow accountFlow = (AccountFlow) data;

		TextView type = (TextView) holder.get(R.id.tv_type);
		TextView createTime = (TextView) holder.get(R.id.tv_time);
		TextView balance = (TextView) holder.get(R.id.tv_balance);
		TextView amount = (TextView) holder.get(R.id.tv_amount);

		String prefix = "+";
		// Flow type 2 shows in orange with a minus sign, and every other type in green with a
		// plus. A type-2 amount of 50 therefore reads "-" followed by formatDouble's text for 50.
		if (accountFlow.getFlowType() == 2) {
			amount.setTextColor(Color.parseColor("#FF6729"));// 消费状态为橙色
			prefix = "-";
		} else {
			amount.setTextColor(Color.parseColor("#008C29"));
		}
		amount.setText(prefix + Utility.formatDouble(accountFlow.getUIAmount()));
		type.setText(accountFlow.getFlowName());
		createTime.setText(accountFlow.getUIAccountFlowCreateTime());
		// The balance is formatted with the same helper as the amount and follows the "余额:" label.
		balance.setText("余额:" + Utility.formatDouble(accountFlow.getUIUsrBalance()));
	}
}
