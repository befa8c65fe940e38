/*
 * Shows one Product full screen for editing its name, quantity, unit, note, unit price, category
 * and picture. The product comes in as a serialized "PRODUCT" argument. onActivityCreated loads
 * its stored picture through ProductService, then fills the views, the category spinner and the
 * unit suggestions before routing clicks to onClick. Saving writes the edited fields back through
 * ProductService and notifies DetailProductDialogListener after a short delay, while a confirmed
 * delete notifies it at once. A new picture goes through the cropper library's pick and crop
 * activities, with permission requests in between, and is stored as JPEG bytes.
 */
package com.ixvoro.grocery.ui.fragment.shoppings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.ProductUnitAdapter;
import com.ixvoro.grocery.view.dialog.DialogPosNavButton;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DetailProductDialog extends DialogFragment implements View.OnClickListener {
    public final String TAG = "ProductDetailDialog";

    /**
     * Edited in place: saveProduct copies the form fields into this same object before storing it,
     * and this object is what onUpdated receives.
     */
    public Product mProduct;
    public ImageView mBtnClose;
    public EditText mTxtName, mTxtQty, mTxtNote, mTxtUnitPrice;
    public ImageView mBtnSave;
    public ImageView mBtnDelete;
    public Spinner mSpinnerCategory;
    public ImageView mBtnCreateCategory;
    public AutoCompleteTextView mAutoCompleteUnit;
    /**
     * Unit suggestions, filled once from AppUtils.getUserUnit; saveProduct checks the typed unit
     * against this list to decide whether to store a new unit.
     */
    public ArrayList<String> mListUnits = new ArrayList<>();
    /**
     * Category names in spinner order: stored categories first, then the default category name,
     * then any created in this dialog.
     */
    public ArrayList<String> mListCategory;
    public ImageView mBtnDeletePicture;
    public ImageView mBtnQtyIncrement, mBtnQtyDecrement;
    public ImageView mPictureProduct;
    /**
     * Delays the close and the onUpdated call by 350 ms.
     */
    public Handler handler = new Handler();
    /**
     * Holds the picked image while the storage permission request (code 2001) is pending, so
     * onRequestPermissionsResult can start cropping it.
     */
    public Uri mCropImageUri;
    public PrefManager mPrefManager;
    public ProductService mProductService;
    public CategoryService mCategoryService;
    public boolean isNeedUpdateImage = false;
    /**
     * True only after the latest saveProduct reached updateProduct without an exception; onClick
     * reads it to decide whether to notify the listener.
     */
    private boolean mSaved = false;
    /**
     * Set through setOnListener; each call to it is guarded by a null check, so the dialog also
     * works without one.
     */
    public DetailProductDialogListener listener;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Stretches the window to match its parent in both directions and paints it white; both
        // steps are skipped when there is no dialog window.
        if (dialog != null && dialog.getWindow() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        Object object = bundle != null ? bundle.getSerializable("PRODUCT") : null;
        if (object instanceof Product) {
            mProduct = (Product) object;
            mProductService = new ProductService(getContext());
            mCategoryService = new CategoryService(getContext());
            mPrefManager = new PrefManager(getContext());
            // The picture is fetched separately and attached to the product before initViews,
            // because setImageForProduct reads it from mProduct.
            ProductImage productImage = mProductService.getPictureForProduct(mProduct);
            mProduct.setProductImage(productImage);
            initViews();
            setAutocompleteView();
            setOnListener();
            hideSoftKeyBoard();
        } else {
            // Without a Product argument, nothing is set up and the dialog closes itself after one
            // second, using a local Handler rather than the field.
            Handler handler = new Handler();
            handler.postDelayed(this::dismiss, 1000);
        }
    }

    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initViews() {
        mBtnClose = requireView().findViewById(R.id.image_cancel);
        mTxtName = requireView().findViewById(R.id.product_detail_name);
        mTxtQty = requireView().findViewById(R.id.product_detail_quantity);
        mBtnCreateCategory = requireView().findViewById(R.id.product_detail_add_category);
        mTxtNote = requireView().findViewById(R.id.product_detail_note);
        mSpinnerCategory = requireView().findViewById(R.id.product_detail_category);
        mAutoCompleteUnit = requireView().findViewById(R.id.product_detail_unit);
        mAutoCompleteUnit.setText(mProduct.getUnit());
        mBtnSave = requireView().findViewById(R.id.image_done);
        mBtnDelete = requireView().findViewById(R.id.image_delete);
        mTxtQty.setText(String.valueOf(mProduct.getQuantity()));
        mTxtName.setText(mProduct.getName());
        mBtnQtyIncrement = requireView().findViewById(R.id.product_quantity_increment);
        mBtnQtyDecrement = requireView().findViewById(R.id.product_quantity_decrement);
        if (mProduct.getNote() != null) {
            mTxtNote.setText(mProduct.getNote());
        }
        mTxtUnitPrice = requireView().findViewById(R.id.product_detail_unit_price);
        // A unit price of 0 leaves the field empty, and saveProduct turns an empty field back into
        // 0, so the value survives the round trip.
        if (mProduct.getUnitPrice() != 0) {
            mTxtUnitPrice.setText(String.valueOf(mProduct.getUnitPrice()));
        }
        // Needs mSpinnerCategory, found above, and mCategoryService, created in onActivityCreated.
        buildSpinnerCategory();
        TextView textCurrency = requireView().findViewById(R.id.product_detail_text_currency);
        textCurrency.setText(AppUtils.getCurrencySymbol(getContext()));
        mPictureProduct = requireView().findViewById(R.id.image_picture_product);
        mBtnDeletePicture = requireView().findViewById(R.id.image_delete_picture);
        setImageForProduct();
    }

    private void setImageForProduct() {
        // The decoded picture and the delete-picture button appear only when there are image
        // bytes; a missing image, null data or a zero-length array falls back to the camera
        // placeholder with the button hidden.
        if (mProduct.getProductImage() != null && mProduct.getProductImage().getData() != null && mProduct.getProductImage().getData().length != 0) {
            Bitmap b = BitmapFactory.decodeByteArray(mProduct.getProductImage().getData(), 0, mProduct.getProductImage().getData().length);
            mPictureProduct.setImageBitmap(b);
            mBtnDeletePicture.setVisibility(View.VISIBLE);
        } else {
            mBtnDeletePicture.setVisibility(View.GONE);
            mPictureProduct.setImageResource(R.drawable.camera_no_image);
        }
    }

    private void setOnListener() {
        mBtnClose.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mBtnCreateCategory.setOnClickListener(this);
        mBtnQtyDecrement.setOnClickListener(this);
        mBtnQtyIncrement.setOnClickListener(this);
        mBtnDeletePicture.setOnClickListener(this);
        mPictureProduct.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_done:
                // saveProduct runs right away and the listener is told 350 ms later. It is not
                // called when saveProduct caught an error before the product was stored.
                saveProduct();
                if (!mSaved) break;
                handler.postDelayed(() -> {
                    if (listener != null) {
                        listener.onUpdated(mProduct);
                    }
                }, 350);
                break;
            case R.id.image_delete_picture:
                DialogPosNavButton dialogPosNavButton = new DialogPosNavButton(getContext());
                String message = getString(R.string.dialog_msg_confirm_delete);
                String positiveText = getString(R.string.abc_delete);
                String negativeText = getString(R.string.abc_cancel);
                dialogPosNavButton.onCreate(message, positiveText, negativeText);
                // The stored picture is deleted only on the positive button; the product then gets
                // a fresh ProductImage and the view is refreshed from it.
                dialogPosNavButton.setListener((dialog, which) -> {
                    mProductService.deleteImageProduct(mProduct);
                    ProductImage productImage = new ProductImage();
                    mProduct.setProductImage(productImage);
                    setImageForProduct();
                });
                break;
            case R.id.image_picture_product:
                // When the camera permission must be asked first, request code 2002 makes
                // onRequestPermissionsResult open the picker once it is granted.
                if (CropImage.isExplicitCameraPermissionRequired(requireContext())) {
                    requestPermissions(new String[]{"android.permission.CAMERA"}, 2002);
                } else {
                    CropImage.startPickImageActivity(requireContext(), this);
                }
                break;
            case R.id.image_cancel:
                // Closes without calling saveProduct, so nothing typed since the last save is
                // written; the dismiss runs 350 ms after the click.
                handler.postDelayed(this::dismiss, 350);
                break;
            case R.id.image_delete:
                confirmBtnDelete();
                break;
            case R.id.product_detail_add_category:
                addNewCategory();
                break;
            case R.id.product_detail_category:
                hideSoftKeyBoard();
                break;
            case R.id.product_quantity_decrement:
                hideSoftKeyBoard();
                double valueQtyDecrement;
                try {
                    // Parses the field with a comma read as a decimal point and takes 1 for an
                    // empty field; text that still fails to parse leaves the field untouched. For
                    // example, "2,5" parses as 2.5 and becomes 1.5.
                    valueQtyDecrement = StringUtils.isNotEmpty(mTxtQty.getText()) ? Double.parseDouble(mTxtQty.getText().toString().replace(",", ".")) : 1;
                } catch (NumberFormatException ex) {
                    break;
                }
                // Only values above 1 are lowered, so 1.5 drops to 0.5, while 1 stays but is
                // rewritten as "1.0".
                if (valueQtyDecrement > 1) valueQtyDecrement -= 1;
                mTxtQty.setText(String.valueOf(valueQtyDecrement));
                break;
            case R.id.product_quantity_increment:
                hideSoftKeyBoard();
                double valueQtyIncrement;
                try {
                    valueQtyIncrement = StringUtils.isNotEmpty(mTxtQty.getText()) ? Double.parseDouble(mTxtQty.getText().toString().replace(",", ".")) : 1;
                } catch (NumberFormatException ex) {
                    break;
                }
                // An empty field counts as 1, so one press shows "2.0".
                valueQtyIncrement += 1;
                mTxtQty.setText(String.valueOf(valueQtyIncrement));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle result of pick image chooser
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(requireContext(), data);
            // If reading the picked Uri needs storage permission, the Uri is parked in
            // mCropImageUri and cropping waits for onRequestPermissionsResult with code 2001;
            // otherwise cropping starts at once.
            boolean requirePermissions = false;
            if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                requirePermissions = true;
                mCropImageUri = imageUri;
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2001);
            }
            if (!requirePermissions) {
                startCropImageActivity(imageUri);
            }
        }
        // handle result of CropImageActivity
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri bitmapUri = result.getUri();
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), bitmapUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the cropped file cannot be loaded, the IOException is only printed and the
                // product's picture stays as it was.
                if (bitmap == null) {
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100 and stores the bytes through addImageForProduct;
                // the returned ProductImage replaces the one on mProduct before the view is
                // refreshed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] image = stream.toByteArray();
                ProductImage productImage = mProductService.addImageForProduct(mProduct, image);
                mProduct.setProductImage(productImage);
                setImageForProduct();
            } else if (resultCode == 204) {
                Throwable error = result.getError();
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2001 resumes cropping the parked Uri, and code 2002 resumes opening the picker. A
        // denial or an empty result array, as when the request is interrupted, shows the matching
        // warning instead.
        if (requestCode == 2001) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(requireContext(), this);
            } else {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        // Asks the cropper to fit its output within 600 by 600 pixels and to start the crop window
        // with no padding, so it covers the whole image.
        CropImage.activity(imageUri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setInitialCropWindowPaddingRatio(0f)
                .start(requireContext(), this);
    }

    public final void setAutocompleteView() {
        // The user units are copied into mListUnits. A threshold of 1 makes suggestions appear
        // after the first typed character.
        ArrayList<String> cloneArrayCommonUnit = new ArrayList<>(AppUtils.getUserUnit(getContext()));
        mListUnits.addAll(cloneArrayCommonUnit);
        ProductUnitAdapter unitAdapter = new ProductUnitAdapter(requireContext(), R.layout.spinner_dropdown_item_layout, mListUnits);
        mAutoCompleteUnit.setAdapter(unitAdapter);
        mAutoCompleteUnit.setThreshold(1);
    }

    public final void buildSpinnerCategory() {
        mListCategory = new ArrayList<>();
        List<Category> categoryList = mCategoryService.getAllCategory();
        for (Category category : categoryList) {
            mListCategory.add(category.getName());
        }
        // Appended after the stored categories, so the default category is offered even when none
        // are stored.
        mListCategory.add(AppUtils.DEFAULT_CATEGORY_NAME);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, mListCategory);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCategory.setAdapter(spinnerAdapter);
        // Preselects the product's current category by name; ArrayAdapter.getPosition returns -1
        // when that name is not in the list.
        int position = spinnerAdapter.getPosition(mProductService.getCategoryOfProduct(mProduct).getName());
        mSpinnerCategory.setSelection(position);
    }

    private void saveProduct() {
        try {
            // Reset first so that a failure anywhere below leaves it false and onClick skips the
            // listener.
            mSaved = false;
            String unit = mAutoCompleteUnit.getText().toString().trim();
            mProduct.setUnit(unit);
            // A non-empty typed unit that is not yet offered is merged with the current user units
            // into the stored "product_unit" set; the HashSet keeps each unit once.
            if (StringUtils.isNotEmpty(unit) && !mListUnits.contains(unit)) {
                ArrayList<String> cloneArrayCommonUnit = new ArrayList<>(AppUtils.getUserUnit(getContext()));
                Set<String> strings = new HashSet<>(cloneArrayCommonUnit);
                strings.add(unit);
                mPrefManager.putStringSet("product_unit", strings);
            }
            // An empty quantity saves as 1; otherwise a comma is read as a decimal point, so "3,5"
            // saves as 3.5. Text that does not parse throws, and the catch below turns that into
            // an error toast.
            if (!mTxtQty.getText().toString().equals("")) {
                mProduct.setQuantity(Double.parseDouble(String.valueOf(mTxtQty.getText()).replace(",", ".")));
            } else {
                mProduct.setQuantity(1d);
            }
            mProduct.setName(String.valueOf(mTxtName.getText()).trim());
            mProduct.setNote(String.valueOf(mTxtNote.getText()).trim());
            if (StringUtils.isNotEmpty(mTxtUnitPrice.getText())) {
                double unitPrice = Double.parseDouble(String.valueOf(mTxtUnitPrice.getText()).replace(",", "."));
                mProduct.setUnitPrice(unitPrice);
            } else mProduct.setUnitPrice(0);
            // The selected spinner name is turned back into a Category through CategoryService.
            String categorySelected = mSpinnerCategory.getSelectedItem().toString();
            Category category = mCategoryService.getCategoryByName(categorySelected);
            mProduct.setCategory(category);
            // Stamps the modification time before updateProduct writes the product.
            mProduct.setModified(new Date());
            mProductService.updateProduct(mProduct);
            mSaved = true;
            // The widget refresh runs after mSaved is set, so a failure here still lets onClick
            // notify the listener.
            AppUtils.refreshCheckListWidget(getContext());
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.dialog_msg_error) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void confirmBtnDelete() {
        FragmentActivity activity = requireActivity();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(getResources().getString(R.string.abc_delete));
        alertDialog.setMessage(getResources().getString(R.string.dialog_msg_confirm_delete));
        // Deletes on confirmation and tells the listener; the dialog itself is not dismissed here.
        alertDialog.setPositiveButton(getResources().getString(R.string.abc_delete), (dialog, which) -> {
            mProductService.deleteProductFromList(mProduct);
            if (listener != null) {
                listener.onDeleted();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.abc_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.create().show();
    }

    private void addNewCategory() {
        FragmentActivity activity = requireActivity();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_create_list, null);
        TextView titleCreateList = view.findViewById(R.id.dialog_create_title);
        titleCreateList.setText(getResources().getString(R.string.dialog_msg_create_category));
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getResources().getString(R.string.abc_create), (dialog, which) -> {
            EditText SearchListName = view.findViewById(R.id.dialog_create_content);
            String CategoryName = SearchListName.getText().toString().trim();
            // When isNotExist returns false, only the duplicate-name toast is shown. Otherwise the
            // spinner adapter is rebuilt over the longer list and the new name is selected.
            if (mCategoryService.isNotExist(CategoryName)) {
                mCategoryService.createCategory(CategoryName);
                mListCategory.add(CategoryName);
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, mListCategory);
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerCategory.setAdapter(spinnerAdapter);
                int catItem = spinnerAdapter.getPosition(CategoryName);
                mSpinnerCategory.setSelection(catItem);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.abc_cancel), (dialog, which) -> dialog.dismiss());
        alertDialog.create().show();
    }

    public void setOnListener(DetailProductDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the caller learn the outcome: onDeleted after a confirmed removal, and onUpdated with
     * the edited product 350 ms after a successful save.
     */
    public interface DetailProductDialogListener {
        void onDeleted();

        void onUpdated(Product productDto);
    }
}
