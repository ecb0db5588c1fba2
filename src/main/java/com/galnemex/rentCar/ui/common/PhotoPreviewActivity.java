/*
 * Shows one image from the Intent's "url" extra across the whole window and closes when the photo
 * is tapped. ImageLoader displays the image in the view, and a PhotoViewAttacher on the same
 * ImageView handles touches.
 */
package com.galnemex.rentCar.ui.common;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.BaseActivity;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.widget.photoview.view.PhotoViewAttacher;
import com.galnemex.rentCar.widget.photoview.view.PhotoViewAttacher.OnPhotoTapListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 车型照片预览
 *
 */
public class PhotoPreviewActivity extends BaseActivity {

	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setContentView(R.layout.dialog_photo_preview);
		// Both dimensions are set to match parent, so the preview fills the window instead of
		// wrapping its content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		initUI();
		initData();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		imageView = (ImageView) findViewById(R.id.image);
	}
	
	@Override
	protected void initData() {
		super.initData();
		String uri = getIntent().getStringExtra("url");
		
		ImageLoader.getInstance().displayImage(uri, imageView, DisplayOption.getFullCarOption());
		
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
        // A single tap on the photo finishes the activity, so the tap is the way to close the
        // preview.
        mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		
	}
}
