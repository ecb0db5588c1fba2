/*
 * First step of picking a car model: a brand list grouped under pinyin initials, with a letter
 * side bar. initData flattens the grouped brands into one list of header rows and brand rows.
 * Tapping a brand opens CarSeriesListActivity with the brand id and name under request code 4100.
 * When that screen returns RESULT_OK, its data is passed straight back to this screen's caller and
 * this screen finishes, so the caller sees only the final choice.
 */
package com.galnemex.rentCar.ui.renter.carconfigure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.frame.dao.DbCarBrand;
import com.galnemex.frame.model.base.CarBrand;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class CarBrandListActivity extends BaseActivity {
	private ListView carlist;
	private FrameLayout fragment;
	private ArrayList<String> carModels;
	private TextView dialog;
	private SideBar sideBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_model_list);
		initUI();
		initData();
	}
	
	protected void initUI(){
		super.initUI();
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
		setTitle("选择品牌");
		setNextTitle("1/2");
		carlist = (ListView) findViewById(R.id.pb_listvew);
		sideBar = (SideBar) findViewById(R.id.sidrbar1);
		dialog = (TextView) findViewById(R.id.dialog);
		fragment = (FrameLayout) findViewById(R.id.fragment);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: cancelling the series screen, or any other request, leaves this
		// list open.
		if(resultCode==RESULT_OK&&requestCode==4100){
			setResult(RESULT_OK,data);
			finish();
		}
	}
	
	/**
	 * Letters shown on the side bar. A letter with no brand group has no header row, so touching
	 * it finds no position.
	 */
	static public String[] sideBarKeys = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#" };
	ArrayList<DbCarBrand> brand;
	@Override
	protected void initData() {
		super.initData();
		carModels = new ArrayList<String>();
		HashMap<String, ArrayList<DbCarBrand>> carBrandMap=CarBrand.getCarBrandGroupsByPinyin();
		final ArrayList<String> keys=new ArrayList<String>();
		// ids run parallel to carModels; "0" marks a letter header row
		final ArrayList<String> ids=new ArrayList<String>();
		
		Set<String> keySet=carBrandMap.keySet();
		keys.addAll(keySet);
		// Sorting the keys fixes the group order, since HashMap iteration order is unspecified.
		Collections.sort(keys);
		// Example: groups {B: [b1, b2], A: [a1]} become carModels [A, a1, B, b1, b2] and ids [0,
		// id(a1), 0, id(b1), id(b2)], so letter B sits at position 2.
		for(int i=0;i<keys.size();i++){
			brand=carBrandMap.get(keys.get(i));
			carModels.add(keys.get(i));
			ids.add("0");
			for(int j=0;j<brand.size();j++){
				carModels.add(brand.get(j).getName());
				ids.add(brand.get(j).getId()+"");
			}
		}
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
	            public void onTouchingLetterChanged(String s) {
				// The position is the first row whose text equals the letter, which is the group
				// header. A value of -1 means there is no such row, and the list stays where it
				// is.
				int position = adapter.getPositionForSection(s);
				if (position != -1) {
					carlist.setSelection(position);
				}
			}
		});
		sideBar.setTextView(dialog);
		sideBar.setSideBarKey(sideBarKeys);
		adapter = new CarListAdapter(this, carModels);
		carlist.setAdapter(adapter);
		carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are skipped. For a brand row, the id string is parsed back to the
				// long that the series screen reads.
				if (!ids.get(position).equals("0")) {
					Intent intent=new Intent(CarBrandListActivity.this,CarSeriesListActivity.class);
					intent.putExtra("id",Long.parseLong(ids.get(position)));
					intent.putExtra("carModel",parent.getAdapter().getItem(position).toString());
					startActivityForResult(intent, 4100);
				}
			}
		});
	}
	
	private CarListAdapter adapter;
	/**
	 * Adapter over a flat list of strings that draws each row either as a letter header or as a
	 * brand name.
	 */
	static class CarListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<String> keys=new ArrayList<String>();
		public CarListAdapter(Context context,
				ArrayList<String> keys) {
			this.mContext = context;
			// The caller's list is stored directly, so the initializer's empty list is replaced at
			// once.
			this.keys=keys;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return keys.size();
		}


		@Override
		public String getItem(int position) {
			return keys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return keys.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.listitem_car_model, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_car_name);
				holder.num=(TextView) convertView
						.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// A row whose text is exactly one capital A–Z is drawn in the number view as a header;
			// any other row shows its text in the name view. Both visibilities are set on every
			// bind because a recycled row may have been the other kind.
			if(getItem(position).matches("[A-Z]")){
				holder.num.setVisibility(View.VISIBLE);
				holder.num.setText(keys.get(position));
				holder.name.setVisibility(View.GONE);
			}else{
				holder.num.setVisibility(View.GONE);
				holder.name.setVisibility(View.VISIBLE);
				holder.name.setText(keys.get(position));
			}
			return convertView;
		}
		
		/**
		 * Returns the first index whose string equals the argument, or -1 when it is absent.
		 */
		public int getPositionForSection(String keys) {
			return this.keys.indexOf(keys);
		}

		static class ViewHolder {
			public TextView name;
			public TextView num;
		}
		
	}

	
}
