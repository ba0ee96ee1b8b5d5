/*
 * Runs the firmware screen one background step at a time: start picks download or sendToRobot by
 * type, run executes it on an IO thread and passes each percentage to showProgress on the main
 * thread, and completion or error ends in showEnd. showEnd sets isDone and shows tv_next, whose
 * click either reruns the same step or moves on, so a failed step can be retried any number of
 * times. download leaves the files in the private firmware folder and records their comma-joined
 * names and the model in YouRenPreferences. sendToRobot reads both back, so a type "1" run must
 * have succeeded for the same model before a type "2" run can. The latest subscription is kept so
 * onDestroy can dispose it.
 */
package com.dalritro.blap.module.deviceinfor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.adddevice.activity.ResetDeviceActivity;
import com.dalritro.blap.module.common.activity.BaseActivity;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.ui.BLToolbar;
import com.dalritro.blap.utils.YRLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 固件下载: upgrades a robot that cannot join the network because its firmware is too old.
 * Type "1" downloads the firmware files of a VersionData while the phone is online, then leads
 * to resetting the robot; type "2" runs once the phone is on the robot's own Wi-Fi and sends the
 * saved files to the robot (TCP port 12002 of the robot's address: "version:?" is answered with
 * "version:...", each file goes as "upgrade:name:length" and its bytes, answered with
 * "upgrade:start" and then "upgrade:OK" or "upgrade:FAIL").
 */
