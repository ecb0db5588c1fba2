/*
 * Lists the user's discount codes with at most one checked, lets the user add a code by number
 * and, when the caller allows it, confirm the checked code and return it. loadData pages the list
 * through NetHTTPClient the same way for refresh and load-more. A successful page updates pageInfo
 * and the shared list, then showOrHintUseButton and notifyUI refresh the tip, the button and the
 * check marks. Adding a code replaces the whole list with the server's reply. The screen returns
 * RESULT_OK both from the back handler, with no code, and from a confirmed use, with the code
 * under "discountCode".
 */
package com.galnemex.rentCar.ui.common.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.DiscountCode;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.adapter.MyDiscountCodeAdapter;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

public class MyDiscountCodeActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private MyDiscountCodeAdapter adapter;
	private ArrayList<DiscountCode> list;
	private TextView disountCodeTip;
	private EditText editDiscountCode;
	private Button toUseButton;
	private PageInfo pageInfo = new PageInfo();
	/**
	 * Copied from the "isCanUseDiscountCode" intent extra; when false the confirm button is hidden
	 * and no code can be returned.
	 */
	private boolean isCanUseDiscountCode = false;
	/**
	 * Starts from the "id" intent extra, where 0 means none preselected; notifyUI uses it to
	 * restore the check mark after each reload.
	 */
	private long checkedDiscountCodeId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_code);
		initUI();
		initData();
	}
	@Override
    protected void initUI()
    {
		super.initUI();
		// Assigned before initActionBar() runs; it returns RESULT_OK with an intent that has no
		// extras, so the caller gets no "discountCode" on this path.
		preListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				ActivityStackManager.getInstance().finishActivity();
			}
		};
        initActionBar();
        setTitle(R.string.title_discount_code);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        disountCodeTip = (TextView) findViewById(R.id.tv_discount_code_tip);
        editDiscountCode = (EditText) findViewById(R.id.et_discount_code);
        toUseButton = (Button) findViewById(R.id.btn_notarize_use_discount_code);
	}
	@Override
    protected void initData() {

		super.initData();
		isCanUseDiscountCode = getIntent().getBooleanExtra(
				"isCanUseDiscountCode", false);
		checkedDiscountCodeId = getIntent().getLongExtra("id", 0);

		toUseButton.setVisibility((isCanUseDiscountCode) ? View.VISIBLE
				: View.GONE);
		list = new ArrayList<DiscountCode>();
		adapter = new MyDiscountCodeAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int index, long id) {
				DiscountCode card = (DiscountCode) ((Adapter) adapterView
						.getAdapter()).getItem(index);
				// Unchecks every other row and then toggles the clicked one, so at most one row is
				// checked; clicking a checked row leaves none checked.
				for (DiscountCode element : list) {
					if (element.getId() != card.getId()) {
						element.setIsChecked(false);
					}
				}
				checkedDiscountCodeId = card.getId();
				card.setIsChecked(!card.isChecked());
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_add_discount_code).setOnClickListener(listener);
		toUseButton.setOnClickListener(listener);
		// 刷新列表
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadData(false);
			}
		});

		loadData(true);
	}

	/***
	 * 获取已选中的卡券
	 */
	private DiscountCode getCheckedDiscountCode(
			ArrayList<DiscountCode> outList) {
		// Returns the first checked code in list order, or null for a null or empty list or when
		// nothing is checked.
		if (outList != null && outList.size() > 0) {
			for (DiscountCode card : outList) {
				if (card.isChecked()) {
					return card;
				}
			}
		}

		return null;
	}

	/***
	 * 监测并使用卡券
	 */
	private void useDiscountCode() {
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		final DiscountCode code = getCheckedDiscountCode(list);
		// Only a checked code not marked used is sent for a status check; otherwise the user is
		// asked to choose a code.
		if (code != null && !code.isUsed()) {
			NetHTTPClient.getInstance().doCheckDiscountCodeStatus(this, true,
					"", code, new INetCallBack() {
						@Override
						public void onFinish(ResponseData response) {
							if (response.isSuccess()) {
								// After a successful check the code is returned only if it is
								// usable and has a positive id; otherwise a not-available toast is
								// shown.
								if (code.isCanUse() && code.getId() > 0) {
									Intent data = new Intent();
									data.putExtra("discountCode", code);
									setResult(RESULT_OK, data);
									ActivityStackManager.getInstance()
											.finishActivity();
								} else {
									showToast(R.string.tip_discount_code_not_avail);
								}
							} else {
								showToast(response.getErrorText());
							}
						}
					});
		} else {
			showToast("请选择优惠券");
		}

	}

	private void showOrHintUseButton(ArrayList<DiscountCode> list) {
		if (!list.isEmpty()) {
			disountCodeTip.setText(R.string.had_save_discount_code);
		} else {
			disountCodeTip.setText(R.string.not_discount_code);
		}
		// An empty list makes the confirm button unclickable and unselected, and switches the tip
		// to the no-code text.
		toUseButton.setClickable(!list.isEmpty());
		toUseButton.setSelected(!list.isEmpty());
	}

	public void loadData(final boolean isRefresh) {
		if (Utility.isNetWorkOffAndNotify()) {
			if (listView.isRefreshing()) {
				// Offline during a pull-to-refresh, the runnable empties the list and stops the
				// spinner later rather than inline; offline load-more returns without changes.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						list.clear();
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				}, 1);
			}
			return;
		}
		final ArrayList<DiscountCode> tmpList = new ArrayList<DiscountCode>();
		// Paging works as in the account screen: a separate PageInfo is committed to pageInfo only
		// on success, and load-more with no more data only shows a toast.
		final PageInfo tmpPageInfo = new PageInfo(pageInfo);
		boolean isRequest = true;
		if (isRefresh) {
			tmpPageInfo.reset();
		} else {
			if (tmpPageInfo.hasMoreData()) {
				tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
			} else {
				isRequest = false;
				showToast(R.string.tip_no_more_data);
			}
		}
		if (isRequest) {
			NetHTTPClient.getInstance().getDiscountCodeList(this, false, "",
					tmpPageInfo, tmpList, new INetCallBack() {
						@Override
						public void onFinish(ResponseData response) {
							if (isRefresh) {
								listView.onRefreshComplete();
							}
							if (response.isSuccess()) {
								// 重复的加载更多: 这一页已由先返回的同页请求加上
								if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage()) {
									return;
								}
								pageInfo.copy(tmpPageInfo);
								if (isRefresh) {
									list.clear();
								}
								if (!tmpList.isEmpty()) {
									// 将加载的数据加入list
									list.addAll(tmpList);
								}
								showOrHintUseButton(list);
								// Check marks are set again after every load, so newly loaded rows
								// follow checkedDiscountCodeId.
								notifyUI();
							} else {
								showToast(response.getErrorText());
							}
						}
					});
		}
	}
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_add_discount_code:
				addDiscountCode();
				break;
			case R.id.btn_notarize_use_discount_code:
				useDiscountCode();
				break;
			default:
				break;
			}
		}
	};

	private void addDiscountCode() {
		if (!isValidNo()) {
			return;
		}
		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}
		final DiscountCode discountCode = new DiscountCode();
		// The trimmed input, already checked by isValidNo to be exactly 14 characters, is what is
		// sent.
		discountCode.setDiscountCode(editDiscountCode.getText().toString().trim());
		final ArrayList<DiscountCode> outList = new ArrayList<DiscountCode>();
		NetHTTPClient.getInstance().addDiscountCode(this, true, "",
				discountCode, outList, new INetCallBack() {
					@Override
					public void onFinish(ResponseData response) {
						if (response.isSuccess()) {
							// An empty reply list leaves both the input text and the current list
							// unchanged, even on success.
							if (!outList.isEmpty()) {
								editDiscountCode.setText("");
								// The server reply replaces the whole list instead of being
								// appended, and pageInfo is left as it was.
								list.clear();
								list.addAll(outList);
								showOrHintUseButton(list);
								// 通知列表更新UI显示
								notifyUI();
							}
						} else {
							showToast(response.getErrorText());
						}
					}
				});
	}

	private boolean isValidNo() {
		String num = editDiscountCode.getText().toString().trim();
		// Only exactly 14 characters after trimming pass; e.g. 13 or 15 characters show the input
		// tip and nothing is sent.
		if (TextUtils.isEmpty(num) || num.length() != 14) {
			showToast(R.string.tip_input_discount_code);
			return false;
		}
		return true;
	}

	private void notifyUI() {
		// With a remembered id, only the row with that id is checked, and if no row matches, none
		// is; with id 0 the first row is checked by default, and an empty list changes nothing.
		if (checkedDiscountCodeId > 0) {
			for (DiscountCode card : list) {
				if (card.getId() == checkedDiscountCodeId) {
					card.setIsChecked(true); // 选中之前选中的
				} else {
					card.setIsChecked(false);
				}
			}
		} else if (!list.isEmpty()) {
			list.get(0).setIsChecked(true);
		}
		adapter.notifyDataSetChanged();
	}
}
