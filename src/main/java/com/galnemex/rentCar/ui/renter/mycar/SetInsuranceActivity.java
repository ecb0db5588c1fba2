/*
 * Lets the owner pick the insurance mode for the car whose id comes in the "id" extra, starting
 * from the current choice in the "insuranceType" extra. initInsuranceType builds two options and
 * RevertAdapter shows them in the list. A tap marks the chosen entry checked, unchecks the rest,
 * redraws the list and sends the choice with doSetInsurance. A successful save broadcasts the
 * my-car update and finishes the top activity through ActivityStackManager; a failed one shows the
 * server's error text. The adapter and the click handler share modeList, so checked flags changed
 * in either place show on the next redraw.
 */
package com.galnemex.rentCar.ui.renter.mycar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.InsuranceType;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;
import java.util.Iterator;

public class SetInsuranceActivity extends BaseActivity
{
    private ListView listView;

    private RevertAdapter adapter;

    private ArrayList<InsuranceType> modeList;

    private long carId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_insurance);
        initUI();
        initData();
    }


    @Override
    protected void initUI()
    {
        super.initUI();
        initActionBar();
        setTitle("设置保险");
        listView = (ListView) findViewById(R.id.listview);
    }


    @Override
    protected void initData()
    {
        super.initData();
        // A missing id extra gives 0, which is then sent as the car id.
        carId = getIntent().getLongExtra("id", 0);
        InsuranceType insuranceType = (InsuranceType) getIntent().getSerializableExtra("insuranceType");
        modeList = initInsuranceType(insuranceType);
        adapter = new RevertAdapter(this, modeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Adapter adapter = parent.getAdapter();
                InsuranceType mode = (InsuranceType) adapter.getItem(position);
                mode.setChecked(true);
                // Every other entry of modeList, the same list the adapter wraps, is unchecked, so
                // a single selection remains before the list is redrawn.
                for (InsuranceType tmp : modeList)
                {
                    if (!tmp.equals(mode))
                    {
                        tmp.setChecked(false);
                    }
                }
                SetInsuranceActivity.this.adapter.notifyDataSetChanged();

                // The request goes out even when the tapped entry was already selected; it is
                // skipped only when the device is offline.
                setInsuranceType(mode.getInsuranceType());
            }
        });

    }


    /**
     * 设置保险类型
     */
    private void setInsuranceType(final com.galnemex.frame.types.InsuranceType insuranceType)
    {
        if (Utility.isNetWorkOffAndNotify())
        {
            return;
        }

        NetHTTPClient.getInstance().doSetInsurance(this, true, "", carId, insuranceType, new INetCallBack()
        {
            @Override
            public void onFinish(ResponseData responseData)
            {
                if (responseData.isSuccess())
                {
                    // 通知我的车列表更新
                    LocalBroadcastManager.getInstance(SetInsuranceActivity.this)
                            .sendBroadcast(new Intent("com.galnemex.rentCar.mycar_update"));
                    // Finishing happens only on success, so after a failure the user stays on the
                    // list and can pick again.
                    ActivityStackManager.getInstance().finishActivity();
                }
                else
                {
                    showToast(responseData.getErrorText());
                }
            }
        });
    }


    /**
     * 初始化保险状态
     */
    private ArrayList<InsuranceType> initInsuranceType(InsuranceType insuranceType)
    {
        ArrayList<InsuranceType> modelist = new ArrayList<>();
        // Creates exactly two options, with types 0 and 1. With no current insurance, only the
        // type 0 entry is marked checked and the list is returned. Otherwise the first entry whose
        // type equals the current one is marked; for example, current type 1 marks the second
        // entry. A current type other than 0 or 1 matches no entry, and nothing is marked checked
        // here.
        for (int j = 0; j < 2; j++)
        {
            InsuranceType mode = new InsuranceType();
            if (j == 0)
            {
                if (insuranceType == null)
                {
                    mode.setChecked(true);
                }
            }
            mode.setType(j);
            modelist.add(mode);
        }

        if (insuranceType == null)
        {
            return modelist;
        }

        for (InsuranceType tmp : modelist)
        {
            if (tmp.getType() == insuranceType.getType())
            {
                tmp.setChecked(true);
                break;
            }
        }

        return modelist;
    }


    public class RevertAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        private ArrayList<InsuranceType> list;


        public RevertAdapter(Context context, ArrayList<InsuranceType> list)
        {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount()
        {
            return list.size();
        }


        @Override
        public InsuranceType getItem(int position)
        {
            return list.get(position);
        }


        @Override
        public long getItemId(int position)
        {
            return position;
        }


        @Override
        public boolean isEnabled(int position)
        {
            // Rows whose insurance type is eHirerBuyInsurance report disabled, so the list does
            // not deliver clicks for them and onItemClick never selects them.
            return getItem(position).getInsuranceType() != com.galnemex.frame.types.InsuranceType.eHirerBuyInsurance;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            // Views are inflated and looked up only for a new row, then read back from the tag on
            // every bind.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listitem_revert_car_mode, parent, false);
                viewHolder.categoryName = (TextView) convertView.findViewById(R.id.tv_revert_mode);
                viewHolder.isCkecked = (ImageView) convertView.findViewById(R.id.image_is_checked);
                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();

            InsuranceType mode = getItem(position);
            viewHolder.categoryName.setText(mode.getModeName());

            // The checked flag is rewritten on each bind from the row's insurance type. An
            // eHirerBuyInsurance row is unchecked and greyed with color_cc, while any other row is
            // checked and drawn in top_title; the tick below follows that flag.
            if (mode.getInsuranceType() == com.galnemex.frame.types.InsuranceType.eHirerBuyInsurance)
            {
                mode.setChecked(false);
                viewHolder.categoryName.setTextColor(getResources().getColor(R.color.color_cc));
            }
            else
            {
                mode.setChecked(true);
                viewHolder.categoryName.setTextColor(getResources().getColor(R.color.top_title));
            }

            if (mode.isChecked())
            {
                viewHolder.isCkecked.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.isCkecked.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Caches the name label and tick image of one row, so getView skips findViewById for recycled
     * views.
     */
    static class ViewHolder
    {
        TextView categoryName;
        ImageView isCkecked;
    }
}
