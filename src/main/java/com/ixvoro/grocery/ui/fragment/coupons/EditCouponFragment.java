/*
 * Edits one stored coupon: it loads the coupon whose id is saved under the "coupon_click"
 * preference, fills the form from it and writes the form back through CouponService when the user
 * saves. Date pickers, picture cropping, barcode scanning and the delete icons change mCoupon in
 * place as soon as they finish. The save step copies the remaining text fields, spinners and
 * switch into mCoupon and persists it on a worker thread. Picture and scan actions go through
 * request codes shared by onClick, onActivityResult and onRequestPermissionsResult, and permission
 * prompts resume the flow that asked for them. onActivityCreated must load mCoupon before
 * initViews runs, and initViews must bind the views before setOnListener registers them.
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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.ScanBarcodeActivity;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.dialog.CustomDatePicker;
import com.ixvoro.grocery.view.dialog.DialogNeutralButton;
import com.ixvoro.grocery.view.dialog.DialogPosNavButton;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the click listener for every control registered in setOnListener, and a single onClick
 * dispatches on the view id.
 */
public class EditCouponFragment extends Fragment implements View.OnClickListener {
    public final String TAG = EditCouponFragment.class.getSimpleName();
    public CouponService mCouponService;
    public CategoryService mCategoryService;
    /**
     * Backing list for the category spinner: index 0 holds the default category name, then the
     * stored category names, then any names created from the dialog. buildSpinnerCategory and
     * addNewCategory share it, so an adapter rebuilt after an addition still holds every earlier
     * entry.
     */
    public ArrayList<String> arrCategory;

    public ImageView mImageBackScreen, mImageSave, mImageCoupon, mImageDeleteValid, mImageDeleteExpired,
            mImageDeletePicture, mImageScanBarcode, mAddNewCategory;

    public RoundedImageView mImagePickPicture;

    public EditText mTextValidFrom, mTextExpired;
    public TextInputEditText mTextName, mTextNote, mTextAmount, mTextBarCode, mTextMinPurchase, mTextMaxValue;
    // user preferences:
    public PrefManager prefManager;

    public SwitchCompat mSwitchNeedPaper;
    public Spinner mSpinnerCategory, mSpinnerCouponUnit;

