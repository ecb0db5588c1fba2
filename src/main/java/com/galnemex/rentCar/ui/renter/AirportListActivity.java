/*
 * Screen that lists the airports passed in by the caller and returns the one the user taps. The
 * caller supplies an ArrayList of Airport under the "airportList" extra. initData binds that list
 * to the list view, and a tap puts the chosen Airport under "airport" with RESULT_OK before
 * closing.
 */
package com.galnemex.rentCar.ui.renter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnemex.frame.model.bean.Airport;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.adapter.AirportListAdapter;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;

import java.util.ArrayList;

public class AirportListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_list);
		initUI();
		initData();
	}
	
	protected void initUI(){
		super.initUI();
		initActionBar();
		setTitle("选择交车地点");
	}
	@SuppressWarnings("unchecked")
	@Override
    protected void initData() {
		super.initData();
		// The unchecked cast assumes the extra is an ArrayList of Airport. When the extra is
		// absent, the list gets no adapter and the screen stays empty with nothing to pick.
		ArrayList<Airport> airportList=(ArrayList<Airport>)getIntent().getSerializableExtra("airportList");
		if(airportList!=null){
			ListView listview=(ListView)findViewById(R.id.listview);
			AirportListAdapter adapter=new AirportListAdapter(this,airportList);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The item is read through the adapter, so it is whatever AirportListAdapter
					// returns for that position.
					Airport airport=(Airport)parent.getAdapter().getItem(position);
					Intent intent=new Intent();
					intent.putExtra("airport",airport);
				    setResult(RESULT_OK, intent);
				    // The screen is closed through the shared activity stack rather than by
				    // calling finish() directly. The result set just above is what the caller
				    // receives.
				    ActivityStackManager.getInstance().finishActivity();
				}
			});
		}
	}

}
