/*
 * Collects hirer verification photos for the ID card and both sides of the driver licence, uploads
 * each one, then submits the list of uploaded pictures. The ID card crop is uploaded straight from
 * its file. The two licence sides are kept as bitmaps and, once both exist, joined into one image
 * uploaded under the licence-front type. Every step after a click reads currentClickViewId to find
 * its slot, and each successful upload lands in tmpCache keyed by the merged view id. Submit
 * flattens tmpCache into authPics and sends it only when the count equals needUploadAuth, which
 * showNeedUploadAuth derives from earlier verification results.
 */
package com.galnemex.rentCar.ui.common.profile.authstatus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.galnemex.frame.GlobalInfo;
import com.galnemex.frame.model.base.ImageStorage;
import com.galnemex.frame.model.bean.AuthPic;
import com.galnemex.frame.model.bean.AuthResult;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.utils.ImageUtil;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseTakeSelectPhotoActivity;
import com.galnemex.rentCar.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 身份认证
 */

public class HirerNewAuthActivity extends BaseTakeSelectPhotoActivity {
	private static final String AUTH_RESUKT_PIC_LIST = "authResultPics";
    /**
     * Private copies of the cropped licence sides; both must be non-null before they are joined
     * and uploaded.
     */
    private Bitmap backBitmap;
    private Bitmap frontBitmap;

	ImageView idCardImage;
	ImageView driverFrontImage;
	ImageView driverBackImage;