    /**
     * The coupon under edit, loaded once in onActivityCreated and mutated in place until
     * updateCoupon persists it.
     */
    public Coupon mCoupon;
    // For crop image:
    public Uri mCropImageUri;
    /**
     * Barcode as it was when the coupon was loaded. A scan changes mCoupon's barcode but not this
     * field, so at save time the text field is still compared with the loaded value.
     */
    public String mLastBarcode;
    /**
     * Tells the camera-permission result (request 2002) which action asked for it: true opens the
     * scanner, false opens the image picker.
     */
    public boolean isActionBarcode = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_coupon, container, false);
    }

    /**
     * Runs after onCreateView, so getView() is available to initViews. Order matters: the
     * preferences must exist before the id is read, the services before the coupon is fetched, and
     * mCoupon before initViews reads its fields.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefManager = new PrefManager(getContext());

        mCouponService = new CouponService(getContext());
        mCategoryService = new CategoryService(getContext());

        // The id comes from the preference key "coupon_click", with "" as the fallback when
        // nothing is stored.
        String couponId = prefManager.getString("coupon_click", "");

        mCoupon = mCouponService.getCouponById(couponId);
        arrCategory = new ArrayList<>();
        // Snapshot taken before any edit, so updateCoupon can tell whether the barcode text
        // changed.
        mLastBarcode = mCoupon.getBarcode();
        initViews();
        setOnListener();
        hideSoftKeyBoard();
    }

    /**
     * Handles three flows: a picked image (200), which may detour through storage permission 2001,
     * then goes to cropping (203) and ends as JPEG bytes on the coupon; and a scan result from
     * ScanBarcodeActivity (1004).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imageUri;
        switch (requestCode) {
            case 200: // Pick photo for coupon
                if (resultCode == Activity.RESULT_OK) {
                    Context context = getContext();
                    Objects.requireNonNull(context);
                    // Asks CropImage for the URI of the image the picker returned.
                    imageUri = CropImage.getPickImageResultUri(context, data);
                    boolean requirePermissions = false;
                    // When reading that URI needs storage permission, the URI is parked in
                    // mCropImageUri and cropping starts later from onRequestPermissionsResult. The
                    // flag stops the crop from also starting here.
                    if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                        // request permissions and handle the result in onRequestPermissionsResult()
                        requirePermissions = true;
                        mCropImageUri = imageUri;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
                    }
                    if (!requirePermissions) {
                        startCropImageActivity(imageUri);
                    }
                }
                break;
            case 203: // Crop Image
                // Read before checking resultCode, because both the success branch and the 204
                // error branch use it.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    imageUri = result.getUri();
                    Bitmap bmpImage = null;
                    try {
                        // Loads the cropped image as a bitmap. On IOException the break leaves the
                        // coupon's current image untouched.
                        bmpImage = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encodes as JPEG at quality 100. The bytes are set on the coupon in memory
                    // only; they reach storage when the user saves.
                    bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte imageInByte[] = stream.toByteArray();
                    mCoupon.setImage(imageInByte);
                    setImageForCoupon();
                } else if (resultCode == 204) {
                    Throwable error = result.getError();
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing or empty barcode leaves the field and the coupon unchanged.
                    // Otherwise the text field is updated as well, so updateCoupon later sees the
                    // new value differ from mLastBarcode.
                    String barcode = data.getStringExtra("barcode_value");
                    if (!TextUtils.isEmpty(barcode)) {
                        String formatBarcode = data.getStringExtra("barcode_format");
                        mTextBarCode.setText(barcode);
                        // The barcode format is only ever set from a scan; typing a barcode by
                        // hand does not change it.
                        mCoupon.setFormatBarcode(formatBarcode);
                        mCoupon.setBarcode(barcode);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resumes the flow that was waiting on a permission. Request 2001 continues cropping with the
     * parked URI; request 2002 opens the scanner or the picker, depending on isActionBarcode. A
     * denial only shows a toast and starts nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2001:
                // An empty grantResults array, which Android returns when the request is
                // cancelled, is treated as a denial.
                if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCropImageActivity(mCropImageUri);
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
                }
                break;
            case 2002: // permission for open camera
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isActionBarcode) {
                        Intent barcodeIntent = new Intent(getActivity(), ScanBarcodeActivity.class);
                        startActivityForResult(barcodeIntent, 1004);
                    } else {
                        CropImage.startPickImageActivity(getContext(), this);
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Works only when some view holds focus, because the window token used to hide the keyboard
     * comes from that focused view.
     */
    private void hideSoftKeyBoard() {
        // Hide keyboard in EditText
        Activity activity = getActivity();
        Objects.requireNonNull(activity);
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Binds every view, then fills each one from mCoupon. The unit spinner is built before the
     * amount is shown, and the category spinner comes last because it queries the category
     * service.
     */
    private void initViews() {
        mImageBackScreen = (ImageView) getView().findViewById(R.id.image_cancel);
        mImageSave = (ImageView) getView().findViewById(R.id.image_save);
        mTextAmount = (TextInputEditText) getView().findViewById(R.id.text_amount);
        mTextName = (TextInputEditText) getView().findViewById(R.id.text_coupon_name);
        TextInputLayout inputLayoutName = (TextInputLayout) getView().findViewById(R.id.input_layout_name);
        // The "*" marks the name as required, matching the empty-name check done on save.
        inputLayoutName.setHint(String.format("%s%s", getString(R.string.abc_name), "*"));

        mTextNote = (TextInputEditText) getView().findViewById(R.id.text_note);
        mTextValidFrom = (EditText) getView().findViewById(R.id.text_vaild);
        mImageDeleteValid = (ImageView) getView().findViewById(R.id.image_delete_coupon_valid);
        mTextExpired = (EditText) getView().findViewById(R.id.text_expired);
        mImageDeleteExpired = (ImageView) getView().findViewById(R.id.image_delete_coupon_expired);

        mImagePickPicture = (RoundedImageView) getView().findViewById(R.id.image_pick_picture);
        mImageDeletePicture = (ImageView) getView().findViewById(R.id.image_delete_picture);
        mImageCoupon = (ImageView) getView().findViewById(R.id.image_photo);
        mImageScanBarcode = (ImageView) getView().findViewById(R.id.image_scan_barcode);
        mTextBarCode = (TextInputEditText) getView().findViewById(R.id.text_barcode);

        mAddNewCategory = (ImageView) getView().findViewById(R.id.image_add_category);
        mSpinnerCategory = (Spinner) getView().findViewById(R.id.spinner_category);
        mSpinnerCouponUnit = (Spinner) getView().findViewById(R.id.spinner_coupon_unit);
        mTextMinPurchase = (TextInputEditText) getView().findViewById(R.id.text_min_purchase);
        mTextMaxValue = (TextInputEditText) getView().findViewById(R.id.text_max_value);
        mSwitchNeedPaper = (SwitchCompat) getView().findViewById(R.id.switch_need_papper);
        TextInputLayout textLayoutMinPurchase = (TextInputLayout) getView().findViewById(R.id.text_layout_min_purchase);
        TextInputLayout textLayoutMaxValue = (TextInputLayout) getView().findViewById(R.id.text_layout_max_value);

        // Appends the currency symbol to the hints; with a symbol of "$", the min-purchase hint
        // reads "<label> ($)".
        textLayoutMinPurchase.setHint(getString(R.string.coupon_lbl_min_purchase) + " (" + AppUtils.getCurrencySymbol(getContext()) + ")");
        textLayoutMaxValue.setHint(getString(R.string.coupon_lbl_max_value) + " (" + AppUtils.getCurrencySymbol(getContext()) + ")");

        buildSpinnerCouponUnit();

        mTextName.setText(mCoupon.getName());
        setImageForCoupon();
        // Zero counts as unset and leaves the field empty. updateCoupon writes 0.0 back for an
        // empty field, so an untouched zero survives a save.
        if (mCoupon.getCouponAmount() != 0) {
            mTextAmount.setText(String.valueOf(mCoupon.getCouponAmount()));
        }

        if (mCoupon.getMinPurchase() != 0) {
            mTextMinPurchase.setText(String.valueOf(mCoupon.getMinPurchase()));
        }

        if (mCoupon.getMaxValue() != 0) {
            mTextMaxValue.setText(String.valueOf(mCoupon.getMaxValue()));
        }

        // A Date at epoch 0 marks "no date". The delete icon is shown only for a real date, and
        // the delete handlers restore the same epoch value.
        if (mCoupon.getCouponExpired().getTime() != 0) {
            mTextExpired.setText(AppUtils.formatDateSystem(mCoupon.getCouponExpired()));
            mImageDeleteExpired.setVisibility(View.VISIBLE);
        } else {
            mImageDeleteExpired.setVisibility(View.GONE);
        }
        if (mCoupon.getVaildFrom().getTime() != 0) {
            mTextValidFrom.setText(AppUtils.formatDateSystem(mCoupon.getVaildFrom()));
            mImageDeleteValid.setVisibility(View.VISIBLE);
        } else {
            mImageDeleteValid.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(mCoupon.getNote())) {
            mTextNote.setText(mCoupon.getNote());
        }

        if (StringUtils.isNotEmpty(mCoupon.getBarcode())) {
            mTextBarCode.setText(mCoupon.getBarcode());
        }

        if (mCoupon.isNeedPaper()) {
            mSwitchNeedPaper.setChecked(true);
        } else {
            mSwitchNeedPaper.setChecked(false);
        }
        buildSpinnerCategory();
    }

    /**
     * Every control routes to onClick. The two date EditTexts open pickers when clicked. This
     * relies on initViews having assigned the fields first.
     */
    private void setOnListener() {
        mImageBackScreen.setOnClickListener(this);
        mImageSave.setOnClickListener(this);

        mTextValidFrom.setOnClickListener(this);
        mImageDeleteValid.setOnClickListener(this);

        mTextExpired.setOnClickListener(this);
        mImageDeleteExpired.setOnClickListener(this);

        mImagePickPicture.setOnClickListener(this);
        mImageDeletePicture.setOnClickListener(this);

        mImageScanBarcode.setOnClickListener(this);

        mAddNewCategory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Created on the UI thread because onClick runs there; it is used only to delay leaving
        // the screen.
        final Handler handle = new Handler();
        switch (v.getId()) {
            case R.id.image_cancel:
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.click_effect);
                v.startAnimation(animation);
                // The fragment is replaced after 350 ms, so the click_effect animation plays
                // before the screen leaves.
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activeFragment(new CouponDetailFragment());
                    }
                }, 350);
                break;
            case R.id.image_save:
                // Saving stops here when the name is empty. The dialog's listener does nothing, so
                // the user stays on the form.
                if (StringUtils.isEmpty(mTextName.getText().toString())) {
                    final DialogNeutralButton positive = new DialogNeutralButton(getContext());
                    positive.show(getString(R.string.abc_required_field));
                    positive.setListener(new DialogNeutralButton.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {

                        }
                    });
                    break;
                }
                // The save runs on a worker thread. The worker dismisses the dialog, and the
                // dialog is shown right after the thread is started.
                final ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getString(R.string.dialog_msg_processing));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // updateCoupon catches its own exceptions, so the screen still returns to
                        // the detail view after a failed save, with the error shown as a toast.
                        updateCoupon();
                        progressDialog.dismiss();
                        // Nothing is shown once the screen has been left.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                activeFragment(new CouponDetailFragment());
                            }
                        });
                    }
                }).start();
                progressDialog.show();
                break;
            case R.id.image_add_category:
                addNewCategory();
                break;
            case R.id.text_vaild:
                // The chosen date goes straight onto mCoupon and its delete icon is shown. The
                // picker opens at the stored date only when one is set, not at the epoch
                // placeholder.
                CustomDatePicker dpViSell = new CustomDatePicker(getContext(), new CustomDatePicker.OnDateSetListener() {
                    @Override
                    public void onDatePicker(Date date) {
                        mTextValidFrom.setText(AppUtils.formatDateSystem(date));
                        mCoupon.setVaildFrom(date);
                        mImageDeleteValid.setVisibility(View.VISIBLE);
                    }
                });
                if (mCoupon.getVaildFrom().getTime() != 0) {
                    dpViSell.setLastDate(mCoupon.getVaildFrom());
                }
                dpViSell.show();
                break;
            case R.id.text_expired:
                // Same flow as the valid-from picker, applied to the expiry date.
                CustomDatePicker dpExpired = new CustomDatePicker(getContext(), new CustomDatePicker.OnDateSetListener() {
                    @Override
                    public void onDatePicker(Date date) {
                        mTextExpired.setText(AppUtils.formatDateSystem(date));
                        mCoupon.setCouponExpired(date);
                        mImageDeleteExpired.setVisibility(View.VISIBLE);
                    }
                });
                if (mCoupon.getCouponExpired().getTime() != 0) {
                    dpExpired.setLastDate(mCoupon.getCouponExpired());
                }
                dpExpired.show();
                break;
            case R.id.image_pick_picture:
                // Cleared so that a camera grant under 2002 opens the image picker rather than the
                // scanner. The permission is requested only when CropImage reports that explicit
                // camera permission is needed.
                isActionBarcode = false;
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), this);
                }
                break;
            case R.id.image_scan_barcode:
                isActionBarcode = true;
                // Below Android M there are no runtime permissions, so the scanner starts
                // directly. From M on, the camera permission is checked first and, if missing,
                // requested under 2002 with isActionBarcode already set.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent barcodeIntent = new Intent(getActivity(), ScanBarcodeActivity.class);
                    startActivityForResult(barcodeIntent, 1004);
                } else {
                    int hasCameraPermission = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                    } else {
                        Intent barcodeIntent = new Intent(getActivity(), ScanBarcodeActivity.class);
                        startActivityForResult(barcodeIntent, 1004);
                    }
                }
                break;
            // Clearing a date restores the epoch placeholder, so later checks treat it as unset
            // and it is saved as such.
            case R.id.image_delete_coupon_valid:
                mTextValidFrom.setText("");
                mCoupon.setVaildFrom(new Date(0));
                mImageDeleteValid.setVisibility(View.GONE);
                break;
            case R.id.image_delete_coupon_expired:
                mTextExpired.setText("");
                mCoupon.setCouponExpired(new Date(0));
                mImageDeleteExpired.setVisibility(View.GONE);
                break;
            case R.id.image_delete_picture:
                // Asks for confirmation first. Only the positive button is handled here, and it
                // clears the image bytes and refreshes the preview.
                DialogPosNavButton dialogPosNavButton = new DialogPosNavButton(getContext());
                dialogPosNavButton.onCreate(getContext().getString(R.string.dialog_msg_confirm_delete),
                        getContext().getString(R.string.abc_delete),
                        getContext().getString(R.string.abc_cancel));
                dialogPosNavButton.setListener(new DialogPosNavButton.OnClickListener() {

                    @Override
                    public void onClickPositiveButton(DialogInterface dialog, int which) {
                        mCoupon.setImage(null);
                        setImageForCoupon();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Switches between the picker placeholder and the preview with its delete icon, based on
     * whether the coupon holds image bytes. The stored bytes are decoded again on every call.
     */
    public final void setImageForCoupon() {
        if (mCoupon.getImage() == null) {
            mImagePickPicture.setVisibility(View.VISIBLE);
            mImageCoupon.setVisibility(View.GONE);
            mImageDeletePicture.setVisibility(View.GONE);
        } else {
            mImagePickPicture.setVisibility(View.GONE);
            mImageCoupon.setVisibility(View.VISIBLE);
            mImageDeletePicture.setVisibility(View.VISIBLE);
            byte[] data = mCoupon.getImage();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            mImageCoupon.setImageBitmap(bitmap);
        }
    }

    /**
     * Offers two units: the app's default coupon unit and the current currency symbol. A stored
     * unit is selected by matching its text against these two entries.
     */
    private void buildSpinnerCouponUnit() {
        ArrayList<String> listUnit = new ArrayList<>();
        listUnit.add(AppUtils.DEFAULT_COUPON_UNIT);
        listUnit.add(AppUtils.getCurrencySymbol(getContext()));
        ArrayAdapter<String> couponUnitAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listUnit);
        couponUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCouponUnit.setAdapter(couponUnitAdapter);
        if (StringUtils.isNotEmpty(mCoupon.getCouponUnit())) {
            int spinnerPostion = couponUnitAdapter.getPosition(mCoupon.getCouponUnit());
            mSpinnerCouponUnit.setSelection(spinnerPostion);
        }
    }


    /**
     * Copies the form into mCoupon and persists it. It is called from the save worker thread,
     * which is why errors are handed to the main looper.
     */
    public final void updateCoupon() {
        try {
            mCoupon.setName(mTextName.getText().toString().trim());
            // The unit is taken from the spinner only when an amount is entered. An empty amount
            // stores 0.0 and keeps the previous unit.
            if (mTextAmount.getText().toString().equals("") == false) {
                // Non-numeric text such as "." makes Double.valueOf throw. The catch below then
                // shows the message, and the service update is never reached.
                mCoupon.setCouponAmount(Double.valueOf(mTextAmount.getText().toString()));
                mCoupon.setCouponUnit(mSpinnerCouponUnit.getSelectedItem().toString());
            } else {
                mCoupon.setCouponAmount(0.0);
            }
            mCoupon.setNote(mTextNote.getText().toString().trim());

            // barcode:
            boolean needUpdateBarcode = false;
            String barcode = mTextBarCode.getText().toString();
            // The comparison is null-safe. For example, with "123" loaded and "123" in the field,
            // nothing changes; if the field is cleared to "", the coupon gets "" and the flag
            // becomes true.
            if (!StringUtils.equals(barcode, mLastBarcode)) {
                mCoupon.setBarcode(barcode);
                needUpdateBarcode = true;
            }

            if (StringUtils.isNotEmpty(mTextMinPurchase.getText().toString())) {
                mCoupon.setMinPurchase(Double.valueOf(mTextMinPurchase.getText().toString()));
            } else {
                mCoupon.setMinPurchase(0.0);
            }


            if (StringUtils.isNotEmpty(mTextMaxValue.getText().toString())) {
                mCoupon.setMaxValue(Double.valueOf(mTextMaxValue.getText().toString()));
            } else {
                mCoupon.setMaxValue(0.0);
            }

            // Category:
            String categoryName = mSpinnerCategory.getSelectedItem().toString();
            if (StringUtils.isNotEmpty(categoryName)) {
                Category category = mCategoryService.getCategoryByName(categoryName);
                mCoupon.setCategory(category);
            } else {
                mCoupon.setCategory(new Category());
            }
            mCoupon.setNeedPaper(mSwitchNeedPaper.isChecked());

            // The flag tells the service whether the barcode text differs from the value loaded
            // when the screen opened.
            mCouponService.updateCoupon(mCoupon, needUpdateBarcode);
        } catch (final Exception e) {
            final Context context = getContext();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    // start crop image
    private void startCropImageActivity(Uri imageUri) {
        // RESIZE_INSIDE scales the output to fit within 600×600 while keeping its proportions, so
        // 1200×900 becomes 600×450. A padding ratio of 0 starts the crop window over the whole
        // image. The result comes back to onActivityResult under the crop case.
        CropImage.activity(imageUri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setInitialCropWindowPaddingRatio(0)
                .start(getContext(), this);
    }

    private void buildSpinnerCategory() {
        // Stored names are added in the order the service returns them.
        List<Category> arrayCategory = mCategoryService.getAllCategory();
        for (Category cat : arrayCategory) {
            arrCategory.add(cat.getName());
        }
        // Inserted after the loop, so the default name always sits at position 0.
        arrCategory.add(0, AppUtils.DEFAULT_CATEGORY_NAME);
        ArrayAdapter<String> catergoryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrCategory);
        catergoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCategory.setAdapter(catergoryAdapter);

        if (mCoupon.getCategory() != null) {
            // The category is fetched again by id and selected by matching its name, so the
            // selection follows the category's current name.
            Category category = mCategoryService.getCategoryByID(mCoupon.getCategory().getId());
            // set position
            if (StringUtils.isNotEmpty(category.getName())) {
                int spinnerPostion = catergoryAdapter.getPosition(category.getName());
                mSpinnerCategory.setSelection(spinnerPostion);
            }
        }
    }

    /**
     * Creates a category from a text dialog. A trimmed name that is not already stored is created,
     * appended to arrCategory and selected. A duplicate only shows a toast. The dialog is
     * dismissed in both cases.
     */
    private void addNewCategory() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View alertView = inflater.inflate(R.layout.dialog_create_list, null);
        TextView tvTitle = (TextView) alertView.findViewById(R.id.dialog_create_title);
        tvTitle.setText(getResources().getString(R.string.dialog_msg_create_category));
        alertDialogBuilder.setView(alertView);

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.abc_create),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText content = (EditText) alertView.findViewById(R.id.dialog_create_content);
                        String category = content.getText().toString().trim();
                        boolean isNotExist = mCategoryService.isNotExist(category);
                        if (isNotExist) {
                            mCategoryService.createCategory(category);
                            arrCategory.add(category);
                            // A new adapter is built over the same list, so the spinner shows the
                            // appended name.
                            ArrayAdapter<String> catergoryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arrCategory);
                            catergoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mSpinnerCategory.setAdapter(catergoryAdapter);
                            int spinnerPostion = catergoryAdapter.getPosition(category);
                            mSpinnerCategory.setSelection(spinnerPostion);
                        } else
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG)
                                    .show();
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.abc_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Replaces the contents of R.id.container and adds the transaction to the back stack, so Back
     * returns to this screen. The fragment must still be attached, otherwise requireNonNull
     * throws.
     */
    private void activeFragment(Fragment frAvtive) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, frAvtive);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
