/*
 * Two end-to-end tests run the app through AppTestCase helpers and the phone driver, where
 * runUntil waits for a screen and returns it, and toast, texts and waitFor read back what the user
 * would see. The first test goes through the Me tab's feedback flow: the hotline prompt, a refused
 * empty form, granting storage access, attaching a picture through a picker result, and
 * submitting. It then checks the cloud's last recorded report and downloads the attached file back
 * from CloudServer to compare its bytes, and finishes by checking the help list's answers and the
 * version check. The second test accepts a friend's pending share and confirms that the cloud and
 * the home list both gain robot D2001. Each step starts from the screen the previous step left
 * open, so their order cannot change.
 */
package com.dalritro.blap.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.login.activity.GetRobotHelpListActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.FeedBackActivity;
import com.dalritro.blap.module.mycenter.activity.FeedSumbitActivity;
import com.dalritro.blap.module.mycenter.activity.LanguageDialogActivity;
import com.dalritro.blap.module.mycenter.activity.SetActivity;
import com.dalritro.blap.module.mycenter.activity.ShareRobotActivity;
import com.dalritro.standin.CloudServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

/** Feedback, help, settings, and a robot shared by a friend. */
public class FeedbackShareTest extends AppTestCase {

    @Test
    public void feedbackReachesTheCloudAndHelpAndSettingsAnswer() throws Exception {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        tap(R.id.rdoBtn_bottombar_my);
        tapText("Service feedback");
        phone.runUntil(FeedBackActivity.class, 5000);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList(
                "Feedback phone: 400-000-0000", "Feedback email: support@mail.example")));
        tapText("Feedback phone: 400-000-0000");
        // Tapping the hotline row opens a confirmation screen that quotes the number; cancelling
        // it returns to the feedback list.
        phone.runUntil(LanguageDialogActivity.class, 5000);
        assertTrue(phone.texts().toString(), phone.texts().contains("Need to call customer service hotline 400-000-0000"));
        tap(R.id.tv_cancel);
        phone.runUntil(FeedBackActivity.class, 5000);
        tapText("Problem feedback");
        FeedSumbitActivity feedback = phone.runUntil(FeedSumbitActivity.class, 5000);
        // Submitting with both fields empty is refused, and the toast shows that the subject is
        // validated first.
        tap(R.id.tv_sumbit);
        assertEquals("Please input the problem subject", toast());
        type(R.id.edittext_title, "Brush");
        type(R.id.edittext_info, "The side brush squeaks.");
        // the app lacks storage access and offers its settings page, where the user allows it
        tap(R.id.iv_img_add);
        ((AlertDialog) phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Permission is granted only after the first tap has shown the settings dialog; the second
        // tap then goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.iv_img_add);
        // The activity returned here is the one that launched the picker, so the result below is
        // delivered to it.
        Activity picker = phone.run(300);
        // the system's image picker answers with a picture, which goes into the first slot
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "brush.png");
        // A real 64x48 PNG is written so the app can read it through a file URI and its bytes can
        // be compared after the upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        // receiveResult matches the chooser intent the app started and answers it with RESULT_OK
        // and the picture's URI.
        shadowOf(picker).receiveResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT), null), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        waitFor("the picture in its slot", () -> feedback.findViewById(R.id.rl_1).isShown(), 8000);
        // After one picture the add button stays visible and the second slot rl_2 stays hidden.
        assertTrue("one more picture can be added", feedback.findViewById(R.id.iv_img_add).isShown());
        assertFalse(feedback.findViewById(R.id.rl_2).isShown());
        tap(R.id.tv_sumbit);
        phone.runUntil(FeedBackActivity.class, 5000);
        assertEquals("Operate succesful", toast());
        // reports() holds entries in arrival order, so the last one is this submission: its form
        // fields plus its "path".
        Map<String, String> report = standIns.cloud.reports().get(standIns.cloud.reports().size() - 1);
        assertEquals("personal/sumbitIdea", report.get("path"));
        assertEquals("10001", report.get("userId"));
        assertEquals("Brush", report.get("title"));
        assertEquals("The side brush squeaks.", report.get("info"));
        // The cloud serves uploaded bytes under /files/ followed by the id, so matching bytes
        // prove that fileIds names this picture.
        try (InputStream attached = new URL("http://127.0.0.1:" + CloudServer.PORT + "/files/" + report.get("fileIds")).openStream()) {
            assertArrayEquals("the report carries the picture's file id", Files.readAllBytes(picture.toPath()), attached.readAllBytes());
        }

        phone.current().onBackPressed();
        phone.runUntil(MainActivity.class, 5000);
        tapText("Instruction manual");
        phone.runUntil(GetRobotHelpListActivity.class, 5000);
        phone.run(200);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("Adding a robot", "The robot is offline")));
        // Answers stay collapsed until their question is tapped; the check after the tap shows
        // this one expanded.
        assertFalse(phone.texts().contains("Check that the robot's Wi-Fi is on and in range."));
        tapText("The robot is offline");
        phone.run(200);
        assertTrue(phone.texts().contains("Check that the robot's Wi-Fi is on and in range."));

        phone.current().onBackPressed();
        phone.runUntil(MainActivity.class, 5000);
        tap(R.id.set);
        phone.runUntil(SetActivity.class, 5000);
        tapText("Check new version");
        // Gives the version check 1000 ms to get its answer before the toast is read.
        phone.run(1000);
        assertEquals("Newest version", toast());
    }

    @Test
    public void aPendingShareFromAFriendIsAcceptedAndTheRobotBecomesTheUsers() {
        MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        tap(R.id.rdoBtn_bottombar_my);
        phone.run(500);
        // The badge iv_new_failure shows because the seeded account has a share it has not yet
        // accepted.
        View badge = main.findViewById(R.id.iv_new_failure);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue("the badge is on the share row", ((View) badge.getParent()).getId() == R.id.rl_share);

        tapText("Shared robot");
        phone.runUntil(ShareRobotActivity.class, 5000);
        phone.run(500);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("LR-700", "friend@mail.example", "Accept", "Deny")));
        tapText("Accept");
        phone.run(1000);
        assertEquals("Operate succesful", toast());
        // Once the share is accepted, its Accept button is gone from the list.
        assertFalse(phone.texts().contains("Accept"));
        // usersOf lists the user ids linked to a robot, so user 10001 now owns D2001.
        assertTrue(standIns.cloud.usersOf("D2001").contains("10001"));

        phone.current().onBackPressed();
        phone.runUntil(MainActivity.class, 5000);
        tap(R.id.rdoBtn_bottombar_equipment);
        RecyclerView robots = main.findViewById(R.id.main_recyclerView);
        // The test expects the shared robot in the last row; scrolling there lays that row out so
        // texts() can see "Study".
        robots.scrollToPosition(robots.getAdapter().getItemCount() - 1);
        phone.run(300);
        assertTrue(phone.texts().toString(), phone.texts().contains("Study"));
    }
}
