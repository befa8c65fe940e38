/*
 * Builds a new Coupon from a form and stores it through CouponService. Image, barcode and date
 * results are written into mCoupon as soon as they arrive from their callbacks, while the text
 * fields, spinners and switch are copied in only when save runs addNewCoupon on a worker thread.
 * Choosing an image goes through the picker, then an optional storage-permission request, then the
 * cropper, and finally a JPEG byte array. Barcode scanning and image picking share one
 * camera-permission request code, and isActionBarcode records which of them asked so that the
 * permission result resumes the right action. Cancel and a finished save both replace this screen
 * with CouponFragment.
 */
package com.ixvoro.grocery.ui.fragment.coupons;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.ScanBarcodeActivity;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.ui.fragment.cards.AddMemberCardFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.dialog.CustomDatePicker;
import com.ixvoro.grocery.view.dialog.DialogNeutralButton;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class AddNewCouponFragment extends Fragment implements View.OnClickListener {

    public final String TAG = AddMemberCardFragment.class.getSimpleName();
    /**
     * Holds the picked image while storage permission is requested, so onRequestPermissionsResult
     * can still start the crop afterwards.
     */
    public Uri mCropImageUri;
    public ImageView mImageScanBarcode, mImageBackScreen, mImageSave, mImageCoupon, mAddNewCategory;
    public EditText mTextExpired, mTextValid;
    public TextInputEditText mTextName, mTextAmount, mTextNote, mTextBarCode, mTextMinPurchase, mTextMaxValue;
    public SwitchCompat mSwitchNeedPaper;
    /**
     * Collects values across several callbacks, such as the image, barcode format and dates,
     * before addNewCoupon fills in the rest and saves it.
     */
    public Coupon mCoupon;
    public CouponService mCouponService;
    public RoundedImageView mRoundedImageView;
    public Spinner mSpinnerCategory, mSpinnerCouponUnit;
    public CategoryService mCategoryService;
    /**
     * Category names shown in the spinner: the default name at index 0, then the stored
     * categories, then any created in this screen.
     */
    public ArrayList<String> arrCategory;
    /**
     * Set by the image and scan clicks so that a camera grant under request code 2002 resumes
     * either the scanner or the image picker.
     */
    public boolean isActionBarcode = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_new_coupon, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCouponService = new CouponService(getContext());
        mCategoryService = new CategoryService(getContext());
        mCoupon = new Coupon();
        // arrCategory must exist before initViews, because buildSpinnerCategory appends to it.
        arrCategory = new ArrayList<>();
        initViews();
        setOnListener();
        hideSoftKeyBoard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    // If the picked image needs read permission, its URI is kept and the crop is
                    // resumed from onRequestPermissionsResult under code 2001.
                    Uri imageUri = CropImage.getPickImageResultUri(requireContext(), data);
                    if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                        mCropImageUri = imageUri;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
                    } else {
                        startCropImageActivity(imageUri);
                    }
                }
                break;
            }
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
                // The crop result is read before resultCode is checked, so the error branch can
                // report its message.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the bitmap cannot be read, the switch is left without setting any
                        // image on the coupon.
                        break;
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The cropped bitmap is encoded as JPEG at quality 100; the bytes go to the
                    // coupon and the bitmap goes to the preview.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    setImageForCounpon(bitmap, stream.toByteArray());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Throwable error = result.getError();
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            }
            // 1004 is the request code used for every ScanBarcodeActivity launch in this class. An
            // empty barcode leaves both the field and the coupon unchanged.
            case 1004: {
                if (resultCode == Activity.RESULT_OK) {
                    String barcode = data.getStringExtra("barcode_value");
                    if (StringUtils.isNotEmpty(barcode)) {
                        mCoupon.setFormatBarcode(data.getStringExtra("barcode_format"));
                        mTextBarCode.setText(barcode);
                        mCoupon.setBarcode(barcode);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2001: {
                // The crop resumes only if a URI was saved and the first result is granted;
                // otherwise a storage warning toast is shown.
                if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCropImageActivity(mCropImageUri);
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2002: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The same camera grant serves both actions, so the flag set by the last click
                    // decides between the scanner and the picker.
                    if (isActionBarcode) {
                        startActivityForResult(new Intent(getActivity(), ScanBarcodeActivity.class), 1004);
                    } else {
                        CropImage.startPickImageActivity(getContext(), this);
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initViews() {
        // getView() is usable here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        mImageBackScreen = getView().findViewById(R.id.image_cancel);
        mImageSave = getView().findViewById(R.id.image_save);
        mTextAmount = getView().findViewById(R.id.text_amount);
        mTextName = getView().findViewById(R.id.text_coupon_name);
        TextInputLayout textInputNameLayout = getView().findViewById(R.id.input_layout_name);
        // The name hint gets a trailing "*" because the name is the only field save insists on.
        textInputNameLayout.setHint(String.format("%s%s", getString(R.string.abc_name), "*"));
        mTextNote = getView().findViewById(R.id.text_note);
        mTextValid = getView().findViewById(R.id.text_vaild);
        mTextExpired = getView().findViewById(R.id.text_expired);
        mRoundedImageView = getView().findViewById(R.id.image_no_picture);
        mImageCoupon = getView().findViewById(R.id.image_photo);
        mImageScanBarcode = getView().findViewById(R.id.image_scan_barcode);
        mTextBarCode = getView().findViewById(R.id.text_barcode);
        mSpinnerCategory = getView().findViewById(R.id.spinner_category);
        mAddNewCategory = getView().findViewById(R.id.image_add_category);
        mSpinnerCouponUnit = getView().findViewById(R.id.spinner_coupon_unit);
        mTextMinPurchase = getView().findViewById(R.id.text_min_purchase);
        mTextMaxValue = getView().findViewById(R.id.text_max_value);
        mSwitchNeedPaper = getView().findViewById(R.id.switch_need_papper);
        TextInputLayout tilMinPurchase = getView().findViewById(R.id.text_layout_min_purchase);
        TextInputLayout tilMaxValue = getView().findViewById(R.id.text_layout_max_value);
        // Both amount hints append the device currency symbol in parentheses; with "$", for
        // example, a hint reads "<label> ($)".
        tilMinPurchase.setHint(getString(R.string.coupon_lbl_min_purchase) + " (" + AppUtils.getCurrencySymbol(getContext()) + ")");
        tilMaxValue.setHint(getString(R.string.coupon_lbl_max_value) + " (" + AppUtils.getCurrencySymbol(getContext()) + ")");
        buildSpinnerCouponUnit();
        buildSpinnerCategory();
    }

    private void buildSpinnerCategory() {
        // The stored names are appended first, then the default is inserted at index 0 so it is
        // the initial selection; stored [A, B] becomes [default, A, B].
        for (Category category : mCategoryService.getAllCategory()) {
            arrCategory.add(category.getName());
        }
        arrCategory.add(0, AppUtils.DEFAULT_CATEGORY_NAME);
        ArrayAdapter ad = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrCategory);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCategory.setAdapter(ad);
    }

    private void setOnListener() {
        mImageBackScreen.setOnClickListener(this);
        mImageSave.setOnClickListener(this);
        mTextExpired.setOnClickListener(this);
        mRoundedImageView.setOnClickListener(this);
        mImageScanBarcode.setOnClickListener(this);
        mAddNewCategory.setOnClickListener(this);
        mTextValid.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The handler is only used to delay the cancel navigation.
        Handler handler = new Handler();
        switch (v.getId()) {
            case R.id.image_no_picture: {
                // Clearing the flag makes a camera grant under 2002 continue to the image picker
                // rather than the scanner.
                isActionBarcode = false;
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), this);
                }
                break;
            }
            case R.id.image_cancel: {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                // The 350 ms delay lets the click animation play before the fragment is replaced.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activeFragment(new CouponFragment());
                    }
                }, 350);
                break;
            }
            case R.id.image_save: {
                // An empty name only shows a notice, whose listener does nothing, and the coupon
                // is not saved.
                if (StringUtils.isEmpty(mTextName.getText().toString())) {
                    DialogNeutralButton mDialog = new DialogNeutralButton(getContext());
                    mDialog.show(getString(R.string.abc_required_field));
                    mDialog.setListener(new DialogNeutralButton.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v) {
                        }
                    });
                } else {
                    ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(R.string.dialog_msg_processing));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Saving runs off the UI thread while the progress dialog is shown; navigation
                    // back to the coupon list is then posted to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            addNewCoupon();
                            progressDialog.dismiss();
                            // Nothing is shown once the screen has been left.
                            Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    activeFragment(new CouponFragment());
                                }
                            });
                        }
                    }).start();
                    progressDialog.show();
                }
                break;
            }
            case R.id.image_scan_barcode: {
                isActionBarcode = true;
                // Below API 23 there are no runtime permissions, so the scanner opens directly; on
                // newer versions it opens if camera is already granted, otherwise a 2002 request
                // is made and the scanner opens from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < 23) {
                    startActivityForResult(new Intent(getActivity(), ScanBarcodeActivity.class), 1004);
                    break;
                } else if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(getActivity(), ScanBarcodeActivity.class), 1004);
                    break;
                }
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                break;
            }
            case R.id.image_add_category: {
                addNewCategory();
                break;
            }
            case R.id.text_expired: {
                // The chosen date is both shown formatted in the field and stored on the coupon as
                // its expiry; the valid-from picker below follows the same pattern.
                CustomDatePicker datePickerDialog = new CustomDatePicker(getContext(), new CustomDatePicker.OnDateSetListener() {
                    @Override
                    public void onDatePicker(Date date) {
                        mTextExpired.setText(AppUtils.formatDateSystem(date));
                        mCoupon.setCouponExpired(date);
                    }
                });
                datePickerDialog.show();
                break;
            }
            case R.id.text_vaild: {
                CustomDatePicker datePickerDialog = new CustomDatePicker(getContext(), new CustomDatePicker.OnDateSetListener() {
                    @Override
                    public void onDatePicker(Date date) {
                        mTextValid.setText(AppUtils.formatDateSystem(date));
                        mCoupon.setVaildFrom(date);
                    }
                });
                datePickerDialog.show();
                break;
            }
        }
    }

    /**
     * Unit choices are the default unit at index 0 and the currency symbol at index 1;
     * addNewCoupon stores the selected text as the coupon unit.
     */
    public final void buildSpinnerCouponUnit() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(AppUtils.DEFAULT_COUPON_UNIT);
        arrayList.add(AppUtils.getCurrencySymbol(getContext()));
        ArrayAdapter ad = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrayList);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCouponUnit.setAdapter(ad);
    }

    /**
     * Fills mCoupon from the form and persists it, keeping the image, barcode format and dates
     * already set by callbacks.
     */
    public final void addNewCoupon() {
        mCoupon.setName(mTextName.getText().toString().trim());
        // Amount and unit are set only when the amount text is non-empty, so the unit spinner is
        // ignored when no amount is entered; "12.5", for example, becomes 12.5.
        if (!(mTextAmount.getText().toString()).equals("")) {
            mCoupon.setCouponAmount(Double.valueOf(mTextAmount.getText().toString()));
            mCoupon.setCouponUnit(mSpinnerCouponUnit.getSelectedItem().toString());
        }
        mCoupon.setNote(mTextNote.getText().toString().trim());
        // The field text overwrites any scanned barcode, so a manual edit after scanning is what
        // gets saved.
        mCoupon.setBarcode(mTextBarCode.getText().toString().trim());
        if (StringUtils.isNotEmpty(mTextMinPurchase.getText().toString())) {
            mCoupon.setMinPurchase(Double.valueOf(mTextMinPurchase.getText().toString()));
        }
        if (StringUtils.isNotEmpty(mTextMaxValue.getText().toString())) {
            mCoupon.setMaxValue(Double.valueOf(mTextMaxValue.getText().toString()));
        }
        String selectedCategoryName = mSpinnerCategory.getSelectedItem().toString();
        if (StringUtils.isNotEmpty(selectedCategoryName)) {
            // The selected spinner name, including the default entry, is resolved to a Category by
            // name lookup.
            Category category = mCategoryService.getCategoryByName(selectedCategoryName);
            mCoupon.setCategory(category);
        }
        mCoupon.setNeedPaper(mSwitchNeedPaper.isChecked());
        mCouponService.createNewCoupon(mCoupon);
    }

    /**
     * Stores the encoded bytes on the coupon and swaps the placeholder image for a preview of the
     * bitmap.
     */
    public final void setImageForCounpon(Bitmap bitmap, byte[] bytes) {
        mCoupon.setImage(bytes);
        mRoundedImageView.setVisibility(View.GONE);
        mImageCoupon.setVisibility(View.VISIBLE);
        mImageCoupon.setImageBitmap(bitmap);
    }

    private void startCropImageActivity(Uri imageUri) {
        // The cropped output is resized to fit within 600 by 600, and a padding ratio of 0 starts
        // the crop window at the full image.
        CropImage.activity(imageUri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setInitialCropWindowPaddingRatio(0)
                .start(getContext(), this);
    }

    /**
     * Asks for a category name in a dialog; a new trimmed name is stored, appended to arrCategory
     * and selected, and a duplicate only shows a toast.
     */
    private void addNewCategory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View alertView = inflater.inflate(R.layout.dialog_create_list, null);
        TextView titleDialog = alertView.findViewById(R.id.dialog_create_title);
        titleDialog.setText(getResources().getString(R.string.dialog_msg_create_category));
        builder.setView(alertView);
        builder.setPositiveButton(getResources().getString(R.string.abc_create), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText enterText = alertView.findViewById(R.id.dialog_create_content);
                String newCategoryName = enterText.getText().toString().trim();
                if (mCategoryService.isNotExist(newCategoryName)) {
                    mCategoryService.createCategory(newCategoryName);
                    arrCategory.add(newCategoryName);
                    // The adapter is rebuilt over the grown list so the spinner includes the new
                    // name before it is selected.
                    ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrCategory);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mSpinnerCategory.setAdapter(adapter);
                    // getPosition returns the first index holding this name, which is the entry
                    // just appended because the name was reported as not existing.
                    int spinnerPosition = adapter.getPosition(newCategoryName);
                    mSpinnerCategory.setSelection(spinnerPosition);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.abc_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void activeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = Objects.requireNonNull(getActivity()).
                getSupportFragmentManager().beginTransaction();
        // The replacement is added to the back stack, so pressing back returns to this form.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
