/*
 * Second step of listing a car: the user fills seven photo slots, each photo is uploaded to cloud
 * storage, and the stored name is recorded for its slot before the whole set goes to the server.
 * Starting pictures come from the intent (edit or recovery), from saved state, or from a server
 * lookup in onResume when recovery data is incomplete. imageDisplayCarPic draws them and files
 * each one into tmpCache by slot. tmpCache holds the current picture per slot, while carPicArray
 * is a scratch list rebuilt from it before saving state or submitting. On success an edit closes
 * the screen; other modes open the third step.
 */
package com.galnemex.rentCar.ui.renter.rentcar;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galnemex.frame.model.base.ImageStorage;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.CarPic;
import com.galnemex.frame.model.bean.MyCarInfo;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.PicAuthStatus;
import com.galnemex.frame.widget.ProgressDialogFragment;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.asynctask.UploadTask;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseTakeSelectPhotoActivity;
import com.galnemex.rentCar.utils.DisplayOption;
import com.galnemex.rentCar.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 2.车辆置办-填写车辆信息-拍摄照片
 */
public class RentCarSecondStepActivity extends BaseTakeSelectPhotoActivity {
    private ImageView one, two, three, four, five, six, seven;//车辆图片的ImageView
    /**
     * Keyed by slot 0 to 6 in view order one to seven; a later put for the same slot replaces the
     * earlier picture, and both list builders read it in ascending key order.
     */
    private SparseArray<CarPic> tmpCache = new SparseArray<CarPic>();//用来储存车辆图片的信息的临时数据结构
    /**
     * Scratch list: filled from intent, saved state or server, emptied by imageDisplayCarPic once
     * drawn, and rebuilt from tmpCache before saving or submitting.
     */
    private ArrayList<CarPic> carPicArray = new ArrayList<CarPic>();//用来储存车辆图片的信息的List
    private int currentClickViewId = -1;//当前正在操作的ImageView的id
    private Button btnSubmit;//提交便利的Button
    private boolean isInEdit; //是否正在修改车辆
    private boolean isRecovery; //是否是恢复车辆记录
    private CarInfo carInfo; //正在操作的车的信息
    /**
     * Set in recovery mode or after a successful server lookup, and forwarded to the third step
     * when recovering.
     */
    private MyOnAuditCarInfo auditCarInfo;
    /**
     * True when the recovery data lacked the car or its pictures; onResume then fetches them from
     * the server once.
     */
    private boolean isCanRefeshPics;
    private boolean isClickPics; //用来控制是否可以重新请求图片数据
    private boolean isClickSubmit; // 用来控制是否提示未审核的照片
    private boolean isCancelUpLoad = false; //是否取消上传
    /**
     * Set by getCarPicList when a picture with audit type 2 is found during a submit click, which
     * makes uploadToServer stop.
     */
    private boolean isHintAtype;

    private final String STATE_IMAGES_LIST = "imageArray";//保存在SavedInstanceState中的车辆图片的Key
    private final String STATE_CARINFO = "carInfo";//保存在SavedInstanceState中的车辆信息的Key
    private final String STATE_IMAGE_CLICKID = "clickImageId";//保存在SavedInstanceState中的车辆图片的ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rent_car_second_step);

        if (savedInstanceState != null) {
            // Restores the slot being worked on, so cropResult and showPhotoToView target the same
            // view after recreation.
            currentClickViewId = savedInstanceState.getInt(STATE_IMAGE_CLICKID);
            carInfo = (CarInfo) savedInstanceState.getSerializable(STATE_CARINFO);
            ArrayList<CarPic> savedPics = (ArrayList<CarPic>) savedInstanceState.getSerializable(STATE_IMAGES_LIST);
            // 只在保存过图片列表时恢复
            if (savedPics != null) {
                carPicArray = savedPics;
            }
        }

        // 初始化UI和数据
        initUI();
        // initData needs the views from initUI, since it sets the button text and draws pictures
        // into them.
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is written only when imageFile has a path; pictures are first collected from
        // tmpCache, because carPicArray was emptied when they were drawn.
        if (imageFile != null && imageFile.getAbsolutePath() != null) {
            saveCarPicList();
            // 数据储存到SavedInstanceState
            outState.putSerializable(STATE_IMAGES_LIST, carPicArray);
            outState.putInt(STATE_IMAGE_CLICKID, currentClickViewId);
            outState.putSerializable(STATE_CARINFO, carInfo);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        initActionBar();

        //获取车辆ImageView
        one = (ImageView) findViewById(R.id.iv_car_pic_one);
        two = (ImageView) findViewById(R.id.iv_car_pic_two);
        three = (ImageView) findViewById(R.id.iv_car_pic_three);
        four = (ImageView) findViewById(R.id.iv_car_pic_four);
        five = (ImageView) findViewById(R.id.iv_car_pic_five);
        six = (ImageView) findViewById(R.id.iv_car_pic_six);
        seven = (ImageView) findViewById(R.id.iv_car_pic_seven);

        //给车辆ImageView设置监听事件
        addImageClickListener(imageClickListener, one, two, three, four, five, six, seven);

        // 提交并下一步Button
        btnSubmit = (Button) findViewById(R.id.btn_submit_and_next);
        btnSubmit.setOnClickListener(submitClicklistener);
    }

