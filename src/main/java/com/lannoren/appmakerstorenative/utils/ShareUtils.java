/*
 * Shares text or a downloaded picture through the system chooser. loadAndSharePicture turns on the
 * fragment's loading state and downloads into a fixed cache file on a background thread. Back on
 * the main thread it turns loading off, and if the download worked and the fragment is still
 * added, it shares the file through a FileProvider URI. copy is also used by ChooseImageHelper.
 */
package com.lannoren.appmakerstorenative.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.lannoren.appmakerstorenative.gadgets.BaseRealmGadgetFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ShareUtils {
    /** Authority suffix of the manifest's FileProvider (res/xml/file_paths.xml). */
    public static final String FILE_PROVIDER = ".fileprovider";

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** A failed download shares nothing. */
    public static void loadAndSharePicture(BaseRealmGadgetFragment fragment, String url) {
        // The application context keeps the background work from holding the activity; the
        // fragment must be attached at call time, since getActivity is used right away.
        Context context = fragment.getActivity().getApplicationContext();
        // Every share writes the same file name, so each download overwrites the previous picture;
        // the directory must be covered by the FileProvider's paths.
        File file = new File(new File(context.getCacheDir(), "shared"), "picture.jpg");
        // The main-looper handler brings the result back to the UI thread, where the loading state
        // and startActivity can be used.
        Handler handler = new Handler(Looper.getMainLooper());
        fragment.setLoadingEnabled(true);
        new Thread(() -> {
            boolean loaded = download(url, file);
            handler.post(() -> {
                fragment.setLoadingEnabled(false);
                // The fragment may have been detached during the download, and startActivity on a
                // detached fragment throws.
                if (loaded && fragment.isAdded()) {
                    // The read-grant flag lets the receiving app open the content URI without any
                    // file access of its own.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER, file);
                    Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                            .putExtra(Intent.EXTRA_STREAM, uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fragment.startActivity(Intent.createChooser(intent, null));
                }
            });
        }).start();
    }

    private static boolean download(String url, File file) {
        // Creates the shared directory on first use; when it already exists, mkdirs returns false
        // and that is ignored.
        file.getParentFile().mkdirs();
        // Any failure, including a malformed URL, is turned into false, so the caller shares
        // nothing.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Each pass reads up to 8192 bytes and writes only the n bytes read, until read returns -1
        // at end of stream. Neither stream is closed here; the callers close them.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
