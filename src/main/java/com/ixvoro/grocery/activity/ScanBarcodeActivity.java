package com.ixvoro.grocery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.camera.BarcodeCamera;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a barcode: takes a picture with the camera and decodes it with ZXing. Returns RESULT_OK
 * with "barcode_value" (the decoded text) and "barcode_format" (the ZXing BarcodeFormat name), or
 * RESULT_CANCELED when the user backs out. A picture without a readable barcode is reported and
 * the camera opens again.
 */
public class ScanBarcodeActivity extends AppCompatActivity {
    public static final String TAG = "ScanBarcodeActivity";
    public static final String EXTRA_BARCODE_VALUE = "barcode_value";
    public static final String EXTRA_BARCODE_FORMAT = "barcode_format";
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BarcodeCamera.takePicture(this, REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Result result = decode(BarcodeCamera.getPicture(this, data));
        if (result == null) {
            Toast.makeText(this, R.string.msg_barcode_not_found, Toast.LENGTH_SHORT).show();
            BarcodeCamera.takePicture(this, REQUEST_PICTURE);
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_BARCODE_VALUE, result.getText())
                .putExtra(EXTRA_BARCODE_FORMAT, result.getBarcodeFormat().name()));
        finish();
    }

    /** The barcode in the picture, or null when there is no picture or no readable barcode in it. */
    private static Result decode(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(bitmap, hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
