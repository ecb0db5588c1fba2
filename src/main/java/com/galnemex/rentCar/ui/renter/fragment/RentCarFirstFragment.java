/*
 * Collects the first step of a car listing (brand/model, gearbox, displacement, mileage,
 * attachments and a free-text description) into one shared CarInfo. Each row opens a picker
 * activity for result, and onActivityResult writes the picked value into info and into the row's
 * TextView. onViewCreated reads the mode arguments (modify, recovery or new), may start an
 * asynchronous fetch of the last listing, then calls initData, so a recovered car is filled in a
 * second time when the fetch returns. submitData checks the visible fields and sends info, and on
 * success starts the second step with extras that depend on the mode.
 */
package com.galnemex.rentCar.ui.renter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnemex.frame.model.bean.CarAttachment;
import com.galnemex.frame.model.bean.CarInfo;
import com.galnemex.frame.model.bean.MyCarInfo;
import com.galnemex.frame.model.bean.MyOnAuditCarInfo;
import com.galnemex.frame.netapi.INetCallBack;
import com.galnemex.frame.netapi.NetHTTPClient;
import com.galnemex.frame.netapi.ResponseData;
import com.galnemex.rentCar.R;
import com.galnemex.rentCar.ui.renter.carconfigure.AttachmentActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.CarBrandListActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.CarGearBoxActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.CarOutputVolumeActivity;
import com.galnemex.rentCar.ui.renter.carconfigure.DrivingDistanceActivity;
import com.galnemex.rentCar.ui.renter.mycar.EditMyCarFirstActivity;
import com.galnemex.rentCar.ui.renter.rentcar.RentCarSecondStepActivity;
import com.galnemex.rentCar.uiframe.ActivityStackManager;
import com.galnemex.rentCar.uiframe.BaseFragment;
import com.galnemex.rentCar.uiframe.KeyboardLayout;
import com.galnemex.rentCar.utils.Utility;

import java.util.ArrayList;

/**
 * Must be hosted in an activity whose layout holds a KeyboardLayout with id root and a button
 * btn_submit_and_next, because initUI and the keyboard listener look both up in the activity
 * rather than in this fragment's view.
 */
public class RentCarFirstFragment extends BaseFragment {

    private TextView carBrand;
    private TextView volume;
    private TextView gearbox;
    private TextView attachment;
    private TextView drivingDistance;
    private EditText carDesc;

    /**
     * Taken from the isModify argument. When true, the brand, displacement and gearbox rows are
     * locked, and a successful submit closes the editing activity instead of only continuing the
     * new-listing flow.
     */
    private boolean isModify;

    /**
     * Taken from the isRecovery argument. When true, the last listing is fetched from the server,
     * and the second step receives auditCarInfo rather than a bare car.
     */
    private boolean isRecovery;

    /**
     * The car being edited: every picker result writes into it and submitData sends it. It is null
     * until initData runs, so onActivityResult depends on initData having run in onViewCreated.
     */
    private CarInfo info;

    /**
     * Current attachment selection, handed to the attachment picker and replaced by whatever list
     * the picker returns.
     */
    private ArrayList<CarAttachment> attachments;

    /**
     * Kept by initUI so that initData can find the tip labels and rows later, including when the
     * recovery fetch completes.
     */
    private View view;

    public RentCarFirstFragment() {
        super();
    }

    /**
     * Replaced by the fetched wrapper when recovery succeeds; submitData puts the edited info into
     * it before forwarding it.
     */
    private MyOnAuditCarInfo auditCarInfo = new MyOnAuditCarInfo();

