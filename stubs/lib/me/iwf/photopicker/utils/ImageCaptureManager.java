/*
 * Stand-in for the PhotoPicker library's ImageCaptureManager (me.iwf.photopicker.utils). Written
 * from the app's calls only: makes a new gallery (MediaStore) entry, builds the system camera
 * intent that writes into it, and gives the entry's file path.
 */
package me.iwf.photopicker.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prepares a camera capture into a new gallery photo.
 */
public class ImageCaptureManager {
    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /**
     * A camera intent whose output is a new gallery photo named by the time; the photo's file is
     * then {@link #getCurrentPhotoPath()}. The output is a content Uri, so no file Uri leaves the app.
     *
     * @throws IOException when the gallery gives no entry for the photo
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME,
                "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri photo = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (photo == null) {
            throw new IOException("no gallery entry for the photo");
        }
        try (Cursor cursor = context.getContentResolver().query(photo,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IOException("no file for " + photo);
            }
            currentPhotoPath = cursor.getString(0);
        }
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo);
    }

    /** Path of the file the last camera intent writes, or null before one was made. */
    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /** Has the media scanner read the captured photo, so the gallery shows it with its details. */
    public void galleryAddPic() {
        MediaScannerConnection.scanFile(context, new String[]{currentPhotoPath}, null, null);
    }
}
