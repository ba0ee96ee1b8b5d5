/*
 * Collects a feedback subject, a details text and up to four uploaded pictures, then posts them to
 * the server. Adding a picture goes from the add button through a storage-permission check to a
 * one-photo picker. onActivityResult uploads the chosen file, and the upload callback fills the
 * first empty slot, storing the server file ID and display URL in the matching imgIdN/urlN fields.
 * Slots stay contiguous from 1: deleting one moves later slots down, and each slot layout's
 * visibility serves as the record of which slots are filled. Submitting joins the filled IDs with
 * commas and sends them with the two texts.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.AllData;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.widget.ScrollViewTouch;
import com.bumptech.glide.Glide;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 提交反馈
 */
public class FeedSumbitActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Starts the screen with a plain intent and no extras, so it always opens with empty fields
     * and no pictures.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedSumbitActivity.class));
    }

    @BindView(R.id.sc)
    ScrollViewTouch sc;//滚动vew
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;//标题
    @BindView(R.id.titles)
    TextView titles;//问题标题
    @BindView(R.id.edittext_title)
    EditText edittext_title;//问题标题提交
    @BindView(R.id.tv_info)
    TextView tv_info;//问题详情
    @BindView(R.id.edittext_info)
    EditText edittext_info;//问题详情提交
    @BindView(R.id.tv_img_info)
    TextView tv_img_info;//图片信息提示
    /**
     * Hidden only once all four slot layouts are visible; every other path shows it again.
     */
    @BindView(R.id.iv_img_add)
    ImageView iv_img_add;//添加图片
    /**
     * The visibility of rl_1 to rl_4 is read back by saveAvatar and the delete cases as the filled
     * state of each slot. Keep a slot's layout VISIBLE exactly while its imgId holds a value, or
     * uploads will land in the wrong slot.
     */
    @BindView(R.id.rl_1)
    RelativeLayout rl_1;//图片信息1
    @BindView(R.id.iv_img_one)
    ImageView iv_img_one;//图片控件1
    @BindView(R.id.iv_x_one)
    ImageView iv_x_one;//删除图片1
    @BindView(R.id.rl_2)
    RelativeLayout rl_2;//图片信息2
    @BindView(R.id.iv_img_two)
    ImageView iv_img_two;//图片控件2
    @BindView(R.id.iv_x_two)
    ImageView iv_x_two;//删除图片2
    @BindView(R.id.rl_3)
    RelativeLayout rl_3;//图片信息3
    @BindView(R.id.iv_img_three)
    ImageView iv_img_three;//图片控件3
    @BindView(R.id.iv_x_three)
    ImageView iv_x_three;//删除图片3
    @BindView(R.id.rl_4)
    RelativeLayout rl_4;//图片信息4
    @BindView(R.id.iv_img_four)
    ImageView iv_img_four;//图片控件4
    @BindView(R.id.iv_x_four)
    ImageView iv_x_four;//删除图片4
    @BindView(R.id.tv_sumbit)
    TextView tv_sumbit;//提交

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView creates the dialog that saveAvatar and submission both show, so it must run
        // before any click can be handled.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_questionsubmit;
    }

    private void initView() {
        initToolbar(tbTool);
        dialog = new LoadDialog(this);
        // Every visible label and hint comes from getStringValue keys, so changing text means
        // changing those keys, not the layout.
        tbTool.setCenterTitle(getStringValue("CT_ProblemFeedback"));
        titles.setText(getStringValue("CT_ProblemSubject"));
        edittext_title.setHint(getStringValue("COM_PleaseInput"));
        tv_info.setText(getStringValue("CT_ProblemDetails"));
        edittext_info.setHint(getStringValue("COM_PleaseInput"));
        tv_img_info.setText(getStringValue("CT_SubmitPictureHint"));
        tv_sumbit.setText(getStringValue("COM_Submit"));
    }

    @OnClick({R.id.iv_x_one, R.id.iv_x_two, R.id.iv_x_three, R.id.iv_x_four, R.id.rl_1, R.id.rl_2, R.id.rl_3, R.id.rl_4, R.id.iv_img_add, R.id.tv_sumbit})
    public void onClick(View view) {
        switch (view.getId()) {
            // Deleting slot 1. If slot 2 is empty, slot 1 held the only picture, so all four
            // layouts are hidden. Otherwise each later slot's ID and URL move one place down and
            // are reloaded into the earlier image view. For example, with a, b and c filled,
            // deleting slot 1 gives imgId1=b, imgId2=c and imgId3="", and rl_3 is hidden, leaving
            // b, c.
            case R.id.iv_x_one:
                if (imgId2 == null || imgId2.isEmpty()) {
                    imgId1 = "";
                    rl_1.setVisibility(View.GONE);
                    rl_2.setVisibility(View.GONE);
                    rl_3.setVisibility(View.GONE);
                    rl_4.setVisibility(View.GONE);
                } else {
                    imgId1 = imgId2;
                    url1 = url2;
                    Glide.with(this).load(url1).into(iv_img_one);
                    if (!TextUtils.isEmpty(imgId3)) {
                        imgId2 = imgId3;
                        url2 = url3;
                        Glide.with(this).load(url2).into(iv_img_two);
                        rl_2.setVisibility(View.VISIBLE);
                    } else {
                        imgId2 = "";
                        rl_2.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(imgId4)) {
                        imgId3 = imgId4;
                        url3 = url4;
                        rl_3.setVisibility(View.VISIBLE);
                        Glide.with(this).load(url3).into(iv_img_three);
                    } else {
                        imgId3 = "";
                        rl_3.setVisibility(View.GONE);
                    }

                    // At most three pictures remain after a deletion, so slot 4 is always hidden
                    // here.
                    rl_1.setVisibility(View.VISIBLE);
                    rl_4.setVisibility(View.GONE);
                }
                // rl_4 is hidden on every path above, so this check always ends by showing the add
                // button again.
                if (rl_1.getVisibility() == View.VISIBLE && rl_2.getVisibility() == View.VISIBLE && rl_3.getVisibility() == View.VISIBLE && rl_4.getVisibility() == View.VISIBLE) {
                    iv_img_add.setVisibility(View.GONE);
                } else {
                    iv_img_add.setVisibility(View.VISIBLE);
                }
                // Slot 4's ID is cleared last because its content has either moved down to slot 3
                // or was never set.
                imgId4 = "";

                break;
            // Deleting slot 2. If slot 3 is empty, only slot 1 stays visible. Otherwise slot 3
            // moves to 2 and slot 4 moves to 3. Slot 1 is reloaded unchanged.
            case R.id.iv_x_two:
                if (imgId3 == null || imgId3.isEmpty()) {
                    imgId2 = "";
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.GONE);
                    rl_3.setVisibility(View.GONE);
                    rl_4.setVisibility(View.GONE);
                } else {
                    imgId2 = imgId3;
                    url2 = url3;
                    Glide.with(this).load(url1).into(iv_img_one);
                    Glide.with(this).load(url2).into(iv_img_two);
                    if (!TextUtils.isEmpty(imgId4)) {
                        imgId3 = imgId4;
                        url3 = url4;
                        rl_3.setVisibility(View.VISIBLE);
                        Glide.with(this).load(url3).into(iv_img_three);
                    } else {
                        imgId3 = "";
                        rl_3.setVisibility(View.GONE);
                    }
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.VISIBLE);
                    rl_4.setVisibility(View.GONE);
                }

                if (rl_1.getVisibility() == View.VISIBLE && rl_2.getVisibility() == View.VISIBLE && rl_3.getVisibility() == View.VISIBLE && rl_4.getVisibility() == View.VISIBLE) {
                    iv_img_add.setVisibility(View.GONE);
                } else {
                    iv_img_add.setVisibility(View.VISIBLE);
                }
                imgId4 = "";

                break;
            // Deleting slot 3. Only slot 4 can move down here, so slots 1 and 2 stay visible in
            // both branches.
            case R.id.iv_x_three:
                if (imgId4 == null || imgId4.isEmpty()) {
                    imgId3 = "";
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.VISIBLE);
                    rl_3.setVisibility(View.GONE);
                    rl_4.setVisibility(View.GONE);
                } else {
                    imgId3 = imgId4;
                    url3 = url4;
                    Glide.with(this).load(url1).into(iv_img_one);
                    Glide.with(this).load(url2).into(iv_img_two);
                    Glide.with(this).load(url3).into(iv_img_three);
                    rl_1.setVisibility(View.VISIBLE);
                    rl_2.setVisibility(View.VISIBLE);
                    rl_3.setVisibility(View.VISIBLE);
                    rl_4.setVisibility(View.GONE);
                }
                if (rl_1.getVisibility() == View.VISIBLE && rl_2.getVisibility() == View.VISIBLE && rl_3.getVisibility() == View.VISIBLE && rl_4.getVisibility() == View.VISIBLE) {
                    iv_img_add.setVisibility(View.GONE);
                } else {
                    iv_img_add.setVisibility(View.VISIBLE);
                }
                imgId4 = "";

                break;
            // Slot 4 is the last slot, so nothing moves down. The first three image views are only
            // reloaded from their current URLs.
            case R.id.iv_x_four:
                rl_4.setVisibility(View.GONE);
                imgId4 = "";
                if (rl_1.getVisibility() == View.VISIBLE && rl_2.getVisibility() == View.VISIBLE && rl_3.getVisibility() == View.VISIBLE && rl_4.getVisibility() == View.VISIBLE) {
                    iv_img_add.setVisibility(View.GONE);
                } else {
                    iv_img_add.setVisibility(View.VISIBLE);
                }

                Glide.with(this).load(url1).into(iv_img_one);
                Glide.with(this).load(url2).into(iv_img_two);
                Glide.with(this).load(url3).into(iv_img_three);
                break;
            // Tapping a filled slot passes that slot's URL to ImgActivity.launch.
            case R.id.rl_1:
                ImgActivity.launch(this, url1);
                break;
            case R.id.rl_2:
                ImgActivity.launch(this, url2);
                break;
            case R.id.rl_3:
                ImgActivity.launch(this, url3);
                break;
            case R.id.rl_4:
                ImgActivity.launch(this, url4);
                break;
            // Adding a picture always goes through the permission check, which opens the picker
            // directly when access is already granted.
            case R.id.iv_img_add:
                requestPermission();
                break;
            case R.id.tv_sumbit:
                // Both texts are trimmed and must be non-empty. Each failure shows its own hint
                // and returns before any request is made.
                title = edittext_title.getText().toString().trim();
                info = edittext_info.getText().toString().trim();
                if (edittext_title.getText().toString().trim() == null || title.isEmpty()) {
                    NotificationsUtil.newShow(this, getStringValue("CT_PleaseInputTheProblemSubject"));
                    return;
                }
                if (edittext_info.getText().toString().trim() == null || info.isEmpty()) {
                    NotificationsUtil.newShow(this, getStringValue("CT_PleaseInputTheProblemDetails"));
                    return;
                }

                // Each later check overwrites fileIds with a longer list, and the last filled slot
                // wins. This is correct only because slots are contiguous from 1. For example,
                // "a", "b", "", "" gives "a,b". When no slot is filled, fileIds stays empty.
                fileIds = "";
                if (imgId1 != null && !imgId1.isEmpty()) {
                    fileIds = imgId1;
                }
                if (imgId2 != null && !imgId2.isEmpty()) {
                    fileIds = imgId1 + "," + imgId2;
                }
                if (imgId3 != null && !imgId3.isEmpty()) {
                    fileIds = imgId1 + "," + imgId2 + "," + imgId3;
                }
                if (imgId4 != null && !imgId4.isEmpty()) {
                    fileIds = imgId1 + "," + imgId2 + "," + imgId3 + "," + imgId4;
                }
                Log.e("fileIds", fileIds);
                // The loading dialog covers the request and both callbacks dismiss it. On success
                // the screen finishes. On error it stays open with the input kept, so the user can
                // submit again.
                dialog.show();
                LoginApi.sumbitIdea(title, info, String.valueOf(fileIds), new YRResultCallback<ResultCall>() {
                    @Override
                    public void onSuccess(ResultCall<ResultCall> data) {
                        dialog.dismiss();
                        NotificationsUtil.newShow(FeedSumbitActivity.this, getStringValue("COM_OperateSuccesful"));
                        finish();
                    }

                    @Override
                    public void onError(YRErrorCode errorCode) {
                        dialog.dismiss();
                        NotificationsUtil.newShow(FeedSumbitActivity.this, errorCode.getErrorMsg());
                    }
                });
                break;

        }
    }

    /**
     * imgIdN and urlN hold the server file ID and display URL for slot N. They are null until
     * first set and "" after a delete, which is why every check tests both. title and info keep
     * the last submitted trimmed texts, and fileIds is rebuilt on each submit.
     */
    String title;
    String info;
    String[] mPermissionList;
    String imgId1;
    String imgId2;
    String imgId3;
    String imgId4;
    String url1;
    String url2;
    String url3;
    String url4;
    String fileIds = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the picker or crop leaves every slot as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The picker is started with setPhotoCount(1), so only the first selected path is
                // uploaded.
                case PhotoPicker.REQUEST_CODE:
                    if (data != null) {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                        if (photos.size() > 0) {
                            new File(DalriTroApplication.PHOTO_PATH).mkdirs();
                            File myCaptureFile = new File(DalriTroApplication.PHOTO_PATH + System.currentTimeMillis() + ".jpg");
                            try {
                                saveAvatar(new File(photos.get(0)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // The crop output URI is turned into a File through java.net.URI. Any exception is
                // only printed, so the upload is skipped and the user sees no message.
                case Crop.REQUEST_CROP:
                    try {
                        saveAvatar(new File(new URI(Crop.getOutput(data).toString())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * @param file 上传文件
     * @throws IOException
     */
    private void saveAvatar(File file) throws IOException {
        // The upload result goes into the first hidden slot, checked in order 1 to 4. For example,
        // with slots 1 and 2 visible and slot 3 hidden, the new ID and URL fill slot 3. If all
        // four are already visible, the result is dropped and only the add button is hidden. An
        // upload error shows the server message and leaves the slots unchanged.
        dialog.show();
        LoginApi.uploadFile(file, new YRResultCallback<AllData>() {
            @Override
            public void onSuccess(ResultCall<AllData> data) {
                dialog.dismiss();
                if (rl_1.getVisibility() == View.VISIBLE && rl_2.getVisibility() == View.VISIBLE && rl_3.getVisibility() == View.VISIBLE && rl_4.getVisibility() == View.VISIBLE) {
                    iv_img_add.setVisibility(View.GONE);
                } else if (rl_1.getVisibility() == View.GONE) {
                    rl_1.setVisibility(View.VISIBLE);
                    imgId1 = data.getData().getFileId();
                    url1 = data.getData().getUrl();
                    iv_img_add.setVisibility(View.VISIBLE);
                    Glide.with(FeedSumbitActivity.this).load(url1).into(iv_img_one);
                } else if (rl_1.getVisibility() == View.VISIBLE && rl_2.getVisibility() == View.GONE) {
                    rl_2.setVisibility(View.VISIBLE);
                    imgId2 = data.getData().getFileId();
                    url2 = data.getData().getUrl();
                    iv_img_add.setVisibility(View.VISIBLE);
                    Glide.with(FeedSumbitActivity.this).load(url2).into(iv_img_two);
                } else if (rl_1.getVisibility() == View.VISIBLE && rl_2.getVisibility() == View.VISIBLE && rl_3.getVisibility() == View.GONE) {
                    rl_3.setVisibility(View.VISIBLE);
                    imgId3 = data.getData().getFileId();
                    url3 = data.getData().getUrl();
                    iv_img_add.setVisibility(View.VISIBLE);
                    Glide.with(FeedSumbitActivity.this).load(url3).into(iv_img_three);
                } else if (rl_1.getVisibility() == View.VISIBLE && rl_2.getVisibility() == View.VISIBLE && rl_3.getVisibility() == View.VISIBLE && rl_4.getVisibility() == View.GONE) {
                    // Filling slot 4 uses up the last place, so the add button is hidden here
                    // instead of shown.
                    rl_4.setVisibility(View.VISIBLE);
                    iv_img_add.setVisibility(View.GONE);
                    imgId4 = data.getData().getFileId();
                    url4 = data.getData().getUrl();
                    Glide.with(FeedSumbitActivity.this).load(data.getData().getUrl()).into(iv_img_four);
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                dialog.dismiss();
                NotificationsUtil.newShow(FeedSumbitActivity.this, errorCode.getErrorMsg());
            }
        });
    }

    Dialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed on destroy so its window is not left attached to an activity
        // that no longer exists, for example when an upload is still running as the user leaves.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 动态权限申请
     */
    private void requestPermission() {
        // Below Android 6.0 the storage permissions are granted at install time, so the picker
        // opens without any runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, mPermissionList)) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, PhotoPicker.REQUEST_CODE);
            } else {
                // Once a permission is permanently denied, the system prompt no longer appears, so
                // AppSettingsDialog directs the user to the app settings instead.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(mPermissionList))) {
                    new AppSettingsDialog.Builder(this, getStringValue("COM_LackOfAuthority"))
                            .setTitle(" ")
                            .setPositiveButton(getStringValue("COM_Sure"))
                            .setNegativeButton(getStringValue("COM_Cancel"))
                            .setRequestCode(1)
                            .build()
                            .show();
                } else {
                    // Request code 1 is the code used for the settings dialog too. The answer
                    // arrives through onRequestPermissionsResult below.
                    EasyPermissions.requestPermissions(this, getStringValue("COM_LackOfAuthority"), 1, mPermissionList);
                }
            }
        } else {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(false)
                    .start(this, PhotoPicker.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // This callback can fire when only some of the requested permissions were granted, so both
        // are checked again before the picker opens.
        mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, mPermissionList)) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(false)
                    .start(this, PhotoPicker.REQUEST_CODE);
        } else {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(mPermissionList))) {
                new AppSettingsDialog.Builder(this, getStringValue("COM_LackOfAuthority"))
                        .setTitle(" ")
                        .setPositiveButton(getStringValue("COM_Sure"))
                        .setNegativeButton(getStringValue("COM_Cancel"))
                        .setRequestCode(1)
                        .build()
                        .show();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing, and the user can tap add to be asked again. Only a
        // permanent denial opens the settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

}
