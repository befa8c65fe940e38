/*
 * Edits a single grocery product in a full-screen dialog and writes the changes back through
 * ProductService and CategoryService. onActivityCreated reads the product from the "PRODUCT"
 * argument and attaches its stored picture. It then fills the widgets through initViews and only
 * after that wires every clickable view to onClick, so the view fields exist before any listener
 * is attached. Quantity, stock state, expiry and picture edits change mProduct as soon as they are
 * made, while name, unit, category, note, price and reminder text are copied into it only by
 * saveProduct. Picking a picture runs through a permission request, the image chooser and the crop
 * screen before the JPEG bytes are stored, and a caller hears about saves and deletions through
 * DetailProductDialogListener.
 */
package com.ixvoro.grocery.ui.fragment.inventories;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.ProductUnitAdapter;
import com.ixvoro.grocery.view.dialog.CustomDatePicker;
import com.ixvoro.grocery.view.dialog.DialogPosNavButton;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the one click handler for every control wired in setOnListener() and dispatches on the
 * clicked view's id in onClick.
 */
public class DetailProductDialog extends DialogFragment implements View.OnClickListener{
    public final String TAG = "DetailProductDialog";
    public ImageView mBtnClose;
    public EditText mTxtName, mProductExpirationDate, mTxtNote;
    public ImageView mBtnCreateCategory;
    public Spinner mSpinnerCategory;
    /**
     * Category names shown by the spinner, in service order with the default category name
     * appended last; addNewCategory appends to this same list, so it must stay the adapter's
     * backing list.
     */
    public ArrayList<String> mListCategory;
    public EditText mTxtUnitPrice;
    public ImageView mBtnSave, mBtnDelete;
    public Button mBtnHaveExpires;
    public Button mBtnDeleteExpires;
    public LinearLayout mLayoutExpires;
    public EditText mTextExpiredRemindBefore;
    public ImageView mBtnDeleteRemind;
    public ImageView mPictureProduct, mBtnDeletePicture;
    public RadioButton mRadioLow, mRadioFull;
    public ImageView mBtnQtyIncrement, mBtnQtyDecrement;
    public EditText mTxtQty;
    public AutoCompleteTextView mAutoCompleteUnit;
    /**
     * Units offered by the unit autocomplete; saveProduct checks a typed unit against this list to
     * decide whether to store it as a new user unit.
     */
    public ArrayList<String> mListUnits = new ArrayList<>();

    /**
     * LOGIC VARIABLE
     */
    public Product mProduct;
    public CategoryService mCategoryService;
    public ProductService mProductService;
    /**
     * Receives onUpdated after the done button and onDeleted after a confirmed delete; every call
     * site checks it for null, so leaving it unset just skips the callbacks.
     */
    public DetailProductDialogListener listener;
    public PrefManager prefManager;
    /**
     * Built with the no-argument constructor when the fragment object is created, so it posts to
     * that thread's looper; it carries the delayed close and the delayed onUpdated callback.
     */
    public Handler handler = new Handler();


