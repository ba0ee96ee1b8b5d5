package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.activity.AccountLoginInOtherActivity;
import com.dalritro.blap.module.common.activity.AccountOutActivity;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.DealInfoActivity;
import com.dalritro.blap.module.mycenter.activity.SetActivity;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.dalritro.standin.PushServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/** Sign in (the agreement, the server's refusal, a network failure), sign out, the "signed in elsewhere" and "session ended" notices. */
public class SignInTest extends AppTestCase {

    @Test
    public void aWrongPasswordOrNoNetworkIsShownThenSignInAndSignOut() throws Exception {
        firstRunToSignIn();
        tapText("Private policy");
        phone.runUntil(DealInfoActivity.class, 5000);
        // Lets the agreement screen lay out its text before it is read.
        phone.run(300);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("User agreement",
                "Using the app means you accept how it keeps your account and robot data.")));
        phone.current().onBackPressed();
        phone.runUntil(LoginActivity.class, 5000);

        type(R.id.accountNumber, ACCOUNT);
        type(R.id.passWord, "wrong-one");
        tap(R.id.login);
        phone.run(1000);
        // The server's refusal is shown as a toast.
        assertEquals("the server's message", "Incorrect password", toast());
        // Stopping the cloud gives the network failure; the finally block starts it again so the
        // rest of the test and later tests have a server.
        standIns.cloud.stop();
        try {
            type(R.id.passWord, PASSWORD);
            tap(R.id.login);
            phone.run(1000);
            assertEquals("Network timed out", toast());
        } finally {
            standIns.cloud.start();
        }
        // The correct password typed inside the try block is still in the field, so only the tap
        // is repeated.
        tap(R.id.login);
        phone.runUntil(MainActivity.class, 20000);
        String token = YouRenPreferences.getAccount(RuntimeEnvironment.getApplication()).getToken();
        // The token the app saved must be one the cloud issued for user 10001.
        assertEquals("10001", standIns.cloud.userIdForToken(token));

        tap(R.id.rdoBtn_bottombar_my);
        tap(R.id.set);
        phone.runUntil(SetActivity.class, 5000);
        tapText("Logout");
        phone.runUntil(LoginActivity.class, 10000);
        assertFalse(DalriTroApplication.getLogin());
        tap(R.id.login);
        // After logout the account field is empty, so a tap on login is refused with this toast.
        assertEquals("Please input account", toast());
    }

    @Test
    public void aSecondPhoneSigningInShowsTheSignedInElsewhereNotice() throws Exception {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        // The notice comes over the app's push channel, so the test polls for up to 15 s until
        // that channel reports it is logged in.
        long end = System.currentTimeMillis() + 15000;
        while (!imLoggedIn() && System.currentTimeMillis() < end) {
            phone.run(200);
        }
        assertTrue("the app's push channel logged in", imLoggedIn());

        // try-with-resources keeps the second client's link open while the notice is checked and
        // closes it afterwards.
        try (Socket second = secondPhoneSignsIn(ACCOUNT, PASSWORD)) {
            phone.runUntil(AccountLoginInOtherActivity.class, 10000);
            assertTrue(phone.texts().toString(), phone.texts().contains("The same account login in other place"));
            tap(R.id.tv_ok);
            phone.runUntil(LoginActivity.class, 10000);
            assertFalse(DalriTroApplication.getLogin());
        }
    }

    @Test
    public void aSessionTheServerEndedShowsTheSessionEndedNotice() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        tap(R.id.rdoBtn_bottombar_my);
        // Sessions end at the cloud while the app still believes it is signed in; the next cloud
        // request made when returning to Me meets the ended session.
        standIns.cloud.endSessions("10001");
        tap(R.id.set);
        phone.runUntil(SetActivity.class, 5000);
        phone.current().onBackPressed(); // back on Me, which asks the cloud for pending shares
        phone.runUntil(AccountOutActivity.class, 10000);
        tap(R.id.tv_ok);
        phone.runUntil(LoginActivity.class, 10000);
        assertFalse(DalriTroApplication.getLogin());
        phone.run(1000);
        phone.current().onBackPressed();
        phone.run(500);
        // After a back press from the login screen, the current screen is no longer a
        // LoginActivity, showing that no second login screen was left beneath it.
        assertFalse("one login screen, not a stack of them", phone.current() instanceof LoginActivity);
        assertFalse("robot notices are shown again", YouRenPreferences.getIsInEgg());
    }

    private boolean imLoggedIn() {
        // Robolectric keeps every broadcast the application sent; a LOGO_UPDATE carrying seq -1
        // marks the login, and the default 0 keeps intents without a seq from counting.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BoLoUtils.LOGO_UPDATE.equals(intent.getAction()) && intent.getIntExtra("seq", 0) == -1) {
                return true;
            }
        }
        return false;
    }

    /** Another phone: signs in to the cloud, then logs in to the push service; returns its push link. */
    private static Socket secondPhoneSignsIn(String account, String password) throws Exception {
        // The cloud's initSoft answer carries the session cookie under data.system.cookie; it is
        // sent as JSESSIONID with the login.
        String cookie = "JSESSIONID=" + post("common/initSoft", new TreeMap<String, String>(), "")
                .getAsJsonObject("data").getAsJsonObject("system").get("cookie").getAsString();
        Map<String, String> form = new TreeMap<>();
        form.put("account", account);
        form.put("passWord", password);
        JsonObject login = post("personal/login", form, cookie).getAsJsonObject("data");
        Socket socket = new Socket("127.0.0.1", PushServer.PORT);
        String body = "{\"value\":{\"userId\":\"" + login.get("userId").getAsString() + "\",\"token\":\""
                + login.get("token").getAsString() + "\",\"deviceId\":\"second-phone\"}}";
        byte[] json = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        // Frame is a 20-byte header then the JSON; its first int is the whole length including
        // itself, so a 100-byte body gives 120; the remaining header fields are written as these
        // fixed values.
        out.write(ByteBuffer.allocate(20 + json.length).putInt(20 + json.length).putShort((short) 16).putShort((short) 200)
                .putShort((short) 0).putShort((short) 1).putInt(1).putInt(0).put(json).array());
        out.flush();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // The reply's first int also counts its own 4 bytes, so the rest is that minus 4; its
        // first 16 bytes are header and the JSON after them must contain "result":"0".
        byte[] answer = new byte[in.readInt() - 4];
        in.readFully(answer);
        assertTrue(new String(answer, 16, answer.length - 16, StandardCharsets.UTF_8).contains("\"result\":\"0\""));
        return socket;
    }

    private static JsonObject post(String path, Map<String, String> form, String cookie) throws Exception {
        StringBuilder body = new StringBuilder();
        // The form is signed by the app's own YouRenSdkUtil, so the cloud accepts it as it would
        // the app's requests; each value is URL-encoded and "&" goes only between pairs.
        for (Map.Entry<String, String> e : YouRenSdkUtil.getSignedParams(form).entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path + ".do").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.setRequestProperty("Cookie", cookie);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (java.io.InputStream in = http.getInputStream()) {
            JsonObject answer = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // A result other than "0" fails with the whole answer as the message.
            assertEquals(answer.toString(), "0", answer.get("result").getAsString());
            return answer;
        }
    }
}
