/*
 * Renders the app's start screen on the host. It builds the launcher activity and lets
 * Backend.waitFor drive the main looper and services until the station list's progress view is
 * gone. It then lays the window out at a fixed 1080 by 1920 pixels, prints every visible non-empty
 * text and draws the window into a PNG.
 */
package com.soltezo.olimpica;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltezo.olimpica.activities.CentralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of tools/start.sh, not a test: Robolectric creates the manifest's Application,
 * this starts the launcher activity, runs the main looper until the server has answered, prints
 * the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        CentralActivity activity = Robolectric.buildActivity(CentralActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress_stationList);
        Backend.waitFor(() -> progress.getVisibility() == View.GONE);
        // One more round of looper and services, so work posted while the list loaded has run
        // before the screen is captured.
        Backend.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly the bitmap's size, so the
        // drawing fills the whole 1080 by 1920 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }

    /**
     * Walks the tree depth first in child order; a view that is not VISIBLE is skipped along with
     * all of its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
