/*
 * Runs the account flows end to end: registration, login and logout, password reset, avatar
 * upload, renter certification, being logged out by a second login, and push client ids. Most
 * tests start at MainActivity, click drawer items and follow the Intent each screen starts, then
 * check both the client (GlobalInfo, drawer label, toasts, dialogs) and the backend's Store.
 * mainCtl is built once per test by startMain and shared by the helpers, which pause and resume it
 * to replay a return to the main screen before reading it. Waiting uses waitUntil, which polls a
 * condition and then lets the main looper run a further 500 ms so delayed starts and callbacks
 * finish.
 */
package com.galnemex.rentCar.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.utils.MD5;
import com.galnemex.rentCar.AppTestBase;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.SimpleInputActivity;
import com.galnemex.rentCar.ui.common.dialog.SingleButtonDialog;
import com.galnemex.rentCar.ui.common.login.LoginActivity;
import com.galnemex.rentCar.ui.common.login.reg.RegisterFirstStepActivity;
import com.galnemex.rentCar.ui.common.login.resetpwd.ResetPasswordFirstStepActivity;
import com.galnemex.rentCar.ui.common.profile.UserAvatarActivity;
import com.galnemex.rentCar.ui.common.profile.UserProfileActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.HirerNewAuthActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.RefuseAuthActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.WaitAuthActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.ui.setting.SettingActivity;
import com.galnemex.server.Store;

/**
 * 账户的各项工作: 从启动界面开始, 点用户会点的控件, 对着进程内的替身后台。
 */
public class AccountJobsTest extends AppTestBase {
	/**
	 * The fresh account: registerNewPhone registers it through the app, and the certification
	 * tests register it through registerOnBackend.
	 */
	static final String PHONE = "13812345678";
	/** 后台预置的车主账号, 密码 123456 */
	static final String OWNER = "13800000001";

	/**
	 * Null until startMain builds it; main(), openDrawer and drawerName dereference it, so they
	 * may only run after startMain or openFromDrawer.
	 */
	private ActivityController<MainActivity> mainCtl;

