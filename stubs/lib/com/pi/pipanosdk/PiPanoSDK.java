/*
 * Stand-in for the PiPano panorama SDK (com.pi.pipanosdk). Written from PiPanoFragment's calls
 * only. A plain player: it shows each frame it is handed (a JPEG from the camera stand-in), cropped
 * to the content area it was given, in an ImageView, and keeps the show mode and orientation it is
 * set to (as the view's content description). No panorama projection is done.
 * The chip check connects to the app's relay on 127.0.0.1:<port>, sends a 16-byte challenge and
 * passes (onCheckIC(0)) when the same 16 bytes come back, otherwise reports -1.
 */
package com.pi.pipanosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Plays frames into a view added to the layout it is given.
 */
public class PiPanoSDK {
    private static final int CHECK_TIMEOUT_MS = 10 * 1000;

    /** Told when the SDK can take settings and start the preview. */
    public interface OnSDKIsReadyListener {
        void onSDKIsReady();
    }

    /** Told when the preview runs and frames will be shown. */
    public interface OnPreviewIsReadyListener {
        void onPreviewIsReady();
    }

    /** Told the chip check's result: 0 passed, anything else failed. */
    public interface OnCheckICListener {
        void onCheckIC(int ret);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ViewGroup layout;
    private final ImageView player;
    private OnPreviewIsReadyListener previewListener;
    private volatile boolean previewing;
    private int inputWidth, inputHeight, contentWidth, contentHeight;
    private String showMode = "";
    private int orientation;

    public PiPanoSDK(Context context, ViewGroup layout, final OnSDKIsReadyListener readyListener) {
        this.layout = layout;
        player = new ImageView(context);
        player.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(readyListener::onSDKIsReady);
    }

    public void setPreviewIsReadyListener(OnPreviewIsReadyListener listener) {
        previewListener = listener;
    }

    /**
     * Size of the frames handed in and of the picture area inside them; frames of that size are
     * cropped to the centred area.
     */
    public void setInputImageContentSize(int inputWidth, int inputHeight, int contentWidth, int contentHeight) {
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    public void startPreview() {
        previewing = true;
        if (previewListener != null) {
            main.post(previewListener::onPreviewIsReady);
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    public void setShowMode(String mode) {
        showMode = mode;
        describe();
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        describe();
    }

    private void describe() {
        player.setContentDescription(showMode + ", orientation " + orientation);
    }

    public View getPlayerView() {
        return player;
    }

    /**
     * Shows one frame.
     *
     * @return 0 when shown; -1 while no preview runs or when the bytes are no picture
     */
    public int onRawFrame(byte[] data, int size) {
        if (!previewing) {
            return -1;
        }
        Bitmap frame = BitmapFactory.decodeByteArray(data, 0, size);
        if (frame == null) {
            return -1;
        }
        if (frame.getWidth() == inputWidth && frame.getHeight() == inputHeight
                && contentWidth <= inputWidth && contentHeight <= inputHeight) {
            frame = Bitmap.createBitmap(frame, (inputWidth - contentWidth) / 2, (inputHeight - contentHeight) / 2,
                    contentWidth, contentHeight);
        }
        final Bitmap shown = frame;
        main.post(() -> player.setImageBitmap(shown));
        return 0;
    }

    /** Nothing to resume in the plain player. */
    public void onResume() {
    }

    /** Nothing depends on focus in the plain player. */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /** Stops the preview and takes the player view out of the layout. */
    public void onDestroy() {
        previewing = false;
        main.post(() -> layout.removeView(player));
    }

    /** Runs the chip check through the app's relay on the given local port (see the file comment). */
    public void setCheckICPort(final int port, final OnCheckICListener listener) {
        Thread check = new Thread(() -> {
            int ret = -1;
            byte[] challenge = new byte[16];
            new SecureRandom().nextBytes(challenge);
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                socket.setSoTimeout(CHECK_TIMEOUT_MS);
                socket.getOutputStream().write(challenge);
                socket.getOutputStream().flush();
                byte[] answer = new byte[challenge.length];
                new DataInputStream(socket.getInputStream()).readFully(answer);
                ret = Arrays.equals(challenge, answer) ? 0 : -1;
            } catch (IOException e) {
                // no relay or no answer: the check fails
            }
            listener.onCheckIC(ret);
        }, "pipano-check");
        check.setDaemon(true);
        check.start();
    }
}
