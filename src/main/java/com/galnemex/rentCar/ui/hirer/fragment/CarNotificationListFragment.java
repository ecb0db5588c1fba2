/*
 * Shows the logged-in renter's car notifications in a sliding drawer whose handle shows the count
 * and whose height fits the number of rows. onCreateView builds the list and drawer listeners in
 * initUI, then initData fetches through loadMessageData, which CarInfoListFragment also calls to
 * refresh. Each accepted response replaces the shared list and runs notifiDataSetChanged. That
 * method updates the adapter, shows or hides the handle and drawer, and has calcultorHandlerHeight
 * set the drawer height. Tapping a notification tied to an order flags it through deleteThisCar
 * and opens the order screen.
 */
package com.galnemex.rentCar.ui.hirer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.CarNotiData;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.RenterOrderStatus;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.adapter.CarNoticationAdapter;
import com.galnemex.rentCar.ui.renter.order.RenterOrderInfoActivity;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.DisplayUtil;
import com.galnemex.rentCar.utils.Utility;

import it.sephiroth.demo.slider.widget.MultiDirectionSlidingDrawer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * @see #loadMessageData() 的刷新数据
 */
public class CarNotificationListFragment extends BaseFragment {
    private MultiDirectionSlidingDrawer mDrawer;
    /**
     * Handle view, shown while there are notifications and hidden together with the drawer when
     * the list is empty.
     */
    private View viewHandler;

    private TextView tvNotisNumber;

