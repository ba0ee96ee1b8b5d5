/*
 * Stand-in for the PhotoPicker library (me.iwf.photopicker). Written from the app's calls only:
 * a builder that starts PhotoPickerActivity, which lets the system's picker (and camera) choose the
 * photos and answers with their file paths under KEY_SELECTED_PHOTOS.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Entry point: {@code PhotoPicker.builder()...start(activity, requestCode)}. The activity gets
 * RESULT_OK and a String ArrayList of file paths under {@link #KEY_SELECTED_PHOTOS}.
 */
public class PhotoPicker {
    /** The request code the app uses for the picker's result. */
    public static final int REQUEST_CODE = 233;
    /** Result extra: ArrayList&lt;String&gt; of picked photo file paths. */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /**
     * The picker's options, carried as extras of the intent that starts PhotoPickerActivity.
     */
    public static class PhotoPickerBuilder {
        private final Intent options = new Intent();

        /** Most photos returned; more than one lets the system picker select several. */
        public PhotoPickerBuilder setPhotoCount(int count) {
            options.putExtra(EXTRA_MAX_COUNT, count);
            return this;
        }

        /** Offers the camera beside the gallery. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        /** Whether GIF images may be picked. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            options.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /** The system picker shows its own preview, so there is nothing to switch here. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(options).setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
