/*
 * Lists discount codes, one row each, with the discount amount followed by 元, the expiry text and
 * a check mark on checked codes. Rows are recycled through a ViewHolder kept in the view's tag.
 * Rows for used codes report as disabled, so the list does not let them be clicked.
 */
package com.galnemex.rentCar.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.DiscountCode;
import com.galnemex.rentCar.R;

import java.util.ArrayList;

/**
 * 优惠码
 *
 */
public class MyDiscountCodeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<DiscountCode> list;

	public MyDiscountCodeAdapter(Context context,
			ArrayList<DiscountCode> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// list must be non-null from construction, since its size is read directly.
		return list.size();
	}

	@Override
	public DiscountCode getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		DiscountCode discountCode = getItem(position);
		// A used code returns false, so the list view treats its row as not selectable.
		return !discountCode.isUsed();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();

			// Inflated with no parent, so the row root's layout width and height are not applied
			// as parent layout params.
			convertView = inflater.inflate(R.layout.listitem_my_discount_code, null);
			viewHolder.codeNumber = (TextView) convertView.findViewById(R.id.tv_code_number);
			viewHolder.codePrice = (TextView) convertView.findViewById(R.id.tv_code_price);
			viewHolder.isCheck = (ImageView) convertView.findViewById(R.id.image_is_checked);
			convertView.setTag(viewHolder);
		}

		// The holder is read back from the tag for both new and recycled rows, so each field below
		// is reset on every call.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		DiscountCode discountCode = getItem(position);

		viewHolder.codeNumber.setText(discountCode.getDiscountPrice() + "元");

		// Visibility is set in both branches because a recycled row may still show an earlier
		// row's check mark.
		if (discountCode.isChecked()) {
			viewHolder.isCheck.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isCheck.setVisibility(View.INVISIBLE);
		}

		// Both texts get the same gray on every row, whether the code is used or not.
		viewHolder.codeNumber.setTextColor(context.getResources().getColor(
				R.color.gray_75));
		viewHolder.codePrice.setTextColor(context.getResources().getColor(
				R.color.gray_75));
		viewHolder.codePrice.setText(discountCode.getUIExpires() + " 到期");

		return convertView;
	}

	/**
	 * Holds the row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView codeNumber;
		TextView codePrice;
		ImageView isCheck;
	}

}
