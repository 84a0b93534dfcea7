/*
 * Checks the photo screen by playing the camera app's side of the capture intent. takePhoto writes
 * a 300 by 200 JPEG with an EXIF rotation to the Uri the activity asked for. The first test then
 * delivers RESULT_OK and checks that the shown photo is upright, the sticker is drawn, sharing
 * goes through a chooser and back finishes. The second test delivers RESULT_CANCELED and checks
 * that the activity leaves.
 */
package com.soltezo.olimpica.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.soltezo.olimpica.Backend;
import com.soltezo.olimpica.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the files folder of the first test that used it; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field of FileProvider, so it is reached by reflection and
        // emptied before each test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Plays the camera app: a landscape JPEG taken with the phone turned, written to the Uri. */
    private static File takePhoto(CameraActivity activity, ShadowActivity.IntentForResult request) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The Uri the activity made for the camera to write into; the test writes through the
        // content resolver, as a camera app would.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The written file is looked up in the photos folder of the app's files directory under
        // the Uri's last path segment. This holds only while the activity's FileProvider maps that
        // folder that way.
        File file = new File(activity.getFilesDir(), "photos/" + output.getLastPathSegment());
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // ORIENTATION_ROTATE_90 tells readers to turn the image a quarter turn, so the 300 wide by
        // 200 high photo should show 200 wide by 300 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void photoShowsUprightWithTheStickerAndIsShared() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // setup() has already run onCreate, which must have asked for the capture; that request is
        // taken here.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        takePhoto(activity, request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);

        // Decoding and showing happen after the result arrives, so the test waits until both the
        // photo and the sticker have drawables.
        Backend.waitFor(() -> activity.findViewById(R.id.photo) != null
                && ((ImageView) activity.findViewById(R.id.photo)).getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.sticker)).getDrawable() != null);
        ImageView photo = activity.findViewById(R.id.photo);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(300, shown.getHeight());

        activity.findViewById(R.id.shareBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared file travels as EXTRA_STREAM, and the share button stays visible after
        // sharing.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shareBtn).getVisibility());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledCaptureLeaves() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
