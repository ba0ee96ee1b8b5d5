/*
 * Shows and edits the signed-in user's profile. It fills the labels and a round avatar from stored
 * preferences, sends each row tap to an edit screen, and updates its fields when those screens
 * broadcast a new name, email or phone. Changing the avatar runs as a chain: a permission check, a
 * bottom dialog to take or pick a photo, a square crop, then an upload whose file id becomes the
 * face image and whose url is stored and broadcast. Deleting the account asks for confirmation and
 * calls the delete API, then initSoft fetches a new session, wipes the stored account and cookies,
 * and opens the login or main screen. The receivers registered in onCreate are unregistered in
 * onDestroy, so the two must stay paired.
 */
package com.dalritro.blap.module.mycenter.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.dialog.LoadDialog;
import com.dalritro.blap.dialog.SelectDialog;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.module.login.bean.AllData;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.tool.RegEx;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.ActivityUtils;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.DensityUtil;
import com.dalritro.blap.utils.DownloadUtil;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.YRLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCaptureManager;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressWarnings("deprecation")
public class MycenterActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Request code for the camera intent; onActivityResult matches it to add the shot to the
	 * gallery and then crop it.
	 */
	public static final int REQUEST_TAKE_PHOTO = 1;
	public static final int REQUEST_CODE_AVATAR = 11;
	public static final int REQUEST_CODE_UPDATE = 12;
	/**
	 * Request code sent with the permission request in requestPermission; EasyPermissions gets it
	 * back through onRequestPermissionsResult.
	 */
	public static final int WIFI_SCAN_PERMISSION_CODE = 11;
	/**
	 * Camera and storage permissions, rebuilt on each check in requestPermission and in
	 * onPermissionsGranted.
	 */
	String[] mPermissionList;
	/**
	 * Created on the first camera tap and then kept, so the photo path it records can still be
	 * read when the camera result arrives.
	 */
	private ImageCaptureManager captureManager;
	/**
	 * Bottom dialog with the picture choices; created once in showDialog, its content replaced on
	 * each show, and closed by each of its four buttons.
	 */
	private Dialog mBottomDialog;
	@BindView(R.id.user_img)
	ImageView user_img;
	@BindView(R.id.user_mail)
	TextView user_mail;
	@BindView(R.id.user_phone)
	TextView user_phone;
	@BindView(R.id.setpassword)
	ImageView setpassword;
	@BindView(R.id.user_mail_img)
	ImageView user_mail_img;
	@BindView(R.id.user_phone_img)
	ImageView user_phone_img;
	@BindView(R.id.user_mail1)
	TextView user_mail1;
	@BindView(R.id.user_phone1)
	TextView user_phone1;
	@BindView(R.id.user_mine_img)
	ImageView user_mine_img;
	@BindView(R.id.rl_delete)
	RelativeLayout rl_delete;
	@BindView(R.id.tv_delete)
	TextView tv_delete;
	/**
	 * Buttons inside the bottom dialog, looked up again each time showDialog inflates its content.
	 */
	private TextView tv_photograph, tv_photo, tv_cancel, tv_save;
	/**
	 * The phone and email fields are what the phone and email edit screens receive; they start
	 * from stored user info and the broadcast receivers replace them.
	 */
	String phone = "";
	String email = "";
	String area = "";
	/**
	 * Login account from preferences; whether it matches an email or a mobile number decides which
	 * rows initView shows.
	 */
	String account1 = "";
	private String emailState;
	private String phoneState;
	private Uri uritempFile;
	@BindView(R.id.user_mine)
	TextView user_mine;
	@BindView(R.id.language)
	RelativeLayout language;
	@BindView(R.id.rl_1)
	RelativeLayout rl_1;
	@BindView(R.id.rl_2)
	RelativeLayout rl_2;
	@BindView(R.id.user_name)
	TextView user_name;
	@BindView(R.id.user_name1)
	TextView user_name1;
	@BindView(R.id.user_name_img)
	ImageView user_name_img;
	@BindView(R.id.rl_name)
	RelativeLayout rl_name;
	@BindView(R.id.name_rl)
	RelativeLayout name_rl;
	@BindView(R.id.tb_tool)
	BLToolbar tb_tool;
	@BindView(R.id.view1)
	View view1;
	@BindView(R.id.photo)
	TextView photo;
	@BindView(R.id.changePassWord)
	TextView changePassWord;
	@BindView(R.id.version)
	RelativeLayout version;
	@BindView(R.id.view2)
	View view2;
	@BindView(R.id.view3)
	View view3;

	private String avatarPath = "";
	/**
	 * Confirmation dialog shared by account deletion and the sign-out retry prompt; created once,
	 * with its texts and listener reset on each showPopuWin call.
	 */
	private SelectDialog mDeleteDialog;
	/**
	 * Needs no extras, because the screen reads everything it shows from preferences.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, MycenterActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mycenter_user;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		getData();
		// Receivers are registered here and must be matched by the unregister calls in onDestroy.
		initBroBroadCast();


	}

	/**
	 * Kept as fields so onDestroy can unregister the same instances that were registered.
	 */
	private UpDateBroadCast upDateBroadCast;
	private UpDateBroadCast1 upDateBroadCast1;
	private UpDateBroadCast2 upDateBroadCast2;


	private void initView() {
		initToolbar(tb_tool);
		YRLog.e("标题内容", getStringValue("CT_Profile"));
		tb_tool.setCenterTitle(getStringValue("CT_Profile"));
		photo.setText(getStringValue("CT_ProfilePhone"));
		user_name1.setText(getStringValue("CT_Nickname"));
		user_mail.setText(getStringValue("CT_Account"));
		user_phone.setText(getStringValue("CT_Account"));
		user_mine.setText(getStringValue("CT_Info"));
		changePassWord.setText(getStringValue("CT_ChangePassword"));
		tv_delete.setText(getStringValue("CT_DeleteAccount"));

		dialog = new LoadDialog(this);
		Account account = YouRenPreferences.getAccount(MycenterActivity.this);
		passWord = account.getPassWord();
		account1 = account.getAccount();

		// Each profile value is copied only when it is non-null and non-empty, so a missing one
		// keeps the layout's text and leaves the matching field as an empty string.
		User userInfo = YouRenPreferences.getUserInfo(this);
		if (userInfo.getNickName() != null && !userInfo.getNickName().isEmpty()) {
			name = userInfo.getNickName();
			user_name.setText(userInfo.getNickName());
		}
		if (userInfo.getPhone() != null && !userInfo.getPhone().isEmpty()) {
			user_phone1.setText(userInfo.getPhone());
			phone = userInfo.getPhone();
		}
		if (userInfo.getEmail() != null && !userInfo.getEmail().isEmpty()) {
			user_mail1.setText(userInfo.getEmail());
			email = userInfo.getEmail();
		}
		YouRenPreferences.getSelectArea(this);
		// An email login hides the phone row rl_1 and shows the email row language, and a mobile
		// login does the reverse; an account matching neither pattern leaves both rows as laid
		// out.
		if (RegEx.isEmail(account1)) {
			rl_1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			language.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
		} else if (RegEx.isMobileNO(account1)) {
			language.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			rl_1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		}

		// 按应用类型编号控制条目显示
		if ("30".equals("19")) {
			view3.setVisibility(View.GONE);
			rl_2.setVisibility(View.GONE);
		} else {
			view3.setVisibility(View.VISIBLE);
			rl_2.setVisibility(View.VISIBLE);
		}

		if ("30".equals("11")) {
			rl_2.setVisibility(View.GONE);
			rl_name.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}
		// The stored face url is loaded with the same circular crop as LoadImage; with no url the
		// view keeps its layout image.
		if (userInfo.getFaceImg() != null && !userInfo.getFaceImg().isEmpty()) {
			Glide.with(this).load(userInfo.getFaceImg())
					.asBitmap()
					.placeholder(R.drawable.login_tx)
					.error(R.drawable.login_tx)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.centerCrop()
					.into(new BitmapImageViewTarget(user_img) {
						// The decoded bitmap is wrapped in a circular drawable instead of being
						// set directly, which gives the round avatar.
						@Override
						protected void setResource(Bitmap resource) {
							RoundedBitmapDrawable circularBitmapDrawable =
									RoundedBitmapDrawableFactory.create(getResources(), resource);
							circularBitmapDrawable.setCircular(true);
							user_img.setImageDrawable(circularBitmapDrawable);
						}
					});
		
		}


		// The dialog buttons are wired in showDialog, so onClick serves both these rows and those
		// buttons.
		rl_delete.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		name_rl.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		language.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		version.setOnClickListener(this);

	}

	/**
	 * newEmail and newPhone hold the last values received by the receivers; passWord starts from
	 * the stored account and UpDateBroadCast3 replaces it.
	 */
	private String newEmail;
	private String newPhone;
	private String passWord;

	/**
	 * Dispatches on view id. rl_name starts the avatar flow through the permission check, while
	 * name_rl opens the nickname editor.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_name:
				requestPermission();
				break;
			case R.id.rl_delete:

				// Mode "2" gives the prompt No/Yes buttons, and Yes calls the delete API.
				showPopuWin(getStringValue("CT_DeleteAccountHint"), "2");

				break;
			// Picker for exactly one photo, with a camera tile; onActivityResult crops whatever it
			// returns.
			case R.id.tv_photo:
				mBottomDialog.dismiss();
				PhotoPicker.builder()
						.setPhotoCount(1)
						.setShowCamera(true)
						.setShowGif(true)
						.setPreviewEnabled(false)
						.start(this, 0x00000e9);
				break;
			case R.id.tv_photograph:
				mBottomDialog.dismiss();
				// If building the capture intent throws, a toast says the camera cannot start and
				// no activity opens.
				try {
					if (captureManager == null) {
						captureManager = new ImageCaptureManager(this);
					}
					startActivityForResult(captureManager.dispatchTakePictureIntent(), REQUEST_TAKE_PHOTO);
				} catch (IOException e) {
					NotificationsUtil.newShow(this, getStringValue("COM_CanNotStartSystemCamera"));
					e.printStackTrace();
				}


				break;
			// url is set only by saveAvatar on this screen, so before an upload this tap just
			// closes the dialog.
			case R.id.tv_save:
				mBottomDialog.dismiss();

				if (url != null) {
					DownloadUtil.get().download(url, "/dalriTro/image/", new DownloadUtil.OnDownloadListener() {
						@Override
						public void onDownloadSuccess() {
							// Looper.prepare and loop give the calling thread a message queue so
							// the toast can be posted from it.
							Looper.prepare();
							NotificationsUtil.newShow(MycenterActivity.this, "下载完成");
							Looper.loop();
						}

						@Override
						public void onDownloading(int progress) {

						}

						@Override
						public void onDownloadFailed() {
							Looper.prepare();
							NotificationsUtil.newShow(MycenterActivity.this, "下载失败");
							Looper.loop();

						}
					});
				}

				break;
			case R.id.tv_cancel:
				mBottomDialog.dismiss();
				break;
			case R.id.name_rl:
				NameSetActivity.launch(this,name);
				break;
			case R.id.language:
				MailSetActivity.launch(this,email);
				break;
			case R.id.version:
				NewPassWordSetActivity.launch(this);
				break;
			case R.id.rl_1:
				PhoneSetActivity.launch(this,phone);
				break;
			case R.id.rl_2:
				UserInfoSetActivity.launch(this);
				break;

			default:
				break;
		}
	}

	/**
	 * Non-OK results are ignored, so a cancelled pick, shot or crop does nothing. Both the picker
	 * and the camera results lead to a square crop, and the crop result is uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 233:
					// Only the first selected path is used. mkdirs runs first so the crop target
					// exists, and each crop goes to a new jpg under PHOTO_PATH named by the
					// current time in milliseconds.
					if (data != null && data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).size() > 0) {
						File destDir = new File(DalriTroApplication.PHOTO_PATH);
						destDir.mkdirs();
						Uri dis_uri = Uri.fromFile(new File(DalriTroApplication.PHOTO_PATH + System.currentTimeMillis() + ".jpg"));
						Crop.of(Uri.fromFile(new File(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0).toString())), dis_uri).asSquare().start(MycenterActivity.this);
					}
					break;
				case REQUEST_TAKE_PHOTO:
					// galleryAddPic makes the shot visible in the gallery before loadAdpater hands
					// it to the cropper.
					if (captureManager != null && captureManager.getCurrentPhotoPath() != null) {
						captureManager.galleryAddPic();
						loadAdpater(captureManager.getCurrentPhotoPath());
					}

					break;
				//处理返回的图片结果
				case 6709:
					// The crop output Uri becomes a File through java.net.URI for the upload, and
					// the Uri itself is kept for the local preview; any failure is only printed.
					try {
						saveAvatar(new File(new URI(Crop.getOutput(data).toString())), Crop.getOutput(data));
					} catch (Exception e) {
						e.printStackTrace();
					}


					break;


				default:
					break;
			}


		}
	}

	private String url;

	/**
	 * Two chained calls: uploadFile, then setUserFaceImg with the returned file id. url is kept as
	 * soon as the upload succeeds, even if the second call later fails. On full success the local
	 * crop is shown, the stored user gets the new url, and an UPDATE_INFOR broadcast carries it.
	 * Either error closes the loading dialog and shows the server message.
	 */
	private void saveAvatar(File avatarFile, final Uri uritempFile) throws IOException {
		dialog.show();
		LoginApi.uploadFile(avatarFile, new YRResultCallback<AllData>() {

			@Override
			public void onSuccess(ResultCall<AllData> result) {
				url = result.getData().getUrl();
				LoginApi.setUserFaceImg(result.getData().getFileId(), new YRResultCallback() {
					@Override
					public void onSuccess(ResultCall result) {
						dialog.dismiss();
						// Shows the local cropped file right away instead of fetching the uploaded
						// url, while the screen is still there.
						if (!ActivityUtils.isActivityDestroy(MycenterActivity.this)) {
							LoadImage(uritempFile);
						}
						NotificationsUtil.newShow(MycenterActivity.this, getStringValue("COM_OperateSuccesful"));
						User userInfo = YouRenPreferences.getUserInfo(MycenterActivity.this);
						userInfo.setFaceImg(url);
						Intent intent3 = new Intent();
						intent3.setAction(BoLoUtils.UPDATE_INFOR);
						intent3.putExtra("url", url);
						sendBroadcast(intent3);//发送广播
						YouRenPreferences.storeUserInfo(MycenterActivity.this, userInfo);

					}

					@Override
					public void onError(YRErrorCode error) {
						dialog.dismiss();
						NotificationsUtil.newShow(MycenterActivity.this, error.getErrorMsg());

					}
				});
			}

			@Override
			public void onError(YRErrorCode error) {
				dialog.dismiss();
				NotificationsUtil.newShow(MycenterActivity.this, error.getErrorMsg());
			}
		});


	}

	/**
	 * 弹出Dialog选择图片获取方式
	 */

	private void showDialog() {
		if (null == mBottomDialog) {
			mBottomDialog = new Dialog(this, R.style.BottomDialog);
		}
		// The dialog is reused, but its content is inflated on each call, so the four button
		// fields always point at the views on screen.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_pick, null);
		tv_photograph = (TextView) contentView.findViewById(R.id.tv_photograph);
		tv_photo = (TextView) contentView.findViewById(R.id.tv_photo);
		tv_save = (TextView) contentView.findViewById(R.id.tv_save);
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

		tv_photograph.setText(getStringValue("CT_TakePicture"));
		tv_photo.setText(getStringValue("CT_LocalPictures"));
		tv_cancel.setText(getStringValue("COM_Cancel"));
		tv_save.setText(getStringValue("CT_ChangePhone"));

		tv_photograph.setOnClickListener(this);
		tv_photo.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		mBottomDialog.setContentView(contentView);
		// Read only after setContentView, because a view inflated with a null parent has no layout
		// params until it is attached. Width is the screen width less dp2px(16) pixels; if that
		// gives 48, a 1080-pixel screen gets 1032.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		params.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);
		params.bottomMargin = DensityUtil.dp2px(this, 8f);
		contentView.setLayoutParams(params);
		mBottomDialog.setCanceledOnTouchOutside(true);
		mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
		mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
		mBottomDialog.show();
	}

	/**
	 * 上传前先将拍摄的照片裁剪为正方形
	 */

	private void loadAdpater(String stringExtra) {
		try {
			// Camera shots crop into one fixed cache file, "cropped", which each new shot
			// overwrites; picker crops get a new file each time. Errors are only printed.
			Uri dis_uri = Uri.fromFile(new File(getCacheDir(), "cropped"));
			File file1 = new File(stringExtra);
			Crop.of(Uri.fromFile(file1), dis_uri).asSquare().start(MycenterActivity.this);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dialogs are cancelled only while showing. The loading dialog keeps its reference, as a
		// pending request still dismisses it; the bottom dialog is cleared.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}
		if (mBottomDialog != null) {
			if (mBottomDialog.isShowing()) {
				mBottomDialog.cancel();
				mBottomDialog = null;
			}
		}


		// Each receiver registered in initBroBroadCast is unregistered here; if one registration
		// lost its unregister call, that receiver would leak with the activity.
		unregisterReceiver(upDateBroadCast);
		unregisterReceiver(upDateBroadCast1);
		unregisterReceiver(upDateBroadCast2);
	}

	/**
	 * Back finishes the screen directly, and returning false for every key leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}


	private void getData() {
	}


	private String name = "";

	/**
	 * Sets both the label and name, which name_rl passes to NameSetActivity, so the editor opens
	 * with the new nickname.
	 */
	public class UpDateBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			name = intent.getStringExtra("name");
			user_name.setText(name);

		}
	}

	/**
	 * email is replaced too, so the email editor opens with the new address.
	 */
	public class UpDateBroadCast1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			newEmail = intent.getStringExtra("newEmail");
			email = newEmail;
			user_mail1.setText(newEmail);

		}
	}

	/**
	 * phone is replaced too, so the phone editor opens with the new number.
	 */
	public class UpDateBroadCast2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			newPhone = intent.getStringExtra("newPhone");
			phone = newPhone;
			user_phone1.setText(newPhone);

		}
	}

	public class UpDateBroadCast3 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces passWord with the newPassWord extra.
			passWord = intent.getStringExtra("newPassWord");

		}
	}

	/**
	 * Each receiver gets its own filter with a single action.
	 */
	private void initBroBroadCast() {

		upDateBroadCast = new UpDateBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BoLoUtils.UPDATE_INFOR_NAME); //只有持有相同的action的接受者才能接收此广播
		registerReceiver(upDateBroadCast, filter);

		upDateBroadCast1 = new UpDateBroadCast1();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(BoLoUtils.NEW_EMAIL); //只有持有相同的action的接受者才能接收此广播
		registerReceiver(upDateBroadCast1, filter1);

		upDateBroadCast2 = new UpDateBroadCast2();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(BoLoUtils.NEW_PHONE); //只有持有相同的action的接受者才能接收此广播
		registerReceiver(upDateBroadCast2, filter2);

	}

	/**
	 * From API 23 all three permissions are checked together, and the dialog opens at once only if
	 * every one is granted. Otherwise the system request goes out, and its answer comes back
	 * through onRequestPermissionsResult. Below API 23 the dialog opens directly.
	 */
	private void requestPermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			mPermissionList = new String[]{
					Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
			boolean flag = EasyPermissions.hasPermissions(this, mPermissionList);
			if (flag) {
				showDialog();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{
								Manifest.permission.CAMERA,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE},
						WIFI_SCAN_PERMISSION_CODE);
			}
		} else {
			showDialog();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// EasyPermissions sorts the answer into onPermissionsGranted and onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * perms lists only the permissions just granted, so the whole set is checked again before the
	 * dialog opens.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (Build.VERSION.SDK_INT >= 23) {
			mPermissionList = new String[]{
					Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			};
			// With one still denied nothing opens; onPermissionsDenied handles that one.
			boolean flag = EasyPermissions.hasPermissions(this, mPermissionList);
			if (flag) {
				showDialog();
			}
		} else {
			showDialog();
		}
	}

	/**
	 * A permanent denial opens the app settings dialog; an ordinary denial does nothing, and the
	 * user can tap again.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).build().show();

		}
	}

	/**
	 * Shows a local Uri with the same circular crop, placeholder and error image as initView.
	 */
	private void LoadImage(Uri imagePath) {
		Glide.with(this)
				.load(imagePath)
				.asBitmap().placeholder(R.drawable.login_tx)
				.error(R.drawable.login_tx)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.centerCrop()
				.into(new BitmapImageViewTarget(user_img) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						user_img.setImageDrawable(circularBitmapDrawable);
					}
				});
	}

	/**
	 * Loading dialog created in initView, shown during the avatar upload and the session reset.
	 */
	private Dialog dialog;


	/**
	 * Runs the sign-out after an account deletion or a retry. A success with no data changes
	 * nothing.
	 */
	public void initSoft(String type) {
		if (!ActivityUtils.isActivityDestroy(this)) {
			dialog.show();
		}
		LoginApi.initSoft(new YRResultCallback<Session>() {
			@Override
			public void onSuccess(ResultCall<Session> result) {
				if (result.getData() != null) {
					dialog.dismiss();
					Session session = result.getData();
					YouRenPreferences.storeSession(MycenterActivity.this, session);
					// SENT_LOGIN goes out after the new session is stored and before the account
					// is cleared.
					Intent intent = new Intent();
					intent.setAction(BoLoUtils.SENT_LOGIN);//action与接收器相同
					sendBroadcast(intent);
					// After cleanAccount, the account read back is blanked field by field and
					// stored again, so later reads find empty strings.
					YouRenPreferences.cleanAccount(MycenterActivity.this);
					Account account = YouRenPreferences.getAccount(MycenterActivity.this);
					account.setAccount("");
					account.setNickName("");
					account.setPassWord("");
					account.setVersion("");
					account.setUserId("");
					account.setFace("");
					account.setToken("");
					YouRenPreferences.storeAccount(MycenterActivity.this, account);
					YouRenPreferences.saveIsLogin(MycenterActivity.this, false);
					YouRenPreferences.saveIsLoginJava(MycenterActivity.this, false);
					DalriTroApplication.getInstance().destroyMainActivity();
					// CookieSyncManager is created before its getInstance call, which depends on
					// that, and then all web cookies are removed.
					CookieSyncManager.createInstance(MycenterActivity.this);
					CookieManager.getInstance().removeAllCookie();
					CookieSyncManager.getInstance().sync();
					// Only the retry path passes "1", so it lands on MainActivity; the delete path
					// passes "2" and lands on LoginActivity.
					if(type.equals("1")){
						MainActivity.launch(MycenterActivity.this);
					}else {
						LoginActivity.launch(MycenterActivity.this);

					}
					finish();
				}

			}

			// Shows the error, then a mode "1" prompt: Cancel finishes the screen and Sure calls
			// initSoft again. This repeats until a call succeeds or the user cancels.
			@Override
			public void onError(YRErrorCode error) {
				dialog.dismiss();
				showToast(error.getErrorMsg());
				if (!ActivityUtils.isActivityDestroy(MycenterActivity.this)) {

					showPopuWin(error.getErrorMsg(), "1");
				}
			}
		});

	}

	/**
	 * Mode "1" gives Cancel/Sure for the retry, and any other type gives No/Yes for deletion. The
	 * listener is replaced on each call so that its captured type matches the prompt shown, and
	 * the texts are set after show().
	 */
	public void showPopuWin(String s, String type) {

		if (mDeleteDialog == null) {
			mDeleteDialog = new SelectDialog(this, 0.8f);
		}
		mDeleteDialog.getContext();
		mDeleteDialog.show();
		if (type.equals("1")) {
			mDeleteDialog.setDissViewText(getStringValue("COM_Cancel"));
			mDeleteDialog.setRightViewText(getStringValue("COM_Sure"));
		} else {
			mDeleteDialog.setDissViewText(getStringValue("COM_No"));
			mDeleteDialog.setRightViewText(getStringValue("COM_Yes"));
		}
		mDeleteDialog.setinistView(s);
		mDeleteDialog.setOnButtonClickListener(new SelectDialog.OnButtonClickListener() {
			@Override
			public void onClick(int type1) {

				switch (type1) {
					// Dismisses; in mode "1" it also finishes the screen, leaving the sign-out
					// undone.
					case 0:
						mDeleteDialog.dismiss();
						if (type.equals("1")) {
							finish();
						}

						break;

					case 1:
						mDeleteDialog.dismiss();
						if (type.equals("1")) {
							if (!ActivityUtils.isActivityDestroy(MycenterActivity.this)) {
								initSoft(type);
							}

							break;
						} else {

							// A successful deletion runs initSoft with "2", which ends at
							// LoginActivity. A failure shows a toast only when there is a message,
							// and the user stays signed in.
							LoginApi.delAccount(new YRResultCallback() {
								@Override
								public void onSuccess(ResultCall result) {

									initSoft(type);
									NotificationsUtil.newShow(MycenterActivity.this, getStringValue("COM_OperateSuccesful"));
								}

								@Override
								public void onError(YRErrorCode error) {
									if (error != null && error.getErrorMsg() != null) {
										NotificationsUtil.newShow(MycenterActivity.this, error.getErrorMsg());
									}

								}
							});
						}
				}
			}
		});
    }
}
