/*
 * Signs in through the app, opens the profile screen from the home's bottom bar, and edits
 * nickname, e-mail, phone, password and avatar as a user would, checking both the screen and the
 * cloud. Each edit returns to MycenterActivity before the next one starts. The final checks read
 * the user back through the app's own LoginApi via call, which steps the phone until the callback
 * answers. On the avatar path, Robolectric shadows play the system's permission dialog and image
 * picker, and Done is tapped on the crop screen until it leaves.
 */
package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.AllData;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.MailSetActivity;
import com.dalritro.blap.module.mycenter.activity.MycenterActivity;
import com.dalritro.blap.module.mycenter.activity.NameSetActivity;
import com.dalritro.blap.module.mycenter.activity.NewPassWordSetActivity;
import com.dalritro.blap.module.mycenter.activity.PhoneSetActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** The profile screen and the screens it opens (nickname, e-mail, phone, password, avatar). */
public class ProfileTest extends AppTestCase {

    @Test
    public void nicknameEmailAndPasswordChangesReachTheCloud() {
        openProfile(ACCOUNT, PASSWORD);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("Demo User", ACCOUNT)));
        // The e-mail account's profile must not show this phone number at all.
        assertFalse("an e-mail account edits no phone", phone.texts().contains("13800000001"));

        tapText("Demo User");
        phone.runUntil(NameSetActivity.class, 5000);
        type(R.id.et_name, "Ana & 小明");
        tap(R.id.tv_save);
        phone.runUntil(MycenterActivity.class, 5000);
        assertTrue(phone.texts().contains("Ana & 小明"));

        tapText(ACCOUNT);
        phone.runUntil(MailSetActivity.class, 5000);
        type(R.id.phone__mail_get, "ana at mail");
        tap(R.id.set);
        // A space makes the screen refuse the address with this toast and stay open, so the next
        // type and tap retry in the same field.
        assertEquals("邮箱包含特殊字符", toast());
        type(R.id.phone__mail_get, "ana@mail.example");
        tap(R.id.set);
        phone.runUntil(MycenterActivity.class, 5000);
        assertTrue(phone.texts().contains("ana@mail.example"));
        tapText("ana@mail.example"); // a second change: the next start signs in with it
        phone.runUntil(MailSetActivity.class, 5000);
        type(R.id.phone__mail_get, "ana.b@mail.example");
        tap(R.id.set);
        phone.runUntil(MycenterActivity.class, 5000);
        // The stored sign-in account follows the latest address, so it must be the second one
        // typed, not the first.
        assertEquals("ana.b@mail.example", YouRenPreferences.getAccount(RuntimeEnvironment.getApplication()).getAccount());

        tapText("Change password");
        phone.runUntil(NewPassWordSetActivity.class, 5000);
        type(R.id.et_old_password, "not-mine");
        type(R.id.et_new_password, "newpass1");
        type(R.id.et_confirm_password, "newpass1");
        tap(R.id.tv_save);
        // A refusal changes no screen, so runUntil cannot wait for it; a fixed second of phone
        // time lets the toast appear.
        phone.run(1000);
        assertEquals("Incorrect password", toast());
        // Only the old password is retyped; the new and confirm fields still hold newpass1 from
        // the first attempt.
        type(R.id.et_old_password, PASSWORD);
        tap(R.id.tv_save);
        phone.runUntil(MycenterActivity.class, 5000);

        // The user is read back from the cloud, not the screen, so the nickname (ampersand and
        // Chinese characters included) and the latest e-mail are checked as stored.
        User kept = this.<User>call(LoginApi::getUserInfo).getData();
        assertEquals("Ana & 小明", kept.getNickName());
        assertEquals("ana.b@mail.example", kept.getEmail());
        // A fresh login with the latest address and the new password must answer "0", which shows
        // both changes took.
        assertEquals("0", this.<AllData>call(cb -> LoginApi.login("ana.b@mail.example", "newpass1", "2", cb)).getResult());
    }

    @Test
    public void aPhoneAccountChangesItsPhoneAndAvatar() throws Exception {
        // A second account that signs in with its phone number.
        MycenterActivity profile = openProfile("13800000002", "secret456");
        assertFalse("a phone account edits no e-mail", phone.texts().contains("friend@mail.example"));

        tapText("13800000002");
        phone.runUntil(PhoneSetActivity.class, 5000);
        type(R.id.phone__mail_get, "139-0000");
        tap(R.id.set);
        // The dash makes the screen refuse the number; the digits-only number below passes.
        assertEquals("手机号包含特殊字符，只能输入纯数字", toast());
        type(R.id.phone__mail_get, "13900000002");
        tap(R.id.set);
        phone.runUntil(MycenterActivity.class, 5000);
        assertTrue(phone.texts().contains("13900000002"));

        tapText("Profile phone");
        // the system asks for the camera and storage; the user allows the camera alone, and the app does not ask again at once
        ShadowActivity.PermissionsRequest first = shadowOf(profile).getLastRequestedPermission();
        // The grant at the application lets later permission checks see the camera, while the
        // results below tell the activity that only the camera was granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Results follow the order of the requested permissions: CAMERA granted, every other
        // denied. Rationale is true for each denied one, so the app sees a plain denial rather
        // than "don't ask again".
        int[] cameraOnly = new int[first.requestedPermissions.length];
        for (int i = 0; i < cameraOnly.length; i++) {
            boolean camera = Manifest.permission.CAMERA.equals(first.requestedPermissions[i]);
            cameraOnly[i] = camera ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            shadowOf(profile.getPackageManager()).setShouldShowRequestPermissionRationale(first.requestedPermissions[i], !camera);
        }
        profile.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, cameraOnly);
        phone.run(300);
        // The same request object proves the app made no new request after the partial grant.
        assertSame(first, shadowOf(profile).getLastRequestedPermission());
        // on the next tap the system asks again, and the user allows them
        tapText("Profile phone");
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // asked permission reports granted.
        int[] granted = new int[asked.length];
        profile.onRequestPermissionsResult(shadowOf(profile).getLastRequestedPermission().requestCode, asked, granted);
        phone.dialog().findViewById(R.id.tv_photo).performClick();
        // phone.run returns the activity on top after 300 ms; it is the one that started the
        // picker and will receive its answer.
        Activity picker = phone.run(300);
        // the system's image picker answers with a picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // A blank 64x48 RGB image written as PNG into the cache dir gives the picker a real file
        // URI to return.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", picture);
        // receiveResult answers the chooser request the app started, so its result handler gets
        // RESULT_OK with the file's URI.
        shadowOf(picker).receiveResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT), null), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // the crop screen shows the picture with its frame; the user taps Done once the frame is there
        Activity crop = phone.run(300);
        // Done is tapped every 200 ms until the crop screen is no longer current, for at most 10 s
        // of wall-clock time, so a tap made before the frame is ready does not end the test.
        for (long end = System.currentTimeMillis() + 10000; phone.current() == crop && System.currentTimeMillis() < end; ) {
            crop.findViewById(R.id.btn_done).performClick();
            phone.run(200);
        }
        phone.runUntil(MycenterActivity.class, 5000);
        // The phone is stepped for up to 5 s while the stored face image is still empty, that is,
        // until the upload's answer has been saved.
        for (long end = System.currentTimeMillis() + 5000; "".equals(YouRenPreferences.getUserInfo(profile).getFaceImg())
                && System.currentTimeMillis() < end; ) {
            phone.step();
        }
        User kept = this.<User>call(LoginApi::getUserInfo).getData();
        assertEquals("13900000002", kept.getPhone());
        assertEquals(YouRenPreferences.getUserInfo(profile).getFaceImg(), kept.getFaceImg());
        // The cloud's face URL must serve a non-empty body, not just match the stored value.
        try (InputStream face = new URL(kept.getFaceImg()).openStream()) {
            assertTrue("the cropped picture was uploaded", face.readAllBytes().length > 0);
        }
    }

    /**
     * Returns the profile activity itself, so the avatar test can reach its shadow and call
     * onRequestPermissionsResult on it.
     */
    private MycenterActivity openProfile(String account, String password) {
        signIn(account, password, MainActivity.class);
        tap(R.id.rdoBtn_bottombar_my);
        tap(R.id.head_img);
        return phone.runUntil(MycenterActivity.class, 5000);
    }

    /** Calls the cloud through the app's own API and waits for the answer. */
    private <T> ResultCall<T> call(Consumer<YRResultCallback<T>> request) {
        // A one-element array lets the anonymous callback hand back either a result or an error
        // code; null means no answer yet.
        final Object[] answer = new Object[1];
        request.accept(new YRResultCallback<T>() {
            @Override
            public void onSuccess(ResultCall<T> result) {
                answer[0] = result;
            }

            @Override
            public void onError(YRErrorCode error) {
                answer[0] = error;
            }
        });
        // The phone is stepped for up to 5 s of wall-clock time, so the request and its callback
        // can run.
        long end = System.currentTimeMillis() + 5000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            phone.step();
        }
        // An error or a timeout fails here, with the error (or "null") as the message.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof ResultCall);
        @SuppressWarnings("unchecked")
        ResultCall<T> result = (ResultCall<T>) answer[0];
        return result;
    }
}
