package com.galnemex.rentCar.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnemex.frame.model.bean.Car;
import com.galnemex.frame.widget.ProgressDialogFragment;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.profile.authstatus.RefuseAuthActivity;
import com.galnemex.rentCar.ui.common.profile.authstatus.WaitAuthActivity;
import com.galnemex.rentCar.ui.common.search.SearchLocationActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.AttachmentActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.CarBrandListActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.CarGearBoxActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.CarOutputVolumeActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.CarSeriesListActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.DrivingDistanceActivity;
import com.galnemex.rentCar.ui.renter.mycar.MyCarActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFirtStepActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFiveStepNewActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFourStepActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarSecondStepActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarThreeStepActivity;
import com.galnemex.server.OwnerApi;
import com.galnemex.server.Store;

public class ListCarTest extends OwnerTestBase {

	private static final String PHONE = "13900000021";

	@Test
	public void newOwnerListsACarThatIsApprovedAndShownToTenants() throws Exception {
		newOwner();
		final Store.Car car = listCar(-1);

		assertEquals(1, car.stateId.intValue());
		assertEquals("福田区", car.city);

		// 我的车里有它; 上架后租客的车辆列表里也有它
		final Activity myCar = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(myCar, R.id.tv_car_brand).equals(car.brand + " " + car.model);
			}
		});
		// 租客打开首页: 车辆列表里有这辆车
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter rows = ((ListView) main.findViewById(android.R.id.list)).getAdapter();
				for (int i = 0; rows != null && i < rows.getCount(); i++) {
					Object o = rows.getItem(i);
					if (o instanceof Car && ((Car) o).getId() == car.id) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void refusedCarIsResubmittedFromTheRefusalScreen() throws Exception {
		newOwner();
		final Store.Car car = listCar(2);
		assertEquals(2, car.stateId.intValue());

		// 抽屉 "出租车辆": 车辆被拒, 看拒绝理由, 重新提交
		final Activity refuse = fromDrawer(R.id.tv_rent_my_car, RefuseAuthActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(refuse, R.id.tv_content).contains("车辆图片3");
			}
		});
		refuse.findViewById(R.id.btn_submit).performClick();
		final Activity first = waitStarted(refuse, RentCarFirtStepActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(first, R.id.tv_car_brand_model).equals(car.brand + "/" + car.model);
			}
		});
		first.findViewById(R.id.btn_submit_and_next).performClick();
		Activity photos = waitStarted(first, RentCarSecondStepActivity.class);
		takePhoto(photos, R.id.iv_car_pic_three, true, 1280);
		photos.findViewById(R.id.btn_submit_and_next).performClick();
		final Activity price = waitStarted(photos, RentCarThreeStepActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(price, R.id.tv_price).equals(String.valueOf(car.dayRent / 100));
			}
		});
		price.findViewById(R.id.btn_next_step).performClick();
		Activity place = waitStarted(price, RentCarFourStepActivity.class);
		place.findViewById(R.id.btn_next_step).performClick();
		Activity docs = waitStarted(place, RentCarFiveStepNewActivity.class);
		docs.findViewById(R.id.btn_submit).performClick();
		waitStarted(docs, WaitAuthActivity.class);
		backend.store.advance(OwnerApi.AUDIT_DELAY + 60000);
		appHttp("GET", "/member/session");
		assertEquals(1, car.stateId.intValue());
	}

	/** 注册一个新用户并在应用里登录 */
	private void newOwner() throws Exception {
		http(null, "POST", "/member/register/securityCode", "phone=" + PHONE);
		http(null, "POST", "/member/register", "phone=" + PHONE + "&password=" + com.galnemex.frame.utils.MD5.toMD5("123456")
				+ "&securityCode=" + backend.smsCode(PHONE));
		login(PHONE);
	}

	/** 第一步到第五步; smallPhoto 为拍得太小 (320x180) 的车身照片的位置, -1 为没有 */
	private Store.Car listCar(int smallPhoto) throws Exception {
		// 抽屉 "出租车辆": 个人车主城市, 还没有提交过车辆
		Activity first = fromDrawer(R.id.tv_rent_my_car, RentCarFirtStepActivity.class);
		settle();
		first.findViewById(R.id.btn_submit_and_next).performClick();
		assertEquals("请选择所有基本信息", ShadowToast.getTextOfLatestToast());

		Activity brands = pick(first, R.id.ll_car_brand_model, CarBrandListActivity.class);
		ListView rows = (ListView) brands.findViewById(R.id.pb_listvew);
		click(rows, 1);
		Activity series = started(brands, CarSeriesListActivity.class);
		click((ListView) series.findViewById(R.id.pb_listvew), 0);
		answer(brands, shadowOf(series).getResultIntent());
		answer(first, shadowOf(brands).getResultIntent());
		String brandModel = text(first, R.id.tv_car_brand_model);
		assertEquals(2, brandModel.split("/").length);

		choose(first, R.id.ll_car_gear_box, CarGearBoxActivity.class, 0);
		choose(first, R.id.ll_car_output_volume, CarOutputVolumeActivity.class, 1);
		choose(first, R.id.ll_car_driving_distace, DrivingDistanceActivity.class, 0);
		Activity att = pick(first, R.id.ll_car_attachment, AttachmentActivity.class);
		click((ListView) att.findViewById(R.id.listview), 0);
		att.onBackPressed();
		answer(first, shadowOf(att).getResultIntent());
		((EditText) first.findViewById(R.id.et_car_desc)).setText("车况良好, 车内禁烟");
		assertEquals("自动", text(first, R.id.tv_car_gear_box));
		first.findViewById(R.id.btn_submit_and_next).performClick();

		// 七张车身照片
		final Activity photos = waitStarted(first, RentCarSecondStepActivity.class);
		int[] views = { R.id.iv_car_pic_one, R.id.iv_car_pic_two, R.id.iv_car_pic_three, R.id.iv_car_pic_four,
				R.id.iv_car_pic_five, R.id.iv_car_pic_six, R.id.iv_car_pic_seven };
		for (int i = 0; i < views.length; i++) {
			takePhoto(photos, views[i], true, i == smallPhoto ? 320 : 1280);
			if (i == 0) {
				// 照片不全不能提交
				photos.findViewById(R.id.btn_submit_and_next).performClick();
				assertEquals("请上传所有车身位照片", ShadowToast.getTextOfLatestToast());
			}
		}
		photos.findViewById(R.id.btn_submit_and_next).performClick();

		// 价格: 建议价来自后台
		final Activity price = waitStarted(photos, RentCarThreeStepActivity.class);
		final Store.Car car = newest();
		final int suggested = appHttp("GET", "/car/carAdvicePrice/" + car.id).get("price").getAsInt();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(price, R.id.tv_price).equals(String.valueOf(suggested / 100));
			}
		});
		price.findViewById(R.id.btn_next_step).performClick();

		// 交车地点: 搜索
		final Activity place = waitStarted(price, RentCarFourStepActivity.class);
		place.findViewById(R.id.rl_revert_car_addr).performClick();
		IntentForResult searchFor = shadowOf(place).getNextStartedActivityForResult();
		final Activity search = Robolectric.buildActivity(SearchLocationActivity.class, searchFor.intent).setup().get();
		((EditText) search.findViewById(R.id.autoet_search)).setText("会展中心");
		final ListView found = (ListView) search.findViewById(R.id.listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter().getCount() > 0;
			}
		});
		click(found, 0);
		shadowOf(place).receiveResult(searchFor.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		place.findViewById(R.id.btn_next_step).performClick();

		// 证件: 身份证, 行驶证正反面, 交强险
		final Activity docs = waitStarted(place, RentCarFiveStepNewActivity.class);
		// 行驶证的正反面拼成一张再上传
		takePhoto(docs, R.id.image_idcard, true, 1280);
		takePhoto(docs, R.id.image_car_auth_front, false, 1280);
		takePhoto(docs, R.id.image_car_auth_back, true, 1280);
		takePhoto(docs, R.id.image_traffic_insurance, true, 1280);
		docs.findViewById(R.id.btn_submit).performClick();
		waitStarted(docs, WaitAuthActivity.class);
		assertEquals(0, car.stateId.intValue());
		// 后台按规则审核
		backend.store.advance(OwnerApi.AUDIT_DELAY + 60000);
		appHttp("GET", "/member/session");
		return car;
	}

	private Store.Car newest() {
		Store.Car car = null;
		for (Store.Car c : backend.store.cars.values()) {
			if (car == null || c.id > car.id) {
				car = c;
			}
		}
		return car;
	}

	private void settle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int position) {
		int p = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	/** 每个界面最近一次 for result 打开的 intent */
	private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<Activity, Intent>();

	/** 点一行, 打开要选的界面 (for result) */
	private <T extends Activity> Activity pick(Activity from, int row, Class<T> screen) {
		from.findViewById(row).performClick();
		return started(from, screen);
	}

	private Activity started(Activity from, Class<? extends Activity> screen) {
		IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), r.intent.getComponent().getClassName());
		requests.put(from, r.intent);
		return Robolectric.buildActivity(screen, r.intent).setup().get();
	}

	private void answer(Activity to, Intent result) {
		shadowOf(to).receiveResult(requests.get(to), Activity.RESULT_OK, result);
	}

	private void choose(Activity from, int row, Class<? extends Activity> screen, int position) {
		Activity a = pick(from, row, screen);
		click((ListView) a.findViewById(R.id.pb_listvew), position);
		answer(from, shadowOf(a).getResultIntent());
	}

	private Activity waitStarted(final Activity from, final Class<? extends Activity> screen) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(from).getNextStartedActivity();
				if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
					next[0] = i;
				}
				return next[0] != null;
			}
		});
		return Robolectric.buildActivity(screen, next[0]).setup().get();
	}

	/** 动作面板选 "拍照"; 相机和裁剪都以测试带的图片 (宽 width, 16:9) 作答, 再等上传完成 */
	private void takePhoto(Activity a, int view, final boolean uploaded, int width) throws Exception {
		a.findViewById(view).performClick();
		settle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo).performClick();
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		writePicture(camera.intent, width);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(crop);
		writePicture(crop.intent, width);
		final int uploads = backend.store.files.size();
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		final android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 上传完成且应用已收到答复 (进度框关闭)
				boolean busy = false;
				if (fm.getFragments() != null) {
					for (Object f : fm.getFragments()) {
						busy |= f instanceof ProgressDialogFragment && ((ProgressDialogFragment) f).isShow();
					}
				}
				return !busy && (!uploaded || backend.store.files.size() > uploads);
			}
		});
	}

	private static void writePicture(Intent request, int width) throws Exception {
		Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		BufferedImage img = new BufferedImage(width, width * 9 / 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(40, 120, 200));
		g.fillRect(0, 0, width, width * 9 / 16);
		g.dispose();
		ImageIO.write(img, "jpg", new File(out.getPath()));
	}
}
