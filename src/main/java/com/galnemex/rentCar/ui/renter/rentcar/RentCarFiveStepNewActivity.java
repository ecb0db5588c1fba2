/*
 * Collects the vehicle's proof photos in the last step of listing a car, uploads each one right
 * after it is picked and cropped, and then submits the whole set for review. A click on an image
 * view records which slot is active, and the later photo callbacks use that id to decide how to
 * display and upload the result. The front and back of the registration certificate are held as
 * bitmaps until both exist, then joined into one image and uploaded as a single item. Each
 * successful upload is cached per slot and turned into the submitted list. Slots already approved
 * or waiting for review are hidden and no longer required.
 */
package com.galnemex.rentCar.ui.renter.rentcar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnemex.frame.model.base.ImageStorage;
import com.galnemex.frame.model.bean.AuthResult;
import com.galnemex.frame.model.bean.CarAuthPic;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.types.PicAuthStatus;
import com.galnemex.frame.utils.ImageUtil;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.profile.authstatus.WaitAuthActivity;
import com.galnemex.rentCar.ui.main.MainActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseTakeSelectPhotoActivity;
import com.galnemex.rentCar.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import static com.galnemex.frame.types.AuthType.eAuthCarAuthBack;
import static com.galnemex.frame.types.AuthType.eAuthCarAuthFront;
import static com.galnemex.frame.types.AuthType.eAuthIDCardFront;
import static com.galnemex.frame.types.AuthType.eAuthInsurance;

/**
 * 共享车辆信息--五部,上传车辆资料
 */
public class RentCarFiveStepNewActivity extends BaseTakeSelectPhotoActivity {

    ImageView idCardImage;        //证件照片
    ImageView carAuthFrontImage;  //登记证正面照片
    ImageView carAuthBackImage;   //登记证反面照片
    ImageView insuranceBackImage; //保险信息的正面照片
    /**
     * Read from the "id" extra (0 when absent) and stamped onto every picture before saving state
     * or submitting.
     */
    private long carId;

    /**
     * The back and front registration bitmaps are kept as owned copies until both exist, because
     * only then can they be joined and uploaded.
     */
    private Bitmap backBitmap;
    private Bitmap frontBitmap;

    private boolean isRecovery;

    private final String STATE_IMAGE_CLICKID = "clickImageId";

    //需要上传多少张凭证
    private int needUploadAuth = 3;
    //要上传的凭证列表
    private ArrayList<CarAuthPic> authPics = new ArrayList<CarAuthPic>();

    //车辆资料未通过审核时 审核信息提示
    private MyOnAuditCarInfo auditCarInfo = new MyOnAuditCarInfo();

    /**
     * Uploaded pictures keyed by the clicked view id; the back registration view shares the front
     * view's key, so the joined certificate occupies one entry.
     */
    private SparseArray<CarAuthPic> tmpCache = new SparseArray<CarAuthPic>();

