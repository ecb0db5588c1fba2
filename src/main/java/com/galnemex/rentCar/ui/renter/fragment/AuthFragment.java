/*
 * Lets the user supply one verification photo by camera or gallery, shows a downscaled copy and
 * uploads the picture with an auth type chosen from the "fileName" argument. Tapping the image or
 * upload area opens an action sheet that starts the camera or gallery, and onActivityResult then
 * passes the resulting path to uploadPic and processImage. processImage decodes a bounded,
 * EXIF-rotated bitmap, writes it into imageFile and displays it. imageFile is shared by the sheet,
 * the results, state saving and onDestroy, and is kept across recreation so the picture can be
 * redrawn.
 */
package com.galnemex.rentCar.ui.renter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.Logger;
import com.galnemex.frame.basetype.Size;
import com.galnemex.frame.model.base.ImageStorage;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.utils.ImageUtil;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.PhotoPreviewActivity;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.PhotoUtility;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.ActionSheetPopupWindow;

public class AuthFragment extends BaseFragment {

	/**
	 * One of these names arrives as the "fileName" argument; it picks the auth type and tip and
	 * also names the temp file.
	 */
	public static final String FILE_NAME_IDCARD_FRONT = "auth_idcard_front.jpg";
	public static final String FILE_NAME_IDCARD_BACK = "auth_idcard_back.jpg";
	public static final String FILE_NAME_DRIVER = "auth_driver.jpg";
	public static final String FILE_NAME_CAR = "auth_car.jpg";
	public static final String FILE_NAME_TRAFFIC_INSURANCE = "auth_traffic_insurance.jpg";

	private TextView textViewTips;
	private ImageView imageView;

	/**
	 * Temp file under ImageStorage.getTmpPath() named fileName; it receives the camera output and
	 * the processed copy of any picked picture.
	 */
	private ImageStorage imageFile;
	/**
	 * The bitmap on screen, recycled when replaced or destroyed; a null value tells the cancel
	 * branches that nothing is shown yet.
	 */
	private Bitmap bitmap;

	// 鉴权类型
	private AuthType authType;

	private String fileName;

