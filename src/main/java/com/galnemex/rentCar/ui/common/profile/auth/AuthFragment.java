/*
 * Lets the user supply one verification photo (ID card front, driving licence, car licence or
 * traffic insurance) by camera or gallery, crops it, uploads it, and shows it as a preview. A
 * click on the upload area opens an action sheet; the chosen branch starts the camera or gallery,
 * onActivityResult sends the picked file to the crop screen, and the crop result is uploaded. On a
 * successful upload, the fragment writes the stored image name into the host activity's picture
 * list and then draws the preview. The isHirerAuth argument selects between user pictures
 * (AuthPic, hosted by HirerAuthActivity) and car pictures (CarAuthPic, hosted by
 * RentCarFiveStepActivity). The picture fields, type and temp file are kept in the saved instance
 * state so a recreated fragment can restore the preview.
 */
package com.galnemex.rentCar.ui.common.profile.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.galnemex.frame.model.bean.AuthPic;
import com.galnemex.frame.model.bean.AuthResult;
import com.galnemex.frame.model.bean.CarAuthPic;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.frame.types.AuthType;
import com.galnemex.frame.utils.FileUtil;
import com.galnemex.frame.utils.ImageUtil;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.common.profile.authstatus.HirerAuthActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarFiveStepActivity;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.utils.PhotoUtility;
import com.galnemex.rentCar.utils.Utility;
import com.galnemex.rentCar.widget.ActionSheetPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AuthFragment extends BaseFragment {

    /**
     * Temp file names, one per document type; setTextView picks one, and it names the ImageStorage
     * built when the action sheet is used.
     */
    public static final String FILE_NAME_IDCARD_FRONT = "auth_idcard_front.jpg";
    public static final String FILE_NAME_DRIVER = "auth_driver.jpg";
    public static final String FILE_NAME_CAR = "auth_car.jpg";
    public static final String FILE_NAME_TRAFFIC_INSURANCE = "auth_traffic_insurance.jpg";

    /**
     * Bundle key for imageFile; it must equal the literal "imageStorage" read back in
     * onCreateView.
     */
    private static final String STATE_IMAGESTORAGE = "imageStorage";

    /**
     * Chooses whether authPic or carAuthPic is the active record and which host activity uploadPic
     * casts to; it defaults to true when the argument is absent.
     */
    private boolean isHirerAuth; // 是否是 用户认证

    /**
     * Preview bitmap currently shown; processImage replaces and recycles it, and onDestroy
     * recycles it.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    private TextView textViewTips;

    /**
     * Working file shared by camera output, gallery copy and crop output; it is rebuilt on each
     * action sheet choice and dropped when a pick is cancelled.
     */
    private ImageStorage imageFile;
    private AuthType authType;

    /**
     * Only saved and restored here; nothing else in this fragment reads it.
     */
    private AuthResult authResult; // 认证结果
    private AuthPic authPic; // 用户的认证资料
    private CarAuthPic carAuthPic; // 车辆的认证资料

    /**
     * Set by setTextView; it has to be set before the action sheet builds imageFile from it.
     */
    private String fileName;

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
                                public void onClick(ActionSheetPopupWindow popupWindow, int id) {

                                    // Item 0 is the camera and item 1 is the gallery;
                                    // removeFileAttached clears any file left at the temp path by
                                    // an earlier pick before the new one starts.
                                    switch (id) {
                                        case 0:
                                            imageFile = new ImageStorage(null,
                                                    ImageStorage.getTmpPath(), fileName);
                                            imageFile.removeFileAttached();
                                            // 4099 is the request code that the camera branch of
                                            // onActivityResult handles.
                                            take(imageFile,
                                                    4099);
                                            break;
                                        case 1:
                                            imageFile = new ImageStorage(null,
                                                    ImageStorage.getTmpPath(), fileName);
                                            imageFile.removeFileAttached();
                                            // 4098 is the request code that the gallery branch of
                                            // onActivityResult handles.
                                            select(4098);
                                            break;
                                    }
                                }
                            });
                    mPopupWindow.setTitle(getString(R.string.upload_pic));
                    // The sheet is anchored to layout_root, so the host activity's layout must
                    // contain that id.
                    mPopupWindow.showAtLocation((View) getActivity()
                            .findViewById(R.id.layout_root), Gravity.BOTTOM, 0, 0);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_idcard_auth, container, false);
        initUI(view);

        // On recreation, every field comes back from the bundle, and authType must be present
        // because its value is read below.
        if (savedInstanceState != null) {

            fileName = savedInstanceState.getString("fileName");
            authResult = (AuthResult)savedInstanceState.getSerializable("authResult");
            authType = (AuthType)savedInstanceState.getSerializable("authType");
            isHirerAuth = savedInstanceState.getBoolean("isHirerAuth");

            authPic = (AuthPic)savedInstanceState.getSerializable("authPic");
            carAuthPic = (CarAuthPic)savedInstanceState.getSerializable("carAuthPic");
            imageFile = (ImageStorage) savedInstanceState.getSerializable("imageStorage");

            // If the temp file still exists, the placeholder is cleared and the preview is rebuilt
            // from the file; otherwise the tip and placeholder are shown again.
            if(imageFile != null && imageFile.isFileExist()) {

                setTextView(authType.getValue(), true);
                processImage(imageFile.getAbsolutePath(), imageFile);
            } else {

                setTextView(authType.getValue(), false);
            }

        } else {
            // On a first start the arguments must exist and carry authType, which setTextView
            // turns into the enum, file name and tip.
            Bundle bundle = getArguments();
            isHirerAuth = bundle.getBoolean("isHirerAuth", true); // 是否是用户认证

            if(isHirerAuth) {
                authPic = new AuthPic();
            } else {
                carAuthPic = new CarAuthPic();
            }

            // This local int shadows the authType field; setTextView sets the field from it.
            int authType =  bundle.getInt("authType");
            setTextView(authType, false);
        }

        return view;
    }

    private void initUI(View view) {

        textViewTips = (TextView) view.findViewById(R.id.tv_upload_tips);
        imageView = (ImageView) view.findViewById(R.id.image_pic);

        view.findViewById(R.id.fl_upload).setOnClickListener(listener);
        view.findViewById(R.id.image_pic).setOnClickListener(listener);
    }

    /**
     * 根据认证状态 业务类型
     *
     * @param type  认证类型
     */
    private void setTextView(int type, boolean isSavedState) {

        // Maps the numeric type to its enum, file name, tip text and placeholder; when restoring,
        // it clears the image instead of drawing the placeholder. A type that matches no branch
        // leaves authType and fileName unchanged.
        if (AuthType.eAuthIDCardFront.getValue() == type) {

            authType = AuthType.eAuthIDCardFront;
            fileName = FILE_NAME_IDCARD_FRONT;

            if(isSavedState)
                setImageView(0);
            else {
                textViewTips.setText(R.string.idcard_front);
                setImageView(R.drawable.i_png_card_id_front);
            }

        } else if (AuthType.eAuthDrivingLicence.getValue() == type) {

            authType = AuthType.eAuthDrivingLicence;

            fileName = FILE_NAME_DRIVER;
            if(isSavedState)
                setImageView(0);
            else {
                textViewTips.setText(R.string.driver_front_back);
                setImageView(R.drawable.i_png_card_dirving_license);
            }


        } else if (AuthType.eAuthCarLicence.getValue() == type) {

            authType = AuthType.eAuthCarLicence;

            fileName = FILE_NAME_CAR;
            if(isSavedState)
                setImageView(0);
            else {
                textViewTips.setText(R.string.car_front_back);
                setImageView(R.drawable.i_png_card_car_licence);
            }

        } else if (AuthType.eAuthInsurance.getValue() == type) {

            authType = AuthType.eAuthInsurance;

            fileName = FILE_NAME_TRAFFIC_INSURANCE;
            if(isSavedState)
                setImageView(0);
            else {
                textViewTips.setText(R.string.traffic_insurance);
                setImageView(R.drawable.i_png_card_insurance);
            }
        }

        // The type is stored on the active picture record so that uploadPic can replace a
        // host-list entry of the same type.
        if (isHirerAuth) {
            authPic.setType(type);
        } else {
            carAuthPic.setCertImageType(type);
        }
    }

    private void setImageView(int id) {

        // An id of 0 clears the image; a positive id is loaded as a drawable resource.
        if(id > 0)
            imageView.setImageDrawable(getActivity().getResources().getDrawable(id));
        else
            imageView.setImageResource(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // imageFile is written only when it has a path; the other entries are always written, even
        // when null.
        if(imageFile != null && imageFile.getAbsolutePath() != null){
            outState.putSerializable(STATE_IMAGESTORAGE, imageFile);
        }

        outState.putSerializable("authType", authType);
        outState.putSerializable("authResult", authResult);
        outState.putBoolean("isHirerAuth", isHirerAuth);

        outState.putSerializable("authPic", authPic);
        outState.putSerializable("carAuthPic", carAuthPic);
        outState.putSerializable("fileName", fileName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycling frees the preview's pixel memory when the fragment goes away.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // 相机相关
    // ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 打开图片裁剪页面
     * @param uri
     */
    private void cropImage(Uri uri, ImageStorage imageStorage) {

        // The crop writes a 640 by 360 image to the imageFile path, and its result arrives as
        // request 4097.
        Intent intent = PhotoUtility.cropImage(uri, imageStorage.getAbsolutePath(), 640, 360);
        startActivityForResult(intent, 4097);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case 4097: // 裁剪完成

                    // The crop output now sits at the imageFile path, so that file is what gets
                    // uploaded.
                    if (!TextUtils.isEmpty(imageFile.getAbsolutePath())) {
                        uploadPic(imageFile.getAbsolutePath());
                    }
                    break;

                case 4098: // 相册
                    if (data != null) {

                        // The picked Uri is resolved to a file path; cropping starts only when a
                        // path is found, and it reads from the original Uri.
                        String picPath = ImageUtil.getPathFromUri(data.getData());
                        if (!TextUtils.isEmpty(picPath)) {

                            FileUtil.fileCopy(imageFile.getAbsolutePath(), picPath);
                            Uri uri = data.getData();
                            cropImage(uri, imageFile);
                        }
                    }
                    break;

                case 4099: // 拍照

                    // The camera was told to write to this path in take, so cropping starts only
                    // if a regular file is really there.
                    File file = new File(imageFile.getAbsolutePath());
                    if (file != null && file.exists() && file.isFile()) {

                        Uri uri = Uri.fromFile(file);
                        cropImage(uri, imageFile);
                    }
                    break;
            }
        } else {

            // When a camera or gallery pick is cancelled, the temp file is deleted and the
            // reference dropped; a cancelled crop (4097) keeps imageFile as it is.
            switch (requestCode) {
                case 4098:
                case 4099:

                    if(imageFile != null) {
                        imageFile.removeFileAttached();
                        imageFile = null;
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片
     *
     * @param filePath
     */
    public void uploadPic(String filePath) {

        // An empty path or an offline network ends the call with no upload.
        if (TextUtils.isEmpty(filePath) || Utility.isNetWorkOffAndNotify()) {
            return;
        }

        // outPath is handed to doUploadPic and read back on success as the stored image name.
        final StringBuilder outPath = new StringBuilder();
        NetHTTPClient.getInstance().doUploadPic(getActivity(), true, "", authType, filePath, outPath, new INetCallBack() {

            @Override
            public void onFinish(ResponseData response) {
                if (response.isSuccess()) {

                    // 提交用户资料
                    if (isHirerAuth) { //用户资料

                        // In user mode the host must be a HirerAuthActivity, or the cast throws
                        // ClassCastException.
                        HirerAuthActivity activity = (HirerAuthActivity) getActivity();
                        ArrayList<AuthPic> tmp = activity.getAuthPics();

                        // Entries with the same type are removed before adding, so the list keeps
                        // one picture per type; uploading the ID front twice leaves only the newer
                        // entry.
                        for (Iterator<AuthPic> it = tmp.iterator(); it.hasNext(); ) {

                            AuthPic pic = it.next();
                            if (pic.getType() == authPic.getType())
                            it.remove();
                        }

                        authPic.setImage(outPath.toString());
                        tmp.add(authPic);

                    } else { //车辆资料

                        // In car mode the host must be a RentCarFiveStepActivity, and the list is
                        // deduplicated by certificate image type in the same way.
                        RentCarFiveStepActivity activity = (RentCarFiveStepActivity) getActivity();
                        ArrayList<CarAuthPic> tmp = activity.getAuthPics();

                        for (Iterator<CarAuthPic> it = tmp.iterator(); it.hasNext(); ) {

                            CarAuthPic pic = it.next();
                            if (pic.getCertImageType() == carAuthPic.getCertImageType())
                                it.remove();
                        }

                        carAuthPic.setImageName(outPath.toString());
                        tmp.add(carAuthPic);
                    }

                    // The preview is drawn only after a successful upload, from the same cropped
                    // file.
                    processImage(filePath, imageFile);

                } else {

                    showToast(response.getErrorText());
                }
            }
        });
    }

    /**
     * 选择相册
     *
     * @param requestCode
     */
    private void select(int requestCode) {
        // If the gallery cannot be opened, the exception is only logged and the user sees nothing.
        try {
            Intent intent = PhotoUtility.gotoGallery();
            startActivityForResult(intent, requestCode);
        }catch(Exception e){
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    /**
     * 拍照
     *
     * @param imageFile  图片文件
     * @param requestCode
     */
    private void take(ImageStorage imageFile, int requestCode) {

        try {
            // The camera is pointed at the imageFile path, which the 4099 result branch later
            // checks.
            Intent intent = PhotoUtility.gotoCamera(imageFile.getAbsolutePath());
            startActivityForResult(intent, requestCode);
        } catch(Exception e){
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    /**
     * Decodes the file scaled down to at most 640 wide, rotates it upright using its EXIF angle,
     * and saves the result back into imageFile. It then swaps in the new preview and hides the
     * tip. An empty path, or a size that cannot be read, leaves the view unchanged.
     */
    protected void processImage(String filePath, ImageStorage imageFile) {

        if(!TextUtils.isEmpty(filePath)) {

            int rotate = ImageUtil.getImageFileRotateDegreeByExif(filePath);
            Size resultSize = getMaxBitmapSize(filePath);
            if (resultSize == null) {
                return;
            }
            Bitmap bmp = ImageUtil.decodeBitmap(filePath, resultSize.getWidth(),
                    resultSize.getHeight());
            bmp = ImageUtil.rotateBitmap(bmp, rotate);
            imageFile.saveBitmap(bmp);

            // The old bitmap is recycled only after the new one is ready, so the view never holds
            // a recycled bitmap.
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = bmp;

            imageView.setImageResource(0);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            textViewTips.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the display size capped at 640 wide, with the aspect ratio kept by integer maths.
     * For example, a 4000 by 3000 image gives 640 by 3000*640/4000, which is 480.
     */
    private Size getMaxBitmapSize(String filePath) {

        Size resultSize = null;
        int width = 640; // 最大宽度
        try {
            Size size = ImageUtil.getBitmapDisplaySize(filePath);
            int rotate = ImageUtil.getImageFileRotateDegreeByExif(filePath);
            // For 90 or 270 degrees the sides are swapped so the cap applies to the upright width;
            // 1920 by 1080 becomes 1080 by 1920, then 640 by 1137.
            if (rotate == 90 || rotate == 270) {
                size.swap();
            }

            if (size.getWidth() > width) { // 如果图片宽度超过最大宽度
                size.setHeight(size.getHeight() * width / size.getWidth());
                size.setWidth(width);
            }
            resultSize = new Size(size.getWidth(), size.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
        return resultSize;
    }
}
