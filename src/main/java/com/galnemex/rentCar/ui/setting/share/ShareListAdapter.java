/*
 * Binds each ShareFriend to the list item layout, showing its text and, for authenticated friends,
 * colouring the reward amount near the end of the text.
 */
package com.galnemex.rentCar.ui.setting.share;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galnemex.frame.model.bean.ShareFriend;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.MyBaseAdapter;

import java.util.ArrayList;

/**
 * 分享列表
 */
public class ShareListAdapter extends MyBaseAdapter {
    public ShareListAdapter(Context context, ArrayList<?> list) {
        super(context, list);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_share_friend;
    }

    @Override
    public void showData2View(ViewHolder holder, Object object) {
        ShareFriend data = (ShareFriend) object;

        TextView textView = (TextView) holder.get(R.id.tv_content);
        String text = data.getText();

        if (data.isAuthed()) {
            // The text must end with the amount followed by exactly five characters: len is the
            // amount's digit count plus 5, and the span stops 4 before the end, so it covers the
            // digits and one following character. With an amount of 30, len is 7 and the span runs
            // from length-7 to length-4.
            int len = String.valueOf(data.getUIDiscountCodeMoney()).length() + 5;
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.button_right)),
                    text.length() - len, text.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(ssb);
        } else {
            textView.setText(text);
        }
    }
}
