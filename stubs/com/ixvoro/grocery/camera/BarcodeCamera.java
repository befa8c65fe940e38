/*
 * Stand-in for the device camera that ScanBarcodeActivity scans with (a device, not available
 * here). Instead of taking a photo it lets the user pick a picture (ACTION_GET_CONTENT) and hands
 * it back as a Bitmap; decoding the barcode in it is ScanBarcodeActivity's own work.
 */
package com.ixvoro.grocery.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Takes a picture for the barcode scanner. */
public final class BarcodeCamera {

    private BarcodeCamera() {
    }

    /** Opens the picture chooser; its result comes back to the activity under requestCode. */
    public static void takePicture(Activity activity, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(pick, null), requestCode);
    }

    /** The picture of a chooser result, or null when it holds none or the picture cannot be read. */
    public static Bitmap getPicture(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