    /**
     * The button is looked up in the activity on every state change. A hide that arrives within
     * 100 ms of a show does not cancel the pending show.
     */
    private KeyboardLayout.onKeyboardChangeListener keyboardChangeListener = new KeyboardLayout.onKeyboardChangeListener() {

        @Override
        public void onKeyBoardStateChange(int state) {
            final Button btn = (Button) getActivity()
                    .findViewById(R.id.btn_submit_and_next);
            // state 2: show the submit button after a short delay; state 3: hide it
            switch (state) {
                case 2:
                    btn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                    break;
                case 3:
                    btn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each row starts its picker with its own request code, and onActivityResult switches on the
     * same codes, so a new row needs a matching case there.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_car_brand_model:// 品牌/型号
                    Intent intent = new Intent(getActivity(), CarBrandListActivity.class);
                    startActivityForResult(intent, 4106);
                    break;

                case R.id.ll_car_gear_box:// 变速箱
                    intent = new Intent(getActivity(), CarGearBoxActivity.class);
                    startActivityForResult(intent, 4107);
                    break;

                case R.id.ll_car_output_volume:// 排量
                    intent = new Intent(getActivity(), CarOutputVolumeActivity.class);
                    startActivityForResult(intent, 4108);
                    break;

                case R.id.ll_car_driving_distace:// 行驶距离
                    intent = new Intent(getActivity(), DrivingDistanceActivity.class);
                    startActivityForResult(intent, 4109);
                    break;

                case R.id.ll_car_attachment:// 附件
                    intent = new Intent(getActivity(), AttachmentActivity.class);
                    // Passes the current list, which is null before any selection or loaded car,
                    // so the picker receives what is already chosen.
                    intent.putExtra("carAttachment", attachments);
                    startActivityForResult(intent, 4110);
                    break;

            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_rent_car_first, container, false);
        // initUI also registers the keyboard listener on the activity's root, so it must run while
        // the fragment is attached to its activity.
        initUI(view);

        return view;
    }

    private void initUI(View view) {
        this.view = view;
        carBrand = (TextView) view.findViewById(R.id.tv_car_brand_model);
        volume = (TextView) view.findViewById(R.id.tv_car_output_volume);
        gearbox = (TextView) view.findViewById(R.id.tv_car_gear_box);
        attachment = (TextView) view.findViewById(R.id.tv_car_attachment);
        drivingDistance = (TextView) view.findViewById(R.id.tv_car_driving_distace);
        carDesc = (EditText) view.findViewById(R.id.et_car_desc);

        view.findViewById(R.id.ll_car_driving_distace).setOnClickListener(listener);
        view.findViewById(R.id.ll_car_attachment).setOnClickListener(listener);
        view.findViewById(R.id.ll_car_brand_model).setOnClickListener(listener);
        view.findViewById(R.id.ll_car_gear_box).setOnClickListener(listener);
        view.findViewById(R.id.ll_car_output_volume).setOnClickListener(listener);

        // The root is looked up in the host activity, not in this fragment's view, and is cast to
        // KeyboardLayout.
        KeyboardLayout root = (KeyboardLayout) getActivity().findViewById(R.id.root);
        root.setListener(keyboardChangeListener);


    }

    /**
     * Fills the rows from the field info; the carInfo parameter is not read, so callers must set
     * info first. With no info, a blank CarInfo is created so that later picker results have an
     * object to write into. Brand and model are joined with "/", the same separator the brand
     * picker result is split on.
     */
    public void initData(CarInfo carInfo) {
        if (info != null) {
            TextView carBrandTip = (TextView) view.findViewById(R.id.tv_car_brand_model_tip);
            carBrand.setText(info.getBrand() + "/" + info.getModel());
            TextView volumeTip = (TextView) view.findViewById(R.id.tv_car_output_volume_tip);
            String[] strs = getResources().getStringArray(R.array.output_volume);
            // getOutputVolume is an index into the output_volume array, the same index the
            // displacement case stores; for example, index 2 shows the array's third entry.
            volume.setText(strs[info.getOutputVolume()]);
            TextView gearboxTip = (TextView) view.findViewById(R.id.tv_car_gear_box_tip);
            gearbox.setText(info.getUIGearbox());
            // In modify mode, brand, displacement and gearbox get grey text, the selected state
            // and no clicks. Mileage, attachments and description stay editable.
            if (isModify) {
                carBrandTip.setTextColor(getActivity().getResources().getColor(
                        R.color.dark_gray));

                carBrand.setTextColor(getActivity().getResources().getColor(
                        R.color.dark_gray));

                volumeTip.setTextColor(getActivity().getResources().getColor(
                        R.color.dark_gray));

                volume.setTextColor(getActivity().getResources().getColor(
                        R.color.dark_gray));

                gearboxTip.setTextColor(getActivity().getResources().getColor(
                        R.color.dark_gray));

                gearbox.setTextColor(getActivity().getResources().getColor(
                        R.color.dark_gray));

                view.findViewById(R.id.ll_car_brand_model).setSelected(true);
                view.findViewById(R.id.ll_car_gear_box).setSelected(true);
                view.findViewById(R.id.ll_car_output_volume).setSelected(true);

                view.findViewById(R.id.ll_car_brand_model).setClickable(false);
                view.findViewById(R.id.ll_car_gear_box).setClickable(false);
                view.findViewById(R.id.ll_car_output_volume).setClickable(false);
            }

            attachment.setText(info.getUIAttachment());
            attachments = info.getCarAttachments();
            drivingDistance.setText(info.getUIMileage());
            carDesc.setText(info.getCarDesc());
        } else {
            info = new CarInfo();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are required here, because the bundle is read without a null check.
        Bundle bundle = getArguments();
        isModify = bundle.getBoolean("isModify", false);
        isRecovery = bundle.getBoolean("isRecovery", false);
        // Only modify mode takes a car from the arguments. Otherwise info stays null and initData
        // creates an empty one.
        if (isModify) {
            info = (CarInfo) bundle.getSerializable("carInfo");
        }

        // The fetch is asynchronous, so initData below first runs with whatever info holds. The
        // callback later calls initData again with the fetched car.
        if (isRecovery)
            getRecoverData();

        initData(info);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing. Each case stores the picked value in info and
        // mirrors it in the row's text.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 4106:// 品牌/型号
                    String brandAndModel = data.getStringExtra("carModel");
                    // Expects a brand and a model separated by "/". For example, "A/B" gives brand
                    // A and model B.
                    String[] cars = brandAndModel.split("/");
                    info.setBrand(cars[0]);
                    info.setModel(cars[1]);
                    carBrand.setText(brandAndModel);
                    // For a car that already has a server id, changing brand/model resets its rent
                    // price, as changing mileage does below.
                    if (info.getId() > 0) {
                        info.resetRentPrice();
                    }
                    break;

                case 4107:// 变速箱
                    String type = data.getStringExtra("carGearBox");

                    // The gearbox flag is true only when the picked text equals the fixed literal,
                    // ignoring case; any other text stores false.
                    info.setGearboxType("自动".equalsIgnoreCase(type));

                    gearbox.setText(data.getStringExtra("carGearBox"));
                    break;

                case 4108:// 排量
                    String voluemData = data.getStringExtra("carOutputVoluem");
                    String[] strs = getResources().getStringArray(R.array.output_volume);
                    // Displacement is stored as the index of the matching entry in output_volume,
                    // the inverse of the lookup in initData. If nothing matches, the old index is
                    // kept while the row still shows the new text.
                    for (int i = 0; i < strs.length; i++) {
                        if (strs[i].equalsIgnoreCase(voluemData)) {
                            info.setOutputVolume(i);
                            break;
                        }
                    }
                    volume.setText(voluemData);
                    break;

                case 4109:// 行驶距离
                    String distance = data.getStringExtra("carDrivingDistance");
                    strs = getResources().getStringArray(R.array.driving_distance);
                    // Mileage is stored the same way, as the index of the matching entry in
                    // driving_distance; with no match the old index stays.
                    for (int i = 0; i < strs.length; i++) {
                        if (strs[i].equalsIgnoreCase(distance)) {
                            info.setMileage(i);
                            break;
                        }
                    }
                    drivingDistance.setText(distance);
                    if (info.getId() > 0) {
                        info.resetRentPrice();
                    }
                    break;

                case 4110:// 附件
                    ArrayList<CarAttachment> attachments1 = (ArrayList<CarAttachment>) data.getSerializableExtra("carAttachment");
                    // The returned list replaces the stored one even when it is null or empty, so
                    // the next picker launch gets that result.
                    this.attachments = attachments1;

                    if (attachments1 != null && attachments1.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        // Both flags are cleared first, so only attachments in the new list can
                        // set them.
                        info.setHasNavigator(false);
                        info.setHasUSB(false);
                        for (CarAttachment carAttachment : attachments1) {
                            // Every attachment name goes into the row text followed by a space;
                            // for example, two items X and Y give "X Y ".
                            sb.append(carAttachment.getName()).append(" ");

                            // With exactly one attachment that is the navigator or USB, the other
                            // flag is cleared. With several, only the named flags are set and the
                            // rest stay cleared.
                            if (attachments1.size() == 1) {
                                if ("导航仪".equalsIgnoreCase(carAttachment.getName())) {
                                    // The flag takes the item's checked state, so an item that is
                                    // listed but unchecked leaves it false.
                                    info.setHasNavigator(carAttachment.isChecked());
                                    info.setHasUSB(false);
                                    continue;
                                }

                                if ("USB".equalsIgnoreCase(carAttachment.getName())) {
                                    info.setHasUSB(carAttachment.isChecked());
                                    info.setHasNavigator(false);
                                }
                                continue;
                            }

                            if ("导航仪".equalsIgnoreCase(carAttachment.getName())) {
                                info.setHasNavigator(carAttachment.isChecked());
                                continue;
                            }

                            if ("USB".equalsIgnoreCase(carAttachment.getName())) {
                                info.setHasUSB(carAttachment.isChecked());
                            }
                        }
                        attachment.setText(sb.toString());
                    } else {
                        // A null or empty result clears both the row text and both flags.
                        attachment.setText("");
                        info.setHasNavigator(false);
                        info.setHasUSB(false);
                    }
                    break;

            }

        }
    }