    @Override
    protected void initData() {
        super.initData();

        // 判断是否是修改车，修改车的处理
        isInEdit = getIntent().getBooleanExtra("isModify", false); // 是否正在修改车辆
        isRecovery = getIntent().getBooleanExtra("isRecovery", false); // 是否正在恢复车
        // Three modes: edit (existing car and pictures, save button), recovery (an earlier listing
        // whose data may be incomplete), or a new car whose CarInfo comes in the intent.
        if (isInEdit) {
            setTitle(R.string.title_modify_pic);

            // 当前正在修改的车的信息
            MyCarInfo myCarInfo = (MyCarInfo) getIntent().getSerializableExtra("myCarInfo");
            carInfo = myCarInfo.getCar();
            // Pictures restored in onCreate are already in carPicArray, so these are inserted
            // before them. In tmpCache, the restored copy wins for each slot.
            carPicArray.addAll(0, myCarInfo.getCarImageList());
            btnSubmit.setText(R.string.save);
        } else if (isRecovery) {
            setTitle(R.string.title_rent_pic);
            //获取正在操作的车
            auditCarInfo = (MyOnAuditCarInfo) getIntent().getSerializableExtra("myOnAuditCarInfo");
            // A missing part marks the screen for a server refresh in onResume instead of stopping
            // here.
            if (auditCarInfo.getCarInfo() != null) {
                carInfo = auditCarInfo.getCarInfo();
            } else {
                isCanRefeshPics = true;
            }
            if (auditCarInfo.getImageList() != null) {
                carPicArray.addAll(0, auditCarInfo.getImageList());
            } else {
                isCanRefeshPics = true;
            }
        } else {
            carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
            setTitle(R.string.title_rent_pic);
            btnSubmit.setText(R.string.submit_and_next);
        }

        // 修改构建好的ImageView的src
        imageDisplayCarPic(carPicArray, one, two, three, four, five, six, seven);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs at most once, since the flag is cleared first, and is skipped once the user has
        // tapped any picture.
        if (isCanRefeshPics && !isClickPics) {
            isCanRefeshPics = false;
            setCarPicList();
        }
    }

    private void setCarPicList() {

        // Skipped when Utility reports that the network is off.
        if (!Utility.isNetWorkOffAndNotify()) {

            final MyOnAuditCarInfo myOnAuditCar = new MyOnAuditCarInfo();
            // The call fills myOnAuditCar; on success its pictures are appended to carPicArray
            // (empty after the last display) and drawn, replacing entries in tmpCache slot by
            // slot.
            NetHTTPClient.getInstance().doLastRentCar(this, true, "", myOnAuditCar, new INetCallBack() {
                @Override
                public void onFinish(ResponseData response) {
                    if (response.isSuccess()) {
                        auditCarInfo = myOnAuditCar;
                        if (myOnAuditCar.getCarInfo() != null) {
                            carInfo = myOnAuditCar.getCarInfo();
                        }
                        if (myOnAuditCar.getImageList() != null) {
                            carPicArray.addAll(myOnAuditCar.getImageList());
                        }
                        // 修改构建好的ImageView的src
                        imageDisplayCarPic(carPicArray, one, two, three, four, five, six, seven);
                    }
                }
            });
        }
    }


    //储存车辆图像信息
    private ArrayList<CarPic> saveCarPicList() {
        // Copies every cached slot, including pictures with audit type 2, so saved state keeps all
        // of them.
        if (!carPicArray.isEmpty()) {
            carPicArray.clear();
        }

        for (int index = 0; index < tmpCache.size(); index++) {
            //遍历车辆图像,全部添加到车辆图像数组
            CarPic carPic = tmpCache.get(tmpCache.keyAt(index));
            carPicArray.add(carPic);
        }

        return carPicArray;
    }

