package com.soltezo.olimpica.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * Shows the captured photo with a chosen sticker over it and shares a screenshot of the pair.
 */
public class PickFragment extends Fragment {

    private ImageView imageView;
    private ImageView sticker;
    private FrameLayout contentImage;
    private Bitmap bitmap;
    private Button shareBtn;
    private ImageButton backBtn;

    public PickFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick, container, false);
        imageView = (ImageView) view.findViewById(R.id.photo);
        sticker = (ImageView) view.findViewById(R.id.sticker);
        contentImage = (FrameLayout) view.findViewById(R.id.contentImage);
        backBtn = (ImageButton) view.findViewById(R.id.btn_back);
        shareBtn = (Button) view.findViewById(R.id.shareBtn);
        // Decoding and rotating run off the main thread behind a blocking dialog.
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
     * The buttons are hidden while the screenshot is taken so they do not appear in the shared
     * image, then shown again.
     */
    void share() {
        backBtn.setVisibility(View.GONE);
        shareBtn.setVisibility(View.GONE);
        sharedPhoto();
        backBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
    }

    private void sharedPhoto() {
        try {
            Bitmap bitmap = takescreenshotOfRootView(contentImage);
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

    private Bitmap takescreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        Bitmap bitmap_new = b.copy(Bitmap.Config.ARGB_8888, true);

        v.setDrawingCacheEnabled(false);
        Bitmap finalBitmap = cropBitmap1(bitmap_new,v);

        return finalBitmap;
    }

    private Bitmap takescreenshotOfRootView(View v) {
        // Captures the whole root view, not only the content frame, then crops to the frame's
        // size.
        return takescreenshot(v.getRootView());
    }

    private Bitmap cropBitmap1(Bitmap original,View v)
    {
        // Output is the frame's width by its height minus 100 pixels, drawn from the top-left of
        // the capture; for a 1080x1500 frame that gives 1080x1400.
        Bitmap result1 = Bitmap.createBitmap(v.getWidth(),v.getHeight()-100,
                Bitmap.Config.ARGB_8888);
        Paint paint=new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Canvas tempCanvas=new Canvas(result1);

        tempCanvas.drawBitmap(original, 0, 0, null);
        // Clears the square from 30,30 to 100,100 to full transparency.
        tempCanvas.drawRect(30,30,100,100,paint);
        return result1;
    }

    /**
     * Decodes the file and sets the bitmap field; the orientation checks compare width and height
     * so landscape decodes end up turned upright.
     */
    private void rotateImage(String path, boolean sele, int degreess){
        Bitmap decodeFile1 = BitmapFactory.decodeFile(path);
        android.graphics.Matrix matrix = new android.graphics.Matrix();

        if (degreess == 0 && decodeFile1.getWidth() > decodeFile1.getHeight()){
            matrix.setRotate(90);
        }else if (degreess == 90 && decodeFile1.getWidth() < decodeFile1.getHeight()){
            matrix.setRotate(180);
        }else if(degreess == 270 && decodeFile1.getWidth() > decodeFile1.getHeight()){
            Log.i("dddd", degreess+"");
            matrix.setRotate(90);
        }
        else if(degreess == 180 && decodeFile1.getWidth() > decodeFile1.getHeight()){
            Log.i("dddd", degreess+"");
            matrix.setRotate(90);
        }
        else
            matrix.setRotate(degreess);
        // Front-camera shots are mirrored horizontally before the rotation is applied.
        if (sele)
            matrix.preScale(-1, 1);
        Bitmap rotatedBitmap = Bitmap.createBitmap(decodeFile1, 0, 0, decodeFile1.getWidth(), decodeFile1.getHeight(), matrix, true);
        bitmap = rotatedBitmap;
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
    }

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
            // With no arguments the bitmap field stays as it was, possibly null.
            if (getArguments() != null){
                String s = getArguments().getString("path");
                String stickerSel = getArguments().getString("pathSticker");
                boolean sel = getArguments().getBoolean("selfie");
                int degreess = getArguments().getInt("degreess");
                Context ctx = getContext();
                ImageLoader.Builder builder = new ImageLoader.Builder(ctx);
                // Rotation is done in place on the fragment's bitmap field, which is then
                // returned.
                rotateImage(s, sel, degreess);
                builder.load(stickerSel).build()
                .into(sticker);
            }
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
