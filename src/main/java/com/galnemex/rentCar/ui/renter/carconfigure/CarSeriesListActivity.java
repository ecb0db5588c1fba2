/*
 * Second step of picking a car model: lists the series of the brand chosen on the brand screen and
 * returns the full choice. initData loads the brand by the "id" extra and shows its series names.
 * A tap returns "carModel" as the brand name, a slash and the series name, with RESULT_OK. The
 * brand screen then forwards this result to its own caller.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.frame.dao.DbCarBrand;
import com.galnemex.frame.dao.DbCarSer;
import com.galnemex.frame.model.base.CarBrand;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;

import java.util.ArrayList;

public class CarSeriesListActivity extends BaseActivity {
	private ListView carlist;
	private TextView dialog;
	ArrayList<CarBrand> brand;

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
		setTitle("选择型号");
		setNextTitle("2/2");
		carlist = (ListView) findViewById(R.id.pb_listvew);
		// INVISIBLE rather than GONE hides the shared layout's side bar but keeps its space, so
		// the list keeps the same width as on the brand screen.
		findViewById(R.id.sidrbar1).setVisibility(View.INVISIBLE);
		dialog = (TextView) findViewById(R.id.dialog);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Without an "id" extra the fallback id 26 is used. The lookup must yield a brand, as the
		// next line calls getSeries on it.
		DbCarBrand dbBrand=CarBrand.getById(getIntent().getLongExtra("id",26));
		// The series are copied into a new ArrayList, so the adapter works on its own list.
		ArrayList<DbCarSer> brand=new ArrayList<DbCarSer>(dbBrand.getSeries());
		final String model=	getIntent().getStringExtra("carModel");
		adapter = new CarListAdapter(this, brand);
		carlist.setAdapter(adapter);
		carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DbCarSer c=(DbCarSer) parent.getAdapter().getItem(position);
				Intent intent=new Intent();
				// Example: model "B1" and series "S2" give "B1/S2". If the "carModel" extra is
				// missing, model is null and the result becomes "null/S2".
				intent.putExtra("carModel",model+"/"+c.getName());
				setResult(RESULT_OK,intent);
				CarSeriesListActivity.this.finish();
			}
		});
	}
	
	private CarListAdapter adapter;
	/**
	 * Adapter over the brand's series that draws every row as a name, with the header view hidden.
	 */
	static class CarListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<DbCarSer> list;
		public CarListAdapter(Context context,
				ArrayList<DbCarSer> list) {
			this.mContext = context;
			this.list=list;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return list.size();
		}


		@Override
		public DbCarSer getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.size();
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
			DbCarSer car=getItem(position);
			// The number view is hidden on every bind because this screen shares the row layout
			// with the brand list but has no header rows.
			holder.num.setVisibility(View.GONE);
			holder.name.setVisibility(View.VISIBLE);
			holder.name.setText(car.getName());
			return convertView;
		}
		
		public int getPositionForSection(String keys) {
			return this.list.indexOf(keys);
		}

		static class ViewHolder {
			public TextView name;
			public TextView num;
		}
		
	}

	
}
