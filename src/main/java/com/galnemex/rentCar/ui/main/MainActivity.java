/*
 * Runs the app's main screen: a left MenuDrawer holds the account and navigation menu, and the
 * content area hosts a CarInfoListFragment. onCreate builds the drawer and action bar, attaches or
 * restores the fragment, then initData wires the menu, shows the cached user and refreshes it from
 * the network, and loads the open-city list. If no GPS city is known yet, the city list waits for
 * the first location fix. The city result sets the title and tells the fragment which city to
 * query. A local broadcast receiver reloads the list, marks the profile for refresh at the next
 * onResume, or logs the user out when the token is invalid. Menu clicks close the drawer and start
 * the target screen 300 ms later, and touches on the mode views animate a switch between the hirer
 * and renter menus, saving the choice in GlobalInfo.
 */
package com.galnemex.rentCar.ui.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.compatible.CRegisterInfo;
import com.galnemex.frame.dao.DbOpenCity;
import com.galnemex.frame.model.base.City;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthStatus;
import com.galnemex.frame.types.CityType;
import com.galnemex.frame.utils.RegKeys;
import com.galnemex.frame.utils.RegUtils;
import com.galnemex.frame.widget.CusProgressDialog;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.app.AppContext;
import com.galnemex.rentCar.app.AppContext.NewLocationUpdateListener;
import com.galnemex.rentCar.ui.adapter.OpenCityListAdapter;
import com.galnemex.rentCar.ui.common.dialog.CustomAlertDialog;
import com.galnemex.rentCar.ui.common.dialog.SingleButtonDialog;
import com.galnemex.rentCar.ui.common.dialog.SingleButtonDialog.OnButtonClickListener;
import com.galnemex.rentCar.ui.common.login.reg.RegisterFirstStepActivity;
import com.galnemex.rentCar.ui.common.profile.UserProfileActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.HirerNewAuthActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.RefuseAuthActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.WaitAuthActivity;
import com.galnemex.rentCar.ui.hirer.fragment.CarInfoListFragment;
import com.galnemex.rentCar.ui.hirer.order.HirerOrderListActivity;
import com.galnemex.rentCar.ui.renter.mycar.AddMerchantActivity;
import com.galnemex.rentCar.ui.renter.mycar.AirportRentPlanActivity;
import com.galnemex.rentCar.ui.renter.mycar.MyCarActivity;
import com.galnemex.rentCar.ui.renter.order.RenterOrderListActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarCompleteActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFirtStepActivity;
import com.galnemex.rentCar.ui.setting.ShareActivity;
import com.galnemex.rentCar.ui.setting.WebActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.uiframe.IntroduceActivity;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.PopWindow;
import com.galnemex.rentCar.widget.PopWindow.OnPopItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.MenuDrawer.OnDrawerStateChangeListener;
import net.simonvt.menudrawer.MenuDrawer.Type;
import net.simonvt.menudrawer.Position;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {
    /**
     * Drawer-header avatar. Its tag is set to the thumbnail URL before each image load.
     */
    private ImageView avatar;
    private TextView nickName;
    /**
     * True while the hirer menu is the visible one. It is loaded from GlobalInfo in
     * initSlidingMenuListener, flipped when toAnimSet ends, and written back to GlobalInfo when
     * fromAnimSet ends.
     */
    private boolean isHirerMenuShow = true;
    private MenuDrawer menuDrawer;
    /**
     * Either created fresh in onCreate or found again by its class-name tag after recreation.
     * Stays null if the tag lookup finds nothing, and every use checks for that.
     */
    private CarInfoListFragment fragment;
    /**
     * Built on the first tap on the title, then reused for later taps.
     */
    private PopWindow popwindow;
    /**
     * Open cities from the last successful getCityList call. Each call replaces this with a new
     * list before the request starts.
     */
    private ArrayList<DbOpenCity> citys;
    /**
     * Set by the profile_update broadcast and cleared in onResume after the header is redrawn.
     */
    private boolean bRefresh = false;
    /**
     * City picked from the title popup when it differs from the GPS city, and null when the GPS
     * city itself is picked. It is passed to MapModeActivity as the "city" extra.
     */
    private DbOpenCity newCity = null;
    /**
     * Open-city entry whose name equals the fixed escaped name in getCityList. It is the fallback
     * city when the located city is not open or no location is known.
     */
    private DbOpenCity hZCity = null;

    /**
     * Holds whichever single-button dialog is pending: token invalidation or the unopened-city
     * notice. Each button handler sets it back to null. The receiver shows a new token dialog only
     * while this is null.
     */
    private SingleButtonDialog dialog;

    /**
     * Registered with LocalBroadcastManager in addIntentFilterAction and unregistered in
     * onDestroy. Actions are matched ignoring case.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galnemex.rentCar.listview_update".equalsIgnoreCase(action)) {
                if (fragment != null) {
                    // Reloads the car list, but only when the fragment is attached.
                    fragment.loadMessageListData();
                }
            } else if ("com.galnemex.rentCar.profile_update".equalsIgnoreCase(action)) {
                // The header is not redrawn here. onResume does it, so the update shows when this
                // screen is back in front.
                bRefresh = true;
            } else if ("com.galnemex.shareCar.invalidate_token".equalsIgnoreCase(action)) {
                // With no activity on the stack there is nothing to host the dialog, so the
                // broadcast is dropped.
                if (ActivityStackManager.getInstance().activityCount() == 0) return;
                if (dialog == null) {
                    // The dialog is anchored to the top activity on the stack, which may not be
                    // this one.
                    dialog = SingleButtonDialog.newInstance(ActivityStackManager.getInstance().currentActivity(),
                            new OnButtonClickListener() {
                                @Override
                                public void onButtonCilck(View v) {
                                    // Logs out, finishes every other activity so that this screen
                                    // is left, and resets the header to the guest state. Clearing
                                    // dialog lets a later invalidation show the prompt again.
                                    GlobalInfo.getInstance().logOut();
                                    //关闭所有activity
                                    ActivityStackManager.getInstance().
                                            finishAllActivityExcept(MainActivity.class);
                                    //设置默认
                                    setUserInfo(null);

                                    dialog = null;
                                }
                            });
                    dialog.setContent(R.string.alert_content_other_login);
                    dialog.show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI must come first: it sets activity_main as the drawer content, and that layout
        // holds the R.id.fragment container used by the transaction below.
        initUI();
        // On first creation the fragment is made with isMain=true and committed. On recreation the
        // fragment manager has already restored it, so it is looked up by tag instead of being
        // added twice.
        if (savedInstanceState == null) {
            fragment = new CarInfoListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMain", true);
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, fragment, CarInfoListFragment.class.getName());
            transaction.setTransition(200);
            transaction.commit();
        } else {
            fragment = (CarInfoListFragment) getSupportFragmentManager().
                    findFragmentByTag(CarInfoListFragment.class.getName());
        }

        // Runs after fragment is assigned, because setUserInfo and the city callbacks call into
        // the fragment.
        initData();

        addIntentFilterAction();

        // 首次安装先显示引导页; 它结束时启动的本页是 singleTask, 回到这一个
        if (CRegisterInfo.isFirstInstall()) {
            // The first-install key is reset before the guide starts, so the guide appears at most
            // once.
            RegUtils.putLong(RegKeys.KEY_IS_FIRST_INSTALL, 0);
            startActivity(new Intent(this, IntroduceActivity.class));
        }
    }

    @Override
    protected void initUI() {

        // The menu lies behind the content on the left. MENU_DRAG_WINDOW makes the drawer move the
        // whole window, and bezel touch mode opens it only by dragging from the screen edge.
        menuDrawer = MenuDrawer.attach(this, Type.BEHIND, Position.LEFT,
                MenuDrawer.MENU_DRAG_WINDOW);
        menuDrawer.setContentView(R.layout.activity_main);
        menuDrawer.setMenuView(R.layout.main_left_drawer_menu);
        menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
        menuDrawer.setDropShadowEnabled(false);

        // Left action-bar button. It closes the drawer when it is open or opening, and opens it
        // otherwise.
        preListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int drawerState = menuDrawer.getDrawerState();
                if (drawerState == MenuDrawer.STATE_OPEN
                        || drawerState == MenuDrawer.STATE_OPENING) {
                    menuDrawer.closeMenu();
                } else {
                    menuDrawer.openMenu();
                }
            }
        };

        nextListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map mode receives the picked city, or null when the user is on the GPS city.
                Intent intent = new Intent(MainActivity.this, MapModeActivity.class);
                intent.putExtra("city", newCity);
                startActivity(intent);
            }
        };

        initActionBar();
        setNextTitleBackground(R.drawable.btn_map);
        setPreTitleBackground(R.drawable.btn_menu);
        // The avatar and nickname views belong to the drawer menu layout set above.
        avatar = (ImageView) findViewById(R.id.avatar);
        nickName = (TextView) findViewById(R.id.tv_login_info);

        // Refreshes the header each time the drawer finishes opening.
        menuDrawer.setOnDrawerStateChangeListener(onDrawerStateChangeListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Menu listeners are wired before setUserInfo changes which menu items are visible.
        initSlidingMenuListener();
        if (GlobalInfo.getInstance().isLogin()) {
            // Asynchronous refresh. setUserInfo below shows the cached user at once, and the
            // callback redraws the header with fresh data.
            getUserData();
        }

        setUserInfo(GlobalInfo.getInstance().getUser());

        setCityList();
    }

    /**
     * The header is refreshed whenever the drawer leaves the opening state. Logged in, it fetches
     * the user again; logged out, it shows the guest header.
     */
    OnDrawerStateChangeListener onDrawerStateChangeListener = new OnDrawerStateChangeListener() {

        @Override
        public void onDrawerStateChange(int oldState, int newState) {
            if (MenuDrawer.STATE_OPENING == oldState) {
                if (GlobalInfo.getInstance().isLogin()) {
                    getUserData();
                } else {
                    setUserInfo(null);
                }
            }
        }

        @Override
        public void onDrawerSlide(float openRatio, int offsetPixels) {

        }
    };

    /**
     * 收到资料更新广播后返回时，更新ui。
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bRefresh) {
            bRefresh = false;
            // Redraws the header from the GlobalInfo user after a profile_update broadcast.
            setUserInfo(GlobalInfo.getInstance().getUser());
        }
    }

    /**
     * Draws the drawer header and the account-dependent items. showUnLoginMenu first shows or
     * hides the four account items by login state, then the user branch refines them. Example: a
     * logged-in user whose hirer auth passed but who has no authed car keeps the hirer order item,
     * loses the real-name item, and loses both car items. A null user, or no login, gives the
     * guest layout.
     */
    private void setUserInfo(User user) {
        GlobalInfo globalInfo = GlobalInfo.getInstance();
        showUnLoginMenu(globalInfo.isLogin());

        //设置头像，未登录则置空
        if (user != null && globalInfo.isLogin()) {
            //设置头像
            avatar.setTag(user.getThumbAvatarUrl());
            ImageLoader.getInstance().displayImage(
                    user.getThumbAvatarUrl(), avatar,
                    Utility.getMainAvatarThumbOptions());

            // 优先显示用户名
            nickName.setText(user.isDoIdCarIdAuthSuc()
                    ? user.getUIBriefName() : user.getUIMobile());

            //内容变化菜单
            findViewById(R.id.tv_hirer_order).setVisibility(
                    user.isDoHirerAuthSuc() ? View.VISIBLE : View.GONE);//身份认证通过才显示
            findViewById(R.id.tv_real_name_auth).setVisibility(
                    user.isDoHirerAuthSuc() ? View.GONE : View.VISIBLE);// 身份认证通过后不显示
            findViewById(R.id.tv_my_car).setVisibility(
                    user.isHasAuthedCar() ? View.VISIBLE : View.GONE);// 车输车型审核通过后显示
            findViewById(R.id.tv_carowner_order).setVisibility(
                    user.isHasAuthedCar() ? View.VISIBLE : View.GONE);// 车输车型审核通过后显示

            // Red-dot badges on the menu button and on the hirer and renter order entries, each
            // driven by its own user flag.
            findViewById(R.id.point_menu).setVisibility(user.isShowMenuPoint() ? View.VISIBLE : View.GONE);
            findViewById(R.id.point_hirer).setVisibility(user.isShowHirerOrderPoint() ? View.VISIBLE : View.GONE);
            findViewById(R.id.point_renter).setVisibility(user.isShowRenterOrderPoint() ? View.VISIBLE : View.GONE);
            findViewById(R.id.point_bottom_hirer).setVisibility(user.isShowHirerOrderPoint() ? View.VISIBLE : View.GONE);
            findViewById(R.id.point_bottom_renter).setVisibility(user.isShowRenterOrderPoint() ? View.VISIBLE : View.GONE);

            findViewById(R.id.tv_airport_rent).setVisibility(
                    user.isAllowAirportRent() ? View.VISIBLE : View.GONE);

            findViewById(R.id.tv_slid_share).setVisibility(View.VISIBLE);

            // The profile hint stays visible until the user first taps the header, and the
            // ll_user_info click clears the flag.
            if (GlobalInfo.getInstance().isFirstOpenSlidMenu()) {
                findViewById(R.id.tv_profile_info).setVisibility(View.VISIBLE);
            }
        } else {
            // 设置显示"请登录/注册"
            String text = getResources().getString(R.string.register_and_login);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Enlarges only the character at index 2, because the span runs from 2 up to 3,
            // exclusive. The resource string must therefore be at least three characters long.
            ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.txtSizeF20)),
                    2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            nickName.setText(ssb);

            avatar.setImageResource(R.drawable.avatar);
            findViewById(R.id.point_menu).setVisibility(View.GONE);
            findViewById(R.id.point_hirer).setVisibility(View.GONE);
            findViewById(R.id.point_renter).setVisibility(View.GONE);

            findViewById(R.id.tv_airport_rent).setVisibility(View.GONE);
            findViewById(R.id.tv_profile_info).setVisibility(View.GONE);
            findViewById(R.id.tv_slid_share).setVisibility(View.GONE);

            findViewById(R.id.point_bottom_hirer).setVisibility(View.GONE);
            findViewById(R.id.point_bottom_renter).setVisibility(View.GONE);
        }
        // The car list is reloaded after every header change, including login and logout.
        if (fragment != null) {
            fragment.loadMessageListData();
        }
    }

    /**
     * Shows the four account items only when logged in. setUserInfo then hides some of them by the
     * user's auth state.
     */
    private void showUnLoginMenu(boolean isLogin) {
        findViewById(R.id.tv_real_name_auth).setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_hirer_order).setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_my_car).setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_carowner_order).setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    private void getUserData() {
        // Does nothing when the network is off.
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }

        // The request fills this new User. On success it is drawn; on failure only a toast is
        // shown and the header keeps its current content.
        final User user = new User();
        NetHTTPClient.getInstance().getUserInfo(this, false, "", user,
                new INetCallBack() {
                    @Override
                    public void onFinish(ResponseData response) {
                        if (response.isSuccess()) {
                            setUserInfo(user);
                        } else {
                            showToast(response.getErrorText());
                        }
                    }
                });
    }

    /**
     * With no GPS city yet, a progress dialog that the user cannot cancel is shown, and the list
     * is fetched once a location update arrives. Otherwise the list is fetched at once with no
     * dialog.
     */
    private void setCityList() {
        String city = GlobalInfo.getInstance().getGpsInfo().getCity();
        if (TextUtils.isEmpty(city)) {
            // 尚无定位城市，等待定位完成后再获取城市列表
            final CusProgressDialog cusProgressDialog = new CusProgressDialog(
                    this, R.style.CustomDialog, "");
            // This dialog cannot be cancelled by the user; getCityList dismisses it, offline at
            // once, otherwise in its network callback.
            cusProgressDialog.setCancelable(false);
            cusProgressDialog.show();
            // The listener calls getCityList on every location update it gets. After the first
            // dismissal, later calls find the dialog no longer showing.
            AppContext.getInstance().addLocation(new NewLocationUpdateListener() {

                @Override
                public void onLocationUpdate(GeoPoint point) {
                    getCityList(cusProgressDialog);
                }
            });

        } else {
            getCityList(null);
        }
    }

    /**
     * Fetches the open cities, fills citys, then decides which city the fragment queries. Offline,
     * it only dismisses the waiting dialog and returns. The dialog is dismissed in the callback
     * whether the request succeeds or fails.
     */
    private void getCityList(final Dialog alertDialog) {
        if (Utility.isNetWorkOffAndNotify()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            return;
        }

        // A fresh list is assigned before the request, so the callback writes into the list of
        // this call.
        citys = new ArrayList<DbOpenCity>();
        NetHTTPClient.getInstance().getCityList(this, false, "",
                new INetCallBack() {
                    @Override
                    public void onFinish(ResponseData response) {
                        if (alertDialog != null) {
                            if (alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }
                        if (response.isSuccess()) {
                            if (!citys.isEmpty()) {
                                citys.clear();
                            }

                            // 添加已开通城市信息
                            citys.addAll(City.getOpenCityList());

                            // The title gets a drop-down arrow and a click handler only when more
                            // than one city is open. With a single city the title cannot be
                            // tapped.
                            if (citys.size() > 1) {
                                showMyCarPopList();
                                findViewById(R.id.title).setOnClickListener(listener);
                            }

                            boolean isLocationSuc = false;
                            boolean isCurrentCityOpen = false;
                            // 定位是否成功
                            String locationCity = GlobalInfo.getInstance()
                                    .getGpsInfo().getCity();
                            // An empty GPS city counts as a failed location.
                            if (!TextUtils.isEmpty(locationCity)) {
                                isLocationSuc = true;
                            }

                            // Sets the title to the open city matching the GPS city and finds the
                            // fallback city. equalsIgnoreCase returns false for a null argument,
                            // so no city matches when there is no location.
                            for (DbOpenCity city : citys) {
                                if (city.getCityName().equalsIgnoreCase(locationCity)) {
                                    setTitle(city.getCityName());
                                    isCurrentCityOpen = true;
                                }

                                if ("\u676d\u5dde\u5e02".equalsIgnoreCase(city.getCityName())) {
                                    hZCity = city;
                                }
                            }

                            // Without an attached fragment only the title is updated.
                            if (fragment == null) {
                                return;
                            }

                            // Cases: GPS city open → query it. Not open and no location → switch
                            // silently to the fallback with reSetCurrentLocation(..., false).
                            // Located but not open → show a notice whose button switches to the
                            // fallback with true. No fallback city in the list → nothing is
                            // loaded.
                            if (isCurrentCityOpen) {
                                // 可以用当前城市查询
                                fragment.loadData(true);
                            } else {
                                if (hZCity != null) {
                                    if (!isLocationSuc) {// 无当前城市信息用杭州
                                        setTitle(hZCity.getCityName());
                                        fragment.reSetCurrentLocation(hZCity, false);
                                    } else {// 定位成功而无开通需弹框提示
                                        dialog = SingleButtonDialog.newInstance(MainActivity.this, new OnButtonClickListener() {
                                            @Override
                                            public void onButtonCilck(View v) {
                                                // 定位到杭州
                                                setTitle(hZCity.getCityName());
                                                fragment.reSetCurrentLocation(hZCity, true);

                                                dialog = null;
                                            }
                                        });
                                        // The unopened notice includes the located city name
                                        // through the string resource's format argument.
                                        dialog.setContent(String.format(getString(R.string.alert_content_unopen), locationCity));
                                        dialog.show();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows the city picker under the title bar, creating it on first use from the current citys
     * list.
     */
    private void createTitlePopup() {
        if (popwindow == null) {
            View layout = LayoutInflater.from(MainActivity.this)
                    .inflate(R.layout.popwindow_list_view, null);
            popwindow = PopWindow.createListViewPopWindow(MainActivity.this, layout,
                    new OpenCityListAdapter(MainActivity.this, citys), new OnPopItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position) {
                            // The picked item is read from the adapter. newCity is set only when
                            // it differs from the GPS city, ignoring case.
                            DbOpenCity city = (DbOpenCity) ((Adapter) parent
                                    .getAdapter()).getItem(position);
                            if (!city.getCityName().equalsIgnoreCase
                                    (GlobalInfo.getInstance().getGpsInfo().getCity())) {
                                newCity = city;
                            }else{
                                newCity = null;
                            }
                            if (fragment != null) {
                                // Every pick requeries the fragment with reSetCurrentLocation(...,
                                // true), even when the GPS city is picked.
                                fragment.reSetCurrentLocation(city, true);
                            }
                            setTitle(city.getCityName());
                        }
                    });
        }
        popwindow.setIsShowShadows(false);
        // Shown under the title bar with no offset.
        popwindow.show(findViewById(R.id.title_view), 0, 0);
    }

    /**
     * Shared click handler for the title and the drawer items. It closes the drawer first, with
     * animation, then routes by view id. startActivityWithWait delays each launch by 300 ms.
     * intent, destActivity and user are declared in earlier cases and reused in later ones, since
     * all cases share one switch scope. Ids without a case, such as tv_nearby, only close the
     * drawer.
     */
    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            menuDrawer.closeMenu(true);
            switch (v.getId()) {
                case R.id.title:
                    createTitlePopup();
                    break;
                case R.id.ll_user_info:
                    Intent intent = new Intent();
                    // Guests go to registration and signed-in users to their profile.
                    if (!GlobalInfo.getInstance().isLogin()) {
                        intent.setClass(MainActivity.this, RegisterFirstStepActivity.class);
                    } else {
                        // The first profile visit hides the header hint and clears the flag for
                        // good.
                        if (GlobalInfo.getInstance().isFirstOpenSlidMenu()) {
                            findViewById(R.id.tv_profile_info).setVisibility(View.GONE);
                            GlobalInfo.getInstance().setIsFirstOpenSlidMenu(false);
                        }
                        intent.setClass(MainActivity.this, UserProfileActivity.class);
                    }
                    startActivityWithWait(intent);
                    break;
                case R.id.tv_real_name_auth:
                    intent = new Intent();
                    intent.putExtra("takePositon", "takePositon");
                    // Default target, used as is when there is no cached user.
                    Class<?> destActivity = HirerNewAuthActivity.class;
                    User user = GlobalInfo.getInstance().getUser();

                    if (user != null) {
                        AuthStatus authSate = user.getHirerAuthStatus();
                        // Chooses the target by hirer auth status and adds flags for the target
                        // screen. An already authed user gets no new screen: the item is hidden
                        // and the method returns.
                        switch (authSate) {
                            case eStatusUnSubmit://未提交，去认证
                                intent.putExtra("isIdCardPassed", true);
                                destActivity = HirerNewAuthActivity.class;
                                break;
                            case eStatusHasSubmit://待审核
                                destActivity = WaitAuthActivity.class;
                                break;
                            case eStatusAuthed://已通过, 隐藏
                                findViewById(R.id.tv_real_name_auth).setVisibility(View.GONE);
                                return;
                            case eStatusResused://被拒
                                intent.putExtra("isHirerRefuse", true);
                                destActivity = RefuseAuthActivity.class;
                                break;
                            default://其他状态都提示待审核
                                destActivity = WaitAuthActivity.class;
                                break;
                        }
                    }
                    intent.setClass(MainActivity.this, destActivity);
                    startActivityWithWait(intent);
                    break;
                case R.id.tv_hirer_order:
                    intent = new Intent(MainActivity.this, HirerOrderListActivity.class);
                    startActivityWithWait(intent);
                    break;
                case R.id.tv_slid_share:
                    intent = new Intent(MainActivity.this, ShareActivity.class);
                    startActivityWithWait(intent);
                    break;
                case R.id.tv_carowner_order:
                    intent = new Intent(MainActivity.this, RenterOrderListActivity.class);
                    startActivityWithWait(intent);
                    break;
                case R.id.tv_my_car:
                    intent = new Intent(MainActivity.this, MyCarActivity.class);
                    startActivityWithWait(intent);
                    break;
                case R.id.tv_rent_my_car:
                    intent = new Intent();
                    // Guests are sent to registration before the user is read, so the code below
                    // runs only when logged in.
                    if (!GlobalInfo.getInstance().isLogin()) {// 未登录跳登录注册
                        intent.setClass(MainActivity.this, RegisterFirstStepActivity.class);
                        startActivityWithWait(intent);
                        return;
                    }

                    intent.putExtra("takePositon", "takePositon");
                    destActivity = RentCarFirtStepActivity.class;
                    user = GlobalInfo.getInstance().getUser();
                    // City type chooses the flow: 2B goes to adding a merchant with
                    // isCurrentCityOpen=false, 2CB follows the car auth status, and any other type
                    // goes to RentCarCompleteActivity.
                    CityType cityType = user.getCityType();
                    if (cityType == CityType.eCityType2B) {// 可以商户租车
                        destActivity = AddMerchantActivity.class;
                        intent.putExtra("isCurrentCityOpen", false);
                    } else if (cityType == CityType.eCityType2CB) {// 可以个人车主租车
                        if (user != null) {
                            AuthStatus authSate = user.getCarAuthStatus();
                            switch (authSate) {
                                case eStatusUnSubmit://未提交，去认证
                                    intent.putExtra("isIdCardPassed", true);
                                    destActivity = RentCarFirtStepActivity.class;
                                    break;
                                case eStatusHasSubmit://待审核
                                    // A submitted but pending car request reopens the first step
                                    // with isRecovery set.
                                    destActivity = RentCarFirtStepActivity
                                            .class;
                                    intent.putExtra("isRecovery", true);
                                    break;
                                case eStatusResused://被拒
                                    intent.putExtra("isRenterRefuse", true);
                                    destActivity = RefuseAuthActivity.class;
                                    break;
                                default://其他状态都提示待审核
                                    destActivity = WaitAuthActivity.class;
                                    break;
                            }
                        }
                    } else {// 未开通车主功能
                        destActivity = RentCarCompleteActivity.class;
                    }

                    intent.setClass(MainActivity.this, destActivity);
                    startActivityWithWait(intent);
                    break;
                case R.id.tv_airport_rent:
                    intent = new Intent(MainActivity.this, AirportRentPlanActivity.class);
                    startActivityWithWait(intent);
                    break;
                case R.id.tv_about:
                    // Opens the About page in WebActivity, passing its address in the "url" extra.
                    intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("url", "http://rentcar.example/touch/about");
                    startActivityWithWait(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        final int drawerState = menuDrawer.getDrawerState();
        if (drawerState == MenuDrawer.STATE_OPEN
                || drawerState == MenuDrawer.STATE_OPENING) {
            menuDrawer.closeMenu();
        } else {
            onExitApp();
        }
    }

    /**
     * Switches between the hirer and renter menus in two phases. On ACTION_DOWN, toAnimSet runs on
     * the visible menu. When it ends, the flag flips, the other menu becomes visible and gets
     * fromAnimSet. When fromAnimSet ends, the hidden menu is set GONE again and the flag is saved.
     * Other actions do nothing. Returning false leaves the event to the view's own handling.
     */
    OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    final AnimationSet fromAnimSet = new AnimationSet(true);

                    // The new menu starts event.getY() pixels below its place and slides up to it.
                    // Example: a touch at y=40 starts it 40 px lower.
                    Animation fromTranslateAnim = new TranslateAnimation(0, 0,
                            event.getY(), 0);
                    fromAnimSet.addAnimation(AnimationUtils.loadAnimation(
                            MainActivity.this, R.anim.alpha_out));
                    fromAnimSet.addAnimation(fromTranslateAnim);
                    // The duration set on the set applies to both child animations, so the fade
                    // and the slide take 450 ms each.
                    fromAnimSet.setDuration(450L);// 设置动画停留时间
                    fromAnimSet.setRepeatCount(0);// 设置为循环一次后停止动画
                    fromAnimSet.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the slide-in ends, the menu that is not current is set GONE
                            // again and the choice is stored for the next launch.
                            if (!isHirerMenuShow) {
                                findViewById(R.id.ll_hirer_menu).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_renter_menu).setVisibility(View.GONE);
                            }

                            GlobalInfo.getInstance().setIsHireShow(isHirerMenuShow);
                        }
                    });

                    AnimationSet toAnimSet = new AnimationSet(true);
                    // The outgoing menu fades while moving up 30 px over 100 ms.
                    Animation translateAnimation = new TranslateAnimation(0, 0, 0, -30);
                    toAnimSet.addAnimation(AnimationUtils.loadAnimation(MainActivity.this,
                            R.anim.alpha_in));
                    toAnimSet.addAnimation(translateAnimation);
                    toAnimSet.setDuration(100L);// 设置动画停留时间
                    toAnimSet.setRepeatCount(0);// 设置为循环一次后停止动画
                    toAnimSet.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The flag is flipped here, at the end of the outgoing animation.
                            // fromAnimSet is attached with setAnimation, so it plays when the
                            // incoming view is next drawn.
                            if (isHirerMenuShow) {
                                isHirerMenuShow = false;
                                findViewById(R.id.ll_renter_menu).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_renter_menu).setAnimation(fromAnimSet);
                                findViewById(R.id.ll_hirer_menu).setVisibility(View.GONE);
                            } else {
                                isHirerMenuShow = true;
                                findViewById(R.id.ll_hirer_menu).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_hirer_menu).setAnimation(fromAnimSet);
                                findViewById(R.id.ll_renter_menu).setVisibility(View.GONE);
                            }
                        }
                    });

                    // The outgoing animation runs on whichever menu is showing now.
                    if (isHirerMenuShow) {
                        findViewById(R.id.ll_hirer_menu).startAnimation(toAnimSet);
                    } else {
                        findViewById(R.id.ll_renter_menu).startAnimation(toAnimSet);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in addIntentFilterAction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Does nothing when GPS is already on. Otherwise it asks the user to enable it, and the
     * positive button opens the system location settings. Exceptions thrown by that launch are
     * caught and dropped.
     */
    private void showOpenGpsDialog(boolean isGpsOpened) {
        if (!isGpsOpened) {
            CustomAlertDialog dialog = CustomAlertDialog.newInstance(MainActivity.this,
                    new CustomAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonCilck(View v, boolean isPositive) {
                            if (isPositive) {
                                try {
                                    startActivity(new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
            dialog.setCustomeTitle(R.string.alert_title_tip);
            dialog.setContent(R.string.alert_content_open_gps);
            dialog.show();
        }
    }

    /**
     * 标题栏显示下拉箭头
     */
    private void showMyCarPopList() {
        TextView actionBarTitle = (TextView) findViewById(R.id.title);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_down);
        // setCompoundDrawables does not size the drawable itself, so bounds are set first: 32×32
        // pixels at the top-left.
        drawable.setBounds(0, 0, 32, 32);
        actionBarTitle.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * The receiver is registered locally, so it only gets broadcasts sent through
     * LocalBroadcastManager within this app.
     */
    private void addIntentFilterAction() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galnemex.rentCar.profile_update");
        intentFilter.addAction("com.galnemex.rentCar.listview_update");
        intentFilter.addAction("com.galnemex.shareCar.invalidate_token");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * 设置侧边栏租客车主变化相关监听
     */
    private void initSlidingMenuListener() {
        // Restores the menu shown last time and makes sure exactly one of the two menus is
        // visible.
        isHirerMenuShow = GlobalInfo.getInstance().isHireShow();
        if (!isHirerMenuShow) {
            findViewById(R.id.ll_hirer_menu).setVisibility(View.GONE);
            findViewById(R.id.ll_renter_menu).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_renter_menu).setVisibility(View.GONE);
            findViewById(R.id.ll_hirer_menu).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tv_nearby).setOnClickListener(listener);
        findViewById(R.id.tv_real_name_auth).setOnClickListener(listener);
        findViewById(R.id.tv_hirer_order).setOnClickListener(listener);

        findViewById(R.id.tv_rent_my_car).setOnClickListener(listener);
        findViewById(R.id.tv_my_car).setOnClickListener(listener);
        findViewById(R.id.tv_carowner_order).setOnClickListener(listener);
        findViewById(R.id.ll_user_info).setOnClickListener(listener);
        findViewById(R.id.tv_about).setOnClickListener(listener);
        findViewById(R.id.tv_airport_rent).setOnClickListener(listener);
        findViewById(R.id.tv_slid_share).setOnClickListener(listener);

        // Both mode-switch views share the touch listener, so touching either one flips the menus.
        findViewById(R.id.tv_mode_change_1).setOnTouchListener(touchListener);
        findViewById(R.id.tv_mode_change_2).setOnTouchListener(touchListener);

    }

    /**
     * 跳转下一个Activty,延迟动画播放时间
     *
     * @param intent
     */
    private void startActivityWithWait(final Intent intent) {
        // 设置延时300执行操作
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 300);
    }
}
