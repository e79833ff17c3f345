/*
 * Lets a fragment pick an image from the gallery or the camera and turns the result into a file
 * path. selectImage shows a source dialog and starts the chosen activity with one of two request
 * codes. The fragment must forward its onActivityResult to this helper's onActivityResult. That
 * method copies or compresses the image into a new file in the cache directory and returns the
 * file's absolute path.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.lannoren.appmakerstorenative.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ChooseImageHelper {

    /**
     * The fragment passes these request codes back to onActivityResult to say which source
     * answered.
     */
    public static final int REQUEST_GALLERY = 111;
    public static final int REQUEST_CAMERA = 112;

    private final Fragment mFragment;

    public ChooseImageHelper(Fragment fragment) {
        mFragment = fragment;
    }

    public void selectImage() {
        // Item 0 of choose_image_sources is taken as the gallery and any other index as the
        // camera, so the array's order must match.
        new AlertDialog.Builder(mFragment.getActivity())
                .setItems(R.array.choose_image_sources, (dialog, which) -> mFragment.startActivityForResult(which == 0
                        ? new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        : new Intent(MediaStore.ACTION_IMAGE_CAPTURE), which == 0 ? REQUEST_GALLERY : REQUEST_CAMERA))
                .show();
    }

    // No permission is asked: the resolver reads the picked content and the camera hands back its picture.
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Null when the result holds no image. */
    public String onActivityResult(int requestCode, Intent data) {
        Context context = mFragment.getContext();
        if (data == null || context == null) {
            return null;
        }
        // The millisecond timestamp gives each pick its own file name, so a path returned earlier
        // isn't overwritten by the next pick.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // A gallery result arrives as a content URI, which is streamed through the resolver
            // into the file.
            if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    ShareUtils.copy(in, out);
                }
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // A request code that matches neither source, or a result without its data,
                // reports no image.
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, such as an unreadable URI, is logged and reported to the caller as
            // null.
            TagLog.e(this, "Image not read: " + e.getMessage());
            return null;
        }
    }
}
