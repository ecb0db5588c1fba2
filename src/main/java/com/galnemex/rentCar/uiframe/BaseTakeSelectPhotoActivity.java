/*
 * Lets a screen get a photo from the camera or gallery, crop it into a temporary file and upload
 * it. showPopDialog makes a fresh ImageStorage from the given file name and starts the camera or
 * the gallery. onActivityResult passes the picked image to cropImage, which starts a crop activity
 * that writes to that same path at the subclass's width and height. The finished crop goes to
 * cropResult. imageFile is the shared state: it is serialized across recreation and deleted on
 * cancel, on a new pick, in cleanFile and in onDestroy. upload sends a file behind a progress
 * dialog and reports through uploadSuc and uploadFail.
 */
package com.galnemex.rentCar.uiframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galnemex.frame.Logger;
import com.galnemex.frame.basetype.Size;
import com.galnemex.frame.model.base.ImageStorage;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.utils.FileUtil;
import com.galnemex.frame.utils.ImageUtil;
import com.galnemex.frame.widget.ProgressDialogFragment;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.utils.PhotoUtility;
import com.galnemex.rentCar.utils.UIHelp;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.ActionSheetPopupWindow;

import java.io.File;

public abstract class BaseTakeSelectPhotoActivity extends BaseActivity {

	/**
	 * Each %d is filled by the caller, e.g. String.format(AUTH_FILE_NAME, 2, 1) gives
	 * auth_2_1.pic.
	 */
	protected static final String AVATAR_FILE_NAME = "avatar_%d.pic";
	protected static final String AUTH_FILE_NAME = "auth_%d_%d.pic";
	protected static final String CAR_FILE_NAME = "car_%d_%d.jpg";
	/**
	 * Bundle key under which imageFile survives recreation.
	 */
	protected static final String STATE_IMAGESTORAGE = "imageStorage";
	protected static final String AUTH_PIC_LIST = "authPics";

	// 请求码：裁剪、相册、相机
	private static final int REQUEST_CROP_IMAGE = 4097;
	/**
	 * The codes are distinct so onActivityResult can tell the three results apart; take and select
	 * accept any code, but results with other codes match no case here.
	 */
	private static final int REQUEST_GO_ALBUM = 4098;
	private static final int REQUEST_GO_CAMERA = 4099;

	// 图片相关
	protected ImageStorage imageFile = null; // 调用相机或者相册

	/**
	 * 显示图片至控件
	 * 
	 * @param bm
	 */
	protected abstract void showPhotoToView(Bitmap bm);

	/**
	 * 显示文件名至控件
	 * 
	 * @param filePath
	 */
	protected void showPhotoToViewByFilePath(String filePath) {
	}

	/**
	 * 截取后返回的结果
	 * 
	 * @param imageFile
	 */
	protected abstract void cropResult(ImageStorage imageFile);

	/**
	 * 图片写到临时文件, outState 里只存它的路径: 图片本身放进保存的状态会超出 binder 的上限
	 */
	protected final void saveStateBitmap(Bundle outState, String key, Bitmap bitmap) {
		// The name joins the class name and the key, e.g. FooActivity with key "photo" gives
		// FooActivity_photo.pic, so each class and key has its own file and a later save
		// overwrites it.
		ImageStorage storage = new ImageStorage(null, ImageStorage.getTmpPath(),
				String.format("%s_%s.pic", getClass().getSimpleName(), key));
		storage.saveBitmap(bitmap);
		outState.putString(key, storage.getAbsolutePath());
	}