public class DownloadFirmwareActivity extends BaseActivity {
    @BindView(R.id.tb_tool)
    BLToolbar tbTool;
    @BindView(R.id.tv_hint)
    TextView tv_hint;
    @BindView(R.id.pb_download)
    ProgressBar pb_download;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.tv_next)
    TextView tv_next;

    private static final int ROBOT_PORT = 12002;
    private static final String TAG = "固件下载页面";
    private String type;
    private String robotId;
    private String robotModel;
    private VersionData versionData;
    /**
     * True only after a step completes; while it is false, the tv_next click reruns start instead
     * of moving on.
     */
    private boolean isDone = false;
    /**
     * Holds only the most recent step's subscription: each start overwrites it, and onDestroy
     * disposes whichever one is current.
     */
    private Disposable disposable;

    /**
     * Downloads the firmware of versionData for a robot of robotModel.
     */
    public static void launch(Context context, VersionData versionData, String robotId, String robotModel) {
        Intent intent = new Intent(context, DownloadFirmwareActivity.class);
        intent.putExtra("versionData", versionData);
        intent.putExtra("robotId", robotId);
        intent.putExtra("robotModel", robotModel);
        // Marks the download step; the other launch passes its own type, and any value other than
        // "1" runs sendToRobot.
        intent.putExtra("type", "1");
        // Needed when context is not an Activity, for example an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * type "2" sends the downloaded firmware to the robot whose Wi-Fi the phone has joined.
     */
    public static void launch(Context context, String robotId, String robotModel, String type) {
        Intent intent = new Intent(context, DownloadFirmwareActivity.class);
        intent.putExtra("robotId", robotId);
        intent.putExtra("robotModel", robotModel);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_firmware;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(tbTool);
        tbTool.setTitle(getStringValue("CWF_UpgradeFirmware"));
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        robotId = intent.getStringExtra("robotId");
        robotModel = intent.getStringExtra("robotModel");
        // Absent in type "2" launches, which gives null here; sendToRobot never reads it.
        versionData = (VersionData) intent.getSerializableExtra("versionData");
        // The step starts at once, so a recreated screen runs it again from zero.
        start();
    }

    private void start() {
        // Hiding tv_next while the step runs means the user cannot start a second step or move on
        // early.
        isDone = false;
        tv_next.setVisibility(View.GONE);
        showProgress(0);
        if ("1".equals(type)) {
            tv_hint.setText(getStringValue("CWF_DownloadingTheFirmwareToUpgrade"));
            run(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    try {
                        download(emitter);
                    } catch (IOException e) {
                        emitter.tryOnError(e);
                    }
                }
            });
        } else {
            tv_hint.setText(getStringValue("CWF_SendingMessageToRobot"));
            run(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    try {
                        sendToRobot(emitter);
                    } catch (IOException e) {
                        emitter.tryOnError(e);
                    }
                }
            });
        }
    }

    /**
     * Runs one step off the main thread; it reports its progress in percent. A step that fails
     * after the screen closed is dropped.
     */
    private void run(ObservableOnSubscribe<Integer> step) {
        // The step runs on an IO thread, and every callback, including completion and error,
        // arrives on the main thread, where the UI calls inside them are allowed.
        disposable = Observable.create(step)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer percent) throws Exception {
                        showProgress(percent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YRLog.e(TAG, "失败 " + throwable);
                        // Any IOException from download or sendToRobot ends here, including socket
                        // timeouts, and the screen offers a retry.
                        showEnd(false);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        showEnd(true);
                    }
                });
    }

    private void showProgress(int percent) {
        pb_download.setProgress(percent);
        tv_percent.setText(percent + "%");
    }

    private void showEnd(boolean success) {
        // Failure leaves isDone false, so the next click restarts the same step.
        isDone = success;
        tv_next.setVisibility(View.VISIBLE);
        if ("1".equals(type)) {
            tv_hint.setText(getStringValue(success ? "CWF_DownloadSuccessful" : "CWF_DownloadFailed"));
            tv_next.setText(getStringValue(success ? "COM_Next" : "COM_TryAgain"));
        } else {
            tv_hint.setText(getStringValue(success ? "CL_OPN_FUT_UpdatedSuccessfully" : "CL_OPN_FUT_UpdateFailed"));
            tv_next.setText(getStringValue(success ? "COM_Complete" : "COM_TryAgain"));
        }
    }

    @OnClick(R.id.tv_next)
    public void onClick(View view) {
        // The retry path: it is only reachable after a failure, because tv_next is hidden while a
        // step runs.
        if (!isDone) {
            start();
        } else if ("1".equals(type)) {
            // The robot is reset next, then the phone joins its Wi-Fi and comes back with type "2".
            ResetDeviceActivity.launch(this, robotId, robotModel);
            finish();
        } else {
            DalriTroApplication.getInstance().gotoMainActivity();
        }
    }

    private File firmwareDir() {
        File dir = new File(getFilesDir(), "firmware");
        // Creates the folder under the app's private files on first use; an existing folder is
        // left as it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * Fetches every update file into the firmware folder, replacing earlier downloads, and
     * remembers the file names and the robot model they are for.
     */
    private void download(ObservableEmitter<Integer> emitter) throws IOException {
        if (versionData == null || versionData.getUpdateUrls() == null || versionData.getUpdateUrls().isEmpty()) {
            throw new IOException("no firmware url");
        }
        File dir = firmwareDir();
        // Old files are removed first, so the folder holds only this version's files; listFiles
        // returns null if the folder cannot be listed.
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        OkHttpClient client = new OkHttpClient();
        String names = "";
        int count = versionData.getUpdateUrls().size();
        for (int i = 0; i < count; i++) {
            String url = versionData.getUpdateUrls().get(i).getUrl();
            // The file name is the URL's last path segment, so a URL ending in "/fw/main.bin" is
            // saved as "main.bin"; a repeated name overwrites the earlier file.
            String name = url.substring(url.lastIndexOf('/') + 1);
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                // A non-2xx status or a missing body aborts the whole download; the finally below
                // still closes the response.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("download failed: " + response.code());
                }
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported for this file.
                long length = response.body().contentLength();
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(new File(dir, name));
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (length > 0) {
                            // Overall percent: each finished file counts 100, the current file
                            // counts its share, and the sum is divided by count. Example: with
                            // count 2, the second file (i 1) at 50 of 100 bytes gives (100 + 50) /
                            // 2 = 75.
                            emitter.onNext((int) ((i * 100 + done * 100 / length) / count));
                        }
                    }
                } finally {
                    // Closing in finally releases the file handle even when a read or write
                    // throws; a partly written file stays in the folder.
                    out.close();
                }
            } finally {
                response.close();
            }
            // Names are joined with commas, such as "a.bin,b.bin"; sendToRobot splits on the same
            // comma.
            names = names.equals("") ? name : names + "," + name;
        }
        // Saved only after every file has arrived, so a failed download leaves the stored names
        // and model unchanged.
        YouRenPreferences.saveFirmwareName(names);
        YouRenPreferences.saveModelName(robotModel);
        // Forces 100 even when the lengths were unknown; completion then leads to showEnd(true).
        emitter.onNext(100);
        emitter.onComplete();
    }

    /**
     * Sends the saved firmware files to the robot one after another; any file the robot rejects
     * fails the step.
     */
    private void sendToRobot(ObservableEmitter<Integer> emitter) throws IOException {
        String names = YouRenPreferences.getFirmwareName();
        // Fails before touching the network unless a download was recorded and its model equals
        // this robot's model; a null robotModel also fails.
        if (names.equals("*") || robotModel == null || !robotModel.equals(YouRenPreferences.getModelName())) {
            throw new IOException("no firmware downloaded for " + robotModel);
        }
        Socket socket = new Socket();
        try {
            // The connect attempt gives up after 10 s; the 60 s read timeout then limits each
            // readLine wait, and a timeout surfaces as an IOException.
            socket.connect(new InetSocketAddress(getString(R.string.setting_robot_host), ROBOT_PORT), 10000);
            socket.setSoTimeout(60000);
            OutputStream out = socket.getOutputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // The reply line is only logged and its content does not gate the upgrade; reading it
            // also keeps that line out of the per-file answer loop below.
            out.write("version:?\n".getBytes("UTF-8"));
            out.flush();
            YRLog.e(TAG, "机器版本 " + reader.readLine());
            String[] files = names.split(",");
            for (int i = 0; i < files.length; i++) {
                File file = new File(firmwareDir(), files[i]);
                // The header carries the byte count; the raw bytes follow directly on the same
                // stream with nothing after them.
                out.write(("upgrade:" + files[i] + ":" + file.length() + "\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Same overall percent as in download, and Math.max avoids dividing by
                        // zero for an empty file. Example: with 3 files, the third (i 2) half sent
                        // gives (200 + 50) / 3 = 83.
                        emitter.onNext((int) ((i * 100 + done * 100 / Math.max(file.length(), 1)) / files.length));
                    }
                } finally {
                    in.close();
                }
                // Flushing before reading makes the last bytes leave before the loop waits for the
                // robot's answer.
                out.flush();
                String line;
                // Skips "upgrade:start" and any other lines until a final answer arrives; a null
                // line means the robot closed the connection.
                do {
                    line = reader.readLine();
                    YRLog.e(TAG, "机器回复 " + line);
                } while (line != null && !line.equals("upgrade:OK") && !line.equals("upgrade:FAIL"));
                // FAIL or a closed stream stops the loop, and the remaining files are not sent.
                if (!"upgrade:OK".equals(line)) {
                    throw new IOException("robot refused " + files[i]);
                }
            }
        } finally {
            // Closed on success and on failure; progress 100 and completion are emitted only after
            // it.
            socket.close();
        }
        emitter.onNext(100);
        emitter.onComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            // Stops a running step so its callbacks no longer reach this screen's views.
            disposable.dispose();
        }
    }
}
