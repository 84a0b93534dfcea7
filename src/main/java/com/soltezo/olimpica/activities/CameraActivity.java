/*
 * Opens the camera app to write a full-size photo to photos/photo.jpg under the app's files
 * directory, handed over as a FileProvider content URI. On success it replaces its content with a
 * PickFragment given the photo path, the sticker asset path, a selfie flag and the rotation read
 * from the photo's EXIF orientation; a cancelled or failed capture finishes the activity. The
 * capture is launched only on first creation, so a recreated activity waits for the result of the
 * same request.
 */
package com.soltezo.olimpica.activities;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.soltezo.olimpica.fragments.PickFragment;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo through the device's camera app and shows it in PickFragment with the sticker.
 */
public class CameraActivity extends AppCompatActivity {

    private static final int REQUEST_PHOTO = 1;
    private static final String STICKER = "file:///android_asset/sticker.png";

    private File mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mkdirs returns false when the folder already exists, and that result is not needed here.
        File folder = new File(getFilesDir(), "photos");
        folder.mkdirs();
        // Rebuilt on every creation, so a recreated activity still knows where the camera wrote;
        // the fixed name means each capture overwrites the last one.
        mPhoto = new File(folder, "photo.jpg");
        if (savedInstanceState == null) {
            // getUriForFile throws IllegalArgumentException when no FileProvider with this
            // authority covers the file.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhoto);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write to the content URI without holding a storage permission
            // itself.
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("path", mPhoto.getAbsolutePath());
        arguments.putString("pathSticker", STICKER);
        arguments.putBoolean("selfie", false);
        arguments.putInt("degreess", rotation());
        PickFragment pickFragment = new PickFragment();
        pickFragment.setArguments(arguments);
        // onActivityResult can arrive before the activity's saved state is cleared, when a plain
        // commit would throw; this variant goes ahead and accepts losing the transaction if the
        // state is saved again.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, pickFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The rotation in degrees that the photo's EXIF orientation gives, 0 when it has none.
     */
    private int rotation() {
        try {
            // With ORIENTATION_NORMAL as the default, a photo without the tag gives 0; flipped and
            // transposed orientations also fall through to 0.
            switch (new ExifInterface(mPhoto.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A photo that cannot be read gives no rotation rather than stopping the screen.
            return 0;
        }
    }
}
