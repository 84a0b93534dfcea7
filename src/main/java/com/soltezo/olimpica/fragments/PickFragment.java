/*
 * Shows a previously taken photo with a chosen sticker over it and lets the user share the
 * composed screen. onCreateView starts TaskRotateImage, which decodes the photo at the "path"
 * argument, turns and mirrors it with rotateImage into the bitmap field, and loads the sticker;
 * the bitmap is then shown. Sharing hides the buttons, captures the root view into a bitmap, saves
 * it to the device's image store and offers it through a send chooser.
 */
package com.soltezo.olimpica.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.soltezo.olimpica.R;
import com.github.florent37.camerafragment.internal.utils.ImageLoader;

import java.io.ByteArrayOutputStream;

public class PickFragment extends Fragment {

    private ImageView imageView;
    private ImageView sticker;
    private FrameLayout contentImage;
    /**
     * Written by rotateImage on the background thread and returned as doInBackground's result.
     */
    private Bitmap bitmap;
    private Button shareBtn;
    private ImageButton backBtn;

    public PickFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick, container, false);
        imageView = view.findViewById(R.id.photo);
        sticker = view.findViewById(R.id.sticker);
        contentImage = view.findViewById(R.id.contentImage);
        backBtn = view.findViewById(R.id.btn_back);
        shareBtn = view.findViewById(R.id.shareBtn);
        new TaskRotateImage().execute();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        return view;
    }

    /**
     * The buttons are hidden during the synchronous capture so they are not drawn into the shared
     * image. They are shown again as soon as sharePhoto returns.
     */
    void share() {
        backBtn.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
        sharePhoto();
        backBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from capturing, saving or launching the chooser ends in a single error toast
     * instead of a crash.
     */
    private void sharePhoto() {
        try {
            Bitmap bitmap = takeScreenshotOfRootView(contentImage);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // store the screenshot in the gallery to get a shareable uri
            String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "photo", null);

            Uri imageUri = Uri.parse(path);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Select"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "No se pudo compartir la foto.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The copy is made before the cache is turned off, because turning it off drops the cached
     * bitmap. The mutable ARGB_8888 copy is then cropped.
     */
    private Bitmap takeScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        Bitmap copy = b.copy(Bitmap.Config.ARGB_8888, true);

        v.setDrawingCacheEnabled(false);
        return cropBitmap(copy,v);
    }

    /**
     * Captures the whole window's root view, not just contentImage, so cropBitmap also works with
     * the root view's size.
     */
    private Bitmap takeScreenshotOfRootView(View v) {
        return takeScreenshot(v.getRootView());
    }

    /**
     * Draws the capture into a bitmap as wide as the view and 100 pixels shorter, so the bottom
     * 100 rows are cut off; a 1080 by 1920 view gives 1080 by 1820. The CLEAR paint then makes the
     * square from (30,30) to (100,100) transparent.
     */
    private Bitmap cropBitmap(Bitmap original,View v)
    {
        Bitmap result = Bitmap.createBitmap(v.getWidth(),v.getHeight()-100,
                Bitmap.Config.ARGB_8888);
        Paint paint=new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Canvas tempCanvas=new Canvas(result);

        tempCanvas.drawBitmap(original, 0, 0, null);
        tempCanvas.drawRect(30,30,100,100,paint);
        return result;
    }

    /**
     * Chooses the rotation from the degrees argument and the decoded image's shape. With degrees 0
     * and a landscape image such as 4000 by 3000, it turns 90; with 90 and a portrait image, it
     * turns 180; with 270 or 180 and a landscape image, it turns 90. Every other case turns by
     * degrees itself. The result is stored in the bitmap field.
     */
    private void rotateImage(String path, boolean selfie, int degrees){
        Bitmap decoded = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();

        if (degrees == 0 && decoded.getWidth() > decoded.getHeight()){
            matrix.setRotate(90);
        }else if (degrees == 90 && decoded.getWidth() < decoded.getHeight()){
            matrix.setRotate(180);
        }else if(degrees == 270 && decoded.getWidth() > decoded.getHeight()){
            Log.i("dddd", degrees+"");
            matrix.setRotate(90);
        }
        else if(degrees == 180 && decoded.getWidth() > decoded.getHeight()){
            Log.i("dddd", degrees+"");
            matrix.setRotate(90);
        }
        else
            matrix.setRotate(degrees);
        // preScale applies the mirror before the rotation, so a selfie is flipped left to right in
        // its own axes.
        if (selfie)
            matrix.preScale(-1, 1);
        bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        // Fixes the density at the default of 160 dpi, so the drawable is scaled from that
        // baseline.
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Keeps the UI behind a non-cancelable dialog while the photo is decoded and rotated off the
     * main thread. onPostExecute dismisses the dialog and shows the result.
     */
    private class TaskRotateImage extends AsyncTask<Integer, Void, Bitmap>{
        ProgressDialog dialog = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            this.dialog.setCancelable(false);
            this.dialog.setMessage("Cargando imagen...");
            this.dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            if (getArguments() != null){
                String path = getArguments().getString("path");
                String stickerSel = getArguments().getString("pathSticker");
                boolean selfie = getArguments().getBoolean("selfie");
                // The key is read as "degreess", so whoever creates this fragment must use the
                // same spelling.
                int degrees = getArguments().getInt("degreess");
                ImageLoader.Builder builder = new ImageLoader.Builder(getContext());
                rotateImage(path, selfie, degrees);
                builder.load(stickerSel).build()
                .into(sticker);
            }
            // Without arguments nothing is decoded, and the field's current value is returned; on
            // a fresh fragment that value is null.
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            this.dialog.dismiss();
            imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }
}
