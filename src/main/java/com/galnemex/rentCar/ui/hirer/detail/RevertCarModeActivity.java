/*
 * Shows the two return modes as a single-choice list and, when the caller says fixed hardware is
 * present, lets the user pick one and hands it back. The caller passes the current mode under
 * "billingMode" and a flag under "isHasFixHardware". initData builds the list, marks the matching
 * entry and binds it to RevertAdapter. Without the flag no click listener is installed, so the
 * page is read-only and sets no result. A tap updates the checked flags on the shared list
 * objects, refreshes the adapter, returns the chosen RevertMode with RESULT_OK under the same key,
 * and closes the page through ActivityStackManager.
 */
package com.galnemex.rentCar.ui.hirer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.RevertMode;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseActivity;

import java.util.ArrayList;

public class RevertCarModeActivity extends BaseActivity {

    private ListView listView;
    /**
     * The activity owns this list and shares it by reference with the adapter, so checked flags
     * changed in the click handler show up after notifyDataSetChanged.
     */
    private ArrayList<RevertMode> modeList;
    private RevertAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revert_car_mode);
        initUI();
        initData();

    }


    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();
        setTitle("油费计算方式");
        listView =(ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        super.initData();
        // This is null when the caller passes nothing, and initRevertMode then leaves every entry
        // unchecked.
        RevertMode dftMode =  (RevertMode) getIntent().getSerializableExtra("billingMode");
        final boolean isHasFixHardware = getIntent().getBooleanExtra("isHasFixHardware", false);
        modeList = initRevertMode(dftMode);

        adapter = new RevertAdapter(this, modeList, isHasFixHardware);
        listView.setAdapter(adapter);
        if(isHasFixHardware){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from modeList itself, so checking it and clearing every other
                    // entry leaves exactly one checked.
                    RevertMode selectedMode = (RevertMode) ((Adapter)parent.getAdapter()).getItem(position);
                    selectedMode.setChecked(true);
                    for(RevertMode mode : modeList){
                        if(!mode.equals(selectedMode)){
                            mode.setChecked(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("billingMode",selectedMode);
                    setResult(RESULT_OK,intent);
                    ActivityStackManager.getInstance().finishActivity();
                }
            });
        }

    }



    private ArrayList<RevertMode> initRevertMode(RevertMode dftMode) {
        ArrayList<RevertMode> list = new ArrayList<RevertMode>();
        // The loop counts down, so the list is [mode 1, mode 0]: position 0 holds mode 1 and
        // position 1 holds mode 0.
        for(int i=1; i>=0; i--){
            RevertMode mode = new RevertMode();
            mode.setMode(i);
            list.add(mode);
        }

        if(dftMode != null){
            for(RevertMode mode : list){
                // Entries are matched by mode number rather than by object, because dftMode is
                // deserialized from the Intent and is a different instance.
                if(mode.getMode() == dftMode.getMode()){
                    mode.setChecked(true);
                    break;
                }
            }
        }
        return list;
    }


    public class RevertAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private ArrayList<RevertMode> list;
        private boolean isHasFixHardware;

        public RevertAdapter(Context ctx, ArrayList<RevertMode> list, boolean isHasFixHardware){
            super();
            this.list = list;
            this.isHasFixHardware = isHasFixHardware;
            inflater = LayoutInflater.from(ctx);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public RevertMode getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, and initRevertMode fixes the order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView= inflater.inflate(R.layout.listitem_revert_car_mode,parent,false);
                holder.categoryName =(TextView) convertView.findViewById(R.id.tv_revert_mode);
                holder.isCkecked = (ImageView) convertView.findViewById(R.id.image_is_checked);
                convertView.setTag(holder);
            }else{
                holder =(ViewHolder) convertView.getTag();
            }
            RevertMode mode = getItem(position);
            // Only mode 0 is greyed, and only when the fixed-hardware flag is false. For example,
            // with the flag false, position 1 (mode 0) is grey and position 0 (mode 1) keeps the
            // title color.
            if(!isHasFixHardware && mode.getMode() == 0){
                holder.categoryName.setTextColor(getResources().getColor(R.color.gray_75));
            }else{
                holder.categoryName.setTextColor(getResources().getColor(R.color.top_title));
            }
            holder.categoryName.setText(mode.getModeName());
            if(mode.isChecked()){
                holder.isCkecked.setVisibility(View.VISIBLE);
            }else{
                holder.isCkecked.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    static class ViewHolder {

        TextView categoryName;
        ImageView isCkecked;
        

    }
}