	/** saveStateBitmap 存下的图片; 没有时为 null */
	protected final Bitmap restoreStateBitmap(Bundle savedInstanceState, String key) {
		String path = savedInstanceState.getString(key);
		// A missing key gives null, and so does a file BitmapFactory cannot decode.
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * 得到拍照或者从相册选择的图片宽度
	 * 
	 * @return
	 */
	protected abstract int getCropPhotoWith();

	/**
	 * 得到拍照或者从相册选择的图片高度
	 * 
	 * @return
	 */
	protected abstract int getCropPhotoHeight();

	// 生命周期回调

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restoring imageFile lets a camera or crop result that arrives after recreation find the
		// path it was told to write to.
		if (savedInstanceState != null) {
			imageFile = (ImageStorage) savedInstanceState
					.getSerializable(STATE_IMAGESTORAGE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only a storage with a path is saved, so onCreate never restores an empty one.
		if (imageFile != null && !TextUtils.isEmpty(imageFile.getAbsolutePath()))
			outState.putSerializable(STATE_IMAGESTORAGE, imageFile);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 清理临时图片文件
		if (imageFile != null && !isChangingConfigurations()) {
			// Deletes the temporary file here, so a subclass must use or copy it before the
			// activity is destroyed. A recreated activity keeps it, as its path was saved for
			// the camera or crop result.
			imageFile.removeFileAttached();
			imageFile = null;
		}
		
	}

	// 调用相册或相机回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CROP_IMAGE: { // 裁剪
				// cropImage told the cropper to write into imageFile's path, so cropResult
				// receives the same storage now holding the cropped image.
				if (imageFile != null
						&& !TextUtils.isEmpty(imageFile.getAbsolutePath())) {
					cropResult(imageFile);
				}
			}
				break;
			case REQUEST_GO_ALBUM: { // 相册
				if (data != null) {
					// The gallery returns a URI; an empty resolved path means no crop is started.
					String realPath = ImageUtil.getPathFromUri(data.getData());
					if (!TextUtils.isEmpty(realPath)) {
						FileUtil.fileCopy(imageFile.getAbsolutePath(), realPath);
						Uri uri = data.getData();
						// The crop reads the picked URI and writes to the temporary path.
						cropImage(uri, imageFile);
					}
				}
			}
				break;
			case REQUEST_GO_CAMERA: { // 相机
				// The camera wrote to this path through take; the crop starts only if a file was
				// actually written there.
				String path = imageFile.getAbsolutePath();
				File file = new File(path);

				if (file != null && file.exists() && file.isFile()) {
					Uri uri = Uri.fromFile(file);

					cropImage(uri, imageFile);
				}
			}
				break;
			}
		} else if (requestCode == REQUEST_GO_ALBUM
				|| requestCode == REQUEST_GO_CAMERA) {
			// A cancelled or failed camera or gallery pick drops its temporary file; a cancelled
			// crop leaves imageFile in place.
			if (imageFile != null) {
				imageFile.removeFileAttached();
				imageFile = null;
			}
		}
	}

	// 图片相关

	/**
	 * 为ImageView 添加点击事件监听
	 * 
	 * @param listener
	 * @param ivs
	 */
	protected final void addImageClickListener(View.OnClickListener listener,
			ImageView... ivs) {
		// Every view shares one listener; no views means nothing happens.
		for (int i = 0; i < ivs.length; i++) {
			ivs[i].setOnClickListener(listener);
		}
	}

	protected final void cropImage(Uri uri, ImageStorage imageFile) {
		// The subclass sizes drive the crop output, e.g. 600 and 400 ask the cropper for a 600 x
		// 400 image.
		int outputX = getCropPhotoWith();
		int outputY = getCropPhotoHeight();

		Intent intent = PhotoUtility.cropImage(uri,
				imageFile.getAbsolutePath(), outputX, outputY);
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	/** 调用相机拍照，结果保存至 storeFile */
	protected final void take(ImageStorage storeFile, int requestCode) {
		// An exception while building or starting the intent is logged and swallowed, so no result
		// arrives and imageFile stays as created.
		try {
			Intent intent = PhotoUtility.gotoCamera(storeFile
					.getAbsolutePath());
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
	}

	/** 从相册选择图片 */
	protected final void select(int requestCode) {
		try {
			Intent intent = PhotoUtility.gotoGallery();
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
	}

	protected final void processImage(ImageStorage imageFile) {
		if (imageFile != null
				&& !TextUtils.isEmpty(imageFile.getAbsolutePath())) {
			// 尝试进行图片旋转矫正
			String photoAbsolutePath = imageFile.getAbsolutePath();
			// The rotation is read from EXIF before decoding because a decoded Bitmap carries no
			// EXIF data.
			int rotateDegree = ImageUtil
					.getImageFileRotateDegreeByExif(photoAbsolutePath);
			Size imgSize = UIHelp.getMaxBitmapSize(photoAbsolutePath);
			// A null size means no usable image, so nothing is saved or shown.
			if (imgSize == null)
				return;

			Bitmap photoBm = ImageUtil.decodeBitmap(photoAbsolutePath,
					imgSize.getWidth(), imgSize.getHeight());
			photoBm = ImageUtil.rotateBitmap(photoBm, rotateDegree); // 图片角度自动矫正
			// The upright bitmap overwrites the same file, so the file and the view match.
			imageFile.saveBitmap(photoBm);
			showPhotoToView(photoBm);

			showPhotoToViewByFilePath(photoAbsolutePath);
		}
	}

	/**
	 * bitmap内存回收
	 * 
	 * @param bitmap
	 */
	protected final void cleanBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * 图片控件bitmap回收
	 * 
	 * @param imageView
	 */
	protected void cleanBitmapFromView(ImageView imageView, Bitmap bitmap,
			int defaultId, int showIvFlagViewId) {
		// Ids of zero or less skip the placeholder image and the flag view.
		cleanBitmap(bitmap);
		imageView.setImageBitmap(null);
		if (defaultId > 0) {
			imageView.setImageResource(defaultId);
		}
		if (showIvFlagViewId > 0) {
			findViewById(showIvFlagViewId).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * popUpWindwo
	 * 
	 * @param titleRecid
	 * @param layoutId
	 * @param fileName
	 */
	protected final void showPopDialog(int titleRecid, int layoutId,
			String fileName) {
		// Resolves the title string and delegates.
		showPopDialog(getString(titleRecid), layoutId, fileName);
	}

	protected final void showPopDialog(String title, int layoutId,
			final String fileName) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View v = factory.inflate(R.layout.layout_popupwindow, null);

		// 建立ActionSheetPopupWindow窗体
		ActionSheetPopupWindow mPopupWindow = new ActionSheetPopupWindow(this,
				v, new ActionSheetPopupWindow.OnClickListener() {
					@Override
					public void onClick(ActionSheetPopupWindow sender, int index) {
						// 更新文件名
						if (imageFile != null) {
							imageFile.removeFileAttached();
							imageFile = null;
						}
						imageFile = new ImageStorage(null,
								ImageStorage.getTmpPath(), fileName);
						// Deleting any leftover file with this name means the camera branch's
						// existence check only succeeds for a new capture.
						imageFile.removeFileAttached();

						// Index 0 opens the camera and 1 the gallery; any other index leaves an
						// empty storage and starts nothing.
						switch (index) {
						case 0:
							take(imageFile, REQUEST_GO_CAMERA);
							break;
						case 1:
							select(REQUEST_GO_ALBUM);
							break;
						default:
							break;
						}
					}
				});

		// 设置标题
		mPopupWindow.setTitle(title);

		// show
		mPopupWindow.showAtLocation((View) findViewById(layoutId), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Deletes the temporary file and forgets it, so the next pick starts clean.
	 */
	protected void cleanFile() { // 删除之前保存的文件
		if (imageFile != null) {
			imageFile.removeFileAttached();
			imageFile = null;
		}
	}

	// 上传相关
	protected void uploadSuc(AuthType authType, String picUrl) {
	}

	protected void uploadFail(AuthType authType, String erroMsg) {
	}

	/**
	 * 上传判断必要条件，提示用户相关操作
	 */
	protected final void upload(final String filePathTmp,
			final AuthType authType) {
		// When offline, failure is reported with an empty message and no dialog is shown.
		if (Utility.isNetWorkOffAndNotify()) {
			uploadFail(authType, "");
			return;
		}

		// 显示更新提示
		final ProgressDialogFragment fragment = new ProgressDialogFragment();
		fragment.setCancelable(true);
		fragment.show(getSupportFragmentManager(), "");
		// Cancelling only reports uploadFail with an empty message.
		fragment.setListener(new ProgressDialogFragment.ICancelListener() { // 取消按钮响应
					@Override
					public void onCancel() {
						uploadFail(authType, "");
					}
				});
		// 上传
		final StringBuilder outPath = new StringBuilder();

		// outPath is handed to doUploadPic and read in onFinish; success is reported only when it
		// is non-empty.
		NetHTTPClient.getInstance().doUploadPic(this, false, "",
				authType, filePathTmp, outPath,
				new INetCallBack() {
					@Override
					public void onFinish(ResponseData data) {
						// The dismiss allows state loss because the callback may arrive after the
						// activity saved its state.
						if (fragment.isShow())
							fragment.dismissAllowingStateLoss();

						if (data.isSuccess()) {
							if (!TextUtils.isEmpty(outPath.toString())) {
								uploadSuc(authType, outPath.toString());
							}
						} else {
							showToast(data.getErrorText());
							uploadFail(authType, data.getErrorText());
						}
					}
				});
	}
}
