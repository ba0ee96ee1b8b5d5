/*
 * Stand-in for the PhotoPicker library's picking screen (me.iwf.photopicker). It has no UI of its
 * own: it hands the choice to the system's image picker (and, if asked, the camera), copies what
 * was picked into the app's cache and answers with file paths, as PhotoPicker's callers expect.
 * Needs the manifest entry <activity android:name="me.iwf.photopicker.PhotoPickerActivity" />.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.ImageCaptureManager;

/**
 * Starts the system picker, turns its answer into file paths and returns them under
 * {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 */
public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final String STATE_PHOTO_PATH = "photoPath";

    /** Where the camera writes, when the camera was offered. */
    private String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(STATE_PHOTO_PATH);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (!getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, false)) {
            try {
                ImageCaptureManager capture = new ImageCaptureManager(this);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture.dispatchTakePictureIntent()});
                capturePath = capture.getCurrentPhotoPath();
            } catch (IOException e) {
                // No place for a camera photo: the gallery alone is offered.
            }
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, capturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            List<Uri> uris = pickedUris(data);
            try {
                for (int i = 0; i < uris.size() && i < getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1); i++) {
                    paths.add(copyToCache(uris.get(i), i));
                }
            } catch (IOException e) {
                paths.clear();
            }
            if (uris.isEmpty() && capturePath != null && new File(capturePath).length() > 0) {
                paths.add(capturePath);
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));
        }
        finish();
    }

    /** The picker answers with one Uri as data, or several in the clip data. */
    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Copies a picked image into the cache so the caller gets a plain file path. */
    private String copyToCache(Uri uri, int index) throws IOException {
        File out = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                os.write(buffer, 0, n);
            }
        }
        return out.getPath();
    }
}
