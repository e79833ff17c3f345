package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Lets the user pick an image from the gallery (request 111) or take one with the camera (112) and
 * copies it to a cache file whose path is returned.
 */
public class ChooseImageHelper {

    private static final int REQUEST_GALLERY = 111;
    private static final int REQUEST_CAMERA = 112;

    private final Fragment mFragment;

    public ChooseImageHelper(Fragment fragment) {
        mFragment = fragment;
    }

    public void selectImage() {
        new AlertDialog.Builder(mFragment.getActivity())
                .setItems(R.array.choose_image_sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = which == 0
                                ? new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                                : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        mFragment.startActivityForResult(intent, which == 0 ? REQUEST_GALLERY : REQUEST_CAMERA);
                    }
                })
                .show();
    }

    /**
     * No permission is asked: the picked content is read through the resolver and the camera hands
     * back its picture in the result.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Returns the cached file's path, or null when the result holds no image.
     */
    public String onActivityResult(int requestCode, Intent data) {
        Context context = mFragment.getContext();
        if (data == null || context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            TagLog.e(this, "Image not read: " + e.getMessage());
            return null;
        }
    }
}