    private CarNoticationAdapter adapter;
    private ListView listView;
    /**
     * Shared by reference with the adapter, which also receives this fragment.
     */
    private ArrayList<CarNotiData> list; // 通知数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car_notification_list, null);
        initUI(v);
        initData(v);
        return v;

    }

    private void initUI(final View v) {
        mDrawer = (MultiDirectionSlidingDrawer) v.findViewById(R.id.drawer);
        viewHandler = v.findViewById(R.id.view_handle);
        tvNotisNumber = (TextView) v.findViewById(R.id.tv_car_noti_number);

        listView = (ListView) v.findViewById(R.id.listViewNotis);

        list = new ArrayList<CarNotiData>();
        adapter = new CarNoticationAdapter(getActivity(), this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // The open and close listeners only swap the arrow image; v is captured final so the image
        // is looked up when the event fires.
        mDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
                iv.setImageResource(R.drawable.ic_car_notifi_center_down);
            }

        });
        mDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
                iv.setImageResource(R.drawable.ic_car_notifi_center_up);

            }

        });

    }

    public void showAnimation(ImageView iv) {
    }

    private void initData(View v) {
        loadMessageData();
    }


    // 通知 item 的点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CarNotiData car = (CarNotiData) ((Adapter) parent.getAdapter()).getItem(position);
            RenterOrderStatus type = car.getRenterOrderStatus();
            // Only notifications with a status and a positive order id react to taps; others are
            // ignored.
            if (type != null && car.getOrderId() > 0) {
                Intent intent = new Intent();
                intent.putExtra("id", car.getOrderId());
                // The item is flagged and the drawer recalculated before the order screen starts.
                deleteThisCar(car);
                intent.setClass(getActivity(), RenterOrderInfoActivity.class);
                startActivity(intent);
            }


        }
    };
    /**
     * Cached sizes in pixels; -1 means not yet measured. All four are reset together when loaded
     * data replaces a non-empty list.
     */
    private int itemHeight = -1;
    private int dirverHeight = -1;
    private int titleHeight = -1;
    private int screenHeight = -1;

    public void loadMessageData() {
        // Nothing is requested while offline or while the fragment is not attached; the
        // application context is what the client receives.
        if (!Utility.isNetWorkOffAndNotify() && isAdded()) {
            final ArrayList<CarNotiData> tmpCars = new ArrayList<CarNotiData>();
            NetHTTPClient.getInstance().getNotifiCarList(getActivity().getApplicationContext(), false, "", tmpCars, new INetCallBack() {

                @Override
                public void onFinish(ResponseData response) {
                    // A failed response leaves the current list unchanged. On success, clearing a
                    // non-empty list also resets the cached heights, so the next sizing measures
                    // an item again.
                    if (response.isSuccess()) {
                        if (!list.isEmpty()) {
                            list.clear();
                            screenHeight = itemHeight = titleHeight = dirverHeight = -1;
                        }
                        list.addAll(tmpCars);
                        notifiDataSetChanged();
                    }
                }
            });
        }
    }

    // 分离时清空子FragmentManager的引用
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            // 系统是私有变量，所以要设为true 才可以修改
            childFragmentManager.setAccessible(true);
            // 真正执行
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @param car 标记为已删除的通知
     */
    public void deleteThisCar(CarNotiData car) {
        car.deletedSelf(true);
        notifiDataSetChanged();
    }

    /**
     * @see #loadMessageData()
     */
    public void notifiDataSetChanged() {
        if (isAdded()) {
            adapter.notifyDataSetChanged();
            // Rows now on screen; before the list is laid out this can be 0, since
            // getLastVisiblePosition returns -1 against a first position of 0.
            int visiableSize = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
            int acturySize = list.size();
            // Example: 3 notifications with 5 rows visible shows the handle and sizes the drawer
            // for 3 rows. 0 notifications hides both handle and drawer. 8 with 5 visible goes to
            // the other branch, which also shows the handle and resizes.
            if (acturySize <= visiableSize) {
                if (acturySize > 0) {
                    viewHandler.setVisibility(View.VISIBLE);
                    calcultorHandlerHeight(acturySize);
                }
                if (acturySize == 0) {
                    viewHandler.setVisibility(View.GONE);
                    mDrawer.setVisibility(View.GONE);
                }
            } else {
                if (visiableSize == 0 || acturySize > visiableSize) {
                    viewHandler.setVisibility(View.VISIBLE);
                    calcultorHandlerHeight(acturySize);
                }
            }
            // The label uses the full list size, formatted with the foramnt_notification_numbers
            // string.
            tvNotisNumber.setText(getResources().getString(R.string.foramnt_notification_numbers, acturySize));
        }
    }

    /**
     * Called only with a non-empty list, which getView(0) needs. The first item is measured
     * unconstrained, since measure(0, 0) passes UNSPECIFIED both ways, and cached with the
     * divider, a 45 dp title height and the screen height.
     */
    private void calcultorHandlerHeight(int size) {
        if (itemHeight == -1 && dirverHeight == -1 && titleHeight == -1) {
            View view = listView.getAdapter().getView(0, null, null);
            view.measure(0, 0);
            itemHeight = view.getMeasuredHeight();
            dirverHeight = listView.getDividerHeight();
            titleHeight = DisplayUtil.dip2px(45);
            screenHeight = DisplayUtil.getScreenHeight(getActivity());
        }
        /**
         * 根据实际item的高度计算整个notifi页面的高度
         */
        // 可以显示多少个item
        int canShowItemSize = ((screenHeight - titleHeight) / (itemHeight + dirverHeight));
        int acrulyHeight;
        LinearLayout.LayoutParams lp;
        // With screenHeight 1920, titleHeight 135, itemHeight 150 and divider 2, canShowItemSize
        // is 1785 / 152 = 11. At 11 or more rows the drawer wraps its content; below that it gets
        // an exact height.
        if (size >= canShowItemSize) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Rows plus title, less one divider because n rows have n - 1 dividers between them;
            // in the example, 3 rows give 152 * 3 + 135 - 2 = 589 px.
            acrulyHeight = (itemHeight + dirverHeight) * size + titleHeight - dirverHeight;
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, acrulyHeight);
        }
        mDrawer.setLayoutParams(lp);
        mDrawer.setVisibility(View.VISIBLE);

    }
}