	@Test
	public void registerNewPhone() throws Exception {
		final Activity reg = openFromDrawer(R.id.ll_user_info, RegisterFirstStepActivity.class);
		type(reg, R.id.et_phone, PHONE);
		// btn_retry asks for the SMS code; the wait below takes its becoming disabled as the sign
		// that the request went out.
		click(reg, R.id.btn_retry);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !reg.findViewById(R.id.btn_retry).isEnabled();
			}
		});
		String code = backend.smsCode(PHONE);
		// Picks a code that is sure to differ from the real one: 111111 if the real code is
		// 000000, otherwise 000000, so the first submit must be refused.
		type(reg, R.id.et_checkcode, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.et_password, "secret1");
		click(reg, R.id.btn_next_step);
		waitForToast(reg.getString(R.string.vercode_error));
		assertFalse(GlobalInfo.getInstance().isLogin());

		type(reg, R.id.et_checkcode, code);
		click(reg, R.id.btn_next_step);
		waitUntil(finishing(reg));
		assertTrue(GlobalInfo.getInstance().isLogin());
		Activity avatar = follow(reg, UserAvatarActivity.class);
		// Skipping finishes the avatar screen at once, which is why the next line checks it
		// without waiting.
		click(avatar, R.id.btn_next); // 跳过
		assertTrue(avatar.isFinishing());
		// The drawer shows the phone masked, keeping the first three and last four digits:
		// 13812345678 becomes 138****5678.
		assertEquals("138****5678", drawerName());
	}

	@Test
	public void logInThenLogOutFromProfile() throws Exception {
		Activity reg = openFromDrawer(R.id.ll_user_info, RegisterFirstStepActivity.class);
		click(reg, R.id.btn_login);
		final Activity login = follow(reg, LoginActivity.class);
		type(login, R.id.et_phone, OWNER);
		// A wrong password first: it must bring the password toast and leave the client logged
		// out.
		type(login, R.id.et_password, "654321");
		click(login, R.id.btn_login);
		waitForToast(login.getString(R.string.password_error));
		assertFalse(GlobalInfo.getInstance().isLogin());

		type(login, R.id.et_password, "123456");
		click(login, R.id.btn_login);
		waitUntil(finishing(login));
		// A successful login also finishes the registration screen it was opened from.
		assertTrue(reg.isFinishing());
		final Store.Member owner = backend.store.memberByPhone(OWNER);
		assertEquals(owner.id.longValue(), GlobalInfo.getInstance().getUserId());
		assertEquals("张先生", drawerName());

		final Activity profile = openFromDrawer(R.id.ll_user_info, UserProfileActivity.class);
		assertEquals("登出(138****0001)", text(profile, R.id.btn_login_out));
		// entries and screens are parallel arrays: clicking entry i must start the class named at
		// index i under com.galnemex.rentCar.ui; four entries share WebActivity.
		int[] entries = { R.id.tv_basic_profile, R.id.tv_setting, R.id.ll_my_account, R.id.tv_discount_code,
				R.id.tv_my_follow, R.id.tv_term_service, R.id.tv_how_to_use, R.id.tv_how_to_hire,
				R.id.tv_how_to_make_meony, R.id.tv_about, R.id.tv_share };
		String[] screens = { "common.profile.UserAvatarActivity", "setting.SettingActivity",
				"common.profile.MyAccountActivity", "common.profile.MyDiscountCodeActivity",
				"common.profile.MyFollowActivity", "setting.WebActivity", "setting.WebActivity",
				"setting.WebActivity", "setting.WebActivity", "setting.AboutUsActivity", "setting.ShareActivity" };
		for (int i = 0; i < entries.length; i++) {
			click(profile, entries[i]);
			// getNextStartedActivity consumes the intent, so each click is checked against its own
			// start and not a leftover one.
			assertEquals("com.galnemex.rentCar.ui." + screens[i],
					shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		}
		click(profile, R.id.btn_login_out);
		waitUntil(finishing(profile));
		assertFalse(GlobalInfo.getInstance().isLogin());
		// Logging out must also remove the member's session token on the backend.
		assertFalse(backend.store.tokens.containsValue(owner.id));
		assertEquals(main().getString(R.string.register_and_login), drawerName());
	}

	@Test
	public void settingsOpenTheFeedbackPage() throws Exception {
		assertTrue(logIn(OWNER, "123456"));
		Activity profile = openFromDrawer(R.id.ll_user_info, UserProfileActivity.class);
		click(profile, R.id.tv_setting);
		Activity setting = follow(profile, SettingActivity.class);
		click(setting, R.id.ll_suggest_feedback);
		Activity feedback = follow(setting, SimpleInputActivity.class);
		assertEquals(feedback.getString(R.string.suggest_feedback), text(feedback, R.id.title));
		assertEquals("提交反馈", text(feedback, R.id.btn_save));
	}

	@Test
	public void resetPasswordThenLogInWithIt() throws Exception {
		Activity reg = openFromDrawer(R.id.ll_user_info, RegisterFirstStepActivity.class);
		click(reg, R.id.btn_login);
		Activity login = follow(reg, LoginActivity.class);
		click(login, R.id.btn_forget_password);
		final Activity reset = follow(login, ResetPasswordFirstStepActivity.class);
		type(reset, R.id.et_phone, OWNER);
		click(reset, R.id.btn_retry);
		// Waits on the backend rather than the UI: smsCode stops being null once the code request
		// has arrived there.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return backend.smsCode(OWNER) != null;
			}
		});
		type(reset, R.id.et_checkcode, backend.smsCode(OWNER));
		type(reset, R.id.et_password, "newpass");
		click(reset, R.id.btn_next_step);
		waitUntil(finishing(reset));
		assertTrue(GlobalInfo.getInstance().isLogin());
		assertTrue(login.isFinishing());

		// Logs out without the UI so the two logIn calls test only the passwords: the new one must
		// work and the old 123456 must fail.
		GlobalInfo.getInstance().logOut();
		assertTrue(logIn(OWNER, "newpass"));
		GlobalInfo.getInstance().logOut();
		assertFalse(logIn(OWNER, "123456"));
	}

	@Test
	public void changeAvatarFromPictureFile() throws Exception {
		assertTrue(logIn(OWNER, "123456"));
		Activity profile = openFromDrawer(R.id.ll_user_info, UserProfileActivity.class);
		click(profile, R.id.tv_basic_profile);
		ActivityController<UserAvatarActivity> avatarCtl = followController(profile, UserAvatarActivity.class);
		click(avatarCtl.get(), R.id.btn_upload);
		// 拍好照片回来时, 界面因转屏重建: 新界面照样裁剪上传这张照片
		IntentForResult camera = openCamera(avatarCtl.get());
		writePicture(camera);
		// recreate destroys the avatar screen and builds a new one from its saved state; the
		// camera result is then delivered to the new instance, as after a rotation while the
		// camera was open.
		UserAvatarActivity avatar = avatarCtl.recreate().get();
		shadowOf(avatar).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		crop(avatar);
		final Store.Member owner = backend.store.memberByPhone(OWNER);
		// 上传完, 头像登记到后台, 个人中心广播更新: 回到主界面时侧栏换上新头像
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll pauses and resumes the main screen so it re-reads the user; the avatar
				// view's tag must then hold a string containing the uploaded photo path.
				mainCtl.pause().resume();
				Object shown = main().findViewById(R.id.avatar).getTag();
				return owner.photo != null && shown != null && ((String) shown).contains(owner.photo);
			}
		});
		assertEquals(owner.photo, GlobalInfo.getInstance().getUser().getPhoto());
		// The bytes stored under the member's photo path must equal the test picture, so the file
		// reached the backend unchanged.
		assertArrayEquals(picture(), backend.store.files.get(owner.photo));
	}

	@Test
	public void tenantAuthWaitsThenIsApproved() throws Exception {
		registerOnBackend(PHONE, "secret1");
		assertTrue(logIn(PHONE, "secret1"));
		final Activity auth = openFromDrawer(R.id.tv_real_name_auth, HirerNewAuthActivity.class);
		click(auth, R.id.image_idcard);
		takePhoto(auth);
		// Taking the ID card photo hides the tip under it.
		assertEquals(View.GONE, auth.findViewById(R.id.tv_idcard_tips).getVisibility());
		click(auth, R.id.image_driver_front);
		takePhoto(auth);
		click(auth, R.id.image_driver_back);
		takePhoto(auth);
		click(auth, R.id.btn_submit);
		waitUntil(finishing(auth));
		Activity wait = follow(auth, WaitAuthActivity.class);
		assertEquals(wait.getString(R.string.title_hirer_auth), text(wait, R.id.title));
		// 1 is the local pending state right after submitting, while the backend already holds 2,
		// as checked below.
		assertEquals(1, GlobalInfo.getInstance().getUser().getRenterCert().intValue());

		// 回到主界面: 本地为待审核; 后台已按规则审核 (两项图片都已上传), 拉开侧栏时从 /member/session 取回
		mainCtl.pause().resume();
		// Right after resume the drawer still reflects the local pending state: the auth entry is
		// shown and renter orders are hidden.
		assertEquals(View.VISIBLE, main().findViewById(R.id.tv_real_name_auth).getVisibility());
		assertEquals(View.GONE, main().findViewById(R.id.tv_hirer_order).getVisibility());
		assertEquals(2, backend.store.memberByPhone(PHONE).renterCert.intValue());
		// Opening the drawer fetches the session; the wait ends when the auth entry is hidden, and
		// renter orders must then be shown.
		openDrawer();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return main().findViewById(R.id.tv_real_name_auth).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, main().findViewById(R.id.tv_hirer_order).getVisibility());
	}

	@Test
	public void refusedAuthShowsReasonAndResubmitsOnlyTheRefusedPicture() throws Exception {
		// 另一台设备上只交了驾驶证 (已上传过): 后台通过驾驶证, 以缺身份证拒绝
		String token = registerOnBackend(PHONE, "secret1");
		// Stores a file under the driving-licence path (image type 2), so the refusal names only
		// the missing ID card.
		backend.store.files.put("/upload/2/old.jpg", picture());
		http("POST", "/member/authentication", token, "imageList=[{\"type\":2,\"image\":\"/upload/2/old.jpg\"}]");
		// 3 is the refused state the backend sets for this submission.
		assertEquals(3, backend.store.memberByPhone(PHONE).renterCert.intValue());

		Activity refuse = openRefusedAuth("身份证 :缺少此项照片");
		Activity auth = follow(refuse, HirerNewAuthActivity.class);
		// The resubmit screen shows only the refused ID card frame and hides the driving-licence
		// frames.
		assertEquals(View.VISIBLE, auth.findViewById(R.id.fl_idcard).getVisibility());
		assertEquals(View.GONE, auth.findViewById(R.id.fl_driver_front).getVisibility());
		click(auth, R.id.image_idcard);
		selectPhoto(auth);
		submitAgain(refuse, auth);
	}

	@Test
	public void refusedDrivingLicenceAloneIsResubmitted() throws Exception {
		// 身份证已随车主认证通过, 后台只审驾驶证; 另一台设备交的驾驶证未上传成功, 被拒
		String token = registerOnBackend(PHONE, "secret1");
		// ownerCert 2 counts the identity as already approved through owner certification, so only
		// the driving licence is reviewed.
		backend.store.memberByPhone(PHONE).ownerCert = 2;
		// No file is stored under this path, so the backend refuses the picture as not uploaded.
		http("POST", "/member/authentication", token, "imageList=[{\"type\":2,\"image\":\"/upload/2/gone.jpg\"}]");
		assertEquals(3, backend.store.memberByPhone(PHONE).renterCert.intValue());

		Activity refuse = openRefusedAuth("驾驶证 :照片未上传成功");
		Activity auth = follow(refuse, HirerNewAuthActivity.class);
		assertEquals(View.GONE, auth.findViewById(R.id.fl_idcard).getVisibility());
		assertEquals(View.VISIBLE, auth.findViewById(R.id.fl_driver_front).getVisibility());
		// 驾驶证两面拍好, 拼成一张上传: 这就是全部资料
		click(auth, R.id.image_driver_front);
		takePhoto(auth);
		click(auth, R.id.image_driver_back);
		takePhoto(auth);
		submitAgain(refuse, auth);
	}

	/** 登录, 从侧栏打开被拒的认证, 等到拒绝原因, 点重新提交 */
	private Activity openRefusedAuth(final String reason) throws Exception {
		assertTrue(logIn(PHONE, "secret1"));
		final Activity refuse = openFromDrawer(R.id.tv_real_name_auth, RefuseAuthActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the loaded refusal text begins with the expected reason; startsWith
				// lets text follow the reason.
				return text(refuse, R.id.tv_content).startsWith(reason);
			}
		});
		click(refuse, R.id.btn_submit);
		return refuse;
	}

	/** 认证界面提交: 两个界面都关掉, 去等待审核; 后台审核通过 */
	private void submitAgain(Activity refuse, Activity auth) throws Exception {
		click(auth, R.id.btn_submit);
		waitUntil(finishing(auth));
		assertTrue(refuse.isFinishing());
		follow(auth, WaitAuthActivity.class);
		// The resubmission is approved straight away: renterCert goes from 3 to 2.
		assertEquals(2, backend.store.memberByPhone(PHONE).renterCert.intValue());
	}

	@Test
	public void secondLoginElsewhereLogsThisClientOut() throws Exception {
		assertTrue(logIn(OWNER, "123456"));
		startMain();
		// Logs the same owner in directly on the backend, outside this client; the reply must
		// contain 10000 and is shown as the failure message otherwise.
		String other = http("POST", "/member/login", null, "phone=" + OWNER + "&password=" + MD5.toMD5("123456"));
		assertTrue(other, other.contains("10000"));

		// After the profile opens, the client must notice the other login; the wait below polls
		// for the single-button alert.
		final Activity profile = openFromDrawer(R.id.ll_user_info, UserProfileActivity.class);
		// 首页载入时的进度框也是对话框: 等的是提示框
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof SingleButtonDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(GlobalInfo.getInstance().isLogin());
		assertEquals(profile.getString(R.string.alert_content_other_login),
				((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
		// Confirming the alert finishes the profile screen and the drawer falls back to the
		// register-and-login label.
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		assertTrue(profile.isFinishing());
		assertEquals(main().getString(R.string.register_and_login), drawerName());
	}

	@Test
	public void pushClientIdReachesBackend() throws Exception {
		// 个推按清单里 MessageReceiver 的 action 广播 ClientID; 未登录时先存在本地, 登录时随 apnsToken 交给后端
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.APPID")
				.putExtra("action", 10002).putExtra("clientid", "cid-41"));
		// Lets the broadcast reach its receiver before anyone is logged in.
		settle();
		assertTrue(logIn(OWNER, "123456"));
		final Store.Member owner = backend.store.memberByPhone(OWNER);
		// field reads Store.Member's private clientId by reflection; the login must have carried
		// the id kept before it.
		assertEquals("cid-41", field(owner, "clientId"));
		// 登录后收到新的 ClientID: 当即更新到后端
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.APPID")
				.putExtra("action", 10002).putExtra("clientid", "cid-42"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "cid-42".equals(field(owner, "clientId"));
			}
		});
		// The new id is also kept locally as the push token.
		assertEquals("cid-42", GlobalInfo.getInstance().getPushToken());
	}

	// ---------------- 帮助 ----------------

	private MainActivity main() {
		return mainCtl.get();
	}

	/** 启动主界面, 等它载入完 */
	private void startMain() throws Exception {
		// Builds the main screen only once per test; later calls reuse mainCtl, so state from
		// earlier steps stays.
		if (mainCtl == null) {
			mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
			settle();
			waitForRequests();
		}
	}

	/** 点标题栏左钮拉开侧栏 */
	private void openDrawer() {
		mainCtl.pause().resume();
		click(main(), R.id.btn_previous);
		// Runs 1500 ms of main-looper time so the work the drawer posts after the click runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	/** 在主界面的侧栏点一项, 跟到它打开的界面 */
	private Activity openFromDrawer(int id, Class<? extends Activity> expected) throws Exception {
		startMain();
		// Pausing and resuming refreshes the drawer first, so the items shown or hidden by earlier
		// steps are current when clicked.
		mainCtl.pause().resume();
		click(main(), id);
		return follow(main(), expected);
	}

	/** 跟随 from 启动的下一个界面 (含 300 ms 的延时启动) */
	private Activity follow(Activity from, Class<? extends Activity> expected) throws Exception {
		return followController(from, expected).get();
	}

	private <T extends Activity> ActivityController<T> followController(Activity from, Class<T> expected) throws Exception {
		// Screens start their next activity up to 300 ms after a click; settle runs 500 ms, so the
		// intent is there to read.
		settle();
		// The intent is consumed here; checking its class catches a wrong screen before anything
		// is built from it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Building from the started intent passes its extras on to the new screen; the second
		// settle lets its posted start-up work run.
		ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
		settle();
		return controller;
	}

	/** 用登录界面登录 */
	private boolean logIn(String phone, String password) throws Exception {
		final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, password);
		// Clearing toasts makes the wait below end on this login's own toast, success or failure
		// alike; the answer then comes from GlobalInfo.
		ShadowToast.reset();
		click(login, R.id.btn_login);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		return GlobalInfo.getInstance().isLogin();
	}

	/** 动作面板选 "拍照", 相机和裁剪都用测试带的图片文件作答 */
	private void takePhoto(Activity a) throws Exception {
		answer(a, openCamera(a));
		crop(a);
	}

	/** 动作面板选 "拍照", 返回打开相机的请求 */
	private IntentForResult openCamera(Activity a) throws Exception {
		// The action sheet appears after the click on an image view; settle lets it show before
		// the latest popup is read.
		settle();
		sheet().findViewById(R.id.btn_take_photo).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		return camera;
	}

	/** 动作面板选 "从相册选择", 相册交回测试带的图片文件 */
	private void selectPhoto(Activity a) throws Exception {
		settle();
		sheet().findViewById(R.id.btn_select).performClick();
		IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// The album answers with a file Uri in the app cache holding the test picture; crop then
		// follows as after the camera.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		OutputStream os = new FileOutputStream(picked);
		os.write(picture());
		os.close();
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(a);
	}

	/**
	 * The action sheet is the application's latest PopupWindow, so it must be read after the click
	 * that opened it has settled.
	 */
	private View sheet() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private void crop(Activity a) throws Exception {
		// The crop request comes after the camera or album result; answer fills its output file
		// the same way.
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		answer(a, crop);
		settle();
		// 用户等上传的进度框消失
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d == null || !d.isShowing();
			}
		});
	}

	/**
	 * Writes the file before delivering RESULT_OK, since the screen reads it when the result
	 * arrives.
	 */
	private void answer(Activity a, IntentForResult request) throws Exception {
		writePicture(request);
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
	}

	/** 相机或裁剪把测试带的图片写到请求给的文件 */
	private void writePicture(IntentForResult request) throws Exception {
		// EXTRA_OUTPUT is the Uri the screen asked the camera or cropper to write; it must be
		// present in the request.
		Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		OutputStream os = new FileOutputStream(new File(out.getPath()));
		os.write(picture());
		os.close();
	}

	private byte[] picture() throws Exception {
		InputStream in = getClass().getResourceAsStream("/account/photo.png");
		// available() is taken as the full length; the assert checks that a single read filled the
		// whole array.
		byte[] data = new byte[in.available()];
		assertEquals(data.length, in.read(data));
		in.close();
		return data;
	}

	/** 经后台自己的接口注册一个账号 (不经过应用), 返回它的 Token */
	private String registerOnBackend(String phone, String password) throws Exception {
		// Requesting the code first makes backend.smsCode(phone) return it for the register call
		// below.
		http("POST", "/member/register/securityCode", null, "phone=" + phone);
		// The password is sent as its MD5 hash, as in the direct login of
		// secondLoginElsewhereLogsThisClientOut.
		String res = http("POST", "/member/register", null, "phone=" + phone + "&password=" + MD5.toMD5(password)
				+ "&securityCode=" + backend.smsCode(phone));
		// The token is sessionInfo.sessionId of the JSON reply.
		return com.google.gson.JsonParser.parseString(res).getAsJsonObject().getAsJsonObject("sessionInfo")
				.get("sessionId").getAsString();
	}

	/**
	 * Posts the form UTF-8 encoded to server_domain + path, with the token as the Token header
	 * when given, and returns the whole body: the \A delimiter makes next() read everything, and
	 * an empty body gives "".
	 */
	private String http(String method, String path, String token, String form) throws Exception {
		String domain = RuntimeEnvironment.getApplication().getString(R.string.server_domain);
		HttpURLConnection c = (HttpURLConnection) new URL(domain + path).openConnection();
		c.setRequestMethod(method);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (token != null) {
			c.setRequestProperty("Token", token);
		}
		c.getOutputStream().write(form.getBytes("UTF-8"));
		Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String body = s.hasNext() ? s.next() : "";
		s.close();
		return body;
	}

	/**
	 * getDeclaredField finds only fields declared on the object's own class, not inherited ones.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private String drawerName() {
		// Replays a return to the main screen so the label is refreshed before it is read.
		mainCtl.pause().resume();
		return text(main(), R.id.tv_login_info);
	}

	private void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private void waitUntil(Callable<Boolean> condition) throws Exception {
		// After the condition holds, the extra settle lets the work it triggered run before the
		// test checks more.
		waitFor(condition);
		settle();
	}

	private static Callable<Boolean> finishing(final Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	private void settle() {
		// Advances the main looper 500 ms, running every task due in that span, delayed posts
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
