/*
 * Shows one hirer's profile and the appraisals left for them, with a call button and a
 * tap-to-enlarge avatar. The userId and id extras drive getHirerInfo, whose reply fills the header
 * and adds a first batch of appraisals. Further pages come from loadData through
 * getAppraisedForHirerList when the last row becomes visible. Both paths append to
 * appraiseForHirers, the list the adapter wraps. The phone number and original avatar URL remain
 * null until the profile reply arrives.
 */
package com.galnemex.rentCar.ui.hirer.profile;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnemex.frame.model.base.PageInfo;
import com.galnemex.frame.model.bean.AppraiseForHirer;
import com.galnemex.frame.model.bean.newbean.HirerInfo;
import com.galnemex.frame.model.bean.newbean.UserInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.adapter.AppraiseAdapter;
import com.galnemex.rentCar.ui.common.dialog.PhotoPreviewDialog;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HirerInfoActivity extends BaseActivity {
    private ImageView avatar;
    private TextView briefName;
    private TextView userAge;
    private TextView driverAge;
    private TextView registerTime;
    private TextView appraiseToHirer;
    private RatingBar ratingbar;
    private PullToRefreshListView listView;
    private AppraiseAdapter adapter;
    private PageInfo pageInfo = new PageInfo();
    /**
     * Stays null until setValue stores the number from a successful profile reply.
     */
    private String phoneNum = null;
    private String oraginalUrl = null;

    long orderId;
    long userId;
    ArrayList<AppraiseForHirer> appraiseForHirers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirer_info);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle("租客信息");

        avatar = (ImageView)findViewById(R.id.avatar);
        briefName = (TextView)findViewById(R.id.tv_brief_name);
        userAge = (TextView)findViewById(R.id.tv_user_age);
        driverAge = (TextView)findViewById(R.id.tv_driver_age);
        registerTime = (TextView)findViewById(R.id.tv_date_register);
        appraiseToHirer = (TextView)findViewById(R.id.tv_appraise_to_hirer);
        ratingbar = (RatingBar)findViewById(R.id.ratingbar);
        listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
        // Allows pulling only from the bottom of the appraisal list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        appraiseForHirers = new ArrayList<>();
        adapter = new AppraiseAdapter(this,appraiseForHirers);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing extra gives 0, and a userId of 0 or less skips both the profile request and
        // every appraisal page request.
        userId = getIntent().getLongExtra("userId",0);
        orderId = getIntent().getLongExtra("id",0);

        if(userId > 0) {
            getHirerInfo(userId);
        }

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadData(false);
            }
        });
        // Marks page 1 as already loaded, so the first load-more request asks for page 2 (1 + 1).
        pageInfo.setPage(1);

        findViewById(R.id.btn_call_phone).setOnClickListener(listener);
        findViewById(R.id.ll_call_phone).setOnClickListener(listener);
        findViewById(R.id.avatar).setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.avatar:
                    // Before the profile reply arrives, oraginalUrl is still null.
                    PhotoPreviewDialog.newInstance(HirerInfoActivity.this,oraginalUrl);
                    break;
                case R.id.ll_call_phone:
                case R.id.btn_call_phone:
                    // phoneNum is whatever setValue stored, or null if the profile has not loaded
                    // yet.
                    callPhone("","",phoneNum);
                    break;
                default:
                    break;
            }
        }
    };
    private void setValue(HirerInfo hirerInfo){
        UserInfo userInfo = hirerInfo.getUserInfo();
        if(userInfo != null){
            ImageLoader.getInstance()
                    .displayImage(userInfo.getThumbAvatarUrl(),
                            avatar,
                            Utility.getAvatarThumbOptions());

            briefName.setText(userInfo.getFullName());
            // Only ages from 1 to 79 are shown. For example, 0 or 85 hides the view entirely
            // instead of printing it.
            if(userInfo.getUserAge() > 0 && userInfo.getUserAge() < 80)
                userAge.setText(String.format("%d岁", userInfo.getUserAge()));
            else
                userAge.setVisibility(View.GONE);

            if(userInfo.getDriverAge() > 0)
                driverAge.setText(String.format("%s年驾龄", userInfo.getDriverAge()));
            else
                driverAge.setVisibility(View.GONE);

            // The register-time line is always written when user info is present; only the two age
            // lines can be hidden.
            registerTime.setText(String.format("注册时间：%s", userInfo.getUIRegisterTime()));

            phoneNum = userInfo.getUserPhoneNum();
            oraginalUrl = userInfo.getOriginalAvatarUrl();

            // The appraisal header and rows appear only when the count is positive. The rows are
            // appended, not replaced, so they share the list with later pages.
            if(hirerInfo.getAppraiseCount() > 0){
                findViewById(R.id.ll_appraise).setVisibility(View.VISIBLE);
                ratingbar.setRating(hirerInfo.getAverageScore());
                appraiseToHirer.setText(String.format("对该租客的评价（%d）", hirerInfo.getAppraiseCount()));

                appraiseForHirers.addAll(hirerInfo.getAppraiseList());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void getHirerInfo(long userId){
        if(!Utility.isNetWorkOffAndNotify()){
            final HirerInfo hirerInfo = new HirerInfo();
            // The request fills the hirerInfo instance passed in, and the callback reads it only
            // when the response succeeds.
            NetHTTPClient.getInstance().getHirerInfo(this, false, "", orderId, userId, hirerInfo, new INetCallBack() {
                @Override
                public void onFinish(ResponseData response) {
                    if(response.isSuccess()){
                        setValue(hirerInfo);
                    }
                    else{
                        showToast(response.getErrorText());
                    }
                }
            });
        }
    }

    public void loadData(boolean isRefresh){
        // Without a valid user there is no appraisal list to page through.
        if(userId <= 0)
            return;

        if(Utility.isNetWorkOffAndNotify()){
            if(listView.isRefreshing() ){
                new Handler().postDelayed(new Runnable() {// 稍候停止刷新
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 1L);
            }
            return ;
        }

        // Uses the same copy-then-commit paging as the order list: pageInfo moves only on a
        // successful reply.
        final PageInfo tmpPageInfo = new PageInfo(pageInfo);

        boolean isRequest = true;
        if(isRefresh)
            tmpPageInfo.reset();
        else{
            // 更多
            if(tmpPageInfo.hasMoreData())
                tmpPageInfo.setPage(tmpPageInfo.getPage() + 1);
            else{
                // 没有更多数据
                showToast(R.string.tip_no_more_data);
                isRequest = false;
            }
        }

        if(isRequest == true) {
            final ArrayList<AppraiseForHirer> tmp = new ArrayList<>();
            NetHTTPClient.getInstance().getAppraisedForHirerList(this, true, "",userId, tmpPageInfo,tmp,
                    new INetCallBack() {
                        @Override
                        public void onFinish(ResponseData response) {
                            // In this file the only caller shown is the last-item listener, which
                            // passes false. A true value resets to the first page and clears the
                            // list on success.
                            if (isRefresh)
                                listView.onRefreshComplete();

                            if (response.isSuccess()) {
                                // Drops a duplicate load-more whose page was already committed by
                                // an earlier reply, so the same page is not appended twice.
                                if (!isRefresh && tmpPageInfo.getPage() <= pageInfo.getPage())
                                    return; // 重复的加载更多: 这一页已由先返回的同页请求加上
                                pageInfo.copy(tmpPageInfo);
                                if (isRefresh)
                                    appraiseForHirers.clear();

                                if (!tmp.isEmpty())
                                    appraiseForHirers.addAll(tmp);

                                // The adapter wraps appraiseForHirers itself, so this call alone
                                // shows the appended rows.
                                adapter.notifyDataSetChanged();
                            }else
                                showToast(response.getErrorText());
                        }
                    });
        }
    }
}
