/*
 * Shows a form for adding a member card, collects its text fields, an optional scanned barcode and
 * optional front and back pictures, and saves it through MemberCardService. Once the activity
 * exists, the fragment creates the service and one empty MemberCard, binds the views and routes
 * every click through onClick. A scan or picture click may first request camera permission (2002),
 * and a picked image may need storage permission (2001) before cropping (203). The cropped result
 * lands on the card side chosen earlier. The flags isActionBarcode and isAddPictureFront must be
 * set before any request goes out, because the later callbacks read them to know what to resume or
 * fill. Saving fills the text fields into the card on a worker thread, then returns to
 * MemberCardFragment on the UI thread.
 */
package com.ixvoro.grocery.ui.fragment.cards;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.ScanBarcodeActivity;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.service.MemberCardService;
import com.ixvoro.grocery.view.dialog.DialogNeutralButton;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * One onClick serves all five clickable views and tells them apart by view id, so a new clickable
 * view needs both a registration in setOnListener and a case in onClick.
 */
public class AddMemberCardFragment extends Fragment implements View.OnClickListener {

    public final String TAG = AddMemberCardFragment.class.getSimpleName();

    public ImageView mImageBackScreen;
    public ImageView mImageSave;
    public ImageView mImageScanBarcode;
    public TextInputEditText mTextCardName;
    public TextInputEditText mTextCardCode;
    public TextInputEditText mTextFirstName;
    public TextInputEditText mTextLastName;
    public TextInputEditText mTextCardNote;
    public RoundedImageView mImageNoPictureFront;
    public RoundedImageView mImageNoPictureBack;
    public ConstraintLayout mLayoutNoPictureFront;
    public ConstraintLayout mLayoutNoPictureBack;
    public ImageView mImagePictureFront;
    public ImageView mImagePictureBack;

    /**
     * Holds the picked image while the storage permission request is pending, so the 2001 result
     * can start the crop with it; it stays null until such a request has happened.
     */
    public Uri mCropImageUri;
    /**
     * Chooses which side a finished crop fills; it is set on the picture layout click and read
     * much later in setImageForCardMember, when the crop result arrives.
     */
    public boolean isAddPictureFront = true;
    /**
     * Tells the shared camera permission result (2002) what to resume: the barcode scanner when
     * true, the image picker when false.
     */
    public boolean isActionBarcode = true;

    public MemberCardService mMemberCardService;
    /**
     * A single card filled in steps: barcode format and code from the scan, picture bytes from the
     * crop, and the text fields only at save time.
     */
    public MemberCard mMemberCard;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_member_card, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so getView() is non-null inside initViews,
        // and the card exists before any activity result writes into it.
        mMemberCardService = new MemberCardService(getContext());
        mMemberCard = new MemberCard();

