/*
 * Builds the invite-a-friend screen: it fetches the user's invitation code and reward amounts,
 * shows them, and lets the user copy the share text or post it through ShareSDK to WeChat friends,
 * WeChat Moments, Sina Weibo or QZone. The share buttons get their click listener only after the
 * code request succeeds with at least three amounts, and shareText is filled at the same point.
 * ShareSDK reports each outcome to onComplete, onCancel or onError, which forward it as a Message
 * through UIHandler to handleMessage.
 */
package com.galnemex.rentCar.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.galnemex.frame.model.bean.InvitationCode;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.setting.share.ShareResultListActivity;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.HashMap;

/**
 * 分享送优惠
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
    /**
     * Passed as the image path for the WeChat and Weibo shares and as the image URL for the QZone
     * share.
     */
    private static final String SHARE_PIC_URL = "http://act.rentcar.example/zt/zucheicon.png";
    private TextView invitationCode;
    /**
     * Stays null until the code loads with at least three amounts; the copy click checks for null,
     * and the share buttons have no listener before it is set.
     */
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.title_share_to_frend);

        invitationCode = (TextView) findViewById(R.id.tv_discount_code);
    }

    @Override
    protected void initData() {
        super.initData();
        findViewById(R.id.tv_shared).setOnClickListener(this);
        invitationCode.setOnClickListener(this);

        getInvitationCode();
    }

    /**
     * Receives the Message posted by the three ShareSDK callbacks, with arg1 1 for success, 2 for
     * error and 3 for cancel, arg2 the action and obj the platform; it returns false for every one
     * of them, so no result is shown.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 分享回调结果暂不处理
        switch (msg.arg1) {
            default:
                return false;
        }
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        t.printStackTrace();

        // 失败的回调
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Only the two WeChat options use these parameters; the Weibo and QZone cases build their own,
     * so a change to the shared text or image must be made there too.
     */
    private Platform.ShareParams getShareParams() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareText);
        sp.setShareType(1);
        sp.setImagePath(SHARE_PIC_URL);
        return sp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_discount_code:
                if (shareText == null) {
                    break;
                }
                // Copies the whole share text, not just the code, then vibrates for 80 ms as
                // feedback.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(shareText);
                Vibrator vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(80);
                showToast("已复制邀请码");
                break;
            case R.id.tv_wx_friend: { // 微信好友
                Platform plat = ShareSDK.getPlatform("Wechat");
                plat.setPlatformActionListener(this);
                plat.share(getShareParams());
            }
            break;
            case R.id.tv_wx_friends: { // 朋友圈
                Platform plat = ShareSDK.getPlatform("WechatMoments");
                plat.setPlatformActionListener(this);
                plat.share(getShareParams());
            }
            break;
            case R.id.tv_sina_weibo: { // 新浪微博
                Platform.ShareParams sp = new Platform.ShareParams();
                // Weibo gets the share text with APP appended and no share type set.
                sp.setText(shareText + "APP");
                sp.setImagePath(SHARE_PIC_URL);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(this);
                weibo.share(sp);
            }
            break;
            case R.id.tv_qq_zone: { // QQ空间
                Platform.ShareParams sp = new Platform.ShareParams();
                // QZone takes a title, title link and site details in addition to the text.
                sp.setTitle("示例出行");
                sp.setTitleUrl("http://rentcar.example");
                sp.setText(shareText);
                sp.setImageUrl(SHARE_PIC_URL);
                sp.setSite("示例出行");
                sp.setSiteUrl("http://rentcar.example");
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(this);
                qzone.share(sp);
            }
            break;
            case R.id.tv_shared: { // 查看我的分享状态列表
                Intent intent = new Intent(this, ShareResultListActivity.class);
                startActivity(intent);
            }
            break;

            default:
                break;
        }

    }

    private void getInvitationCode() {
        // The request is sent only when the network check returns false; otherwise nothing loads
        // and the share buttons stay without listeners.
        if (!Utility.isNetWorkOffAndNotify()) {
            final InvitationCode code = new InvitationCode();
            // code is an output object that the callback reads only after a successful response.
            NetHTTPClient.getInstance().getInvitationCode(this, false, "", code, new INetCallBack() {
                @Override
                public void onFinish(ResponseData response) {
                    if (response.isSuccess()) {
                        invitationCode.setText(String.format("专属邀请码: %s", code.getInvitationCode()));

                        int[] moneys = code.getMoneyList();
                        // With fewer than three amounts the code is still shown, but shareText
                        // stays null and the share buttons stay inactive, because indices 0 to 2
                        // are read below.
                        if (moneys == null || moneys.length < 3) {
                            return;
                        }

                        findViewById(R.id.tv_wx_friend).setOnClickListener(ShareActivity.this);
                        findViewById(R.id.tv_wx_friends).setOnClickListener(ShareActivity.this);
                        findViewById(R.id.tv_sina_weibo).setOnClickListener(ShareActivity.this);
                        findViewById(R.id.tv_qq_zone).setOnClickListener(ShareActivity.this);

                        // Amounts are divided by 100 with integer truncation, so 1050 shows as 10;
                        // index 2 is the friend's reward and also appears in the share text.
                        shareText = String.format("%s元优惠券免费拿，注册时输入邀请码%s。你也可以出租自己的闲置车辆，每月净赚3000元，用车养车全不花钱！详情见官网http://rentcar.example @示例出行",
                                Integer.toString(moneys[2] / 100), code.getInvitationCode());
                        String text = String.format("每邀请一位租客实现认证,您可获得%s元优惠券；\n" +
                                "每邀请一位车主实现认证,您可获得%s元优惠券；\n" +
                                "而您的朋友也将获得%s元优惠券。", Integer.toString(moneys[0] / 100),
                                Integer.toString(moneys[1] / 100), Integer.toString(moneys[2] / 100));
                        TextView textView = (TextView) findViewById(R.id.tv_share);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                        // The offsets depend on the exact wording above: each line has 16
                        // characters before its amount, the first two amounts are followed by
                        // 元优惠券； and a newline (6 characters), and the last is followed by five
                        // characters. Each span covers the amount plus the following 元. With
                        // moneys {1000, 2000, 3000} the amounts are 10, 20 and 30, so the spans
                        // run 16 to 19, 40 to 43 and length-7 to length-4.
                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.y_orange)), 16,
                                17 + Integer.toString(moneys[0] / 100).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.y_orange)), 38 + Integer.toString(moneys[0] / 100).length(),
                                39 + Integer.toString(moneys[0] / 100).length() + Integer.toString(moneys[1] / 100).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.y_orange)), text.length() - 5 - Integer.toString(moneys[2] / 100).length(),
                                text.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        textView.setText(ssb);
                        textView.setText(ssb);
                    } else {
                        // On failure the server's error text is shown and the share buttons stay
                        // inactive.
                        showToast(response.getErrorText());
                    }
                }
            });
        }
    }

}
