/*
 * Lets the user take or pick a photo, crop it to 640 by 640 and make it the account avatar. The
 * intent extra isRegister picks the mode: during registration a crop only enables the finish
 * button (which then uploads) and a skip action is offered, while otherwise a crop uploads at
 * once. Uploading first sends the file with UploadTask, then passes the returned path to
 * uploadAvatar, with one progress dialog covering both steps. Success broadcasts a profile-update
 * action, and isNeedToAuth decides whether the registration flow continues to checkUserAuthStatus.
 */
package com.galnemex.rentCar.ui.common.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.base.ImageStorage;
import com.galnemex.frame.model.bean.User;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.widget.ProgressDialogFragment;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.asynctask.UploadTask;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseTakeSelectPhotoActivity;
import com.galnemex.rentCar.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用户上传头像
 */
public class UserAvatarActivity extends BaseTakeSelectPhotoActivity {

	private ImageView avatar;
	/**
	 * Bitmap currently in the image view; recycled when replaced and cleaned in onDestroy.
	 */
	private Bitmap avatarBitmap;

	// 注册过来的
	private boolean isRegister;

	// 是否需要进行身份认证
	private boolean isNeedToAuth = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_avatar);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(R.string.title_upload_avatar);
		avatar = (ImageView) findViewById(R.id.avatar);
	}

	@Override
	protected void initData() {
		super.initData();

		isRegister = getIntent().getBooleanExtra("isRegister", false);
		isNeedToAuth = getIntent().getBooleanExtra("isNeedToAuth", false);
		Button button = (Button) findViewById(R.id.btn_finish);
		// Skip action: with authentication needed it closes this screen and calls
		// checkUserAuthStatus, otherwise it closes every activity except MainActivity.
		if (isRegister) {
			setNextTitle("跳过");
			 nextListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isNeedToAuth) {
						ActivityStackManager.getInstance().finishActivity();
						checkUserAuthStatus();
					} else {
						ActivityStackManager.getInstance().
								finishAllActivityExcept(MainActivity.class);
					}
				}
			};
			initActionBar();
			findViewById(R.id.btn_previous).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_finish).setVisibility(View.GONE);
			findViewById(R.id.btn_previous).setVisibility(View.VISIBLE);
			User user = GlobalInfo.getInstance().getUser();
			setValue(user);
		}
		// The label is set in both modes, though the button is hidden outside registration.
		button.setText(isNeedToAuth ? "验证身份" : "进入主页");
		// Tapping the upload button or the avatar opens the photo picker; the finish button gets
		// this listener only in cropResult during registration.
		findViewById(R.id.btn_upload).setOnClickListener(listener);
		findViewById(R.id.avatar).setOnClickListener(listener);
	}

	private void setValue(User user) {
		if (!TextUtils.isEmpty(user.getThumbAvatarUrl())) {
			ImageLoader.getInstance().displayImage(user.getThumbAvatarUrl(),
					avatar, Utility.getAvatarThumbOptions());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored only when an image file has been chosen.
		if (imageFile != null && imageFile.getAbsolutePath() != null) {
			outState.putSerializable("imageStorage", imageFile);
		}

	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_upload || v.getId() == R.id.avatar) {
				// Example: at 123456 ms since the epoch the file name is "avatar_123456.pic".
				showPopDialog(
						R.string.upload_pic,
						R.id.layout_root,
						String.format("avatar_%d.pic",
								System.currentTimeMillis()));
			} else if (v.getId() == R.id.btn_finish) {
				// Finish needs a cropped image; without one only a toast is shown.
				if (imageFile == null
						|| TextUtils.isEmpty(imageFile.getAbsolutePath())) {
					showToast("请上传头像");
				} else {
					uploadPicToYuPai(imageFile.getAbsolutePath());
				}
			}
		}
	};

	/** 上传至宇派的文件服务器 */
	public void uploadPicToYuPai(String filePath) {
		// When offline the method returns before any dialog appears.
		if (Utility.isNetWorkOffAndNotify())
			return;

		// 显示上传进度
		final ProgressDialogFragment fragment = new ProgressDialogFragment("");
		boolean isVisual = fragment.isVisible();
		if (!isVisual) {
			fragment.setCancelable(true);
			fragment.show(getSupportFragmentManager(), null);
		}
		final UploadTask task = UploadTask.newInstance(filePath,
				UploadTask.LoadFileType.eImage,
				new UploadTask.onAsyncTaskPostedListener() {

                    @Override
                    public void onAsyncTaskFinish(String result) {
                        // An empty result means the file upload failed; updateAvatar handles that
                        // case.
                        updateAvatar(fragment, result);
                    }
                });
		task.execute();
	}

	private void updateAvatar(final ProgressDialogFragment fragment,
			String resPath) {
		// Each exit path dismisses the progress dialog the upload started.
		if (TextUtils.isEmpty(resPath)) {
			if (fragment.isShow())
				fragment.dismissAllowingStateLoss();
			showToast("头像上传失败");
			return;
		}
		// Checked again because the file upload took time; the user is notified by Utility, so no
		// extra toast.
		if (Utility.isNetWorkOffAndNotify()) {
			if (fragment.isShow())
				fragment.dismissAllowingStateLoss();
			return;
		}
		NetHTTPClient.getInstance().uploadAvatar(this, false, "", resPath,
				new INetCallBack() {
					@Override
					public void onFinish(ResponseData response) {
						if (fragment.isShow())
							fragment.dismissAllowingStateLoss();

						if (response.isSuccess()) {
							// In registration the optional authentication check runs and the
							// screen closes; otherwise the image is reloaded from the user held in
							// GlobalInfo.
							if (isRegister) {
								if (isNeedToAuth) {
									checkUserAuthStatus();
								}
								ActivityStackManager.getInstance()
										.finishActivity();
							} else {
								setValue(GlobalInfo.getInstance().getUser());
							}
							// Sent in both modes so local receivers of this action can reload the
							// profile.
							LocalBroadcastManager
									.getInstance(UserAvatarActivity.this)
									.sendBroadcast(
											new Intent(
													"com.galnemex.rentCar.profile_update"));
						} else {
							showToast(response.getErrorText());
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Releases the held bitmap before the base class tears down.
		cleanBitmap(avatarBitmap);
		super.onDestroy();
	}

	@Override
	protected void showPhotoToView(android.graphics.Bitmap bitmap) {

		// The previous bitmap is recycled before it is replaced, so it must not be drawn anywhere
		// else afterwards.
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
		}
        avatarBitmap = bitmap;
		avatar.setImageBitmap(avatarBitmap);
	}

	@Override
	protected int getCropPhotoWith() {
		// Width and height are both 640, giving a square crop.
		return 640;
	}

	@Override
	protected int getCropPhotoHeight() {
		return 640;
	}

	@Override
	protected void cropResult(ImageStorage imageFile) {
		// In registration the crop enables and colours the finish button and hands the image to
		// processImage, leaving the upload to finish; otherwise it uploads right away.
		if (isRegister) {
			findViewById(R.id.btn_finish).setOnClickListener(listener);
			findViewById(R.id.btn_finish).setBackgroundColor(
					getResources().getColor(R.color.button_right));

			processImage(imageFile);
		} else {
			uploadPicToYuPai(imageFile.getAbsolutePath());
		}
	}

}
