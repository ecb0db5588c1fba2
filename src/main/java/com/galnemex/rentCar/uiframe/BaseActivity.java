/*
 * Base for the app's screens: it registers each instance with ActivityStackManager in onCreate and
 * removes it in onDestroy, binds an optional title/back/next bar from the content view, and swaps
 * success and failure layouts inflated from ViewStubs. Lifecycle callbacks are logged, resume and
 * pause are reported to MobclickAgent, and onStop cancels the activity's network requests through
 * onStopInternal. Helpers cover toasts, text shadows, slide transitions, a double-press app exit,
 * a confirm-then-dial phone dialog and a hirer authorization check that redirects when the user
 * must authorize again.
 */
package com.galnemex.rentCar.uiframe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.Logger;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.types.AuthStatus;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.dialog.CustomAlertDialog;
import com.galnemex.rentCar.ui.common.profile.authstatus.HirerNewAuthActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.RefuseAuthActivity;
import com.galnemex.rentCar.ui.hirer.detail.SubmitOrderActivity;
import com.galnemex.rentCar.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends FragmentActivity
{
    /**
     * Shared counter for activityId: each construction takes the current value and then increments
     * it, so the first instance gets "1", the next "2", and so on for the life of the process.
     */
    private static int _tmp_id = 1;

    /**
     * Fixed per instance; a recreated activity is a new instance and receives a new id.
     */
    private final String activityId = String.valueOf(_tmp_id++);

    /**
     * default init the actionbar<br>
     * if the actionbar has divider and position,u can set it inside yourself
     */
    
    protected TextView title;
    
    protected Button previous;
    
    protected Button next;
    
    protected ViewStub sucView;
    
    protected ViewStub failView;
    
    protected View.OnClickListener nextListener;

    /**
     * Time of the first back press in onExitApp, or 0 when no press is pending.
     */
    protected long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration here is paired with finishActivity in onDestroy, which keeps the stack used
        // by finishAllActivity and checkUserAuthStatus in step with live instances.
        ActivityStackManager.getInstance().addActivity(this);
        Logger.i(getClass() + " savedInstanceState:" + savedInstanceState);
    }

    /**
     * Must run after setContentView, since the views are looked up in the current layout; a layout
     * without these ids leaves the fields null.
     */
    protected void initActionBar()
    {
        title = (TextView)findViewById(R.id.title);
        previous = (Button)findViewById(R.id.btn_previous);
        next = (Button)findViewById(R.id.btn_next);
        
        if (previous != null)
        {
            // The back button is shown only while preListener is non-null; it defaults to calling
            // onBackPressed, so a subclass hides the button by setting preListener to null before
            // this call.
            if (preListener != null)
            {
                previous.setVisibility(View.VISIBLE);
                previous.setOnClickListener(preListener);
            }
            else
            {
                previous.setVisibility(View.GONE);
            }
        }
        if (next != null)
        {
            // nextListener has no default, so a subclass must assign it before calling this or the
            // next button stays hidden.
            if (nextListener != null )
            {
                next.setVisibility(View.VISIBLE);
                next.setOnClickListener(nextListener);
            }
            else
            {
                next.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(int resid)
    {
        // Only the bar's TextView changes, since super is not called; if initActionBar has not run
        // or the layout has no title, the null reference throws and the catch turns the call into
        // a no-op. The other title and button setters below follow the same pattern.
        try
        {
            title.setText(resid);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void setTitle(CharSequence c)
    {
        try
        {
            title.setText(c);
        }
        catch (Exception e)
        {
        }
    }

    public void setPreTitle(int resid)
    {
        try
        {
            previous.setText(resid);
        }
        catch (Exception e)
        {
        }
    }
    
    public void setPreTitleBackground(int resid){
        try
        {
            previous.setBackgroundResource(resid);
        }
        catch (Exception e)
        {
        }
    }

    public void setPreTitle(CharSequence c)
    {
        try
        {
            previous.setText(c);
        }
        catch (Exception e)
        {
        }
    }

    public void setNextTitle(int resid)
    {
        try
        {
            next.setText(resid);
        }
        catch (Exception e)
        {
        }
    }
    
    public void setNextTitleBackground(int resid){
        try
        {
            next.setBackgroundResource(resid);
        }
        catch (Exception e)
        {
        }
    }

    public void setNextTitle(CharSequence c)
    {
        try
        {
            next.setText(c);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Set at construction, so it is already in place when initActionBar runs.
     */
    protected View.OnClickListener preListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            onBackPressed();
        }
    };

    /**
     * Reload the data
     *
     * @param v
     */
    public void onReloadData(View v)
    {
    }
    
    /**
     * loading layout
     *
     * @param layoutResID
     */
    protected void showSucLayout(int layoutResID, int viewId)
    {
        // The stub is inflated only on the first call, and later calls ignore both arguments;
        // viewId must name a ViewStub in the current layout. Once inflated, setVisibility on the
        // stub is applied to the inflated view, so the two layouts are toggled rather than
        // inflated again.
        if (sucView == null)
        {
            sucView = (ViewStub) findViewById(viewId);
            sucView.setLayoutResource(layoutResID);
            sucView.inflate();
        }

        sucView.setVisibility(View.VISIBLE);

        // The failure view may never have been inflated, hence the null check; showFailLayout
        // mirrors this for the success view.
        if (failView != null)
        {
            failView.setVisibility(View.GONE);
        }
    }

    protected void showFailLayout(int layoutResID, int viewId)
    {
        if (failView == null)
        {
            failView = (ViewStub) findViewById(viewId);
            failView.setLayoutResource(layoutResID);
            failView.inflate();
        }

        failView.setVisibility(View.VISIBLE);

        if (sucView != null)
        {
            sucView.setVisibility(View.GONE);
        }
    }

    protected void initUI()
    {
    }

    protected void initData()
    {
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Logger.i("" + getClass());
    }

    @Override
    public void finish()
    {
        super.finish();
        Logger.i("" + getClass());
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Logger.i("" + getClass());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with onPause so the analytics agent sees each visible session of this screen.
        MobclickAgent.onResume(this);
        Logger.i("" + getClass());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.i("" + getClass());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Logger.i("" + getClass());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Requests are cancelled on every stop, so work still pending when the screen leaves the
        // foreground is dropped; overrides of onStopInternal should call super to keep this.
        onStopInternal();
        Logger.i("" + getClass());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.i(getClass() + " savedInstanceState:" + savedInstanceState);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Logger.i("" + getClass());
    }

    @TargetApi(11)
    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        Logger.i(getClass() + " fragment:" + fragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Logger.i(getClass() + " outState:" + outState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Logger.i("" + getClass());
        // Removes this instance from the stack after the platform teardown.
        ActivityStackManager.getInstance().finishActivity(this);
    }

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
    }

    /**
     * 打开Activity
     */
    public void startActivityNormalAnimation(Intent intent)
    {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
    }

    public void finishWithoutAnimation()
    {
        super.finish();
        // Zero for both animations suppresses the exit transition for this finish.
        this.overridePendingTransition(0, 0);
    }

    /**
     * 自己使用系统原生方式退出该界面
     */
    public void finishNormalAnimation()
    {
        super.finish();
    }

    protected void showToast(int res)
    {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(CharSequence s)
    {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(s))
        {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        }
    }

    protected void switchToWhiteShadow(TextView view)
    {
        // Radius 1, no horizontal offset and 1 pixel downward, so the text gets a thin shadow just
        // below it; the three other variants differ only in colour.
        view.setShadowLayer(1F, 0F, 1F,
            getResources().getColor(R.color.text_white_shadow_color));
    }

    protected void switchToBlackShadow(TextView view)
    {
        view.setShadowLayer(1F, 0F, 1F,
            getResources().getColor(R.color.text_black_shadow_color));
    }
    
    protected void switchToPureWhiteShadow(TextView view)
    {
        view.setShadowLayer(1F, 0F, 1F,
            getResources().getColor(R.color.white));
    }
    
    protected void switchToPureBlackShadow(TextView view)
    {
        view.setShadowLayer(1F, 0F, 1F,
                getResources().getColor(R.color.text_black_pure_shadow_color));
    }
    
    protected void onExitApp() {
    	// Two presses within three seconds exit: a press at 10000 ms stores the time, and one at
    	// 12000 ms is 2000 ms later and exits. One at 14000 ms is 4000 ms later, so it restarts
    	// the window and shows the hint again.
    	if (lastPressTime != 0 && (System.currentTimeMillis() - lastPressTime) <= TimeUnit.SECONDS.toMillis(3)) {
    		lastPressTime = 0;
    		
            // ShareSDK is stopped and every registered activity finished before the process ends.
            ShareSDK.stopSDK(this);
            
            // 退出所有Activity
            ActivityStackManager.getInstance().finishAllActivity();

            // The exit is posted 500 ms later on the main thread, behind the messages the finish
            // calls have already queued there.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            },500);
        } else {
            lastPressTime = System.currentTimeMillis();
            Toast.makeText(BaseActivity.this, R.string.exit_app, Toast.LENGTH_SHORT).show();
        }
    }
    
    protected void onStopInternal()
    {
    	// Uses this activity as the cancellation key; BaseFragment passes its host activity, the
    	// same object.
    	NetHTTPClient.getInstance().cancelRequest(this);
    }

    /**
     * 获取该Activity的身份ID
     */
    public String getActivityId()
    {
        // Same value for the life of this instance; see the counter above.
        return activityId;
    }

    public static void openNewActivityAnimation(Activity activity)
    {
        // Call right after startActivity so the new screen slides in from the right;
        // closeActivityAnimation reverses the direction for finish.
        activity.overridePendingTransition(R.anim.slide_in_right,
            R.anim.slide_out_left);
    }

    public static void closeActivityAnimation(Activity activity)
    {
        activity.overridePendingTransition(R.anim.slide_in_left,
            R.anim.slide_out_right);
    }

    private CustomAlertDialog getCallPhoneDialog(final String phoneNum)
    {
        // The returned dialog is not shown here; callPhone sets its text and shows it.
        @SuppressWarnings("deprecation")
        final CustomAlertDialog dialog = CustomAlertDialog.newInstance(this,
            new CustomAlertDialog.OnButtonClickListener()
        {
            @Override
            public void onButtonCilck(View view, boolean isPositive)
            {
                // Dials only when the user confirms, the number is non-empty and a SIM card is
                // ready. ACTION_CALL places the call directly, without the dialer, and needs the
                // CALL_PHONE permission.
                if (isPositive && !TextUtils.isEmpty(phoneNum))
                {
                    if (Utility.isInstallSimCard())
                    {
                        StringBuilder uri = new StringBuilder();
                        uri.append("tel:").append(phoneNum);
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri.toString()));
                        startActivity(intent);
                    }
                }
            }
        });
        
        return dialog;
    }

    protected final void callCallCenter()
    {
        // Passes an empty title so the dialog keeps its own title, with a fixed confirmation
        // prompt.
        callPhone("", "确认呼叫400-000-0000?", "400-000-0000");
    }

    protected final void callPhone(String title, CharSequence content,
        String phoneNum)
    {
        CustomAlertDialog dialog = getCallPhoneDialog(phoneNum);
        if (dialog != null)
        {
            // An empty title keeps the dialog's own title; empty content falls back to a prompt
            // built from the number, so phoneNum "123" yields a prompt ending in "123?".
            if (!TextUtils.isEmpty(title))
            {
                dialog.setCustomeTitle(title);
            }
            if (!TextUtils.isEmpty(content))
            {
                dialog.setContent(content);
            }
            else
            {
                dialog.setContent(String.format(Locale.getDefault(),
                    "确认呼叫%s?", phoneNum));
            }
            dialog.show();
        }
    }

    /**
     * Returns the current user if they may stay on this page, or null after redirecting, so
     * callers must stop on null. A user must be stored in GlobalInfo, since it is dereferenced
     * without a check.
     */
    protected User checkUserAuthStatus()
    {
        /* 验证用户是否还有权进入当前页面 */
        User user = GlobalInfo.getInstance().getUser();
        if (user.isCanDoHirerAuth())
        {
            // Any open order-submission screen is closed first, so it is not left on the stack
            // beneath the authorization screen.
            ActivityStackManager.getInstance().finishActivity(
                SubmitOrderActivity.class);
            Intent intent = new Intent();
            // A hirer who never submitted goes to the new-authorization screen, and any other
            // status goes to the refusal screen; each gets a flag telling the target why it was
            // opened.
            if (user.getHirerAuthStatus() == AuthStatus.eStatusUnSubmit)
            {
                intent.setClass(BaseActivity.this, HirerNewAuthActivity.class);
                intent.putExtra("isIdCardPassed", true);
            }
            else
            {
                intent.setClass(BaseActivity.this, RefuseAuthActivity.class);
                intent.putExtra("isHirerRefuse", true);
            }
            startActivity(intent);
            user = null;
        }
        return user;
    }
}