    //遍历临时缓存的车辆图片组. 缓存的临时车辆图片组中添加上传成功的图片, 最后返回给服务器.
    private ArrayList<CarPic> getCarPicList() {
        // Reset so that only this call decides whether uploadToServer stops.
        isHintAtype = false;
        if (!carPicArray.isEmpty()) {
            carPicArray.clear();
        }

        for (int index = 0; index < tmpCache.size(); index++) {
            CarPic carPic = tmpCache.get(tmpCache.keyAt(index));
            // Pictures with audit type 2 are left out, so a new car's list then ends up shorter
            // than 7.
            if (carPic.getAuditType() != 2) {
                /*
                 * 如果审核状态不等于2，将图片加入提交列表
                 */
                carPicArray.add(carPic);
            } else {
                /*
                 * 如果有一张图片没有上传
                 */
                if (isClickSubmit) {
                    // Shown only during a submit click; with several such pictures the toast
                    // repeats once for each.
                    showToast("请将未审核的照片上传完毕在进行提交!");
                    isHintAtype = true;
                }
            }
        }
        return carPicArray;
    }

    //将图片数据构建ImageView
    private void imageDisplayCarPic(final ArrayList<CarPic> carList, ImageView... views) {
        // imageType is both the slot and the view index, so it must be 0 to 6; type 0 gets the
        // 640x360 thumbnail and the rest 160x90, and the passed list is emptied at the end.
        for (CarPic carPic : carList) {
            int index = carPic.getImageType();

            String imageUrl;
            if (carPic.getImageType() == 0) {
                imageUrl = carPic.getThumbCarPic_640x360();
            } else {
                imageUrl = carPic.getThumbCarPic_160x90();
            }

            ImageView iv = views[index];
            // An approved picture disables its view so it can't be tapped; a rejected one shows
            // the error marker and loads no image, but is still cached.
            if (carPic.getAuditType() == PicAuthStatus.eStatusAuthed.getValue()) {
                iv.setEnabled(false);
            } else if (carPic.getAuditType() == PicAuthStatus.eStatusReject.getValue()) {
                //  如果驳回，显示，吧图片设置为空；
                imageUrl = "";
                ((View) iv.getParent()).findViewById(R.id.error).setVisibility(
                        View.VISIBLE);
            }

            // 判断图片的URL是否为空
            if (imageUrl != null && imageUrl.length() > 0) {
                ImageLoader.getInstance().displayImage(imageUrl, iv, DisplayOption.getThumbCarOption());
            }

            //将取得的车辆图片信息存放到临时数组中
            tmpCache.put(index, carPic);
        }
        //清空车辆图片的List
        carList.clear();
    }

    /**
     * 显示进度对话框,启动云存储任务 , 并且处理结果.
     */
    private void uploadToYun(final int clickId, String uploadFilePath) {
        //进度对话框
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        // Cancelling only sets isCancelUpLoad; the upload task keeps running and its result is
        // then ignored.
        fragment.setCancelable(true);
        fragment.show(getSupportFragmentManager(), "");

        fragment.setListener(new ProgressDialogFragment.ICancelListener() {
            @Override
            public void onCancel() {
                isCancelUpLoad = true;
            }
        });

        final UploadTask async = UploadTask.newInstance(uploadFilePath, UploadTask.LoadFileType.eImage, new UploadTask.onAsyncTaskPostedListener() {
            @Override
            public void onAsyncTaskFinish(String result) {
                // The dialog is closed whatever the result; dismissAllowingStateLoss does not fail
                // if the activity state was already saved.
                if (fragment.isShow()) {
                    fragment.dismissAllowingStateLoss();
                }
                //如果任务已经被取消, 那么不再进行后续操作
                if (!isCancelUpLoad && !TextUtils.isEmpty(result)) {
                    isCancelUpLoad = false;

                    // The slot comes from the view id passed in when the upload started.
                    int carPicPosition = getImagePosition(clickId);
                    CarPic carPic;

                    // An existing slot entry keeps its other fields but gets audit type 0 and an
                    // empty refuse reason; for example, replacing a rejected picture in slot 3
                    // reuses that CarPic with the new image name.
                    if (tmpCache.get(carPicPosition) != null) {
                        carPic = tmpCache.get(carPicPosition);
                        carPic.setAuditType(0);
                        carPic.setRefuseReason("");
                    } else {
                        carPic = new CarPic();
                        carPic.setAuditType(0);
                        carPic.setRefuseReason("");
                    }
                    carPic.setImageName(result);
                    carPic.setCarId(carInfo.getId());
                    carPic.setImageType(carPicPosition);

                    tmpCache.put(carPicPosition, carPic);

                    //上传成功,显示图片
                    processImage(imageFile);
                }
            }
        });
        async.execute();
    }

