/*
 * Screen for choosing car attachments from a fixed catalogue in the attachment string array.
 * Entries already chosen arrive under the "carAttachment" extra and tick the catalogue rows with
 * the same name, ignoring case. Each tap then toggles a row and keeps the attachments list in step
 * with it. Leaving the screen by system back or through the back listener always returns that list
 * with RESULT_OK.
 */
package com.galnemex.rentCar.ui.renter.carconfigure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnemex.frame.model.bean.CarAttachment;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.adapter.AttachmentAdapter;
import com.galnemex.rentCar.uiframe.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class AttachmentActivity extends BaseActivity {
	private ListView listView;
	private ArrayList<CarAttachment> list;
	private AttachmentAdapter adapter;
	private ArrayList<CarAttachment> attachments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_category);
		initUI();
		initData();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		intent.putExtra("carAttachment", attachments);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	protected void initUI() {
		super.initUI();
		// The listener routes to onBackPressed, so this click also sends the current selection
		// back as the result.
		preListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		};
		initActionBar();
		setTitle(R.string.car_attachment);
		listView = (ListView) findViewById(R.id.listview);
	}

	@SuppressWarnings("unchecked")
	protected void initData() {
		super.initData();
		// The catalogue is rebuilt on each create with every row unchecked, so the checked state
		// comes only from the incoming extra.
		list = initCarAtts();
		attachments=(ArrayList<CarAttachment>)getIntent().getSerializableExtra("carAttachment");
		if(attachments==null){
			attachments=new ArrayList<CarAttachment>();
		}else{
			// Each incoming entry needs a non-null name. Entries that match no catalogue name stay
			// in attachments and are returned untouched.
			for (CarAttachment att : attachments) {
				for (CarAttachment temp : list) {
					if (att.getName().equalsIgnoreCase(temp.getName())) {
						temp.setChecked(true);
					}
				}
			}
		}
		adapter = new AttachmentAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CarAttachment att = (CarAttachment) parent.getAdapter().getItem(position);
				if (att.isChecked()) {
					att.setChecked(false);
					// Unchecking removes every entry with that name, ignoring case, so a duplicate
					// that came in with the extra is removed too.
					Iterator<CarAttachment> it = attachments.iterator();
					while (it.hasNext()) {
						CarAttachment temp = it.next();
						if (att.getName().equalsIgnoreCase(temp.getName())) {
							it.remove();
						}
					}
				} else {
					att.setChecked(true);
					// The catalogue object itself is added, so its checked flag is the one the
					// adapter draws.
					attachments.add(att);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private ArrayList<CarAttachment> initCarAtts() {
		ArrayList<CarAttachment> attachments=new ArrayList<CarAttachment>();
		String[] ass = getResources().getStringArray(R.array.attachment);
		for (int i = 0; i < ass.length; i++) {
		  CarAttachment att = new CarAttachment();
		  att.setName(ass[i]);
		  att.setChecked(false);
		  attachments.add(att);
		}
		return attachments;
	}
}
