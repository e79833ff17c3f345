/*
 * Checks that the launcher lists the synced gadgets, at least five with a String first, and draws
 * its window's decor view with native graphics into a PNG file.
 */
package com.lannoren.appmakerstorenative;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher syncs the demo data from the backend stand-in and lists its gadgets;
 * the first screen is written to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void launcherListsSyncedGadgets() throws Exception {
        MainActivity activity = TestSupport.launch();
        // The gadget list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(list.getCount() >= 5);
        assertTrue(list.getItemAtPosition(0) instanceof String);

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size from the layout done during the launch.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
