/*
 * Lets the renter pick one of their rented cars and go on to set an airport rental plan for it.
 * initUI sets the action bar and a call button, then initData starts a network fetch of the car
 * list. Its callback preselects the first car and builds the adapter, and only then enables the
 * next-step button and, when there are several cars, the car picker. One shared click listener
 * handles the detail page, the picker dialog and the next step, and selectedCarId carries the
 * choice into the next screen's intent.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galnemex.frame.model.bean.newbean.Car;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.CusListDialog;
import com.galnemex.rentCar.ui.setting.WebActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

/**
 * 机场出租
 */
public class AirportRentPlanActivity extends BaseActivity {
	/**
	 * Created only after a non-empty list arrives, and the picker's listener is attached at the
	 * same time, so the dialog is never opened with a null adapter.
	 */
	private CarListAdapter adapter;
	private Button selectedCar;
	/**
	 * Stays 0 until a car is set; isDataReady treats 0 as no selection.
	 */
	private long selectedCarId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_rent_plan);

		initUI();
		initData();
	}

	@Override
	protected void initUI()
	{
		super.initUI();
		// The inherited nextListener is set so the action bar's next button places a call through
		// callPhone.
		nextListener = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				callPhone("提示", "确认呼叫400-000-0000？", "400-000-0000");
			}
		};

		initActionBar();
		this.setTitle("机场出租");
		setNextTitleBackground(R.drawable.btn_call_center);
		selectedCar = (Button) findViewById(R.id.btn_selected_car);
	}

	@Override
	protected void initData()
	{
		super.initData();
		findViewById(R.id.btn_check_detail).setOnClickListener(listener);

		getRentedCarList();
	}

	private void getRentedCarList() {
		if (!Utility.isNetWorkOffAndNotify())
		{
			// The client fills this list, and the callback reads it afterwards; it is final so the
			// anonymous callback can capture it.
			final ArrayList<Car> list = new ArrayList<Car>();
			NetHTTPClient.getInstance().getMyRentedCarList(this, true, "", list, new INetCallBack() {
				@Override
				public void onFinish(ResponseData data) {
					if (data.isSuccess())
					{
						// With an empty list neither the next-step button nor the picker gets a
						// listener, so both do nothing.
						if (!list.isEmpty())
						{
							Car car = list.get(0);
							selectedCarId = car.getCarId();
							selectedCar.setText(car.getCarPlate());
							adapter = new CarListAdapter(AirportRentPlanActivity.this, list);
							// set click listener
							findViewById(R.id.btn_next_step).setOnClickListener(listener);
							// With a single car the picker stays unwired, since the preselected
							// car is the only option.
							if (list.size() > 1)
								selectedCar.setOnClickListener(listener);
						}
					}
					else
						showToast(data.getErrorText());
				}
			});
		}
	}

	/**
	 * A field initializer runs before onCreate, so listener is already set when initData attaches
	 * it.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId())
			{
				case R.id.btn_check_detail:
					// 查看机场出租业务详情
					Intent intent1 = new Intent(AirportRentPlanActivity.this, WebActivity.class);
					intent1.putExtra("url", "http://www.rental.example/touch/about/detail/11");
					startActivity(intent1);
					break;
				case R.id.btn_selected_car:
					// 选择要出租的车辆
					CusListDialog.newInstance(AirportRentPlanActivity.this, adapter, new CusListDialog.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position) {
							// The item is read through the parent's adapter, which is the
							// CarListAdapter given to the dialog, so the cast to Car holds.
							Car car = (Car) ((Adapter) parent.getAdapter()).getItem(position);
							selectedCar.setText(car.getCarPlate());
							selectedCarId = car.getCarId();
						}
					});
					break;
				case R.id.btn_next_step:
					// 下一步：编辑出租计划
					if (isDataReady())
					{
						Intent intent = new Intent(AirportRentPlanActivity.this, AirportRentPlanSetActivity.class);
						intent.putExtra("id", selectedCarId);
						startActivity(intent);
					}
					break;
			}
		}
	};

	private boolean isDataReady() {
		// Both a positive id and non-empty button text are needed; otherwise a toast asks the user
		// to choose a car.
		if (selectedCarId > 0 && !TextUtils.isEmpty(selectedCar.getText().toString()))
			return true;
		else
			showToast("请先选择车辆");
		return false;
	}

	class CarListAdapter extends BaseAdapter {
		private ArrayList<Car> list;
		private LayoutInflater inflater;

		public CarListAdapter(Context context, ArrayList<Car> list) {
			this.list = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Car getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the item id.
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// A holder is built only for a fresh view; recycled views keep the holder in their
			// tag, which the next line reads back in both cases.
			if (null == view)
			{
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.spinner_item, viewGroup, false);
				holder.textView = (TextView) view.findViewById(R.id.textview);
				view.setTag(holder);

			}
			holder = (ViewHolder) view.getTag();
			Car car = getItem(i);
			holder.textView.setText(car.getCarPlate());

			return view;
		}
	}

	/**
	 * Caches the one TextView of spinner_item so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView textView;
	}
}
