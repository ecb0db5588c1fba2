/*
 * Shows the about screen and turns four rows into contact actions: two rows open a web page in a
 * viewer, one places a call through callCallCenter, and one composes an email. onCreate sets the
 * layout before initUI and initData because both look up views in it, and a single shared listener
 * picks the action by the clicked view's id.
 */
package com.galnemex.rentCar.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;

/**
 * 关于软件
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle(R.string.title_about_us);
    }

    @Override
    protected void initData() {
        super.initData();

        // All four rows share one listener, so a new row needs both a registration here and a case
        // in onClick; an id without a case is ignored.
        findViewById(R.id.ll_email).setOnClickListener(listener);
        findViewById(R.id.ll_web).setOnClickListener(listener);
        findViewById(R.id.ll_call).setOnClickListener(listener);
        findViewById(R.id.ll_sina_weibo).setOnClickListener(listener);
    }

    /**
     * The field is initialised when the activity is constructed, so it already exists when
     * initData registers it.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_sina_weibo:
                    /**
                     * 新浪微博
                     */
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("http://weibo.com/u/1000000000");
                    intent.setData(uri);
                    startActivity(intent);
                    break;
                case R.id.ll_web:
                    intent = new Intent(Intent.ACTION_VIEW);
                    uri = Uri.parse("http://rentcar.example");
                    intent.setData(uri);
                    startActivity(intent);
                    break;
                case R.id.ll_call:
                    callCallCenter();
                    break;
                case R.id.ll_email:
                    // ACTION_SENDTO with a mailto URI limits the choice to email apps, and the
                    // empty subject and body leave the user to write them.
                    intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:service@rentcar.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(intent);
                    break;
            }
        }
    };
}