    @Override
    public void onStart() {
        super.onStart();
        // Once a dialog window exists it is stretched to the parent size in both directions with
        // an opaque white background; the null checks skip this when the fragment has no dialog
        // window.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme is applied here because setStyle only affects a dialog that has
        // not been created yet.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; widgets are looked up later in initViews through
        // requireView(), which relies on this view having been returned.
        View view = inflater.inflate(R.layout.fragment_product_pantry, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Instance logic
        Bundle bundle = this.getArguments();
        Serializable product = null;
        if (bundle != null) {
            product = bundle.getSerializable("PRODUCT");
        }
        // With a missing argument or one that is not a Product, nothing is initialised and no
        // listeners are attached, and the dialog closes itself one second later.
        if (product instanceof Product) {
            this.mProduct = (Product) product;
            this.mCategoryService = new CategoryService(this.getContext());
            this.mProductService = new ProductService(this.getContext());
            this.prefManager = new PrefManager(this.getContext());

            // The picture is fetched separately from the serialized product and attached before
            // initViews, so setImageForProduct sees it on first display.
            ProductImage imageProduct = mProductService.getPictureForProduct(this.mProduct);
            this.mProduct.setProductImage(imageProduct);

            // Initialize view dialog
            this.initViews();

            // Has to follow initViews, because it attaches listeners to the fields that method
            // assigns.
            this.setOnListener();

            // Hide the keyboard
            this.hideSoftKeyBoard();
        } else {
            new Handler().postDelayed(this::dismiss, 1000);
        }
    }

    /**
     * Method hide the keyboard
     */
    public final void hideSoftKeyBoard() {
        // Hiding the soft keyboard needs the window token of the focused view; with no focused
        // view nothing happens.
        View view = this.requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_cancel:
                // The close is posted with a 350 ms delay on the shared handler rather than done
                // at once.
                handler.postDelayed(this::dismiss, 350);
                break;
            case R.id.image_done:
                // saveProduct runs synchronously, so when the 350 ms callback fires, mProduct
                // already holds whatever values the save copied in.
                this.saveProduct();
                handler.postDelayed(() -> {
                    if (this.listener != null) {
                        this.listener.onUpdated(this.mProduct);
                    }
                }, 350);
                break;
            case R.id.image_increase: {
                this.hideSoftKeyBoard();
                double increasement;
                try {
                    // An empty field counts as 1.0, and unparsable text leaves both field and
                    // product unchanged; empty becomes 2.0 and "2.5" becomes 3.5, written back
                    // through String.valueOf so the field shows a decimal.
                    increasement = mTxtQty.getText().toString().equals("") ? 1.0 : Double.parseDouble(mTxtQty.getText().toString());
                } catch (NumberFormatException ex) {
                    break;
                }
                increasement++;
                mTxtQty.setText(String.valueOf(increasement));
                this.mProduct.setQuantity(increasement);
                break;
            }
            case R.id.image_decrease: {
                this.hideSoftKeyBoard();
                double decrement;
                try {
                    decrement = mTxtQty.getText().toString().equals("") ? 1.0 : Double.parseDouble(mTxtQty.getText().toString());
                } catch (NumberFormatException ex) {
                    break;
                }
                // Only values above 1 are lowered, so 3.0 becomes 2.0 while 1.0 and 0.5 stay as
                // they are; either way the value is written back to the field and the product.
                if (decrement > 1) {
                    decrement--;
                }
                mTxtQty.setText(String.valueOf(decrement));
                this.mProduct.setQuantity(decrement);
                break;
            }
            case R.id.radio_button_low:
                // The radio choice is applied to mProduct at once rather than at save time.
                this.mProduct.setState(AppUtils.PRODUCT_LOW);
                break;
            case R.id.radio_button_full:
                this.mProduct.setState(AppUtils.PRODUCT_FULL);
                break;
            case R.id.button_add_expires:
                // Only reveals the expiry section and swaps the add and delete buttons; no date is
                // set until one is picked.
                this.mLayoutExpires.setVisibility(View.VISIBLE);
                this.mBtnHaveExpires.setVisibility(View.GONE);
                this.mBtnDeleteExpires.setVisibility(View.VISIBLE);
                break;
            case R.id.button_delete_expires:
                this.mLayoutExpires.setVisibility(View.GONE);
                this.mBtnHaveExpires.setVisibility(View.VISIBLE);
                this.mBtnDeleteExpires.setVisibility(View.GONE);

                // Clearing the section resets the reminder to 0 days and the expiry to the epoch,
                // which the rest of the class treats as no expiry.
                this.mTextExpiredRemindBefore.setText("");
                this.mProduct.setExpiredRemindBefore(0);
                this.mProduct.setExpired(new Date(0L));
                break;
            case R.id.edit_expiration_date: {
                // The picker callback writes both the formatted text and the Date into mProduct,
                // so saveProduct never has to parse the date field.
                CustomDatePicker customDatePicker = new CustomDatePicker(this.getContext(), date -> {
                    mProductExpirationDate.setText(AppUtils.formatDateSystem(date));
                    mProduct.setExpired(date);
                });
                // The existing date is preselected only when one is set; an epoch time means none.
                if (mProduct.getExpired().getTime() != 0L) {
                    customDatePicker.setLastDate(this.mProduct.getExpired());
                }
                customDatePicker.show();
                break;
            }
            case R.id.image_delete:
                this.confirmBtnDelete();
                break;
            case R.id.image_add_new_category: {
                Animation click_effect = AnimationUtils.loadAnimation(getContext(), R.anim.click_effect);
                v.startAnimation(click_effect);
                this.addNewCategory();
                break;
            }
            case R.id.image_picture_product: {
                // When the camera permission must be asked for explicitly, request code 2002
                // routes the answer to onRequestPermissionsResult, which opens the chooser on a
                // grant.
                if (CropImage.isExplicitCameraPermissionRequired(requireContext())) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(requireContext(), this);
                }
                break;
            }
            case R.id.image_delete_picture: {
                DialogPosNavButton dialogPosNavButton = new DialogPosNavButton(getContext());
                dialogPosNavButton.onCreate(getString(R.string.dialog_msg_confirm_delete),
                        getString(R.string.abc_delete), getString(R.string.abc_cancel));
                // Runs only for the confirming button; the stored image is removed and the
                // in-memory one is replaced by an empty ProductImage, which setImageForProduct
                // shows as the placeholder.
                dialogPosNavButton.setListener((dialog, which) -> {
                    this.mProductService.deleteImageProduct(this.mProduct);
                    this.mProduct.setProductImage(new ProductImage());
                    this.setImageForProduct();
                });
                break;
            }
            case R.id.image_delete_remind_before: {
                // Resets both the field and the product to 0 days, which showRemindAfterSave reads
                // as no reminder.
                this.mTextExpiredRemindBefore.setText(String.valueOf(0));
                this.mProduct.setExpiredRemindBefore(0);
            }
            default:
                break;
        }
    }

    // region # SETUP VIEW
    private void initViews() {
        this.mBtnClose = requireView().findViewById(R.id.image_cancel);
        this.mTxtName = requireView().findViewById(R.id.edit_name);
        this.mBtnCreateCategory = requireView().findViewById(R.id.image_add_new_category);
        this.mSpinnerCategory = requireView().findViewById(R.id.spinner_category);
        this.mBtnSave = requireView().findViewById(R.id.image_done);
        this.mBtnDelete = requireView().findViewById(R.id.image_delete);

        // The name field is filled before setupViewAmount and the later lookups, all from the same
        // mProduct.
        this.mTxtName.setText(this.mProduct.getName());

        // Has to run before anything reads mTxtQty, mAutoCompleteUnit or the radio buttons, since
        // those fields are first assigned inside it.
        this.setupViewAmount();

        this.mProductExpirationDate = requireView().findViewById(R.id.edit_expiration_date);

        // Relies on mCategoryService and mProductService, which onActivityCreated creates before
        // calling initViews.
        setSpinnerCategory();

        this.mTxtNote = requireView().findViewById(R.id.edit_product_note);

        if (this.mProduct.getNote() != null) {
            this.mTxtNote.setText(mProduct.getNote());
        }
        // Set text currency
        TextView textCurrency = requireView().findViewById(R.id.product_detail_text_currency);
        textCurrency.setText(AppUtils.getCurrencySymbol(getContext()));
        this.mTxtUnitPrice = requireView().findViewById(R.id.product_detail_unit_price);
        // A price of 0 leaves the field empty, and saveProduct stores an empty field as 0.0, so an
        // unpriced product stays at 0.
        if (this.mProduct.getUnitPrice() != 0) {
            this.mTxtUnitPrice.setText(String.valueOf(this.mProduct.getUnitPrice()));
        }

        this.mBtnHaveExpires = requireView().findViewById(R.id.button_add_expires);
        this.mBtnDeleteExpires = requireView().findViewById(R.id.button_delete_expires);
        this.mLayoutExpires = requireView().findViewById(R.id.layout_product_expired);
        this.mTextExpiredRemindBefore = requireView().findViewById(R.id.text_reminder_before);
        this.mBtnDeleteRemind = requireView().findViewById(R.id.image_delete_remind_before);

        // An epoch expiry means none is set: the section and the reminder delete button are hidden
        // and only the add button shows; otherwise the date is formatted into the field and a
        // non-zero reminder is filled in.
        if (mProduct.getExpired().getTime() == 0L) {
            this.mLayoutExpires.setVisibility(View.GONE);
            this.mBtnHaveExpires.setVisibility(View.VISIBLE);
            this.mBtnDeleteExpires.setVisibility(View.GONE);

            this.mBtnDeleteRemind.setVisibility(View.GONE);
        } else {
            this.mLayoutExpires.setVisibility(View.VISIBLE);
            this.mBtnHaveExpires.setVisibility(View.GONE);
            this.mBtnDeleteExpires.setVisibility(View.VISIBLE);

            this.mProductExpirationDate.setText(AppUtils.formatDateSystem(mProduct.getExpired()));
            if (this.mProduct.getExpiredRemindBefore() != 0) {
                this.mTextExpiredRemindBefore.setText(String.valueOf(this.mProduct.getExpiredRemindBefore()));
            }

            this.mBtnDeleteRemind.setVisibility(View.VISIBLE);
        }

        this.mPictureProduct = requireView().findViewById(R.id.image_picture_product);
        this.mBtnDeletePicture = requireView().findViewById(R.id.image_delete_picture);
        // Has to come after both image views are found, since it sets the picture and toggles the
        // delete button.
        this.setImageForProduct();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2001 is the storage request made in onActivityResult; a grant resumes cropping with the
        // Uri saved then, and a denial or a missing Uri only shows a warning.
        if (requestCode == 2001) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2002) {
            // required permissions granted, start pick image activity
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 2002 is the camera request made in onClick; on a grant the chooser opens just as
                // it would have without the request.
                CropImage.startPickImageActivity(requireContext(), this);
            } else {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Holds the picked image between the storage permission request and its answer, so cropping
     * can resume in onRequestPermissionsResult.
     */
    public Uri mCropImageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle result of pick image chooser
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            // A cancelled chooser changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(requireContext(), data);

                // Check whether permission to read external storage is still needed.
                if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri;
                    // The Uri is stored before the request because the answer arrives in a
                    // separate callback with no access to this local.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri);
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked so both the success and the
            // error branch can use it.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap imageBitmap = null;
                try {
                    // Reads the cropped image back as a Bitmap; if that fails a generic error
                    // shows and the product keeps its current picture.
                    imageBitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), getString(R.string.fui_error_unknown), Toast.LENGTH_LONG).show();
                    return;
                }

                // Compress the cropped image to JPEG bytes
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encoded at quality 100; the service stores the bytes and returns the
                // ProductImage that is attached to mProduct before the view is redrawn.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                ProductImage productImage = this.mProductService.addImageForProduct(this.mProduct, byteArray);
                this.mProduct.setProductImage(productImage);
                this.setImageForProduct();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Throwable error = result.getError();
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Start crop image activity for the given image.
     */
    public final void startCropImageActivity(Uri imageUri) {
        // The output is resized to fit inside 600 by 600 pixels and the crop window starts with no
        // padding; the result returns to this fragment's onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setInitialCropWindowPaddingRatio(0)
                .start(requireContext(), this);
    }

    /**
     * A missing image, missing data or a zero-length byte array all show the placeholder and hide
     * the delete button; otherwise the stored bytes are decoded straight into the view.
     */
    public final void setImageForProduct() {
        if (this.mProduct.getProductImage() == null || this.mProduct.getProductImage().getData() == null || this.mProduct.getProductImage().getData().length == 0) {
            this.mBtnDeletePicture.setVisibility(View.GONE);
            this.mPictureProduct.setImageResource(R.drawable.camera_no_image);
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(this.mProduct.getProductImage().getData(), 0, this.mProduct.getProductImage().getData().length);
            this.mPictureProduct.setImageBitmap(bitmap);
            this.mBtnDeletePicture.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Finds the amount widgets and fills them from the product; any state other than the low
     * constant, null included, checks the full radio button.
     */
    public final void setupViewAmount() {
        this.mTxtQty = requireView().findViewById(R.id.edit_number_amount);
        this.mBtnQtyDecrement = requireView().findViewById(R.id.image_decrease);
        this.mBtnQtyIncrement = requireView().findViewById(R.id.image_increase);

        this.mAutoCompleteUnit = requireView().findViewById(R.id.text_auto_complete);
        this.setAutocompleteUnit();
        this.mRadioLow = requireView().findViewById(R.id.radio_button_low);
        this.mRadioFull = requireView().findViewById(R.id.radio_button_full);

        // Shown through String.valueOf, so a quantity of 2 reads "2.0".
        this.mTxtQty.setText(String.valueOf(this.mProduct.getQuantity()));
        this.mAutoCompleteUnit.setText(this.mProduct.getUnit());
        String state = this.mProduct.getState();
        state = state == null ? "" : state;
        if (state.equals(AppUtils.PRODUCT_LOW)) {
            this.mRadioLow.setChecked(true);
            this.mRadioFull.setChecked(false);
        } else {
            this.mRadioFull.setChecked(true);
            this.mRadioLow.setChecked(false);
        }
    }

    public final void setAutocompleteUnit() {
        // The saved units pass through a HashSet, so duplicates are dropped and the order follows
        // the set, not the saved order.
        Set<String> listUnit = new HashSet<>(AppUtils.getUserUnit(getContext()));
        ArrayList<String> listDefaultUnits = new ArrayList<>(listUnit);
        this.mListUnits.addAll(listDefaultUnits);

        ProductUnitAdapter unitAdapter = new ProductUnitAdapter(this.requireContext(), R.layout.spinner_dropdown_item_layout, mListUnits);
        this.mAutoCompleteUnit.setAdapter(unitAdapter);
        // A threshold of 1 makes suggestions appear after the first typed character.
        this.mAutoCompleteUnit.setThreshold(1);
    }
    public final void setSpinnerCategory() {
        this.mListCategory = new ArrayList<>();
        // The spinner holds only names, so the product's category and later the chosen entry are
        // matched by name.
        List<Category> categories = this.mCategoryService.getAllCategory();
        for (Category category : categories) {
            this.mListCategory.add(category.getName());
        }
        this.mListCategory.add(AppUtils.DEFAULT_CATEGORY_NAME);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(),
                android.R.layout.simple_spinner_item, this.mListCategory);
        adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        this.mSpinnerCategory.setAdapter(adapter);


        Category category = this.mProductService.getCategoryOfProduct(mProduct);
        // ArrayAdapter.getPosition finds the first entry equal to the product's category name, and
        // that entry is selected.
        int spinnerPosition = adapter.getPosition(category.getName());
        this.mSpinnerCategory.setSelection(spinnerPosition);

    }

    /**
     * Among the text fields only the expiry date field gets a listener, so tapping it opens the
     * date picker; the others are read only at save time.
     */
    private void setOnListener() {
        // Header
        this.mBtnClose.setOnClickListener(this);
        this.mBtnSave.setOnClickListener(this);
        this.mBtnDelete.setOnClickListener(this);

        // Main content
        // - Category
        this.mBtnCreateCategory.setOnClickListener(this);
        // - Date
        this.mProductExpirationDate.setOnClickListener(this);
        // Listen amount
        this.mRadioLow.setOnClickListener(this);
        this.mRadioFull.setOnClickListener(this);

        this.mBtnQtyIncrement.setOnClickListener(this);
        this.mBtnQtyDecrement.setOnClickListener(this);

        // - Picture
        this.mBtnDeletePicture.setOnClickListener(this);
        this.mPictureProduct.setOnClickListener(this);
        // Listen event for expires date
        this.mBtnDeleteExpires.setOnClickListener(this);
        this.mBtnHaveExpires.setOnClickListener(this);
        this.mBtnDeleteRemind.setOnClickListener(this);
    }

    // endregion

    /**
     * @desc Save update
     */
    public final void saveProduct() {
        // Any exception below, such as a number that fails to parse, shows a generic error and
        // skips updateProduct, while fields set before the failure stay changed in mProduct.
        try {
            // An empty quantity keeps the value already in mProduct, which the plus and minus
            // buttons keep current.
            if (StringUtils.isNotEmpty(this.mTxtQty.getText().toString())) {
                this.mProduct.setQuantity(Double.parseDouble(this.mTxtQty.getText().toString()));
            }
            String unit = this.mAutoCompleteUnit.getText().toString();
            this.mProduct.setUnit(unit);
            // A unit not yet offered is added to the saved "product_unit" set; typing "box" when
            // the set holds "kg" and "pack" stores all three.
            if (StringUtils.isNotEmpty(unit) && !mListUnits.contains(unit)) {
                Set<String> currentListUnit = new HashSet<>(AppUtils.getUserUnit(getContext()));
                Set<String> listUnit = new HashSet<>(currentListUnit);
                listUnit.add(unit);
                prefManager.putStringSet("product_unit", listUnit);
            }

            this.mProduct.setName(String.valueOf(this.mTxtName.getText()).trim());
            // The Category object is fetched again by the selected name, since the spinner holds
            // names only.
            String nameCategory = this.mSpinnerCategory.getSelectedItem().toString();
            Category newCategory = this.mCategoryService.getCategoryByName(nameCategory);
            this.mProduct.setCategory(newCategory);

            this.mProduct.setModified(new Date());
            this.mProduct.setNote(this.mTxtNote.getText().toString().trim());

            if (StringUtils.isNotEmpty(this.mTxtUnitPrice.getText())) {
                this.mProduct.setUnitPrice(Double.parseDouble(String.valueOf(this.mTxtUnitPrice.getText())));
            } else {
                this.mProduct.setUnitPrice(0.0);
            }

            // An empty reminder field leaves the stored reminder unchanged.
            if (StringUtils.isNotEmpty(this.mTextExpiredRemindBefore.getText())) {
                int remindBefore = Integer.parseInt(this.mTextExpiredRemindBefore.getText().toString());
                this.mProduct.setExpiredRemindBefore(remindBefore);
            }

            // Runs before updateProduct and uses the values just copied into mProduct.
            this.showRemindAfterSave();
            this.mProductService.updateProduct(mProduct);
        } catch (Exception ex) {
            Toast.makeText(getContext(), getString(R.string.fui_error_unknown), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @desc Remind after save
     */
    public final void showRemindAfterSave() {
        // Start of day
        Calendar calStart = Calendar.getInstance();
        calStart.set(Calendar.HOUR_OF_DAY, 0);
        calStart.set(Calendar.MINUTE, 0);
        calStart.set(Calendar.SECOND, 1);

        // End of day
        Calendar calEnd = Calendar.getInstance();
        // The end of today, 23:59:59 local time, is the cut-off for the reminder check.
        calEnd.set(Calendar.HOUR_OF_DAY, 23);
        calEnd.set(Calendar.MINUTE, 59);
        calEnd.set(Calendar.SECOND, 59);

        // Notifies only when an expiry and a reminder are both set, the expiry is after today, and
        // the reminder window has already begun; with expiry four days away, a 5-day reminder
        // began yesterday and notifies, while a 3-day one starts tomorrow and does not. The long
        // literal keeps the days-to-milliseconds product in long arithmetic.
        if (mProduct.getExpired().getTime() != 0L && this.mProduct.getExpiredRemindBefore() != 0
                && this.mProduct.getExpired().getTime() > calEnd.getTimeInMillis() &&
                this.mProduct.getExpired().getTime() - mProduct.getExpiredRemindBefore() * 86400000L < calEnd.getTimeInMillis()) {
            this.mProductService.showNotificationExpired(this.mProduct);

        }
    }


    /**
     * @desc Show a dialog asking to confirm deleting the product
     */
    public final void confirmBtnDelete() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());

        // Setting Title
        alertDialog.setTitle(getResources().getString(R.string.abc_delete));

        // Setting Message
        alertDialog.setMessage(getResources().getString(R.string.dialog_msg_confirm_delete));

        // On pressing delete button
        alertDialog.setPositiveButton(getResources().getString(R.string.abc_delete), (dialog, which) -> {
            // Deletion and the onDeleted callback happen only on the positive button; cancel just
            // closes the alert.
            mProductService.deleteProductFromList(this.mProduct);
            if (listener != null)
                listener.onDeleted();
        });

        // On pressing cancel button
        alertDialog.setNegativeButton(getResources().getString(R.string.abc_cancel), (dialog, which) -> dialog.dismiss());

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * @desc Method create new category
     */
    public final void addNewCategory() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because the AlertDialog supplies the container once setView is
        // called.
        View alertDialogView = inflater.inflate(R.layout.dialog_create_list, null);

        TextView dialogTitle = alertDialogView.findViewById(R.id.dialog_create_title);
        dialogTitle.setText(getResources().getString(R.string.dialog_msg_create_category));

        alertDialog.setView(alertDialogView);

        // On pressing create button
        alertDialog.setPositiveButton(getResources().getString(R.string.abc_create), (dialog, which) -> {
            EditText editText = alertDialogView.findViewById(R.id.dialog_create_content);
            String nameInput = editText.getText().toString().trim();
            // The trimmed name is created only if the service reports it absent; otherwise a
            // duplicate-name toast shows and the list is untouched.
            if (mCategoryService.isNotExist(nameInput)) {
                mCategoryService.createCategory(nameInput);

                // Refresh list category
                mListCategory.add(nameInput);

                // A fresh adapter over the same list makes the spinner show the appended name,
                // which is then selected.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(),
                        android.R.layout.simple_spinner_item, mListCategory);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerCategory.setAdapter(adapter);

                int spinnerPosition = adapter.getPosition(nameInput);
                this.mSpinnerCategory.setSelection(spinnerPosition);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
            }

            // The alert is closed in both branches.
            dialog.dismiss();
        });

        // On pressing cancel button
        alertDialog.setNegativeButton(getResources().getString(R.string.abc_cancel), (dialog, which) -> dialog.dismiss());

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Differs from the private no-argument setOnListener, which wires view clicks; this one only
     * stores the callback receiver.
     */
    public void setOnListener(DetailProductDialogListener listener) {
        this.listener = listener;
    }

    /**
     * onUpdated gets the same mProduct instance 350 ms after the done button runs saveProduct, and
     * onDeleted fires once deletion is confirmed.
     */
    public interface DetailProductDialogListener {
        void onUpdated(Product product);

        void onDeleted();
    }
}
