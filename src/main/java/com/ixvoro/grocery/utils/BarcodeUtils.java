/*
 * Generates barcode images with ZXing and checks which barcode formats a text can be encoded in.
 * generateQRCode maps a format name through convertFormatBarcode, renders the BitMatrix pixel by
 * pixel and returns JPEG bytes. getListFormatForCode runs each checkFormat method in a fixed order
 * and collects the names of the formats that pass; convertFormatBarcode can turn those names back
 * into enums. convertFormatZbartoZxing translates ZBar scanner names into the same names. The
 * checks test only the characters and the length of the text.
 */
package com.ixvoro.grocery.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvoro.grocery.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarcodeUtils {
    /**
     * Width is fixed at 350 pixels, and height is 350 for QR_CODE and 180 for every other format.
     * Set modules get colorBlack and unset ones colorWhite, and the bitmap is then compressed as
     * JPEG at quality 100. Any failure, such as text the chosen format cannot encode, returns null
     * instead of throwing.
     */
    public static byte[] generateQRCode(String barcode, String formatSelect, Context context) {
        try {
            BarcodeFormat formatCode = convertFormatBarcode(formatSelect);
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            int width = 350;

            int black = context.getResources().getColor(R.color.colorBlack);
            int red = context.getResources().getColor(R.color.colorWhite);

            int height = formatCode == BarcodeFormat.QR_CODE ? 350 : 180;

            BitMatrix bitMatrix = multiFormatWriter.encode(barcode, formatCode, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < width; i++) { //width
                for (int j = 0; j < height; j++) { // height
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? black : red);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * QR_CODE is always listed first because its check accepts any text, so the result is never
     * empty. An 8-digit code lists both EAN_8 and UPC_E, since their checks are identical, and a
     * 14-digit code is listed under the ITF name.
     */
    public static ArrayList<String> getListFormatForCode(String code) {
        ArrayList<String> listType = new ArrayList<>();
        if (checkFormatQR_CODE(code))
            listType.add(BarcodeFormat.QR_CODE.name());
        if (checkFormatCODE_128(code))
            listType.add(BarcodeFormat.CODE_128.name());
        if (checkFormatCODE_93(code))
            listType.add(BarcodeFormat.CODE_93.name());
        if (checkFormatCODE_39(code))
            listType.add(BarcodeFormat.CODE_39.name());
        if (checkFormatEAN_13(code))
            listType.add(BarcodeFormat.EAN_13.name());
        if (checkFormatEAN_8(code))
            listType.add(BarcodeFormat.EAN_8.name());
        if (checkFormatUPC_A(code))
            listType.add(BarcodeFormat.UPC_A.name());
        if (checkFormatUPC_E(code))
            listType.add(BarcodeFormat.UPC_E.name());
        if (checkFormatCODABAR(code))
            listType.add(BarcodeFormat.CODABAR.name());
        if (checkFormatITF_14(code))
            listType.add(BarcodeFormat.ITF.name());
        return listType;
    }

    /**
     * CODE_128 supports 128 characters of ASCII text.
     */
    public static boolean checkFormatCODE_128(String barcode) {
        // Accepts every character up to 127, so plain ASCII passes, and so does the empty string.
        for (int i = 0; i < barcode.length(); i++) {
            char c = barcode.charAt(i);
            if (c > 127)
                return false;
        }
        return true;
    }

    /**
     * Valid data for CODE_93: [0-9A-Z-. $/+%]
     */
    public static boolean checkFormatCODE_93(String barcode) {
        try {
            // matches() requires the whole string to fit the character class, and the trailing *
            // lets the empty string match too.
            Pattern patternLetter = Pattern.compile("[0-9A-Z-. $/+%]*");
            Matcher matcher = patternLetter.matcher(barcode);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Valid data for CODE_39: [0-9A-Z-. *$/+%]
     */
    public static boolean checkFormatCODE_39(String barcode) {
        try {
            // Same check as checkFormatCODE_93, but '*' is also accepted.
            Pattern patternLetter = Pattern.compile("[0-9A-Z-. *$/+%]*");
            Matcher matcher = patternLetter.matcher(barcode);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * check format QRCode
     */
    public static boolean checkFormatQR_CODE(String barcode) {
        return true;
    }

    /**
     * check format EAN_13
     */
    public static boolean checkFormatEAN_13(String barcode) {
        try {
            // Requires exactly 13 digits; only the length and the digit characters are checked,
            // not the check digit.
            String regex = "\\d{13}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(barcode);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkFormatEAN_8(String barcode) {
        try {
            // Requires exactly 8 digits, the same test that checkFormatUPC_E uses.
            String regex = "\\d{8}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(barcode);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkFormatUPC_A(String barcode) {
        try {
            String regex = "\\d{12}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(barcode);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkFormatUPC_E(String barcode) {
        try {
            String regex = "\\d{8}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(barcode);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkFormatITF_14(String barcode) {
        try {
            // Requires exactly 14 digits; a passing code is added under the ITF name in
            // getListFormatForCode.
            String regex = "\\d{14}";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(barcode);
            return matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Valid CODABAR data: digits and -$:/.+, optionally wrapped in matching
     * A-D start and stop characters with no letters in between.
     */
    public static boolean checkFormatCODABAR(String barcode) {
        try {
            // Valid barcode "0-9-$:/.+"
            String regex = "[0-9-$:/.+]*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(barcode);

            // Plain data without start and stop letters is accepted here, including the empty
            // string.
            if (matcher.matches())
                return true;

            //check with start and stop character
            regex = "[0-9A-D-$:/.+]*";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(barcode);

            // Once letters are allowed, the text needs at least 3 characters so that a start
            // letter, a body and a stop letter exist. For example, A123A passes, A123B fails
            // because its ends differ, and A1B2A fails because a letter sits in the body.
            if (matcher.matches() && barcode.length() >= 3) {
                String firstChar = barcode.substring(0, 1);
                String endChar = barcode.substring(barcode.length() - 1, barcode.length());

                if (firstChar.matches("[A-D]*") && endChar.matches("[A-D]*")
                        && barcode.substring(1, barcode.length() - 1).matches("[^A-Z]*")
                        && firstChar.equals(endChar)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * convert Barcode format to match Formatter
     */
    public static BarcodeFormat convertFormatBarcode(String barcodeFormat) {
        // Unknown names fall back to CODE_128. A null name throws from the switch, which
        // generateQRCode catches and turns into a null result.
        switch (barcodeFormat) {
            case "QR_CODE":
                return BarcodeFormat.QR_CODE;
            case "CODE_128":
                return BarcodeFormat.CODE_128;
            case "EAN_13":
                return BarcodeFormat.EAN_13;
            case "EAN_8":
                return BarcodeFormat.EAN_8;
            case "UPC_A":
                return BarcodeFormat.UPC_A;
            case "UPC_E":
                return BarcodeFormat.UPC_E;
            case "CODE_39":
                return BarcodeFormat.CODE_39;
            case "CODE_93":
                return BarcodeFormat.CODE_93;
            case "CODABAR":
                return BarcodeFormat.CODABAR;
            case "ITF":
                return BarcodeFormat.ITF;
            case "PDF_417":
                return BarcodeFormat.PDF_417;
            case "AZTEC":
                return BarcodeFormat.AZTEC;
            case "DATA_MATRIX":
                return BarcodeFormat.DATA_MATRIX;
            case "MAXICODE":
                return BarcodeFormat.MAXICODE;
            case "RSS_14":
                return BarcodeFormat.RSS_14;
            case "RSS_EXPANDED":
                return BarcodeFormat.RSS_EXPANDED;
            case "UPC_EAN_EXTENSION":
                return BarcodeFormat.UPC_EAN_EXTENSION;
        }
        return BarcodeFormat.CODE_128;
    }

    /**
     * convert Format Zbar to Zxing convention
     */
    public static String convertFormatZbartoZxing(String formatZbar) {
        // Maps ZBar symbology names to ZXing enum names; for example, I25 becomes ITF and EAN13
        // becomes EAN_13. Any other name returns null, so callers must handle a missing mapping.
        switch (formatZbar) {
            case "I25":
                return BarcodeFormat.ITF.name();
            case "EAN8":
                return BarcodeFormat.EAN_8.name();
            case "EAN13":
                return BarcodeFormat.EAN_13.name();
            case "QRCODE":
                return BarcodeFormat.QR_CODE.name();
            case "UPCA":
                return BarcodeFormat.UPC_A.name();
            case "UPCE":
                return BarcodeFormat.UPC_E.name();
            case "CODE39":
                return BarcodeFormat.CODE_39.name();
            case "CODE93":
                return BarcodeFormat.CODE_93.name();
            case "CODE128":
                return BarcodeFormat.CODE_128.name();
            case "CODABAR":
                return BarcodeFormat.CODABAR.name();
        }
        return null;
    }
}