    /**
     * 检查基本信息
     *
     * @return 如果已经填写返回true.
     */
    public boolean isDateReady() {
        // Checks the displayed text, not info, so a row filled by initData or by a picker counts.
        // The description is trimmed, so spaces alone fail. Any gap shows one toast and returns
        // false.
        if (TextUtils.isEmpty(carBrand.getText().toString())
                || TextUtils.isEmpty(volume.getText().toString())
                || TextUtils.isEmpty(gearbox.getText().toString())
                || TextUtils.isEmpty(drivingDistance.getText().toString())
                || TextUtils.isEmpty(carDesc.getText().toString().trim())) {
            showToast("请选择所有基本信息");
            return false;

        } else {
            return true;
        }
    }

    /**
     * Returns early when offline or when a field is empty. The trimmed description is copied into
     * info only here, because typing does not update info.
     */
    public void submitData() {
        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }
        if (!isDateReady())
            return;

        info.setCarDesc(carDesc.getText().toString().trim());
        NetHTTPClient.getInstance().doRentCarFirst(getActivity(), true, "", info, new INetCallBack() {

            @Override
            public void onFinish(ResponseData response) {
                if (response.isSuccess()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RentCarSecondStepActivity.class);

                    // Modify mode broadcasts the car-update action, finishes the top activity and
                    // still starts the second step with the host's car, so the host must be
                    // EditMyCarFirstActivity.
                    if (isModify) {
                        intent.putExtra("isModify", isModify);
                        MyCarInfo myCarInfo = ((EditMyCarFirstActivity) getActivity()).getMyCarInfo();
                        intent.putExtra("myCarInfo", myCarInfo);

                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                                new Intent("com.galnemex.rentCar.mycar_update"));
                        ActivityStackManager.getInstance().finishActivity();
                    } else if (isRecovery) {
                        getArguments();
                        intent.putExtra("isRecovery", isRecovery);
                        if (info != null)
                            auditCarInfo.setCarInfo(info);

                        intent.putExtra("myOnAuditCarInfo", auditCarInfo);

                    } else {
                        // A new listing passes only the car.
                        intent.putExtra("carInfo", info);
                    }

                    startActivity(intent);

                } else {
                    showToast(response.getErrorText());
                }
            }
        });
    }

    /**
     * Loads the last submitted listing into a fresh wrapper. Only on success are auditCarInfo and
     * info replaced and the rows refilled; when offline or on failure, the blank car from initData
     * stays.
     */
    private void getRecoverData() {

        if (Utility.isNetWorkOffAndNotify()) {
            return;
        }

        final MyOnAuditCarInfo myOnAuditCar = new MyOnAuditCarInfo();
        NetHTTPClient.getInstance().doLastRentCar(getActivity(), true, "", myOnAuditCar, new INetCallBack() {


            @Override
            public void onFinish(ResponseData response) {
                if (response.isSuccess()) {
                    auditCarInfo = myOnAuditCar;
                    info = myOnAuditCar.getCarInfo();
                    initData(info);
                }
            }
        });
    }

}
