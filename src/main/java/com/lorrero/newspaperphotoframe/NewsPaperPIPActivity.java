/*
 * Shows a photo passed in the "BytesImage" byte extra under a newspaper frame and saves the
 * composed result. Frames and their masks are paired by a shared index. canvasImage sets the frame
 * as the background of frameImageView and builds a copy of that frame with the mask area cut out,
 * which goes into image_still. The picker button opens PiPFramePagerActivity, and the index it
 * returns redraws both layers. The save button captures canvasPanel onto a white bitmap and hands
 * it to SaveToStorageUtil.
 */
package com.lorrero.newspaperphotoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrero.newspaperphotoframe.pipframes.PiPFramePagerActivity;
import com.lorrero.newspaperphotoframe.utils.SaveToStorageUtil;

import java.util.Random;

/**
 * Picture in Picture News Paper Frame
 */
public class NewsPaperPIPActivity extends AppCompatActivity implements View.OnClickListener {

    /////Declare frames array//////
    public static final Integer[] frontImgArr = {R.drawable.img_1, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4,
            R.drawable.img_5, R.drawable.img_6, R.drawable.img_7, R.drawable.img_8,
            R.drawable.img_9, R.drawable.img_10, R.drawable.img_11, R.drawable.img_12,
            R.drawable.img_13, R.drawable.img_14, R.drawable.img_15, R.drawable.img_16,
            R.drawable.img_17, R.drawable.img_18, R.drawable.img_19, R.drawable.img_20,
            R.drawable.img_21, R.drawable.img_22, R.drawable.img_23, R.drawable.img_24,
            R.drawable.img_25, R.drawable.img_26,  R.drawable.img_27,  R.drawable.img_28,
            R.drawable.img_29,  R.drawable.img_30};

    /**
     * Holds one mask per frame in the same order as frontImgArr (30 each), so index i always
     * selects a matching frame and mask pair.
     */
    private final Integer[] maskImgArr = {R.drawable.img_1_mask, R.drawable.img_2_mask, R.drawable.img_3_mask, R.drawable.img_4_mask,
            R.drawable.img_5_mask, R.drawable.img_6_mask, R.drawable.img_7_mask, R.drawable.img_8_mask,
            R.drawable.img_9_mask, R.drawable.img_10_mask, R.drawable.img_11_mask, R.drawable.img_12_mask,
            R.drawable.img_13_mask, R.drawable.img_14_mask, R.drawable.img_15_mask, R.drawable.img_16_mask,
            R.drawable.img_17_mask, R.drawable.img_18_mask, R.drawable.img_19_mask, R.drawable.img_20_mask,
            R.drawable.img_21_mask, R.drawable.img_22_mask, R.drawable.img_23_mask, R.drawable.img_24_mask,
            R.drawable.img_25_mask, R.drawable.img_26_mask, R.drawable.img_27_mask, R.drawable.img_28_mask,
            R.drawable.img_29_mask, R.drawable.img_30_mask};

    /**
     * The starting value is replaced in initialVal before anything is drawn.
     */
    private int frameIndex = 2;
    private ImageView image_mov;
    private ImageView frameImageView;
    private ImageView image_still;
    private Bitmap userBitmapOriginal;
    private RelativeLayout canvasPanel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newspaper_activity);
        image_mov = findViewById(R.id.image_mov);
        frameImageView = findViewById(R.id.frameImageView);
        image_still = findViewById(R.id.image_still);
        ImageView pipFrameBtn = findViewById(R.id.pipFrameBtn);
        ImageView saveBtn= findViewById(R.id.saveBtn);

        canvasPanel = findViewById(R.id.centerView);
        CustomPhotoListener customPhotoListener = new CustomPhotoListener(NewsPaperPIPActivity.this);
        image_mov.setOnTouchListener(customPhotoListener);

        // A missing extra or a photo too large to decode closes the activity instead of showing an
        // empty screen or crashing.
        try {
            byte[] bytes = getIntent().getByteArrayExtra("BytesImage");
            if (bytes != null) {
                userBitmapOriginal = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                initialVal();
            } else {
                finish();
            }
        } catch (OutOfMemoryError e) {
            finish();
        }

        pipFrameBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    private void initialVal() {
        // nextInt(25) gives 0 to 24, so the random starting frame is one of the first 25; indexes
        // 25 to 29 come only from the picker.
        frameIndex = new Random().nextInt(25);
        // The mutable copy gives image_mov its own bitmap, leaving userBitmapOriginal as decoded.
        Bitmap bitmapMutable = userBitmapOriginal.copy(userBitmapOriginal.getConfig(), true);
        image_mov.setImageBitmap(bitmapMutable);
        canvasImage(image_still, maskImgArr[frameIndex], frontImgArr[frameIndex]);
    }

    /**
     * Sets the frame background and punches the mask out of an overlay copy of the frame.
     *
     * @param imageview imageview whose scale type is set
     */
    public void canvasImage(final ImageView imageview, final Integer maskbackground, final Integer frontbackground) {
        // The whole frame is shown at full opacity as the view background; the overlay built below
        // carries the same frame minus the mask.
        frameImageView.setBackgroundResource(frontbackground);
        Bitmap mask = BitmapFactory.decodeResource(this.getResources(), maskbackground);
        // The output takes the mask's size, and the frame is drawn unscaled at the origin, so any
        // part of the frame beyond the mask's bounds is cropped.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCanvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), frontbackground), 0, 0, null);
        // DST_OUT erases output pixels in proportion to the mask's alpha: mask alpha 255 clears
        // the frame pixel completely and alpha 0 keeps it, leaving a transparent window in the
        // mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        // The overlay goes to the image_still field, not to the imageview parameter, which only
        // receives the scale type; both callers pass image_still, so it is the same view.
        image_still.setImageBitmap(result);
        imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so the id decides between them.
        int id = v.getId();
        if (id == R.id.pipFrameBtn) {
            Intent pipIntent = new Intent(NewsPaperPIPActivity.this, PiPFramePagerActivity.class);
            // The picker's answer arrives in frameBgResultLauncher's callback.
            frameBgResultLauncher.launch(pipIntent);
        } else if (id == R.id.saveBtn) {
            saveBitmapImage();
        }
    }

    private void saveBitmapImage() {
        // The drawing cache captures canvasPanel as it currently appears, including wherever the
        // photo has been moved.
        canvasPanel.setDrawingCacheEnabled(true);
        canvasPanel.buildDrawingCache();
        Bitmap dw = canvasPanel.getDrawingCache();
        Bitmap newbitmap = Bitmap.createBitmap(dw.getWidth(), dw.getHeight(), dw.getConfig());
        // The white fill means transparent areas of the capture are saved as white instead of
        // transparent.
        newbitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(dw, 0, 0, null);
        // Constructing the utility is all that is needed to hand it the bitmap.
        new SaveToStorageUtil(NewsPaperPIPActivity.this,newbitmap);
    }

    //////////////////////Frame picker result//////////////////////////
    ActivityResultLauncher<Intent> frameBgResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Leaving the picker without choosing gives no data, so the current frame
                    // stays. The result code is not checked, and a missing extra falls back to
                    // index 0.
                    if (result.getData() != null) {
                        frameIndex = result.getData().getIntExtra("FrameImageIndex", 0);
                        // This clears any bitmap content; the frame itself is the background,
                        // which canvasImage replaces.
                        frameImageView.setImageBitmap(null);
                        canvasImage(image_still, maskImgArr[frameIndex], frontImgArr[frameIndex]);
                    }
                }
            });
}