    /**
     * 需要上传的照片数量，默认2张
     */
    private int needUploadAuth = 2;
    /**
     * 重复提交的新增标记
     */
    private boolean isRefusedRepeatAuth = false;
	/**
	 * 查询认证状态和照片
	 */
	private ArrayList<AuthResult> authResultPics = new ArrayList<AuthResult>();
	/**
	 * Rebuilt from tmpCache by getCarPicList before every submit and save, so its order follows
	 * the tmpCache keys.
	 */
	private ArrayList<AuthPic> authPics = new ArrayList<AuthPic>();//所有auth列表
	/**
	 * Keyed by getMergedImageId, so both licence sides share the image_driver_front entry and the
	 * joined picture takes a single slot.
	 */
	private SparseArray<AuthPic> tmpCache = new SparseArray<AuthPic>();//需要处理的认证图片信息
    /**
     * Id of the last clicked image view, -1 until a click. The crop, display and upload callbacks
     * all read it, so a new click before an upload finishes changes where that result is stored.
     */
    private int currentClickViewId = -1;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_new);
		initUI();
		// Restoration runs after initData, so the views it updates already exist and the
		// intent-driven setup has already run.
		initData();
		if(savedInstanceState != null){
            ArrayList<AuthPic> savedAuthPics = (ArrayList<AuthPic>) savedInstanceState.getSerializable("authPics");
            if(savedAuthPics != null)
                authPics = savedAuthPics;
            int[] cacheKeys = savedInstanceState.getIntArray("tmpCacheKeys");
            // Keys and pictures were saved as parallel arrays in tmpCache order, so index i pairs
            // them; for example keys [image_idcard, image_driver_front] with pictures [A, B]
            // restore A and B under those ids. A length mismatch skips the rebuild.
            if(cacheKeys != null && cacheKeys.length == authPics.size()){
                for(int i = 0; i < cacheKeys.length; i++)
                    tmpCache.put(cacheKeys[i], authPics.get(i));
            }
            currentClickViewId = savedInstanceState.getInt("currentClickViewId", -1);
			// Read after initData has already applied the intent data, so this only carries the
			// list into the next save.
			authResultPics = (ArrayList<AuthResult>) savedInstanceState.getSerializable(AUTH_RESUKT_PIC_LIST);

            // The licence bitmaps come back from the paths saved in onSaveInstanceState, and each
            // restored side hides its prompt text.
            backBitmap = restoreStateBitmap(savedInstanceState, "backBitmapPath");
            if(backBitmap != null) {
                driverBackImage.setImageBitmap(backBitmap);
                findViewById(R.id.tv_driver_back_tips).setVisibility(View.GONE);
            }

            frontBitmap = restoreStateBitmap(savedInstanceState, "frontBitmapPath");
            if(frontBitmap != null) {
                findViewById(R.id.tv_driver_front_tips).setVisibility(View.GONE);
                driverFrontImage.setImageBitmap(frontBitmap);
            }
		}
	}

    /**
     * 显示需要认证的标签信息
     */
    private void showNeedUploadAuth(ArrayList<AuthResult> authPics){
        // No earlier results means a first submission: all three frames show and needUploadAuth
        // keeps its value.
        if(authPics == null || authPics.isEmpty()) {
            isRefusedRepeatAuth = false;
            findViewById(R.id.fl_driver_front).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_driver_back).setVisibility(View.VISIBLE);
            findViewById(R.id.fl_idcard).setVisibility(View.VISIBLE);
            return;
        }
        // Any result list marks a resubmission, which makes a successful submit also close
        // RefuseAuthActivity.
        isRefusedRepeatAuth = true;
        //仅有一项认证结果
        if(authPics.size() == 1){
            // A single result restarts the count at 1 and adds one if an ID card item still needs
            // auth; the two driver sides are submitted as one picture.
            // For example, one ID card result that needs auth gives 2.
            needUploadAuth = 1;
            AuthResult authResult = authPics.get(0);
            //如果身份证需要认证
            if(authResult.getAuthType() == AuthType.eAuthIDCardFront){
                if(authResult.isNeedAuth()) {
                   findViewById(R.id.fl_idcard).setVisibility(View.VISIBLE);
                    needUploadAuth++;
                }
                findViewById(R.id.fl_driver_front).setVisibility(View.VISIBLE);
                findViewById(R.id.fl_driver_back).setVisibility(View.VISIBLE);
            }else if(authResult.getAuthType() == AuthType.eAuthDriverFront){
                if(authResult.isNeedAuth()) {
                    findViewById(R.id.fl_driver_front).setVisibility(View.VISIBLE);
                    findViewById(R.id.fl_driver_back).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.fl_idcard).setVisibility(View.GONE);

            }
        }else{
            // With several results the count starts from its current value, 2 unless changed, and
            // drops by one for each item that needs no upload. For example, an ID card already
            // verified plus a licence that needs auth gives 2 - 1 = 1 and hides only the ID card
            // frame.
            for(AuthResult authResult : authPics) {
                boolean isNeedUpload = authResult.isNeedAuth();
                //如果身份证需要认证
                if(authResult.getAuthType() == AuthType.eAuthIDCardFront){
                    //需要上传且未成功上传过
                    if(isNeedUpload && !GlobalInfo.getInstance().getUser().isDoRenterAuthSuc()) {
                        findViewById(R.id.fl_idcard).setVisibility(View.VISIBLE);
                    }else{
                        needUploadAuth--;
                        findViewById(R.id.fl_idcard).setVisibility(View.GONE);
                    }
                //驾驶证需要认证
                }else if(authResult.getAuthType() == AuthType.eAuthDriverFront){
                    if(isNeedUpload) {
                        findViewById(R.id.fl_driver_front).setVisibility(View.VISIBLE);
                        findViewById(R.id.fl_driver_back).setVisibility(View.VISIBLE);
                    }else{
                        needUploadAuth--;
                        findViewById(R.id.fl_driver_front).setVisibility(View.GONE);
                        findViewById(R.id.fl_driver_back).setVisibility(View.GONE);
                    }

                }
            }
        }
    }

	@Override
	protected void initUI() {
		super.initUI();
		initActionBar();
		setTitle(R.string.title_hirer_auth);
		idCardImage = (ImageView) findViewById(R.id.image_idcard);
		driverFrontImage = (ImageView) findViewById(R.id.image_driver_front);
		driverBackImage = (ImageView) findViewById(R.id.image_driver_back);

		// All three images share the listener; any id other than btn_submit opens the photo picker
		// for that view.
		addImageClickListener(listener, idCardImage, driverFrontImage, driverBackImage);
	}

    @Override
    protected void initData() {
        super.initData();
        //从拒绝列表中来
        boolean isRefuseRenter = getIntent().getBooleanExtra("isRenterRefuse", false);
        // A passed ID card triggers a fresh status query, so frame visibility waits for that
        // response; otherwise the results from the intent, or none, decide it at once.
        boolean isIdCardPassed = getIntent().getBooleanExtra("isIdCardPassed",false);

        if(isRefuseRenter){
            // Read only when the caller marks this as a refused verification; otherwise the list
            // stays empty.
            authResultPics = (ArrayList<AuthResult>) getIntent().getSerializableExtra("authData");
        }
        if(isIdCardPassed){
            reloadIdCards();
        }else {
            //需要隐藏的标签隐藏掉
            showNeedUploadAuth(authResultPics);
        }

        findViewById(R.id.btn_submit).setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_submit){//需要先判断照片是否已经上传完成
                if(Utility.isNetWorkOffAndNotify())
                    return;
                //提交数据前收集已上传的照片信息
                getCarPicList();
                // getCarPicList has just rebuilt authPics from tmpCache. Fewer entries than
                // needUploadAuth shows a prompt, and more ends the click with no request and no
                // message; for example needUploadAuth 2 with only the licence uploaded gives 1 <
                // 2.
                if(authPics == null || authPics.size() < needUploadAuth){
                    showToast("请上传全部资料");
                    return;
                }
                if(authPics.size() > needUploadAuth)
                    return;
                NetHTTPClient.getInstance().doUploadAuthPics(HirerNewAuthActivity.this,true,"",
                        authPics, new INetCallBack() {
                            @Override
                            public void onFinish(ResponseData responseData) {
                                if(responseData.isSuccess()){
                                    // On success the refused-results screen is closed for
                                    // resubmissions, the waiting screen opens in hirer mode, and
                                    // the profile-change broadcast lets other screens refresh.
                                    if(isRefusedRepeatAuth)
                                        ActivityStackManager.getInstance().finishActivity(RefuseAuthActivity.class);

                                    Intent intent = new Intent(HirerNewAuthActivity.this,WaitAuthActivity.class);
                                    intent.putExtra("isHirerAuth", true);
                                    startActivity(intent);

                                    LocalBroadcastManager.getInstance(HirerNewAuthActivity.this)
                                            .sendBroadcast(new Intent("com.galnemex.rentCar.profile_update"));
                                    ActivityStackManager.getInstance().finishActivity();
                                }else{
                                    showToast(responseData.getErrorText());
                                }
                            }
                        });
                return;

			}else{
                int resId = v.getId();
                // Stored before the picker opens because every later callback finds its slot
                // through this id; the file name embeds the id and the current time, so each pick
                // gets its own file.
                currentClickViewId = resId;
                showPopDialog(getString(R.string.upload_pic), R.id.layout_root, String.format("auth_%d_%d.pic", resId, System.currentTimeMillis()));
			}
		}
	};

    /**
     * 检查提交数据得到照片信息
     */
    private void getCarPicList() {
        // Clears and rebuilds rather than appending, so repeated submits or saves do not duplicate
        // entries; the order follows the ascending tmpCache keys.
        if(!authPics.isEmpty())
            authPics.clear();

        AuthPic authPic;
        for(int i=0 ;i< tmpCache.size();i++){
            authPic = tmpCache.get(tmpCache.keyAt(i));
            authPics.add(authPic);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The results are saved only when non-empty, so on restore the missing key yields null.
        if(authResultPics != null && !authResultPics.isEmpty())
            outState.putSerializable(AUTH_RESUKT_PIC_LIST,authResultPics);
        getCarPicList();
        if(authPics != null && !authPics.isEmpty())
            outState.putSerializable("authPics", authPics);
        // Keys are saved in the same order getCarPicList used to fill authPics, which is what lets
        // onCreate pair them by index.
        int[] cacheKeys = new int[tmpCache.size()];
        for(int i = 0; i < cacheKeys.length; i++)
            cacheKeys[i] = tmpCache.keyAt(i);
        outState.putIntArray("tmpCacheKeys", cacheKeys);
        outState.putInt("currentClickViewId", currentClickViewId);
        // The driver bitmaps are written to temporary files whose paths are stored in the bundle
        // so their previews return on recreation in onCreate.
        if(frontBitmap!= null)
            saveStateBitmap(outState, "frontBitmapPath", frontBitmap);
        if(backBitmap != null)
            saveStateBitmap(outState, "backBitmapPath", backBitmap);
    }

    private AuthType getCurrentAuthPicType(int resId){
        // Any id that is neither the ID card nor the licence front, including -1, maps to the
        // licence back.
        return (R.id.image_idcard == resId) ? AuthType.eAuthIDCardFront :
                (R.id.image_driver_front == resId ? AuthType.eAuthDriverFront : AuthType.eAuthDrivingBack );
    }

    /**
     * 处理多个ID合并处理上传一张图片的情况
     * @param resId ID
     * @return 图片类型
     */
    private AuthType getMergedAuthType(int resId){
        AuthType authType = getCurrentAuthPicType(resId);
        // The back side is folded into the front type because both sides travel as one joined
        // picture.
        if(AuthType.eAuthDrivingBack == authType){
            authType = AuthType.eAuthDriverFront;
        }

        return authType;
    }
    /**
     * 驾驶证前后面合并向服务器提交时，统一使用正面的ID。
     * @param resId 点击的控件ID
     * @return 合并后的控件ID
     */
    private int getMergedImageId(int resId){
        // Both licence views map to the front id, so a re-upload of the joined image overwrites
        // the same tmpCache entry.
        return (R.id.image_driver_front == resId || resId == R.id.image_driver_back) ? R.id.image_driver_front : resId;
    }


    @Override
    protected void cropResult(ImageStorage storage) {
        // ID card crops go straight to upload from the stored file; licence crops go through
        // processImage.
        if(AuthType.eAuthIDCardFront == getCurrentAuthPicType(currentClickViewId)){
            //处理身份证,Bitmap不再处理
            upload(storage.getAbsolutePath(), AuthType.eAuthIDCardFront);
        }else{
            processImage(storage);
        }
    }

    @Override
    protected int getCropPhotoWith() {
        // Together with the height, this gives a 640 by 360 crop, a 16:9 ratio.
        return 640;
    }

    @Override
    protected int getCropPhotoHeight() {
        return 360;
    }

    @Override
    protected void showPhotoToViewByFilePath(String path) {
        super.showPhotoToViewByFilePath(path);
        // Only the ID card is previewed from the file path; the licence sides are shown from
        // bitmaps in showPhotoToView.
        ImageView iv = (ImageView) findViewById(currentClickViewId);
        String cover = String.format("file:///%s", path);
        if(AuthType.eAuthIDCardFront == getCurrentAuthPicType(currentClickViewId)) {
            ImageLoader.getInstance().displayImage(cover, iv);
            findViewById(R.id.tv_idcard_tips).setVisibility(View.GONE);
        }
    }


    /**
     * 由父类调用，裁剪完后的显示
     *
     * @param bitmap 裁剪后的图片
     */
    @Override
    protected void showPhotoToView(Bitmap bitmap) {
        ImageView iv = (ImageView) findViewById(currentClickViewId);

        // The incoming bitmap is copied into a mutable ARGB_8888 bitmap because it is cleaned at
        // the end of this method; the slot's old copy is cleaned first.
        if(AuthType.eAuthDrivingBack == getCurrentAuthPicType(currentClickViewId)){
            cleanBitmap(backBitmap);
            backBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
            iv.setImageBitmap(backBitmap);
            findViewById(R.id.tv_driver_back_tips).setVisibility(View.GONE);
        }

        if(AuthType.eAuthDriverFront == getCurrentAuthPicType(currentClickViewId)){
            cleanBitmap(frontBitmap);
            frontBitmap = bitmap.copy(Bitmap.Config.ARGB_8888,true);
            iv.setImageBitmap(frontBitmap);
            findViewById(R.id.tv_driver_front_tips).setVisibility(View.GONE);
        }

        // Joining runs whenever either licence side changes while both exist, so replacing one
        // side uploads a new joined image. The inherited imageFile is reused after removing its
        // attached file, or created with a time-stamped temporary name.
        if( (AuthType.eAuthDriverFront == getCurrentAuthPicType(currentClickViewId) ||
                AuthType.eAuthDrivingBack == getCurrentAuthPicType(currentClickViewId))&& frontBitmap != null && backBitmap!= null){
            if(imageFile == null)
                imageFile = new ImageStorage(null,
                        ImageStorage.getTmpPath(),String.format("auth_%d_%d.pic",currentClickViewId, System.currentTimeMillis()));
            else
                imageFile.removeFileAttached();

            imageFile.saveBitmap( ImageUtil.jointBitmap(frontBitmap,backBitmap));
            upload(imageFile.getAbsolutePath(),AuthType.eAuthDriverFront);
        }

        // The caller's bitmap is released in every branch; only the copies above are kept.
        cleanBitmap(bitmap);
    }

    @Override
    protected void uploadSuc(AuthType authType, String url) {
        //缓存信息
        int carPicPosition = getMergedImageId(currentClickViewId);
        AuthPic carPic;
        // An existing entry for the slot is updated in place, so a re-upload replaces the URL
        // instead of adding a second picture.
        if(tmpCache.get(carPicPosition) != null){
            carPic = tmpCache.get(carPicPosition);
        }else {
            carPic = new AuthPic();
        }

        carPic.setImage(url);
        // Stores the merged type's value, so a licence upload is recorded as the front type
        // whichever side was clicked last.
        carPic.setType(getMergedAuthType(currentClickViewId).getValue());
        //储存在当前类中，方便下次修改
        tmpCache.put(carPicPosition, carPic);

        // For the ID card, processImage runs on the inherited imageFile only after the upload has
        // succeeded.
        if(getCurrentAuthPicType(currentClickViewId) == AuthType.eAuthIDCardFront){
            processImage(imageFile);
        }
    }

    @Override
    protected void uploadFail(AuthType authType,String error) {

        // A failed joined upload resets only the side clicked last; the other side keeps its
        // bitmap and preview, and tmpCache keeps any earlier entry.
        if(authType == AuthType.eAuthDriverFront){
            if(AuthType.eAuthDrivingBack == getCurrentAuthPicType(currentClickViewId)){
                cleanBitmap(backBitmap);
                backBitmap = null;
                driverBackImage.setImageBitmap(null);
                driverBackImage.setImageResource(R.drawable.ic_car_auth_back);
                findViewById(R.id.tv_driver_back_tips).setVisibility(View.VISIBLE);
            }

            if(AuthType.eAuthDriverFront == getCurrentAuthPicType(currentClickViewId)){
                cleanBitmap(frontBitmap);
                frontBitmap = null;
                driverFrontImage.setImageBitmap(null);
                driverFrontImage.setImageResource(R.drawable.ic_car_auth_front);
                findViewById(R.id.tv_driver_front_tips).setVisibility(View.VISIBLE);
            }
        }else if(AuthType.eAuthIDCardFront == getCurrentAuthPicType(currentClickViewId)){

            // The ID card preview returns to its placeholder and its prompt.
            idCardImage.setImageBitmap(null);
            idCardImage.setImageResource(R.drawable.i_png_card_id_front);
            findViewById(R.id.tv_idcard_tips).setVisibility(View.VISIBLE);
        }
    }

    private void reloadIdCards(){
        if(!Utility.isNetWorkOffAndNotify()){
            final ArrayList<AuthResult> authResult = new ArrayList<AuthResult>();
            // Results are written into authResult before onFinish; on success they decide frame
            // visibility and the upload count.
            NetHTTPClient.getInstance().queryHirerAuthStatus(getApplicationContext(), false, "", authResult, new INetCallBack() {
                @Override
                public void onFinish(ResponseData responseData) {
                    if(responseData.isSuccess()){
                        showNeedUploadAuth(authResult);
                    }else{
                        showToast(responseData.getErrorText());
                    }
                }
            });
        }
    }

    private void cleanupBitmap(){
        cleanBitmap(backBitmap);
        cleanBitmap(frontBitmap);
    }

    @Override
    protected void onDestroy() {
        // Releases the licence copies before the base class tears down.
        cleanupBitmap();
        super.onDestroy();
    }
}