    //把车辆提交到服务器上
    private void uploadToServer() {
        // Order: collect from tmpCache, stop if a picture with audit type 2 was flagged, then
        // check the count for the mode.
        if (!Utility.isNetWorkOffAndNotify()) {

            ArrayList<CarPic> tmp = getCarPicList();
            if (isHintAtype) {
                return;
            }

            if (isInEdit) {
             /*
             * 如果carList大于0,那么进行修改.
             */
                if (tmp.size() <= 0) {
                    // In edit mode an empty list means nothing to save, so the screen closes
                    // without a request.
                    ActivityStackManager.getInstance().finishActivity();
                    return;
                }
            } else {
                // A new or recovered car needs all seven slots; six pictures give size 6, so the
                // toast shows and nothing is sent.
                if (tmp.size() < 7) {
                    if (!isHintAtype) {
                        showToast("请上传所有车身位照片");
                    }
                    return;
                }
            }

            // On success an edit sends a local update broadcast and closes; other modes open the
            // third step with carInfo, plus the recovery flag and audit data when recovering.
            NetHTTPClient.getInstance().
                    doUploadCarPic(this, true, "", tmp,
                            new INetCallBack() {
                                @Override
                                public void onFinish(ResponseData response) {
                                    if (response.isSuccess()) {
                                        if (isInEdit) {
                                            LocalBroadcastManager.getInstance(
                                                    RentCarSecondStepActivity.this).sendBroadcast(new Intent("com.galnemex.rentCar.mycar_update"));
                                            ActivityStackManager.getInstance().finishActivity();
                                        } else {
                                            Intent intent = new Intent(RentCarSecondStepActivity.this, RentCarThreeStepActivity.class);
                                            if (isRecovery) {
                                                intent.putExtra("isRecovery",
                                                        isRecovery);
                                                intent.putExtra("myOnAuditCarInfo",
                                                        auditCarInfo);
                                            }
                                            intent.putExtra("carInfo", carInfo);
                                            startActivity(intent);
                                        }
                                    } else {
                                        showToast(response.getErrorText());
                                    }

                                }
                            });
        }
    }

    //根据车辆ImageView的ID获取图片位置
    private int getImagePosition(int clickViewId) {
        // Unknown view ids give -1, which is not a valid slot.
        int position = -1;
        switch (clickViewId) {
            case R.id.iv_car_pic_one:
                position = 0;
                break;
            case R.id.iv_car_pic_two:
                position = 1;
                break;
            case R.id.iv_car_pic_three:
                position = 2;
                break;
            case R.id.iv_car_pic_four:
                position = 3;
                break;
            case R.id.iv_car_pic_five:
                position = 4;
                break;
            case R.id.iv_car_pic_six:
                position = 5;
                break;
            case R.id.iv_car_pic_seven:
                position = 6;
                break;
        }
        return position;
    }

    @Override
    protected void showPhotoToView(Bitmap bitmap) {
        //获取当前点击的ImageView
        ImageView ivCover = (ImageView) findViewById(currentClickViewId);
        // If the clicked view can't be found, the bitmap is dropped and only a toast is shown.
        if (ivCover != null) {
            ivCover.setImageBitmap(bitmap);
        } else {
            showToast("用户界面出错,图片已上传至服务器!");
        }

        // The first slot has an extra upload icon, which is hidden once it shows a photo.
        if (currentClickViewId == R.id.iv_car_pic_one) {
            findViewById(R.id.iv_ico_upload).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getCropPhotoWith() {
        // 1280x720 keeps the 16:9 shape of both thumbnail sizes used in imageDisplayCarPic.
        return 1280;
    }

    @Override
    protected int getCropPhotoHeight() {
        return 720;
    }

    @Override
    protected void cropResult(ImageStorage imageFile) {
        //重置标志位
        isCancelUpLoad = false;
        // The flag is cleared so that a cancel from an earlier upload doesn't discard this one;
        // the slot id is passed by value, so a later tap can't move the result.
        uploadToYun(currentClickViewId, imageFile.getAbsolutePath());
    }

    /**
     * ImageView设置点击事件
     */
    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The id is stored before the dialog opens because the photo arrives later through
            // cropResult and showPhotoToView; the file name holds the view id and time, so each
            // shot gets its own name.
            currentClickViewId = id;
            isClickPics = true;
            showPopDialog(R.string.upload_pic, R.id.layout_root, String.format("car_%d_%d.jpg", id, System.currentTimeMillis()));
        }
    };

    /**
     * 提交车辆图片.
     */
    View.OnClickListener submitClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag is true only while uploadToServer runs, so getCarPicList warns only on an
            // explicit submit; the network callback runs later and does not read it.
            isClickSubmit = true;

            uploadToServer();

            isClickSubmit = false;
        }
    };
}
