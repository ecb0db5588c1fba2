/*
 * Shows two range bars for choosing a start-of-work hour window and an end-of-work hour window,
 * each bar rewriting its pair of labels whenever a thumb moves. Both bars start at indices 6 and
 * 9, shown as 6:00–9:00 and 18:00–21:00. Submit returns through the activity's back handling.
 */
package com.galnemex.rentCar.ui.renter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseFragment;

public class CarRentDatePickTime extends BaseFragment {

	private View rootView;
	private RangeBar rangebarleft;
	private RangeBar rangebarright;

	private TextView tv_workOn_left, tv_workOn_right, tv_workOff_left,
			tv_workOff_right;

	private Button btn_clear, btn_submit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent and kept in rootView, which the local findViewById
		// searches.
		rootView = inflater.inflate(R.layout.fragment_rent_car_pick_work_onoff_time, null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here, after onCreateView has set rootView.
		findView();
	}

	private void findView() {

		tv_workOn_left = (TextView) findViewById(R.id.tv_rent_time_work_on_left);
		tv_workOn_right = (TextView) findViewById(R.id.tv_rent_time_work_on_right);
		tv_workOff_left = (TextView) findViewById(R.id.tv_rent_time_work_off_left);
		tv_workOff_right = (TextView) findViewById(R.id.tv_rent_time_work_off_right);

		rangebarleft = (RangeBar) findViewById(R.id.rangebarleft);
		// The labels are set directly to match the starting thumbs rather than waiting for a
		// listener call.
		rangebarleft.setThumbIndices(6, 9);
		setWorkOnText(6, 9);
		rangebarleft.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
					int rightThumbIndex) {
				// Thumb indices are used as hours with no zero padding, so index 7 reads "7:00".
				setWorkOnText(leftThumbIndex, rightThumbIndex);

			}
		});

		rangebarright = (RangeBar) findViewById(R.id.rangebarright);
		rangebarright.setThumbIndices(6, 9);
		setWorkOffText(6, 9);
		rangebarright.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
					int rightThumbIndex) {
				setWorkOffText(leftThumbIndex, rightThumbIndex);
			}
		});

		btn_clear = (Button) findViewById(R.id.btn_rent_car_time_clear);
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		btn_submit = (Button) findViewById(R.id.btn_rent_car_time_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submit only triggers back navigation; the chosen hours stay in the labels.
				getActivity().onBackPressed();
			}
		});

	}

	private void setWorkOnText(int leftThumbIndex, int rightThumbIndex) {
		tv_workOn_left.setText(leftThumbIndex + ":00");
		tv_workOn_right.setText(rightThumbIndex + ":00");
	}

	/**
	 * Index 6 shows "18:00" and index 9 shows "21:00".
	 */
	private void setWorkOffText(int leftThumbIndex, int rightThumbIndex) {
		// work-off times are afternoon hours, offset by 12
		tv_workOff_left.setText((leftThumbIndex + 12) + ":00");
		tv_workOff_right.setText((rightThumbIndex + 12) + ":00");
	}

	/**
	 * Searches only this fragment's inflated layout, not the whole activity.
	 */
	private View findViewById(int id) {
		return rootView.findViewById(id);
	}
}
