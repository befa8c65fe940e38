/*
 * Lets the user edit an existing member card (its name, barcode, owner names, note and front and
 * back pictures) and writes the result back through MemberCardService. The card comes from
 * setMemberCard or, failing that, from the service by an id kept in PrefManager. onCreate records
 * its code, initViews fills the views from it, and updateCard copies the trimmed text back.
 * Picture and barcode actions run through activity and permission results keyed by request codes
 * 200, 203, 1004, 2001 and 2002, with two boolean flags remembering which action and side started
 * them. Saving runs the update on a worker thread behind a spinner, then shows
 * MemberCardDetailFragment.
 */
package com.ixvoro.grocery.ui.fragment.cards;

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
import android.provider.MediaStore;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.ScanBarcodeActivity;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.service.MemberCardService;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.dialog.DialogNeutralButton;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class EditMemberCardFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    public final String TAG = EditMemberCardFragment.class.getSimpleName();

    /**
     * Holds the picked image while the storage permission (request 2001) is pending, so
     * onRequestPermissionsResult can start the crop on that same image once it is granted.
     */
    public Uri mCropImageUri;

    public View mView;
    public ImageView mImageCancel, mImageSave, mImageScanBarcode;
    public RoundedImageView mImageNoPictureFront, mImageNoPictureBack;
    public ConstraintLayout mLayoutNoPictureFront, mLayoutNoPictureBack;
    public ImageView mImagePictureFront, mImagePictureBack;

    public TextInputEditText mTextCardName, mTextCardCode, mTextFirstName, mTextLastName, mTextCardNote;

    /**
     * Set by the click on a picture layout and read only when the crop result arrives, since the
     * side is not carried through the picker and cropper activities.
     */
    public boolean isAddPictureFront = true; //True: front picture, false: back picture
    /**
     * Read in the camera permission result (2002), which both the scan button and the picture
     * layouts request, to decide whether a grant opens the scanner or the image picker.
     */
    public boolean isActionBarcode = true; //True: Barcode image, false: Card image

    /**
     * The card being edited. The barcode result, the crop result and updateCard all change its
     * fields in place, and the same object is handed to the service on save.
     */
    public MemberCard mMemberCard;
    /**
     * Code the card had when the screen was created; updateCard compares the final code with it.
     */
    public String mLastBarcode;

    public MemberCardService mMemberCardService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the fallback lookup below, which needs the service.
        mMemberCardService = new MemberCardService(getContext());

        // mMemberCard is set through setMemberCard. A screen the system recreates reads the card
        // the detail screen showed, by the id it stored. Its code becomes the baseline that
        // updateCard compares against to tell the service whether the barcode changed.
        if (mMemberCard == null) {
            mMemberCard = mMemberCardService.getCardById(new PrefManager(getContext()).getString("member_card_click", ""));
        }
        // The baseline is taken once and is not moved by later scans. If the card loads with "123"
        // and the user scans "456", updateCard finds them different and reports a changed barcode.
        mLastBarcode = mMemberCard.getCode();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_edit_member_card, container, false);

        // initViews must run first, because setOnListener attaches listeners to the views it looks
        // up.
        initViews();
        setOnListener();

        hideSoftKeyBoard();

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picking (200) leads to cropping (203), possibly through the storage permission (2001).
        // Scanning (1004) stands alone; any other code is ignored.
        switch (requestCode) {
            case 200: // Image picker result
                if (resultCode == Activity.RESULT_OK) {
                    // Resolves the image whether the picker returned a camera capture or a gallery
                    // item.
                    Uri imageUri = CropImage.getPickImageResultUri(requireContext(), data);

                    // For API >= 23 we need to check specifically that we have permissions to read external storage.
                    if (CropImage.isReadExternalStoragePermissionsRequired(requireContext(), imageUri)) {
                        // request permissions and handle the result in onRequestPermissionsResult()
                        mCropImageUri = imageUri;
                        EditMemberCardFragment.this.requestPermissions(
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                2001);
                    } else {
                        startCropImageActivity(imageUri);
                    }
                }
                break;
            case 203: // Crop image result
                // Read before checking resultCode because both the success branch and the error
                // branch use it.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = null;
                    try {
                        // If the cropped file cannot be read, the break leaves the card and its
                        // pictures unchanged.
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    // Encode the bitmap as JPEG bytes for the card
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 100 keeps the most detail in the stored bytes, while the decoded
                    // bitmap itself is shown directly without a decode round trip.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    byte[] byteArray = stream.toByteArray();
                    setImageForCardMember(bitmap, byteArray);
                } else if (resultCode == 204) {
                    Throwable error = result.getError();
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case 1004: // Barcode scan result
                if (resultCode == Activity.RESULT_OK) {
                    // An empty or missing value leaves both the field and the card untouched.
                    // Otherwise code and format are set together so the card never holds a code
                    // with the format of an earlier scan.
                    String barcodeValue = data.getStringExtra("barcode_value");
                    if (!TextUtils.isEmpty(barcodeValue)) {
                        String barcodeFormat = data.getStringExtra("barcode_format");
                        mTextCardCode.setText(barcodeValue);
                        mMemberCard.setFormatBarcode(barcodeFormat);
                        mMemberCard.setCode(barcodeValue);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2001: // Read external storage permission
                // Crops only when the URI saved in onActivityResult is present and the single
                // requested permission was granted; any other outcome just warns.
                if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCropImageActivity(mCropImageUri);
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
                }
                break;
            case 2002: // Camera permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // One request code serves both scanning and picture picking, so the flag set
                    // by the click that asked decides what follows the grant.
                    if (isActionBarcode) {
                        startActivityForResult(new Intent(getActivity(), ScanBarcodeActivity.class), 1004);
                    } else {
                        // Required permissions granted, start image picker
                        CropImage.startPickImageActivity(getContext(), EditMemberCardFragment.this);
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning), Toast.LENGTH_LONG).show();
                }
                break;
            default: //Doing nothings
                break;
        }
    }

    //Hide soft key board
    private void hideSoftKeyBoard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = requireActivity().getCurrentFocus();
        if (view != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //Initial components
    private void initViews() {

        mImageCancel = mView.findViewById(R.id.image_cancel);
        mImageSave = mView.findViewById(R.id.image_save);

        mTextCardName = mView.findViewById(R.id.edit_card_name);
        mTextCardCode = mView.findViewById(R.id.edit_card_code);

        TextInputLayout inputCardName = mView.findViewById(R.id.input_layout_name);
        // The asterisk marks name and barcode as the two fields the save click requires to be
        // non-empty.
        inputCardName.setHint(String.format("%s%s", getString(R.string.abc_name), "*"));

        TextInputLayout inputCardCode = mView.findViewById(R.id.input_layout_card_code);
        inputCardCode.setHint(String.format("%s%s", getString(R.string.abc_barcode), "*"));

        mTextFirstName = mView.findViewById(R.id.edit_first_name);
        mTextLastName = mView.findViewById(R.id.edit_last_name);
        mTextCardNote = mView.findViewById(R.id.edit_card_note);

        mImageScanBarcode = mView.findViewById(R.id.image_scan_barcode);

        mImageNoPictureFront = mView.findViewById(R.id.image_no_picture_front);
        mImageNoPictureBack = mView.findViewById(R.id.image_no_picture_back);

        mLayoutNoPictureFront = mView.findViewById(R.id.layout_picture_front);
        mLayoutNoPictureBack = mView.findViewById(R.id.layout_picture_back);

        mImagePictureFront = mView.findViewById(R.id.image_picture_front);
        mImagePictureBack = mView.findViewById(R.id.image_picture_back);

        //Load data for card
        mTextCardName.setText(mMemberCard.getName());
        mTextCardCode.setText(mMemberCard.getCode());

        mTextFirstName.setText(mMemberCard.getOwnerFirstName());
        mTextLastName.setText(mMemberCard.getOwnerLastName());

        mTextCardNote.setText(mMemberCard.getNote());

        // A null picture shows the placeholder. Otherwise the stored bytes, JPEG as written by the
        // crop result, are decoded for display.
        if (mMemberCard.getPictureFont() == null) {
            mImageNoPictureFront.setVisibility(View.VISIBLE);
            mImagePictureFront.setVisibility(View.GONE);
        } else {
            mImageNoPictureFront.setVisibility(View.GONE);
            mImagePictureFront.setVisibility(View.VISIBLE);
            byte[] fontByteArray = mMemberCard.getPictureFont();
            Bitmap bmFront = BitmapFactory.decodeByteArray(fontByteArray, 0, fontByteArray.length);
            mImagePictureFront.setImageBitmap(bmFront);
        }

        if (mMemberCard.getPictureBack() == null) {
            mImageNoPictureBack.setVisibility(View.VISIBLE);
            mImagePictureBack.setVisibility(View.GONE);
        } else {
            mImageNoPictureBack.setVisibility(View.GONE);
            mImagePictureBack.setVisibility(View.VISIBLE);
            byte[] fontByteArray = mMemberCard.getPictureBack();
            Bitmap bmFront = BitmapFactory.decodeByteArray(fontByteArray, 0, fontByteArray.length);
            mImagePictureBack.setImageBitmap(bmFront);
        }
    }

    //Call back onClick from listener
    private void setOnListener() {
        mImageCancel.setOnClickListener(this);
        mImageSave.setOnClickListener(this);
        mImageScanBarcode.setOnClickListener(this);

        // Picture clicks are taken on the surrounding layouts, so onClick matches
        // layout_picture_front and layout_picture_back, not the image ids.
        mLayoutNoPictureFront.setOnClickListener(this);
        mLayoutNoPictureBack.setOnClickListener(this);
    }

    //onClick event
    @Override
    public void onClick(View v) {
        // Created on the UI thread, so the delayed cancel action below also runs there.
        Handler handler = new Handler();
        switch (v.getId()) {
            case R.id.image_cancel:
                // Apply animation for button.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.click_effect);
                v.startAnimation(anim);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 350 ms delay lets the click animation play. The check stops a
                        // fragment transaction from being committed after the fragment has left or
                        // its state has been saved, which FragmentManager would reject with an
                        // exception.
                        if (isAdded() && !isStateSaved()) activeFragment(new MemberCardDetailFragment());
                    }
                }, 350L);

                break;
            case R.id.image_save:

                // Both name and barcode must be non-empty before anything is written; otherwise a
                // dialog asks for the required fields.
                if (!mTextCardName.getText().toString().equals("") &&
                        !mTextCardCode.getText().toString().equals("")) {

                    ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(R.string.dialog_msg_processing));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    // updateCard reads the edit texts and calls the service off the UI thread; the
                    // spinner is shown just after the thread starts.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateCard();
                            progressDialog.dismiss();
                            // Nothing is shown once the screen has been left.
                            Activity activity = getActivity();
                            // If the activity is gone the worker stops here, so no navigation is
                            // attempted.
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again on the UI thread because the fragment may have
                                    // been detached between posting and running.
                                    if (!isAdded()) return;
                                    activeFragment(new MemberCardDetailFragment());
                                }
                            });
                        }
                    }).start();
                    progressDialog.show();
                } else {
                    // The dialog's listener does nothing, so closing it simply returns to the form
                    // with the entered text intact.
                    DialogNeutralButton dialogNeutralButton = new DialogNeutralButton(getContext());
                    dialogNeutralButton.show(getString(R.string.abc_required_field));
                    dialogNeutralButton.setListener(new DialogNeutralButton.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {

                        }
                    });
                }
                break;
            case R.id.image_scan_barcode:
                isActionBarcode = true;
                // Below API 23 the camera permission is granted at install, so the scanner starts
                // at once and the return skips the request below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivityForResult(new Intent(getActivity(), ScanBarcodeActivity.class), 1004);
                    return;
                } else {
                    int hasPermissionCamera =
                            ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);

                    // With the permission already granted the scanner opens and the request is
                    // skipped; otherwise the switch falls out of the if to ask for the camera,
                    // answered under 2002.
                    if (hasPermissionCamera == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(new Intent(getActivity(), ScanBarcodeActivity.class), 1004);
                        return;
                    }
                }

                //requestPermissions() support for fragment
                EditMemberCardFragment.this.requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        2002);
                break;
            case R.id.layout_picture_front:
                // Both flags are set before any permission request, because the result handlers
                // run later and rely on them to pick the action and the side.
                isActionBarcode = false;
                isAddPictureFront = true;

                // start picker to get image for cropping and then use the image in cropping activity
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    EditMemberCardFragment.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), EditMemberCardFragment.this);
                }
                break;
            case R.id.layout_picture_back:
                // Same flow as the front picture, except the crop result will be stored as the
                // back picture.
                isActionBarcode = false;
                isAddPictureFront = false;

                // start picker to get image for cropping and then use the image in cropping activity
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    EditMemberCardFragment.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), EditMemberCardFragment.this);
                }
                break;
            default: //Doing nothing
                break;
        }
    }

    //Start crop image activity
    private void startCropImageActivity(Uri imageUri) {
        // RESIZE_INSIDE scales the crop uniformly so neither side exceeds 700 pixels, for example
        // 1400 by 1000 becomes 700 by 500.
        int PICTURE_SIZE = 700;
        CropImage.activity(imageUri)
                .setRequestedSize(PICTURE_SIZE, PICTURE_SIZE, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .start(getContext(), EditMemberCardFragment.this);
    }

    //Set front/back picture for card
    private void setImageForCardMember(Bitmap bitmap, byte[] byteArray) {
        // Uses the side chosen by the last picture click; bytes go to the card and the bitmap goes
        // to the matching view, swapping out the placeholder.
        if (isAddPictureFront) {
            mMemberCard.setPictureFont(byteArray);

            mImageNoPictureFront.setVisibility(View.GONE);
            mImagePictureFront.setVisibility(View.VISIBLE);
            mImagePictureFront.setImageBitmap(bitmap);
        } else {
            mMemberCard.setPictureBack(byteArray);

            mImageNoPictureBack.setVisibility(View.GONE);
            mImagePictureBack.setVisibility(View.VISIBLE);
            mImagePictureBack.setImageBitmap(bitmap);
        }
    }

    /**
     * Update card
     */
    public final void updateCard() {
        // Every field is trimmed before storing, so surrounding spaces typed by the user are not
        // saved.
        mMemberCard.setName(mTextCardName.getText().toString().trim());
        mMemberCard.setCode(mTextCardCode.getText().toString().trim());

        mMemberCard.setOwnerFirstName(mTextFirstName.getText().toString().trim());
        mMemberCard.setOwnerLastName(mTextLastName.getText().toString().trim());

        mMemberCard.setNote(mTextCardNote.getText().toString().trim());

        // Compares the trimmed code with the baseline from onCreate, whether the change came from
        // typing or from a scan, which has already set the code on the card.
        boolean isChangedBarcode = !mLastBarcode.equals(mMemberCard.getCode());
        mMemberCardService.updateMemberCard(mMemberCard, isChangedBarcode);
    }

    //Active fragment
    private void activeFragment(Fragment activeFragment) {
        // Cancel and save both replace this editor with a new detail fragment and add the step to
        // the back stack, so Back returns to the editor.
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.container, activeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    //Set member card to edit
    public void setMemberCard(MemberCard memberCard) {
        // Call this before the fragment is created. onCreate and initViews both read the card.
        this.mMemberCard = memberCard;
    }
}