    /**
     * Stays -1 until a picture view is clicked; every photo, crop and upload callback reads it to
     * learn which slot it is serving.
     */
    private int currentClickViewId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_car_five_step_new);
        initUI();
        initData();

        // Restores the uploaded-picture cache and the registration bitmaps after the activity is
        // recreated, so finished work is not lost.
        if (null != savedInstanceState) {
            currentClickViewId = savedInstanceState.getInt(STATE_IMAGE_CLICKID);

            @SuppressWarnings("unchecked")
            ArrayList<CarAuthPic> savedPics = (ArrayList<CarAuthPic>) savedInstanceState.getSerializable("authPics");
            int[] authPicKeys = savedInstanceState.getIntArray("authPicKeys");
            if (null != savedPics && null != authPicKeys) {
                // The keys and pictures were saved in the same index order, so they are paired by
                // position; the loop stops at the shorter array if the lengths differ.
                for (int i = 0; i < savedPics.size() && i < authPicKeys.length; i++) {
                    tmpCache.put(authPicKeys[i], savedPics.get(i));
                }
            }

            // On restore each bitmap is shown and its "tap to upload" hint hidden, as if it had
            // just been picked.
            backBitmap = restoreStateBitmap(savedInstanceState, "backBitmapPath");
            if (null != backBitmap) {
                carAuthBackImage.setImageBitmap(backBitmap);

                findViewById(R.id.tv_car_auth_back_tips).setVisibility(View.GONE);
            }

            frontBitmap = restoreStateBitmap(savedInstanceState, "frontBitmapPath");
            if (null != frontBitmap) {
                findViewById(R.id.tv_car_auth_front_tips).setVisibility(View.GONE);
                carAuthFrontImage.setImageBitmap(frontBitmap);
            }
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        initActionBar();
        setTitle(R.string.title_rent_submit_auth);

        idCardImage = (ImageView) findViewById(R.id.image_idcard);
        carAuthFrontImage = (ImageView) findViewById(R.id.image_car_auth_front);
        carAuthBackImage = (ImageView) findViewById(R.id.image_car_auth_back);
        insuranceBackImage = (ImageView) findViewById(R.id.image_traffic_insurance);

        // 点击事件
        addImageClickListener(listener, idCardImage, carAuthFrontImage,
                carAuthBackImage, insuranceBackImage);
    }

    @Override
    protected void initData() {
        super.initData();

        carId = getIntent().getLongExtra("id", 0);
        isRecovery = getIntent().getBooleanExtra("isRecovery", false);
        if (isRecovery) {
            auditCarInfo = (MyOnAuditCarInfo) getIntent().getSerializableExtra("myOnAuditCarInfo");
        }

        // Runs on a fresh start and on resubmission; a missing audit record or picture list leaves
        // all three slots required.
        isCarHasAllPassed(auditCarInfo);

        findViewById(R.id.btn_submit).setOnClickListener(listener);
    }

    private void isCarHasAllPassed(MyOnAuditCarInfo auditCarInfo) {
        if (null == auditCarInfo) {
            return;
        }

        // Counts the slots whose picture is approved or waiting; each such slot is hidden and
        // subtracted from the required count.
        int isAllAuthed = 0;
        ArrayList<AuthResult> carAuthPic = auditCarInfo.getCarAuthPic();
        if (null == carAuthPic) {
            return;
        }
        PicAuthStatus authStatus;
        for (AuthResult authResult : carAuthPic) {
            authStatus = authResult.getAuthStatus();
            if (authStatus == PicAuthStatus.eStatusAuthed ||
                    authStatus == PicAuthStatus.eStatusWaitAuth) {
                switch (authResult.getAuthType()) {
                    case eAuthIDCardFront:
                        isAllAuthed++;
                        needUploadAuth--;
                        findViewById(R.id.fl_idcard).setVisibility(View.GONE);
                        break;
                    // One approved front registration covers both sides, because the two sides are
                    // uploaded together as one item, so both frames are hidden.
                    case eAuthCarAuthFront:
                        isAllAuthed++;
                        needUploadAuth--;
                        findViewById(R.id.fl_car_auth_front).setVisibility(View.GONE);
                        findViewById(R.id.fl_car_auth_back).setVisibility(View.GONE);
                        break;
                    case eAuthInsurance:
                        isAllAuthed++;
                        needUploadAuth--;
                        findViewById(R.id.fl_traffic_insurance).setVisibility(View.GONE);
                        break;
                }
            }
        }

        // 全部资料已通过
        if (isAllAuthed == 3) {
            // Reached only when all three slots are approved or waiting, which leaves nothing to
            // pick; the tip text and button label are changed to match.
            TextView tvTips = (TextView) findViewById(R.id.tv_tips);
            tvTips.setGravity(Gravity.CENTER);
            tvTips.setText("车辆资料已通过," + "无需再次上传.");

            Button btnSubmit = (Button) findViewById(R.id.btn_submit);
            btnSubmit.setText("提交");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(STATE_IMAGE_CLICKID, currentClickViewId);

        // Rebuilds authPics from the cache, so the key array below and the saved list share index
        // order, which the restore loop relies on.
        getCarPicList();
        int[] authPicKeys = new int[tmpCache.size()];
        for (int i = 0; i < tmpCache.size(); i++) {
            authPicKeys[i] = tmpCache.keyAt(i);
        }
        outState.putIntArray("authPicKeys", authPicKeys);

        // An empty list is not saved; the restore code treats a missing entry as nothing to
        // restore.
        if (null != authPics && !authPics.isEmpty()) {
            outState.putSerializable("authPics", authPics);
        }

        if (null != frontBitmap) {
            saveStateBitmap(outState, "frontBitmapPath", frontBitmap);
        }

        if (null != backBitmap) {
            saveStateBitmap(outState, "backBitmapPath", backBitmap);
        }
    }

    @Override
    protected void showPhotoToViewByFilePath(String imageFile) {
        super.showPhotoToViewByFilePath(imageFile);

        // The path is turned into a file URL for the image loader. Only the ID-card and insurance
        // slots are shown here; the registration sides arrive as bitmaps in showPhotoToView.
        ImageView ivCover = (ImageView) findViewById(currentClickViewId);
        String url = String.format("file:///%s", imageFile);

        if (eAuthInsurance == getCurrentAuthPicType(currentClickViewId)) {
            ImageLoader.getInstance().displayImage(url, ivCover);
            findViewById(R.id.ll_traffic_insurance_tips).setVisibility(View.GONE);
        }

        if (eAuthIDCardFront == getCurrentAuthPicType(currentClickViewId)) {
            ImageLoader.getInstance().displayImage(url, ivCover);
            findViewById(R.id.tv_upload_tips).setVisibility(View.GONE);
        }
    }

    @Override
    protected void showPhotoToView(Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }

        ImageView ivCover = (ImageView) findViewById(currentClickViewId);
        // 显示车辆认证反面
        if (eAuthCarAuthBack == getCurrentAuthPicType(currentClickViewId)) {
            // The old bitmap is released before it is replaced. A copy is kept because the
            // incoming bitmap is cleaned at the end of this method.
            cleanBitmap(backBitmap);

            backBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            ivCover.setImageBitmap(backBitmap);
            findViewById(R.id.tv_car_auth_back_tips).setVisibility(View.GONE);
        }
        // 显示车辆认证正面
        if (eAuthCarAuthFront == getCurrentAuthPicType(currentClickViewId)) {
            cleanBitmap(frontBitmap);

            frontBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            ivCover.setImageBitmap(frontBitmap);
            findViewById(R.id.tv_car_auth_front_tips).setVisibility(View.GONE);
        }

        // 车辆认证正反面合为一张上传
        if ((eAuthCarAuthFront == getCurrentAuthPicType(currentClickViewId)
                || eAuthCarAuthBack == getCurrentAuthPicType(currentClickViewId))
                && null != frontBitmap && null != backBitmap) {
            // The inherited imageFile is created on first use; after that its earlier attached
            // file is removed, then the joined image is written over it.
            if (null == imageFile) {
                String fileName = String.format("auth_%d_%d.pic", currentClickViewId, System.currentTimeMillis());
                imageFile = new ImageStorage(null, ImageStorage.getTmpPath(), fileName);
            } else {
                imageFile.removeFileAttached();
            }
            imageFile.saveBitmap(ImageUtil.jointBitmap(frontBitmap, backBitmap));

            // The joined front-and-back image is always uploaded as the front type, whichever side
            // was picked last.
            upload(imageFile.getAbsolutePath(), eAuthCarAuthFront);
        }

        cleanBitmap(bitmap);
    }

    private void getCarPicList() {
        // Clears and refills the list from the cache, so calling it more than once gives no
        // duplicates; each picture also gets the current carId.
        if (!authPics.isEmpty()) {
            authPics.clear();
        }
        CarAuthPic carAuthPic;
        for (int i = 0; i < tmpCache.size(); i++) {
            carAuthPic = tmpCache.get(tmpCache.keyAt(i));
            carAuthPic.setCarId(carId);
            authPics.add(carAuthPic);
        }
    }

    /**
     * 通过点击的组件得到需要上传的凭证类型
     */
    private AuthType getCurrentAuthPicType(int resId) {
        // Any id other than the ID card, insurance or front registration view maps to the back
        // type; for example, clicking the back view gives eAuthCarAuthBack.
        return (R.id.image_idcard == resId) ?
                eAuthIDCardFront : (
                (R.id.image_traffic_insurance == resId) ?
                        eAuthInsurance : (
                        (R.id.image_car_auth_front == resId) ?
                                eAuthCarAuthFront : eAuthCarAuthBack)
        );
    }

    /**
     * 车辆认证 正反面合一
     */
    private AuthType getMergedAuthType(int resId) {
        // Folds back into front, because the two sides are stored and submitted as one
        // certificate.
        AuthType authType = getCurrentAuthPicType(resId);
        if (eAuthCarAuthBack == authType) {
            authType = eAuthCarAuthFront;
        }
        return authType;
    }

    /**
     * 车辆认证 正反面合一
     */
    private int getMergedImageId(int resId) {
        // Returns the front view id for either side and the unchanged id for any other view; the
        // result is used as the cache key.
        return resId == R.id.image_car_auth_front ?
                R.id.image_car_auth_front : (R.id.image_car_auth_back == resId ? R.id.image_car_auth_front : resId);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit: // 提交信息
                    submitAuthPics();
                    break;
                default:
                    // Any click other than submit is taken as a picture slot, and its id is
                    // recorded before the photo dialog opens.
                    currentClickViewId = v.getId();
                    String fileName = String.format("auth_%d_%d.pic", currentClickViewId, System.currentTimeMillis());
                    showPopDialog(getString(R.string.upload_pic), R.id.layout_root, fileName);
                    break;
            }
        }
    };

    /**
     * 提交车辆审核信息
     */
    private void submitAuthPics() {
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }

        getCarPicList();

        // Needs exactly one cached picture per required slot. For example, if the ID card is
        // already approved, needUploadAuth is 2, so one upload shows this toast.
        if (null == authPics || authPics.size() < needUploadAuth) {
            showToast("请上传全部资料");
            return;
        }

        // Having more pictures than required ends submission without a message.
        if (authPics.size() > needUploadAuth) {
            return;
        }

        NetHTTPClient.getInstance().doUploadCarAuthPics(RentCarFiveStepNewActivity.this, true, "", authPics, new INetCallBack() {
            @Override
            public void onFinish(ResponseData responseData) {
                if (responseData.isSuccess()) {
                    Intent intent = new Intent(RentCarFiveStepNewActivity.this, WaitAuthActivity.class);
                    startActivity(intent);

                    // After a successful submit the waiting screen is started, and every activity
                    // except MainActivity is finished, which ends this step flow.
                    ActivityStackManager.getInstance().finishAllActivityExcept(MainActivity.class);
                } else {
                    showToast(responseData.getErrorText());
                }
            }
        });
    }

    private void cleanupBitmap() {
        cleanBitmap(backBitmap);
        cleanBitmap(frontBitmap);
    }



    @Override
    protected void onDestroy() {
        // Both registration bitmaps are released before the activity goes away.
        cleanupBitmap();
        super.onDestroy();
    }

    @Override
    protected int getCropPhotoWith() {
        // Together with the height below, crops are requested at 640 by 360, a 16:9 shape.
        return 640;
    }

    @Override
    protected int getCropPhotoHeight() {
        return 360;
    }

    @Override
    protected void cropResult(ImageStorage resultData) {
        // The ID card and insurance crops are uploaded directly; the registration sides go to
        // processImage, and the combined upload is made in showPhotoToView.
        if (AuthType.eAuthIDCardFront == getCurrentAuthPicType(currentClickViewId)) {
            upload(resultData.getAbsolutePath(), AuthType.eAuthIDCardFront);
        } else if (AuthType.eAuthInsurance == getCurrentAuthPicType(currentClickViewId)) {
            upload(resultData.getAbsolutePath(), AuthType.eAuthInsurance);
        } else {
            processImage(resultData);
        }
    }

    @Override
    protected void uploadSuc(AuthType authType, String imageName) {
        // Both registration sides resolve to the front view id, so a later upload updates the same
        // cached entry instead of adding a second one.
        int carPicPosition = getMergedImageId(currentClickViewId);

        CarAuthPic carPic;
        if (null != tmpCache.get(carPicPosition)) {
            carPic = tmpCache.get(carPicPosition);
        } else {
            carPic = new CarAuthPic();
        }
        carPic.setImageName(imageName);
        carPic.setCertImageType(getMergedAuthType(currentClickViewId).getValue());
        tmpCache.put(carPicPosition, carPic);

        // Only the ID card and insurance uploads call processImage here; the registration images
        // were already shown before their joined upload.
        if (getCurrentAuthPicType(currentClickViewId) == eAuthIDCardFront
                || getCurrentAuthPicType(currentClickViewId) == eAuthInsurance) {
            processImage(imageFile);
        }
    }

    @Override
    protected void uploadFail(AuthType authType, String imageName) {

        // The joined certificate fails as the front type, so the side to reset is chosen from the
        // clicked view; the other side's bitmap stays in place.
        if (authType == AuthType.eAuthCarAuthFront) {
            if (eAuthCarAuthBack == getCurrentAuthPicType(currentClickViewId)) {
                cleanBitmap(backBitmap);
                backBitmap = null;
                carAuthBackImage.setImageBitmap(null);
                carAuthBackImage.setImageResource(R.drawable.ic_car_auth_back);
                findViewById(R.id.tv_car_auth_back_tips).setVisibility(View.VISIBLE);
            }
            if (eAuthCarAuthFront == getCurrentAuthPicType(currentClickViewId)) {
                cleanBitmap(frontBitmap);
                frontBitmap = null;
                carAuthFrontImage.setImageBitmap(null);
                carAuthFrontImage.setImageResource(R.drawable.ic_car_auth_front);
                findViewById(R.id.tv_car_auth_front_tips).setVisibility(View.VISIBLE);
            }
        }

        // Restores the placeholder artwork and the upload hint so that the slot can be picked
        // again.
        if (eAuthInsurance == getCurrentAuthPicType(currentClickViewId)) {
            insuranceBackImage.setImageBitmap(null);
            insuranceBackImage.setImageResource(R.drawable.i_png_card_insurance);
            findViewById(R.id.ll_traffic_insurance_tips).setVisibility(View.VISIBLE);
        }

        if (eAuthIDCardFront == getCurrentAuthPicType(currentClickViewId)) {
            idCardImage.setImageBitmap(null);
            idCardImage.setImageResource(R.drawable.i_png_card_id_front);
            findViewById(R.id.tv_upload_tips).setVisibility(View.VISIBLE);
        }
    }
}