        initViews();
        setOnListener();
        hideSoftKeyBoard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 200: // Pick image chooser
                if (resultCode == Activity.RESULT_OK) {
                    // The library turns either a camera capture or a gallery pick into one URI, so
                    // later steps handle both sources the same way.
                    Uri imageUri = CropImage.getPickImageResultUri(requireContext(), data);

                    // For API >= 23 we need to check specifically that we have permissions to read external storage.
                    boolean isNeedRequestPermission = CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri);
                    if (isNeedRequestPermission) {
                        // Request permissions and handle the result in onRequestPermissionsResult()
                        mCropImageUri = imageUri;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
                    } else {
                        // No permissions required or already granted, can start crop image activity
                        startCropImageActivity(imageUri);
                    }
                }
                break;

            case 203: // Crop image activity
                // The crop result is read before resultCode is checked because the error branch
                // below needs it too.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();

                    Bitmap bitmap = null;
                    try {
                        // Reloads the cropped file as a bitmap; on an IOException, break leaves
                        // the switch, so the card and the views stay unchanged.
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Quality 100 JPEG bytes are what the card stores, while the decoded bitmap is
                    // only used for display.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();

                    setImageForCardMember(bitmap, byteArray);
                } else if (resultCode == 204) { // Crop error
                    Throwable error = result.getError();
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;

            case 1004:// Barcode scaning code
                if (resultCode == Activity.RESULT_OK) {

                    // The scanner returns its value and format as extras; a null or empty value
                    // leaves both the text field and the card untouched.
                    String valueBarcode = data.getStringExtra("barcode_value");
                    if (StringUtils.isNotEmpty(valueBarcode)) {
                        mTextCardCode.setText(valueBarcode);

                        mMemberCard.setFormatBarcode(data.getStringExtra("barcode_format"));
                        // This code is replaced at save time by the trimmed text of the field, so
                        // a user edit after scanning wins.
                        mMemberCard.setCode(valueBarcode);
                    }

                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2001: // Storage permission for the picked image
                // Proceeds only if a pending image URI was stored and the first requested
                // permission was granted.
                if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // required permissions granted, start crop image activity
                    startCropImageActivity(mCropImageUri);
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
                }
                break;

            case 2002: // Camera permission
                // Both the scan icon and the picture layouts use request code 2002, and
                // isActionBarcode, set on the click, decides which flow resumes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // required permission granted, start barcode scanner or image picker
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

    /**
     * Hides the keyboard only if some view in the activity has focus, using that view's window
     * token.
     */
    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Initialize components UI
     */
    private void initViews() {
        mImageBackScreen = getView().findViewById(R.id.image_cancel);
        mImageSave = getView().findViewById(R.id.image_save);
        mTextCardName = getView().findViewById(R.id.edit_card_name);
        mTextCardCode = getView().findViewById(R.id.edit_card_code);

        TextInputLayout mInputLayoutName = getView().findViewById(R.id.input_layout_name);
        // Appending "*" marks name and barcode as required, which matches the save check requiring
        // both fields non-empty.
        mInputLayoutName.setHint(String.format("%s%s", getString(R.string.abc_name), "*"));

        TextInputLayout mInputLayoutCode = getView().findViewById(R.id.input_layout_card_code);
        mInputLayoutCode.setHint(String.format("%s%s", getString(R.string.abc_barcode), "*"));

        mTextFirstName = getView().findViewById(R.id.edit_first_name);
        mTextLastName = getView().findViewById(R.id.edit_last_name);
        mTextCardNote = getView().findViewById(R.id.edit_card_note);
        mImageScanBarcode = getView().findViewById(R.id.image_scan_barcode);

        // Picture front and back
        mImageNoPictureFront = getView().findViewById(R.id.image_no_picture_front);
        mImageNoPictureBack = getView().findViewById(R.id.image_no_picture_back);

        mLayoutNoPictureFront = getView().findViewById(R.id.layout_picture_front);
        mLayoutNoPictureBack = getView().findViewById(R.id.layout_picture_back);

        mImagePictureFront = getView().findViewById(R.id.image_picture_front);
        mImagePictureBack = getView().findViewById(R.id.image_picture_back);
    }

    /**
     * Registration Listening Events
     */
    private void setOnListener() {
        mImageBackScreen.setOnClickListener(this);
        mImageSave.setOnClickListener(this);
        mImageScanBarcode.setOnClickListener(this);

        mLayoutNoPictureFront.setOnClickListener(this);
        mLayoutNoPictureBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Created inside a click callback, so the handler binds to the main looper and the delayed
        // runnable runs on the UI thread.
        Handler handler = new Handler();

        switch (v.getId()) {
            case R.id.image_cancel:
                Animation clickAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.click_effect);
                v.startAnimation(clickAnimation);
                // The 350 ms delay lets the click animation play before the screen is replaced.
                // The isAdded and isStateSaved checks stop a commit after the fragment is gone or
                // its state is saved, where commit() would throw.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isStateSaved()) activeFragment(new MemberCardFragment());
                    }
                }, 350);
                break;

            case R.id.image_save:
                // Both name and code must be non-empty before saving; otherwise an informational
                // dialog names the required fields.
                if (!mTextCardName.getText().toString().equals("") && !mTextCardCode.getText().toString().equals("")) {

                    final ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(R.string.dialog_msg_processing));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    // addNewCard and the service call run off the UI thread, while the spinner
                    // dialog is shown right after the thread starts.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            addNewCard();

                            progressDialog.dismiss();
                            // Nothing is shown once the screen has been left.
                            Activity activity = getActivity();
                            if (activity == null) return;
                            // The fragment transaction is posted back to the UI thread, and it is
                            // skipped if the fragment has been detached in the meantime.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    activeFragment(new MemberCardFragment());
                                }
                            });

                        }
                    }).start();

                    progressDialog.show();

                } else {
                    DialogNeutralButton neutralButton = new DialogNeutralButton(getContext());
                    neutralButton.show(getString(R.string.abc_required_field));
                    // The listener does nothing, so dismissing the dialog just returns the user to
                    // the form.
                    neutralButton.setListener(new DialogNeutralButton.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {

                        }
                    });
                }

                break;

            case R.id.image_scan_barcode:
                // The flag is set before any permission request, so a later 2002 grant resumes the
                // scanner and not the picker.
                isActionBarcode = true;

                // Runtime camera permission exists only from API 23 (M); on older versions the
                // scanner starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                        return;
                    }

                    startActivityForResult(new Intent(getActivity(), ScanBarcodeActivity.class), 1004);

                } else {
                    startActivityForResult(new Intent(getActivity(), ScanBarcodeActivity.class), 1004);
                }

                break;

            case R.id.layout_picture_front:
                isActionBarcode = false;
                isAddPictureFront = true;

                // Camera permission is requested only when the crop library reports that it is
                // needed explicitly, otherwise the picker chooser opens at once.
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), this);
                }

                break;

            case R.id.layout_picture_back:
                isActionBarcode = false;
                isAddPictureFront = false;

                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), this);
                }

                break;
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // RESIZE_INSIDE scales the cropped image down to fit within 700 by 700 while keeping its
        // aspect ratio; for example, a 1400 by 1000 crop becomes 700 by 500.
        CropImage.activity(imageUri)
                .setRequestedSize(700, 700, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .start(getContext(), this);
    }


    /**
     * Stores the JPEG bytes on the side picked by isAddPictureFront, then swaps that side's
     * placeholder for the real image view showing the bitmap.
     */
    public final void setImageForCardMember(Bitmap bitmap, byte[] byteArray) {
        if (isAddPictureFront) { // Add picture for front
            mMemberCard.setPictureFont(byteArray);

            mImageNoPictureFront.setVisibility(View.GONE);
            mImagePictureFront.setVisibility(View.VISIBLE);

            mImagePictureFront.setImageBitmap(bitmap);

        } else { // Add picture for back

            mMemberCard.setPictureBack(byteArray);

            mImageNoPictureBack.setVisibility(View.GONE);
            mImagePictureBack.setVisibility(View.VISIBLE);

            mImagePictureBack.setImageBitmap(bitmap);
        }

    }

    /**
     * Copies the trimmed text of every field into the card and persists it. Pictures and barcode
     * format keep whatever earlier results set, and the code field overwrites the scanned code.
     */
    public final void addNewCard() {
        mMemberCard.setName(mTextCardName.getText().toString().trim());
        mMemberCard.setCode(mTextCardCode.getText().toString().trim());

        mMemberCard.setOwnerFirstName(mTextFirstName.getText().toString().trim());
        mMemberCard.setOwnerLastName(mTextLastName.getText().toString().trim());

        mMemberCard.setNote(mTextCardNote.getText().toString().trim());

        mMemberCardService.createCard(mMemberCard);
    }

    /**
     * Replaces the current screen with the given fragment.
     */
    private void activeFragment(Fragment fragment) {
        // replace removes this form from the container, and addToBackStack(null) lets the back
        // button restore it.
        FragmentTransaction trx = requireActivity().getSupportFragmentManager().beginTransaction();
        trx.replace(R.id.container, fragment);
        trx.addToBackStack(null);
        trx.commit();
    }

}
