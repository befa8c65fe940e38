/*
 * Shows the details of one stored coupon and lets the user attach a picture, change the barcode
 * format, edit or delete the coupon. onActivityCreated loads the coupon whose id is stored in
 * preferences and hands it to initViews, which fills each row or hides it when its value is
 * absent. setOnListener then routes taps to onClick. Picking a picture runs through the cropper
 * library, onActivityResult and, when needed, a permission request, and ends in
 * setImageForCounpon. Changing the spinner format builds a new barcode image on a worker thread;
 * both flows write the changed coupon back through CouponService.update.
 */
package com.ixvoro.grocery.ui.fragment.coupons;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.ui.fragment.cards.MemberCardDetailFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.BarcodeUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.dialog.DialogPosNavButton;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CouponDetailFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = MemberCardDetailFragment.class.getSimpleName();

    public ImageView mImageBackScreen;
    public ImageView mImageMenu;

    public TextView mTextAmount;
    public TextView mTextVaildFrom;
    public TextView mTextExpired;
    public TextView mTextNeedPaper;
    public TextView mTextName, mTextNote, mTextBarcode, mTextCategory, mTextMinPurchase, mTextMaxValue;
    public Spinner mSpinnerBarcodeFormat;
    public ImageView mImageBarcodePicture;
    public CardView mLayoutBarcode;

    public RoundedImageView mImagePickPicture;
    public ImageView mImageCouponPicture;
    public ImageView mImageBarcodeQR;

    public CouponService mCouponService;
    public CategoryService mCategoryService;
    /**
     * The coupon on screen; picture and barcode-format changes modify this object and then persist
     * it with mCouponService.update.
     */
    public Coupon mCoupon;
    /**
     * Last spinner position already handled, so a callback that reports the same position does
     * nothing.
     */
    public int iCurrentSelection;
    /**
     * Holds the picked image while the storage permission request 2001 is pending, so
     * onRequestPermissionsResult can start the crop with it.
     */
    public Uri mCropImageUri;
    public PrefManager prefManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_coupon_detail, container, false);

        // Return the completed view to render on screen
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set data
        prefManager = new PrefManager(getContext());
        mCouponService = new CouponService(getContext());
        mCategoryService = new CategoryService(getContext());

        // The id comes from the preference key "coupon_click" and defaults to an empty string.
        String couponID = prefManager.getString("coupon_click", "");
        // initViews dereferences mCoupon without a null check, so a coupon must be found for this
        // id. initViews also has to run before setOnListener, which attaches listeners to the view
        // fields that initViews assigns.
        mCoupon = mCouponService.getCouponById(couponID);

        // Set views
        initViews();

        // Set listeners
        setOnListener();

        // Hide soft key board
        hideSoftKeyBoard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes belong to the cropper library: one for the image chooser and one for
        // the crop screen that follows it.
        switch (requestCode){
            // Choose image
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Resolves the picked image whether it came from the camera or from a gallery
                    // app.
                    Uri imageUri = CropImage.getPickImageResultUri(getContext(), data);

                    // Check whether reading external storage needs permission
                    if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                        // request permissions and handle the result in onRequestPermissionsResult()
                        mCropImageUri = imageUri;
                        // The request code 2001 must match the storage case in
                        // onRequestPermissionsResult, which resumes the crop.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
                    } else {
                        // no permissions required or already granted, can start crop image activity
                        startCropImageActivity(imageUri);
                    }
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Read before resultCode is checked because the error branch below also needs it.
                CropImageView.CropResult result = CropImage.getActivityResult(data);

                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = null;
                    try {
                        // When the cropped image cannot be read, the break leaves both the coupon
                        // and the screen unchanged.
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }

                    // Get bytes from bitmap
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The stored bytes are a quality-100 JPEG re-encoding of the decoded bitmap,
                    // not the file the cropper wrote.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byteArray = stream.toByteArray();

                    // Set background
                    setImageForCounpon(bitmap, byteArray);
                }
                else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Throwable error = result.getError();
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2001 is the storage request made after a pick and 2002 is the camera request made before
        // opening the chooser.
        switch (requestCode) {
            case 2001:
                // An empty grantResults array, a denial or a missing pending image all end in the
                // warning toast, and no crop is started.
                if (mCropImageUri != null
                        && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCropImageActivity(mCropImageUri);
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
                }

                break;
            case 2002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The chooser opens only once camera permission is granted; otherwise the user
                    // just sees the warning.
                    CropImage.startPickImageActivity(getContext(), this);
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning), Toast.LENGTH_LONG).show();
                }

                break;

        }
    }

    private void hideSoftKeyBoard() {
        // getCurrentFocus returns null when no view has focus, and then there is no keyboard to
        // hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Binds every view, then shows or hides each row by its own "empty" rule: an empty string, a
     * zero number, a zero timestamp or a null object.
     */
    private void initViews() {
        mImageBackScreen = getView().findViewById(R.id.image_back_screen);
        mImageMenu = getView().findViewById(R.id.image_menu);
        mImageCouponPicture = getView().findViewById(R.id.image_coupon_picture);
        mImagePickPicture = getView().findViewById(R.id.image_pick_picture);
        mTextAmount = getView().findViewById(R.id.text_amount);
        mTextVaildFrom = getView().findViewById(R.id.text_vaild);
        mTextExpired = getView().findViewById(R.id.text_expired);
        mTextNeedPaper = getView().findViewById(R.id.text_need_paper);
        mTextName = getView().findViewById(R.id.text_name_coupon);
        mTextNote = getView().findViewById(R.id.text_note);
        mTextBarcode = getView().findViewById(R.id.text_barcode);
        mSpinnerBarcodeFormat = getView().findViewById(R.id.spinner_format_barcode);
        mTextCategory = getView().findViewById(R.id.text_category);
        mTextMinPurchase = getView().findViewById(R.id.text_min_purchase);
        mTextMaxValue = getView().findViewById(R.id.text_max_value);
        mImageBarcodePicture = getView().findViewById(R.id.image_barcode);
        mImageBarcodeQR = getView().findViewById(R.id.image_barcode_QR);
        mLayoutBarcode = getView().findViewById(R.id.layout_barcode);

        // Show content
        if (StringUtils.isNotEmpty(mCoupon.getName())) {
            // Rows use the pattern "label: value", built from a string resource and the coupon
            // field.
            mTextName.setText(String.format("%s: %s", getString(R.string.abc_name), mCoupon.getName()));
        } else {
            mTextName.setVisibility(View.GONE);
        }

        // image coupon
        if (mCoupon.getImage() == null) {
            // With no stored picture, the pick placeholder is shown instead; tapping it starts the
            // camera or gallery chooser.
            mImagePickPicture.setVisibility(View.VISIBLE);
            mImageCouponPicture.setVisibility(View.GONE);
        } else {
            mImagePickPicture.setVisibility(View.GONE);
            mImageCouponPicture.setVisibility(View.VISIBLE);

            byte[] image = mCoupon.getImage();
            Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
            mImageCouponPicture.setImageBitmap(bmp);
        }

        // amount
        if (mCoupon.getCouponAmount() == 0) {
            mTextAmount.setVisibility(View.GONE);
        } else {
            mTextAmount.setVisibility(View.VISIBLE);
            String amount;
            // The default unit is written after the number and any other unit before it. For
            // example, with a unit of "$" and an amount of 5, the text becomes "label: $5".
            if (mCoupon.getCouponUnit().equals(AppUtils.DEFAULT_COUPON_UNIT)) {
                amount = String.format("%s: %s%s", getString(R.string.abc_amount)
                        , AppUtils.doubleToStringFormat(mCoupon.getCouponAmount()), mCoupon.getCouponUnit());
            } else {
                amount = String.format("%s: %s%s", getString(R.string.abc_amount)
                        , mCoupon.getCouponUnit(), AppUtils.doubleToStringFormat(mCoupon.getCouponAmount()));
            }

            mTextAmount.setText(amount);
        }

        // min purchase
        if (mCoupon.getMinPurchase() == 0) {
            // A zero minimum purchase hides the row; otherwise the currency symbol from AppUtils
            // comes before the formatted number.
            mTextMinPurchase.setVisibility(View.GONE);
        } else {
            mTextMinPurchase.setVisibility(View.VISIBLE);
            String minPurchase = String.format("%s: %s%s"
                    , getString(R.string.coupon_lbl_min_purchase)
                    , AppUtils.getCurrencySymbol(getContext())
                    , AppUtils.doubleToStringFormat(mCoupon.getMinPurchase()));
            mTextMinPurchase.setText(minPurchase);
        }

        // max value
        if (mCoupon.getMaxValue() == 0) {
            // Same rule as the minimum purchase: zero hides the row and any other value is shown
            // with the currency symbol.
            mTextMaxValue.setVisibility(View.GONE);
        } else {
            mTextMaxValue.setVisibility(View.VISIBLE);
            String maxValue = String.format("%s: %s%s"
                    , getString(R.string.coupon_lbl_max_value)
                    , AppUtils.getCurrencySymbol(getContext())
                    , AppUtils.doubleToStringFormat(mCoupon.getMaxValue()));
            mTextMaxValue.setText(maxValue);
        }

        // layout expired
        if (mCoupon.getCouponExpired().getTime() == 0) {
            // A timestamp of 0 (the epoch) means no expiry date is set. The date object itself
            // must be non-null.
            mTextExpired.setVisibility(View.GONE);
        } else {
            mTextExpired.setVisibility(View.VISIBLE);
            mTextExpired.setText(String.format("%s: %s", getString(R.string.abc_expires), AppUtils.formatDateSystem(mCoupon.getCouponExpired())));
        }

        // note
        if (StringUtils.isEmpty(mCoupon.getNote())) {
            mTextNote.setVisibility(View.GONE);
        } else {
            mTextNote.setVisibility(View.VISIBLE);
            mTextNote.setText(String.format("%s: %s", getString(R.string.abc_notes), mCoupon.getNote()));
        }

        // category
        if (mCoupon.getCategory() == null) {
            mTextCategory.setVisibility(View.GONE);
        } else {
            // The name comes from the category fetched by id, not from the object the coupon
            // holds; an empty name hides the row.
            Category category = mCategoryService.getCategoryByID(mCoupon.getCategory().getId());
            if (StringUtils.isEmpty(category.getName())) {
                mTextCategory.setVisibility(View.GONE);
            } else {
                mTextCategory.setVisibility(View.VISIBLE);
                mTextCategory.setText(String.format("%s: %s", getString(R.string.abc_category), category.getName()));
            }
        }

        // show barcode layout
        mLayoutBarcode.setVisibility(View.GONE);
        // The barcode card is hidden first so it stays hidden when there is no barcode. The format
        // spinner is built only when a barcode exists.
        if (StringUtils.isNotEmpty(mCoupon.getBarcode())){
            initSpinnerBarcodeFormat();
            mLayoutBarcode.setVisibility(View.VISIBLE);

            mTextBarcode.setText(mCoupon.getBarcode());

            byte[] imageBarcode = mCoupon.getImageBarcode();
            // Both image views stay hidden unless stored barcode bytes exist.
            mImageBarcodePicture.setVisibility(View.GONE);
            mImageBarcodeQR.setVisibility(View.GONE);
            if (imageBarcode != null && imageBarcode.length != 0) {
                Bitmap bmp = BitmapFactory.decodeByteArray(imageBarcode, 0, imageBarcode.length);
                // A square bitmap is treated as a QR code and any other shape as a linear barcode.
                // For example, 300x300 goes to the QR view and 600x200 to the barcode view.
                if (bmp.getWidth() == bmp.getHeight()) {
                    // show qr code
                    mImageBarcodePicture.setVisibility(View.GONE);
                    mImageBarcodeQR.setVisibility(View.VISIBLE);
                    mImageBarcodeQR.setImageBitmap(bmp);
                } else {
                    // show barcode
                    mImageBarcodeQR.setVisibility(View.GONE);
                    mImageBarcodePicture.setVisibility(View.VISIBLE);
                    mImageBarcodePicture.setImageBitmap(bmp);
                }
            }
        }

        // vaild from
        if (mCoupon.getVaildFrom().getTime() != 0) {
            // Like the expiry, the valid-from row is shown only when its timestamp is not 0.
            mTextVaildFrom.setText(String.format("%s: %s", getString(R.string.coupon_lbl_valid_from)
                    , AppUtils.formatDateSystem(mCoupon.getVaildFrom())));
        } else {
            mTextVaildFrom.setVisibility(View.GONE);
        }

        // need paper
        if (mCoupon.isNeedPaper()) {
            mTextNeedPaper.setVisibility(View.VISIBLE);
        } else {
            mTextNeedPaper.setVisibility(View.GONE);
        }
    }

    private void setOnListener() {
        mImageBackScreen.setOnClickListener(this);
        mImageMenu.setOnClickListener(this);
        mImageCouponPicture.setOnClickListener(this);
        mImagePickPicture.setOnClickListener(this);
        mImageCouponPicture.setOnClickListener(this);
        // The zoom button has no field, so it is looked up here only to attach the listener.
        getView().findViewById(R.id.image_zoom_barcode).setOnClickListener(this);
        mImageBarcodePicture.setOnClickListener(this);
        mImageBarcodeQR.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The Handler is created on the main thread, so the delayed navigation below also runs
        // there.
        Handler handler = new Handler();
        switch (v.getId()) {
            case R.id.image_back_screen:
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                // The 350 ms delay lets the click_effect animation play before the fragment is
                // replaced.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activeFragment(new CouponFragment());
                    }
                }, 350);
                break;

            case R.id.image_zoom_barcode:
                // The zoom button and both barcode image views open the same preview of the stored
                // barcode bytes.
                AppUtils.showPreviewBarcode(mCoupon.getImageBarcode(), getActivity(), getContext());
                break;

            case R.id.image_barcode:
                AppUtils.showPreviewBarcode(mCoupon.getImageBarcode(), getActivity(), getContext());
                break;

            case R.id.image_barcode_QR:
                AppUtils.showPreviewBarcode(mCoupon.getImageBarcode(), getActivity(), getContext());
                break;

            case R.id.image_coupon_picture:
                // Only the visible coupon picture opens a preview; the placeholder starts the
                // picking flow instead.
                showPreviewImage(mCoupon.getImage());
                break;

            case R.id.image_menu:
                PopupMenu popupMenu = new PopupMenu(v.getContext(), mImageMenu);
                popupMenu.inflate(R.menu.coupon_detail);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_edit:
                                activeFragment(new EditCouponFragment());
                                return true;

                            case R.id.action_delete:
                                // Show dialog
                                DialogPosNavButton dialog = new DialogPosNavButton(getContext());
                                dialog.onCreate(getString(R.string.dialog_msg_confirm_delete)
                                        , getString(R.string.abc_delete)
                                        , getString(R.string.abc_cancel));
                                dialog.setListener(new DialogPosNavButton.OnClickListener() {
                                    @Override
                                    public void onClickPositiveButton(DialogInterface dialogInterface, int id) {
                                        // Delete coupon
                                        mCouponService.markDeleted(mCoupon);

                                        // Main
                                        activeFragment(new CouponFragment());
                                    }
                                });
                                return true;

                            default:
                                // Unknown menu items are still reported as handled.
                                return true;
                        }
                    }
                });

                popupMenu.show();

                break;

            case R.id.image_pick_picture:
                // When the cropper library says camera permission is needed, the chooser waits
                // until request 2002 is granted in onRequestPermissionsResult.
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), this);
                }

                break;
        }
    }

    /**
     * Builds the spinner from the formats that BarcodeUtils offers for this code and makes sure
     * the coupon's current format is one of the choices. A null format becomes an empty string,
     * and a format missing from the list is inserted at position 0. For example, a stored "" that
     * is not in the list gives the list ["", first, second…], and the selection stays at 0 because
     * no empty format is selected explicitly.
     */
    private void initSpinnerBarcodeFormat() {
        String [] choices;

        ArrayList<String> listFormat = BarcodeUtils.getListFormatForCode(mCoupon.getBarcode());
        if (mCoupon.getFormatBarcode() == null) {
            // Format null
            mCoupon.setFormatBarcode("");
        }

        if (!listFormat.contains(mCoupon.getFormatBarcode())) {
            listFormat.add(0, mCoupon.getFormatBarcode());
        }

        choices = listFormat.toArray(new String[]{});

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, choices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpinnerBarcodeFormat.setAdapter(adapter);
        // set default value
        if (StringUtils.isNotEmpty(mCoupon.getFormatBarcode())) {
            // getPosition always finds the format, because the code above inserts it into the list
            // when it is missing.
            int intValue = adapter.getPosition(mCoupon.getFormatBarcode());
            mSpinnerBarcodeFormat.setSelection(intValue);
        }

        // A spinner usually reports its current selection to a newly set listener. Recording that
        // position first makes the callback skip it, so a new image is generated only when the
        // user actually picks another format.
        iCurrentSelection = mSpinnerBarcodeFormat.getSelectedItemPosition();
        mSpinnerBarcodeFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (iCurrentSelection != position) {
                    iCurrentSelection = position;
                    String selectedItem = (String) parent.getItemAtPosition(position);
                    // save format code
                    mCoupon.setFormatBarcode(selectedItem);

                    // Show loading
                    final ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(R.string.dialog_msg_processing));
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    // Image generation runs off the UI thread; the dialog is shown right after the
                    // thread starts and dismissed by the worker when it finishes.
                    new Thread(new Runnable() {
                        public void run() {
                            // Generate QR code
                            final byte[] bytes = BarcodeUtils.generateQRCode(mCoupon.getBarcode(), mCoupon.getFormatBarcode(), getContext());

                            // cancel dialog
                            progressDialog.dismiss();

                            // show on GUI
                            // Nothing is shown once the screen has been left.
                            Activity activity = getActivity();
                            // getActivity returns null once the fragment is detached, and then
                            // there is no screen to update.
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may be removed between posting and running;
                                    // isAdded stops the UI update and the save in that case.
                                    if (!isAdded()) return;
                                    // Null bytes mean the code could not be encoded in the chosen
                                    // format. An empty array changes nothing, and in both cases
                                    // the old barcode image is kept.
                                    if (bytes == null) {
                                        Toast.makeText(getContext(), getString(R.string.abc_invalid_format), Toast.LENGTH_LONG).show();
                                    } else {
                                        if (bytes.length != 0) {
                                            // set new barcode
                                            mCoupon.setImageBarcode(bytes);
                                            // update
                                            mCouponService.update(mCoupon);

                                            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                            if (bmp.getWidth() == bmp.getHeight()) {
                                                // show qr code
                                                mImageBarcodePicture.setVisibility(View.GONE);
                                                mImageBarcodeQR.setVisibility(View.VISIBLE);
                                                mImageBarcodeQR.setImageBitmap(bmp);
                                            } else {
                                                // show barcode
                                                mImageBarcodeQR.setVisibility(View.GONE);
                                                mImageBarcodePicture.setVisibility(View.VISIBLE);
                                                mImageBarcodePicture.setImageBitmap(bmp);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }).start();
                    progressDialog.show();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the picture in a zoomable dialog. The identity matrix makes createBitmap return an
     * unrotated copy of the same size. Any exception, including the one from a null decode result,
     * is shown as an error toast instead of crashing.
     */
    private void showPreviewImage(byte[] byteArray) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_preview_image, null);

            PhotoView imageView = layout.findViewById(R.id.imageView);

            // Get bitmap
            InputStream inputStream = new ByteArrayInputStream(byteArray);
            Bitmap bOriginal = BitmapFactory.decodeStream(inputStream);
            Matrix matrix = new Matrix();
            Bitmap bWRotate = Bitmap.createBitmap(bOriginal, 0, 0, bOriginal.getWidth(), bOriginal.getHeight(), matrix, true);
            imageView.setImageBitmap(bWRotate);

            builder.setView(layout);
            AlertDialog dialog = builder.create();
            dialog.show();
        }catch (Exception e){
            Toast.makeText(getContext(), getString(R.string.dialog_msg_error) + ": " +e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the new picture on the coupon, switches from the placeholder to the picture view, and
     * saves the coupon right away.
     */
    private void setImageForCounpon(Bitmap bitmap, byte[] imageInByte) {
        // set picture for coupon
        mCoupon.setImage(imageInByte);
        mImagePickPicture.setVisibility(View.GONE);
        mImageCouponPicture.setVisibility(View.VISIBLE);
        mImageCouponPicture.setImageBitmap(bitmap);
        mCouponService.update(mCoupon);
    }

    private void startCropImageActivity(Uri imageUri) {
        // RESIZE_INSIDE scales larger crops down to fit within 600x600 and keeps the aspect ratio,
        // so a 1200x900 crop becomes 600x450. A padding ratio of 0 makes the crop window start
        // over the whole image.
        CropImage.activity(imageUri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setInitialCropWindowPaddingRatio(0)
                .start(getContext(), this);
    }

    /**
     * Replaces whatever is in the container and adds the step to the back stack, so Back returns
     * to this screen.
     */
    private void activeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
