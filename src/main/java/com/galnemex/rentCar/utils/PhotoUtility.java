/*
 * Builds intents for picking an image from the gallery, taking a photo and cropping an image. The
 * camera and crop intents write their output to a file path the caller gives.
 */
package com.galnemex.rentCar.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图、裁剪的Intent
 */
public final class PhotoUtility {

	private PhotoUtility() {
	}

	/**
	 * 从相册选图
	 */
	public static Intent gotoGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/**
	 * 拍照, 照片保存到outputPath
	 */
	public static Intent gotoCamera(String outputPath) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full picture to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
		return intent;
	}

	/**
	 * 按outputX:outputY的比例裁剪图片, 结果保存到outputPath
	 */
	public static Intent cropImage(Uri uri, String outputPath, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio equals the output size, so 400x300 crops at 4:3 and scales to exactly
		// 400 by 300.
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The result is written to outputPath and not returned in the intent extras, so the caller
		// reads the file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
		intent.putExtra("outputFormat", "JPEG");
		return intent;
	}
}