	private final static String STATE_IMAGESTORAGE = "imageStorage";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_idcard_auth, container,
				false);
		Bundle bundle = getArguments();
		// The fragment must be created with an arguments Bundle holding "fileName", which
		// setTextView then maps to authType.
		fileName = bundle.getString("fileName");
		initUI(view);
		// On recreation the saved temp file is redrawn, if it still exists, without uploading it
		// again.
		if (savedInstanceState != null) {
			imageFile = (ImageStorage) savedInstanceState
					.getSerializable(STATE_IMAGESTORAGE);
			if (imageFile != null && imageFile.isFileExist()) {
				processImage(imageFile.getAbsolutePath(), imageFile);
			}
		}

		return view;
	}

	// 初始化ui
	private void initUI(View view) {
		textViewTips = (TextView) view.findViewById(R.id.tv_upload_tips);
		imageView = (ImageView) view.findViewById(R.id.image_pic);

		view.findViewById(R.id.image_pic).setOnClickListener(listener);
		view.findViewById(R.id.fl_upload).setOnClickListener(listener);
		setTextView();
	}

	/**
	 * A fileName matching none of the constants leaves authType null and the tip text unchanged;
	 * the driver and car branches also leave the layout's tip text.
	 */
	private void setTextView() {
		if (FILE_NAME_IDCARD_FRONT.equals(fileName)) {// 用户身份证正面
			authType = AuthType.eAuthIDCardFront;
			textViewTips.setText(R.string.idcard_front);
		} else if (FILE_NAME_IDCARD_BACK.equals(fileName)) {// 身份证背面
			textViewTips.setText(R.string.idcard_back);
			authType = AuthType.eAuthIDCardBack;
		} else if (FILE_NAME_DRIVER.equals(fileName)) {// 用户驾驶本照片
			authType = AuthType.eAuthCarAuthFront;
		} else if (FILE_NAME_CAR.equals(fileName)) {// 用户拍摄车辆正面
			authType = AuthType.eAuthCarAuthFront;
		} else if (FILE_NAME_TRAFFIC_INSURANCE.equals(fileName)) {// 用户拍摄车的交通保险
			textViewTips.setText(R.string.traffic_insurance);
			authType = AuthType.eAuthInsurance;
		}
	}

	/**
	 * Shared by the image and the upload frame, both of which open the same action sheet.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.fl_upload:
			case R.id.image_pic:
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_popupwindow, null);
				ActionSheetPopupWindow mPopupWindow = new ActionSheetPopupWindow(
						getActivity(), view,
						new ActionSheetPopupWindow.OnClickListener() {
							@Override
							public void onClick(ActionSheetPopupWindow popupWindow,
									int which) {
								// Sheet items: 0 takes a photo, 1 picks from the gallery, 2
								// previews the current file.
								switch (which) {
								case 0:
									// Any old file at the temp path is deleted so the camera
									// writes to an empty path; the result comes back as 4099.
									imageFile = new ImageStorage(null,
											ImageStorage.getTmpPath(), fileName);
									imageFile.removeFileAttached();
									take(imageFile, 4099);
									break;
								case 1:
									select(4098);
									break;
								case 2:
									Intent intent = new Intent(getActivity(),
											PhotoPreviewActivity.class);
									String filePath = imageFile
											.getAbsolutePath();
									if (TextUtils.isEmpty(filePath)) {
										showToast("请先上传图片");
									} else {
										intent.putExtra("url", filePath);
										startActivity(intent);
									}
									break;
								}
							}
						});
				mPopupWindow.setTitle(getString(R.string.upload_pic));
				// The preview item is offered only once imageFile has a path.
				if (imageFile != null
						&& !TextUtils.isEmpty(imageFile.getAbsolutePath())) {
					mPopupWindow.setIsShowPreview(true);
				}
				// The host activity's layout must contain layout_root, because the sheet is
				// anchored to it.
				mPopupWindow.showAtLocation((View) getActivity().findViewById(
						R.id.layout_root), Gravity.BOTTOM, 0, 0);
				break;

			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored only when there is a path, so a recreated fragment either restores a usable file
		// or none.
		if (this.imageFile != null && this.imageFile.getAbsolutePath() != null) {
			outState.putSerializable(STATE_IMAGESTORAGE, this.imageFile);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		// Removes the temp file so no copy outlives the fragment; a recreated one keeps it, as its
		// path was saved for the camera result.
		if (imageFile != null && !getActivity().isChangingConfigurations()) {
			imageFile.removeFileAttached();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// For a gallery pick, the picked file itself is uploaded, while the cleared temp file
			// becomes the destination of the processed display copy.
			case 4098: {
				if (this.imageFile == null) {
					this.imageFile = new ImageStorage(null,
							ImageStorage.getTmpPath(), fileName);
				}
				this.imageFile.removeFileAttached();
				String picPath = ImageUtil.getPathFromUri(data.getData());
				uploadPic(picPath);// 上传图片
				processImage(picPath, this.imageFile);
				break;
			}
			case 4099: {
				// The fallback uses the same temp path and name that take() gave the camera, so it
				// still finds the photo.
				if (this.imageFile == null) {
					this.imageFile = new ImageStorage(null,
							ImageStorage.getTmpPath(), fileName);
				}
				String picPath = this.imageFile.getAbsolutePath();
				uploadPic(picPath);// 上传图片
				processImage(picPath, this.imageFile);
				break;
			}
			}
		} else {
			// On cancel, the temp file is deleted only if nothing is displayed yet; a bitmap
			// already shown keeps its file.
			switch (requestCode) {
			case 4099:
			case 4103:
				if (bitmap == null && imageFile != null) {
					imageFile.removeFileAttached();
					imageFile = null;
				}
				break;

			case 4098:
			case 4104:
				if (bitmap == null && imageFile != null) {
					imageFile.removeFileAttached();
					imageFile = null;
				}
				break;
			}

		}
	}

	// 上传图片
	public void uploadPic(String filePath) {
		// Nothing is sent for an empty path or when offline; Utility shows the offline notice
		// itself.
		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		if (Utility.isNetWorkOffAndNotify()) {
			return;
		}

		// doUploadPic fills outPath, and on success its text is shown as a toast.
		final StringBuilder outPath = new StringBuilder();
		NetHTTPClient.getInstance().doUploadPic(this.getActivity(), true, "",
				authType, filePath, outPath, new INetCallBack() {

					@Override
					public void onFinish(ResponseData response) {
						if (response.isSuccess()) {
							showToast(outPath.toString());
						} else {
							showToast(response.getErrorText());
						}
					}
				});
	}

	/**
	 * Failures to start the gallery are only logged, so no result arrives.
	 */
	private void select(int requestCode) {
		try {
			Intent intent = PhotoUtility.gotoGallery();
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
	}

	private void take(ImageStorage imageFile, int requestCode) {
		try {
			Intent intent = PhotoUtility.gotoCamera(imageFile.getAbsolutePath());
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
	}

	// 处理用于修改的图像
	protected void processImage(String filePath, ImageStorage imageFile) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		int rotate = ImageUtil.getImageFileRotateDegreeByExif(filePath);
		Size resultSize = getMaxBitmapSize(filePath);
		if (resultSize == null) {
			return;
		}
		Bitmap bmp = ImageUtil.decodeBitmap(filePath, resultSize.getWidth(),
				resultSize.getHeight());
		bmp = ImageUtil.rotateBitmap(bmp, rotate);
		imageFile.saveBitmap(bmp);

		// The old bitmap is recycled only after its replacement is ready, and the field is
		// reassigned at once so onDestroy never recycles it twice.
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = bmp;
		imageView.setImageBitmap(bmp);
	}

	/**
	 * A 3000x4000 photo with EXIF 90 swaps to 4000x3000, then its width is capped at 640, so
	 * height = 3000*640/4000 = 480, giving 640x480; any exception yields null.
	 */
	private Size getMaxBitmapSize(String filePath) {
		Size resultSize = null;
		int maxSide = 640;
		try {
			Size size = ImageUtil.getBitmapDisplaySize(filePath);
			int rotate = ImageUtil.getImageFileRotateDegreeByExif(filePath);
			if (rotate == 90 || rotate == 270) {
				size.swap();
			}

			// Only the width is bounded: a 1000x3000 portrait becomes 640x1920, with integer
			// division truncating the height.
			if (size.getWidth() > maxSide) {
				size.setHeight(size.getHeight() * maxSide / size.getWidth());
				size.setWidth(maxSide);
			}

			resultSize = new Size(size.getWidth(), size.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
		return resultSize;
	}
}
