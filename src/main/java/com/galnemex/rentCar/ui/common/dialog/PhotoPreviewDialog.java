/*
 * Opens a full-screen black dialog that loads one image by URL, adds zooming through
 * PhotoViewAttacher and closes when the photo is tapped. newInstance shows it right away.
 */
package com.galnemex.rentCar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.widget.photoview.view.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏查看大图(头像原图), 可缩放, 单击图片关闭。newInstance 会直接显示。
 */
public class PhotoPreviewDialog extends Dialog {

	private PhotoPreviewDialog(Context context, String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.dialog_photo_preview);
		ImageView imageView = (ImageView) findViewById(R.id.image);
		// Uses the same full-size car display options as the image pager.
		ImageLoader.getInstance().displayImage(url, imageView, DisplayOption.getFullCarOption());
		// Taps reach onPhotoTap through the attacher, which here only dismisses the dialog and
		// ignores the tap coordinates.
		PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				dismiss();
			}
		});
	}

	public static PhotoPreviewDialog newInstance(Context context, String url) {
		PhotoPreviewDialog dialog = new PhotoPreviewDialog(context, url);
		dialog.show();
		return dialog;
	}
}
