/*
 * Renders a view into a bitmap, computes an image's display size capped to a 640-pixel width, and
 * styles the last two characters of a car name by gearbox type. The three static methods share no
 * state and can be called in any order.
 */
package com.galnemex.rentCar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galnemex.frame.Logger;
import com.galnemex.frame.basetype.Size;
import com.galnemex.frame.utils.ImageUtil;
import com.galnemex.rentCar.R;

public class UIHelp {

	/**
	 * Both measure specs are UNSPECIFIED, so the view takes its own natural size whatever its
	 * parent allows. It is then laid out at that size, and the drawing cache is read. The cache is
	 * destroyed first so that an older cached image is not returned.
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.destroyDrawingCache();
		int measureWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(measureWidth, measuredHeight);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}

	/**
	 * 获得图片的最大显示尺寸
	 * @param filePath
	 *            图片路径
	 * @return 缩放到最大分辨率640后的尺寸
	 */
	public static Size getMaxBitmapSize(String filePath) {
		int maxWidth = 640;
		// Stays null if reading the size or the EXIF data throws, so callers must handle a null
		// result.
		Size size = null;
		try {
			Size bitmapSize = ImageUtil.getBitmapDisplaySize(filePath);
			int degree = ImageUtil.getImageFileRotateDegreeByExif(filePath);
			// 因为90或270度后，图片的宽度要和高度交换，所以先处理这个最大尺寸的宽和高
			if (degree == 90 || degree == 270) {
				bitmapSize.swap();
			}
			int width = bitmapSize.getWidth();
			int height = bitmapSize.getHeight();
			if (width > maxWidth) {
				// Multiplying before dividing keeps the integer precision. For example, 1280x960
				// gives a height of 960*640/1280 = 480 and a width of 640. Images at or under 640
				// wide keep their size.
				height = height * maxWidth / width;
				width = maxWidth;
			}
			size = new Size(width, height);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
		return size;
	}
	
	/**
	 * 车品牌文字处理
	 */
	public static SpannableStringBuilder getCarBrandSpannable(Context context, String name, String gearboxName){
		SpannableStringBuilder ssb = new SpannableStringBuilder(name);
		int fColor = 0;
		// Any gearbox name other than the automatic string gets the manual colour. gearboxName
		// must not be null.
		if(gearboxName.equals(context.getString(R.string.automatic))){
			fColor = context.getResources().getColor(R.color.automatic);
		}else{
			fColor = context.getResources().getColor(R.color.manual);
		}
		// Colours and resizes only the last two characters, so name needs at least two characters.
		// EXCLUSIVE_INCLUSIVE lets text appended at the end take on the span.
		ssb.setSpan(new ForegroundColorSpan(fColor), name.length() - 2,  name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		ssb.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.txtSizeF15)), name.length() - 2,  name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
		return ssb;
	}
}
