/*
 * Shows a styled dialog holding a list filled from any given adapter. Picking a row closes the
 * dialog and reports the row's position and view to an optional listener.
 */
package com.galnemex.rentCar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galnemex.rentCar.R;

/**
 * 列表选择对话框。newInstance 会直接显示; 选中一项后关闭并回调。
 */
public class CusListDialog extends Dialog {

	/**
	 * listener is final so that the anonymous click handler can capture it.
	 */
	private CusListDialog(Context context, BaseAdapter adapter, final OnItemSelectedListener listener) {
		super(context, R.style.AppbaseDialog);
		setContentView(R.layout.dialog_cus_list);
		ListView listView = (ListView) findViewById(R.id.lv_dialog_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null) {
					// Only the position is passed, not the item, so the caller reads the item from
					// parent's adapter if it needs it.
					listener.onItemSelected(parent, view, position);
				}
			}
		});
	}

	public static CusListDialog newInstance(Context context, BaseAdapter adapter,
			OnItemSelectedListener listener) {
		CusListDialog dialog = new CusListDialog(context, adapter, listener);
		dialog.show();
		return dialog;
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position);
	}
}
