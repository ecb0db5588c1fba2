/*
 * Looks up places by keyword within the current city and returns the chosen place to the caller.
 * Typed text is sent to the keyword search manager, whose listener replaces the shared gpsList and
 * refreshes the adapter. Picking a row asks the manager for the full place details, sets them as
 * the result and finishes. initData must follow initUI, since it attaches listeners to the views
 * found there.
 */
package com.galnemex.rentCar.ui.common.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.dao.DbGPSInfo;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.adapter.SearchResultAdapter;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.vendor.lbs.SearchKeyWordManager;
import com.galnemex.rentCar.vendor.lbs.SearchKeyWordManagerListener;

import java.util.ArrayList;

/**
 * 根据关键字 搜索地点
 */
public class SearchLocationActivity extends BaseActivity {
	
	/**
	 * 地址集合
	 */
	private ArrayList<DbGPSInfo> gpsList = new ArrayList<DbGPSInfo>();
	/**
	 * 历史记录集合
	 */
	private ArrayList<DbGPSInfo> historyList;
	/**
	 * 搜索输入框
	 */
	private EditText search;
	/**
	 * 搜索结果列表
	 */
	private ListView listView;
	/**
	 * Clear button, shown only while the query holds non-blank text.
	 */
	private ImageView clear;
	private SearchResultAdapter adapter;
	
	/**
	 * 关键字搜索
	 */
	private SearchKeyWordManager searchKeyWordManager;
	/**
	 * GPS 信息
	 */
	private DbGPSInfo gpsInfo;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_search_location);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		search = (EditText) findViewById(R.id.autoet_search);
		listView = (ListView) findViewById(R.id.listview);
		clear = (ImageView) findViewById(R.id.iv_search_clear);
	}
	
	@Override 
	protected void initData() {
		super.initData();
		gpsInfo = GlobalInfo.getInstance().getGpsInfo();
		// The adapter is built on gpsList itself, so results are changed in place with clear and
		// addAll rather than by assigning a new list.
		adapter = new SearchResultAdapter(this, gpsList);
		listView.setAdapter(adapter);
		
		searchKeyWordManager = SearchKeyWordManager.getInstance();
		// gpsInfo is read once here, and every later query uses its city.
		searchKeyWordManager.init(gpsInfo, new SearchKeyWordManagerListener() {

			@Override 
			public void onKeyWordSearched(ArrayList<DbGPSInfo> list) {
				gpsList.clear();
				gpsList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		});
		
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Blank or whitespace-only input hides the clear button and empties the list
				// without searching.
				if(TextUtils.isEmpty(s.toString().trim())){
					clear.setVisibility(View.GONE);
					gpsList.clear();
					adapter.notifyDataSetChanged();
				}else{
					clear.setVisibility(View.VISIBLE);
					// The query is the city and the trimmed input joined by a space; for example,
					// city "Shanghai" and input " park " give "Shanghai park".
					searchKeyWordManager.searchKeyWord(new StringBuilder(String.valueOf(gpsInfo.getCity())).append(" ")
							.append(s.toString().trim()).toString());
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's item is taken from the list's adapter, and the manager's full lookup,
				// not the row itself, is returned under "gpsInfo" with RESULT_OK.
				DbGPSInfo gpsInfo = (DbGPSInfo) ((Adapter) parent.getAdapter()).getItem(position);
				Intent intent = new Intent(); 
				DbGPSInfo info = searchKeyWordManager.getFullGPSInfo(gpsInfo);
				intent.putExtra("gpsInfo", info);
				setResult(RESULT_OK, intent);
				ActivityStackManager.getInstance().finishActivity();
			}
		});
		
		clear.setOnClickListener(listener);
	}
	/*
	 * 历史记录
	 * 
	 */
	@Deprecated
	private void loadHistory(){
		// Shows the history entries when there are any, otherwise empties the result list.
		if(historyList.size() > 0){
			gpsList.clear();
			gpsList.addAll(historyList);
			adapter.notifyDataSetChanged();
			listView.getFooterViewsCount();
		}else{
			clear();
		}
	}
	/*
	 * clear 
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the clear button is handled. Setting empty text also fires afterTextChanged,
			// which hides the button and empties the list as well.
			switch(v.getId()){
			case R.id.iv_search_clear: 
				search.setText("");
				gpsList.clear();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private void removeFooter(){
		listView.getFooterViewsCount();
	}
	
	/**
	 * 清除历史 
	 */
	@Deprecated
	private void clear(){
		// Empties the shown results, refreshes the adapter, then calls removeFooter.
		gpsList.clear();
		adapter.notifyDataSetChanged();
		removeFooter();
	}
}
