/*
 * Stand-in for the old CanHub cropper API (the served versions have a different API): the result
 * type and size option that the app's screens use.
 */
package com.canhub.cropper;

import android.net.Uri;

/** Types of a crop's outcome. */
public class CropImageView {

    /** How the requested size applies to the cropped picture. */
    public enum RequestSizeOptions {
        /** Scaled down, keeping its aspect ratio, until it fits inside the requested size. */
        RESIZE_INSIDE
    }

    /** The cropped picture's file, or the error that stopped the crop. */
    public static class CropResult {
        private final Uri mUri;
        private final Exception mError;

        CropResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
