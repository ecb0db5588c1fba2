/*
 * Binds a mixed list of Car and CarSpecial objects to a list view, using two row layouts chosen
 * per position by the item's runtime type. getItemViewType reports the special type for CarSpecial
 * and the normal type for anything else. getView inflates the matching layout only when no
 * recycled view is given, and caches the looked-up child views in a ViewHolder stored as the row's
 * tag. Normal rows show price, unit, brand/model/gearbox text and distance, while both kinds load
 * a thumbnail through the shared ImageLoader.
 */
package com.galnemex.rentCar.ui.hirer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.Car;
import com.galnemex.frame.model.bean.CarSpecial;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.utils.UIHelp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainCarInfoAdapter extends BaseAdapter {
    private static final int ITEM_TYPE_NORMAL      = 0;
    private static final int ITEM_TYPE_SPECIAL     = 1;
    /**
     * Must equal the number of distinct values getItemViewType can return, because the list view
     * keeps one recycling pool per type and expects types in the range 0 to count-1.
     */
    private static final int MAX_ITEM_TYPE_COUNT   = 2;

    /**
     * Holds both Car and CarSpecial entries; the caller's list reference is stored as is, so later
     * changes to it appear on the next getCount or getView.
     */
    private ArrayList<Object> list;
    private LayoutInflater    inflater;
    private Context context;

    public MainCarInfoAdapter(Context context, ArrayList<Object> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if entries are inserted or
        // removed before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        int type = ITEM_TYPE_NORMAL;
        // Any item that is not a CarSpecial counts as normal, and getView later casts it to Car,
        // so the list may hold only these two kinds.
        if (object instanceof CarSpecial) {
            type = ITEM_TYPE_SPECIAL;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // A recycled convertView always comes from the same view type, so its tag already holds a
        // ViewHolder with the fields for this layout filled in.
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == ITEM_TYPE_NORMAL) {
                convertView = inflater.inflate(R.layout.listitem_main_car_info_normal_ant, parent,
                        false);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.priceUnit = (TextView) convertView.findViewById(R.id.tv_price_unit);
                holder.mileage = (TextView) convertView.findViewById(R.id.tv_mileage);
                holder.character = (TextView) convertView.findViewById(R.id.tv_character);

            } else {
                convertView = inflater
                        .inflate(R.layout.listitem_main_car_info_special, parent, false);
                holder.specialDesc = (TextView) convertView
                        .findViewById(R.id.tv_special_character);
                holder.content = (TextView) convertView.findViewById(R.id.tv_special_content);
            }
            // Both layouts define image_car_pic, so this field is set for either row type.
            holder.carPic = (ImageView) convertView.findViewById(R.id.image_car_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type == ITEM_TYPE_NORMAL) {
            Car car = (Car) getItem(position);
            holder.price.setText(String.valueOf(car.getUIPrice()));
            holder.priceUnit.setText(car.getPriceUnit());
            String gearbox = new StringBuilder(String.valueOf(car.getCarBrand())).append(" ")
                    .append(car.getCarModel()).append(" ").append(car.getUIGearbox()).toString();
            holder.character.setText(UIHelp.getCarBrandSpannable(context, gearbox, car.getUIGearbox()));
            // Distances below 1 show a fixed label instead of a formatted number; for example 2.36
            // becomes "2.4km" and 0.6 becomes "<1.0km".
            if (car.getDistance() >= 1) {
                DecimalFormat df = new DecimalFormat("0.0");
                holder.mileage.setText(new StringBuilder(df.format(car.getDistance()))
                        .append("km").toString());
            } else {
                holder.mileage.setText("<1.0km");
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The image view's tag remembers the URL last requested for it, so a recycled row that
            // already shows this car skips another displayImage call; the thumbnail URL must not
            // be null, since equals is called on it.
            if (!(car.getThumbCarPicUrl_640x360()).equals(holder.carPic.getTag())) {
                holder.carPic.setTag(car.getThumbCarPicUrl_640x360());
                imageLoader.displayImage(car.getThumbCarPicUrl_640x360(), holder.carPic, DisplayOption.getFullMainOption());
            } 
        } else {
            // Uses the same URL-tag check as the normal branch, with the special item's thumbnail
            // URL.
            CarSpecial car = (CarSpecial) getItem(position);
            if (!(car.getThumbPicUrl_640x360()).equals(holder.carPic.getTag())) {
                holder.carPic.setTag(car.getThumbPicUrl_640x360());
                ImageLoader.getInstance().displayImage(car.getThumbPicUrl_640x360(), holder.carPic, DisplayOption.getFullMainOption());
            } 
        }
        return convertView;
    }

    /**
     * Caches child views per row so findViewById runs only when a row is first inflated; which
     * fields are set depends on the layout that was inflated.
     */
    static class ViewHolder {
        ImageView carPic;
        TextView  price;
        TextView  priceUnit;
        TextView  mileage;
        TextView  character;
        TextView specialDesc;
        TextView content;
    }
}
