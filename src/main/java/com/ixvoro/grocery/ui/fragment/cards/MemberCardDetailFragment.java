/*
 * Shows one stored member card and lets the user view it, add photos of it, change its barcode
 * format and delete it. The card is found by the id that another screen stores under the
 * "member_card_click" preference. onActivityCreated loads the card through MemberCardService,
 * initViews fills the views from it, and setOnListener sends every tap to onClick. Adding a photo
 * is a chain of steps: onClick, then a possible camera permission round, then the picker, then
 * onActivityResult, then a possible storage permission round, then cropping, and finally
 * setImageForCardMember saves the result. The field isAddPictureFront carries which side of the
 * card is being set through that whole chain.
 */
package com.ixvoro.grocery.ui.fragment.cards;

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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.service.MemberCardService;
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
import java.util.ArrayList;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class MemberCardDetailFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "MemberCardDetailFragment";

    public ImageView mImageBackScreen;
    public ImageView mImageMenu;

    public ImageView mImagePictureFront;
    public ImageView mImagePictureBack;

    public TextView mTextNameCard;
    public TextView mTextOwneName;
    public TextView mTextValueCard;
    public LinearLayout mLayoutNote;
    public TextView mTextNoteCard;
    public ImageView mImageBarcode;
    public ImageView mImageBarcodeQR;

    public RoundedImageView mImageNoPictureFront;
    public RoundedImageView mImageNoPictureBack;

    /**
     * The card on screen, loaded once in onActivityCreated. Photo and format changes edit this
     * same object and then pass it to update, so the views and the stored card stay in step.
     */
    public MemberCard mMemberCard;
    public MemberCardService mMemberCardService;

    public PrefManager prefManager;

    /**
     * Holds the picked image while storage permission is requested under code 2001, because the
     * permission callback receives no URI. It is read only in that callback.
     */
    public Uri mCropImageUri;
    /**
     * Set when the front or back placeholder is tapped and read only when the crop result arrives.
     * The photo therefore goes to whichever side's placeholder was tapped last before the picker
     * opened.
     */
    public boolean isAddPictureFront = true;

    public Spinner mSpinnerBarcodeFormat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_card_detail, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads fields of mMemberCard directly, so the service and this lookup must come
        // first. If no id was stored, "" is used as the id.
        mMemberCardService = new MemberCardService(getContext());

        prefManager = new PrefManager(getContext());
        String id = prefManager.getString("member_card_click", "");
        mMemberCard = mMemberCardService.getCardById(id);

        // setOnListener uses the view fields that initViews assigns, so these two calls must stay
        // in this order.
        initViews();
        setOnListener();
        hideSoftKeyBoard();
    }

    /**
     * Closes the soft keyboard only when some view in the activity holds focus, using that view's
     * window token.
     */
    private void hideSoftKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The Handler is bound to the looper of the thread handling the click; only the
        // back-button case uses it.
        Handler handler = new Handler();
        switch (v.getId()) {
            case R.id.image_back_screen:
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                // The 350 ms delay lets the click_effect animation play before the screen changes.
                // The isAdded and isStateSaved check skips the transaction if the fragment was
                // removed or its state was saved in the meantime, because a commit after the state
                // is saved throws IllegalStateException.
                handler.postDelayed(() -> {
                    if (isAdded() && !isStateSaved()) activeFragment(new MemberCardFragment());
                }, 350);
                break;
            case R.id.image_no_picture_front:
                // The side is set before any permission request, so it still holds when the
                // request returns through onRequestPermissionsResult.
                isAddPictureFront = true;
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    // Request code 2002 is matched in onRequestPermissionsResult, which opens the
                    // picker if permission is granted.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), this);
                }
                break;
            case R.id.image_no_picture_back:
                isAddPictureFront = false;
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), this);
                }
                break;
            case R.id.image_barcode:
                // The line barcode, the QR view and the zoom icon all open the same preview of the
                // stored barcode bytes.
                AppUtils.showPreviewBarcode(mMemberCard.getBarcode(), getActivity(), getContext());
                break;
            case R.id.image_barcode_QR:
                AppUtils.showPreviewBarcode(mMemberCard.getBarcode(), getActivity(), getContext());
                break;
            case R.id.image_zoom_barcode:
                AppUtils.showPreviewBarcode(mMemberCard.getBarcode(), getActivity(), getContext());
                break;
            case R.id.image_picture_front:
                // Opens a zoomable preview of the stored front photo; getPictureBack does the same
                // for the back.
                showPreviewImage(mMemberCard.getPictureFont());
                break;
            case R.id.image_picture_back:
                showPreviewImage(mMemberCard.getPictureBack());
                break;
            case R.id.image_menu:
                PopupMenu popupMenu = new PopupMenu(v.getContext(), mImageMenu);
                popupMenu.inflate(R.menu.membercard_detail);
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.action_edit:
                            // The edit screen receives this same card object. It replaces this
                            // screen through activeFragment, so pressing back returns here.
                            EditMemberCardFragment memberCardFragment = new EditMemberCardFragment();
                            memberCardFragment.setMemberCard(mMemberCard);
                            activeFragment(memberCardFragment);
                            break;
                        case R.id.action_delete:
                            // Deletion waits for confirmation in DialogPosNavButton. Only the
                            // positive button is handled, so cancelling leaves the card as it is.
                            DialogPosNavButton delDialog = new DialogPosNavButton(getContext());
                            delDialog.onCreate(getString(R.string.dialog_msg_confirm_delete), getString(R.string.abc_delete), getString(R.string.abc_cancel));
                            delDialog.setListener(new DialogPosNavButton.OnClickListener() {
                                @Override
                                public void onClickPositiveButton(DialogInterface dialog, int which) {
                                    // The card is marked deleted and the user is returned to the
                                    // card list, with no screen of the deleted card left behind it.
                                    mMemberCardService.markDeleted(mMemberCard);
                                    // Popping with a null name and POP_BACK_STACK_INCLUSIVE
                                    // removes every back stack entry. The list is then shown
                                    // without addToBackStack, so pressing back from it leads to no
                                    // earlier screen.
                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    fm.beginTransaction().replace(R.id.container, new MemberCardFragment()).commit();
                                }
                            });
                            break;
                    }
                    // Returning true marks every menu item click as handled.
                    return true;
                });
                popupMenu.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The picker result is the first step. On success it leads to cropping, either at once
            // or after the storage permission round.
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Context context = getContext();
                    Objects.requireNonNull(context);
                    // Resolves the chosen image whether it came from a camera capture or from a
                    // gallery pick.
                    Uri imageUri = CropImage.getPickImageResultUri(context, data);
                    if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                        // If reading this URI needs storage permission, the URI is kept in
                        // mCropImageUri and request 2001 is made. onRequestPermissionsResult then
                        // resumes with startCropImageActivity.
                        mCropImageUri = imageUri;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
                    } else {
                        startCropImageActivity(imageUri);
                    }

                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The result is read before resultCode is checked because both the success branch
                // and the error branch use it.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = null;
                    try {
                        // Decodes the cropped image. If this fails, a toast shows the message and
                        // break leaves the switch with the card unchanged.
                        bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The bitmap is re-encoded as JPEG at quality 100 and those bytes are what
                    // gets stored. The decoded bitmap itself is what the screen shows.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArrayBitMap = byteArrayOutputStream.toByteArray();

                    setImageForCardMember(bitmap, byteArrayBitMap);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // These request codes match the ones passed to requestPermissions in onClick and
        // onActivityResult.
        switch (requestCode) {
            case 2002:
                // An empty grantResults array counts as a denial and shows the camera warning.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImage.startPickImageActivity(getContext(), this);
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning), Toast.LENGTH_LONG).show();
                }
                break;
            case 2001:
                // Cropping resumes only if an image URI was kept before the request and the
                // permission was granted.
                if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCropImageActivity(mCropImageUri);
                } else {
                    Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Binds every view and then fills it from the card. The owner row and the note row are hidden
     * when their text is empty.
     */
    private void initViews() {
        mImageBackScreen = getView().findViewById(R.id.image_back_screen);
        mImageMenu = getView().findViewById(R.id.image_menu);
        mTextNameCard = getView().findViewById(R.id.text_card_name);
        mTextOwneName = getView().findViewById(R.id.text_firstname_lastname);
        mTextValueCard = getView().findViewById(R.id.text_card_value);
        mLayoutNote = getView().findViewById(R.id.layout_note);
        mTextNoteCard = getView().findViewById(R.id.text_note);
        mImageBarcode = getView().findViewById(R.id.image_barcode);
        mImageBarcodeQR = getView().findViewById(R.id.image_barcode_QR);
        mImageNoPictureFront = getView().findViewById(R.id.image_no_picture_front);
        mImageNoPictureBack = getView().findViewById(R.id.image_no_picture_back);
        mImagePictureFront = getView().findViewById(R.id.image_picture_front);
        mImagePictureBack = getView().findViewById(R.id.image_picture_back);
        mSpinnerBarcodeFormat = getView().findViewById(R.id.spinner_format_barcode);

        mTextNameCard.setText(mMemberCard.getName());
        mTextValueCard.setText(mMemberCard.getCode());

        // Builds the owner name from its two parts. For example, first "F" and last "L" give "F
        // L", only last "L" gives " L" with a leading space, and two empty parts hide the row.
        String ownerName = "";
        if (!mMemberCard.getOwnerFirstName().equals("")) {
            ownerName += mMemberCard.getOwnerFirstName();
        }
        if (!mMemberCard.getOwnerLastName().equals("")) {
            ownerName += " " + mMemberCard.getOwnerLastName();
        }
        if (ownerName.equals("")) {
            mTextOwneName.setVisibility(View.GONE);
        } else {
            mTextOwneName.setVisibility(View.VISIBLE);
            mTextOwneName.setText(ownerName);
        }
        if (mMemberCard.getNote().equals("")) {
            mLayoutNote.setVisibility(View.GONE);
        } else {
            mLayoutNote.setVisibility(View.VISIBLE);
            mTextNoteCard.setText(mMemberCard.getNote());
        }

        // Both barcode views start hidden and stay hidden unless there is a code and a stored,
        // non-empty barcode image.
        mImageBarcode.setVisibility(View.GONE);
        mImageBarcodeQR.setVisibility(View.GONE);
        String code = mMemberCard.getCode();
        if (StringUtils.isNotEmpty(code)) {
            // The format spinner is set up only when there is a code to encode.
            initSpinnerBarcodeFormat();

            if (mMemberCard.getBarcode() != null && mMemberCard.getBarcode().length != 0) {
                byte[] bytesBitmap = mMemberCard.getBarcode();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytesBitmap, 0, bytesBitmap.length);
                // A square image goes to the QR view and any other shape goes to the wide barcode
                // view. For example, 300x300 is shown in image_barcode_QR and 600x200 in
                // image_barcode. The same rule is applied after the barcode is regenerated.
                if (bitmap.getWidth() == bitmap.getHeight()) {
                    mImageBarcode.setVisibility(View.GONE);
                    mImageBarcodeQR.setVisibility(View.VISIBLE);
                    mImageBarcodeQR.setImageBitmap(bitmap);
                } else {
                    mImageBarcodeQR.setVisibility(View.GONE);
                    mImageBarcode.setVisibility(View.VISIBLE);
                    mImageBarcode.setImageBitmap(bitmap);
                }
            }
        }


        // A placeholder is replaced only when that side has a stored photo. Otherwise the
        // placeholder stays visible as the tap target for adding one.
        if (mMemberCard.getPictureFont() != null) {
            mImageNoPictureFront.setVisibility(View.GONE);
            mImagePictureFront.setVisibility(View.VISIBLE);

            byte[] picture = mMemberCard.getPictureFont();
            mImagePictureFront.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        }

        if (mMemberCard.getPictureBack() != null) {
            mImageNoPictureBack.setVisibility(View.GONE);
            mImagePictureBack.setVisibility(View.VISIBLE);

            byte[] picture = mMemberCard.getPictureBack();
            mImagePictureBack.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        }

    }

    /**
     * Routes every clickable view to onClick. image_zoom_barcode is looked up here because no
     * field holds it.
     */
    private void setOnListener() {
        mImageBackScreen.setOnClickListener(this);
        mImageMenu.setOnClickListener(this);

        mImagePictureFront.setOnClickListener(this);
        mImagePictureBack.setOnClickListener(this);
        mImageNoPictureFront.setOnClickListener(this);
        mImageNoPictureBack.setOnClickListener(this);
        getView().findViewById(R.id.image_zoom_barcode).setOnClickListener(this);

        mImageBarcode.setOnClickListener(this);
        mImageBarcodeQR.setOnClickListener(this);

    }


    /**
     * RESIZE_INSIDE scales the crop down to fit within 700 by 700 while keeping its aspect ratio.
     * For example, a 1400x1000 crop becomes 700x500, which keeps the stored JPEG bytes small.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setRequestedSize(700, 700, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .start(getContext(), this);
    }

    /**
     * Writes the bytes to the side chosen by isAddPictureFront, swaps the placeholder for the
     * image and saves the whole card through update.
     */
    private void setImageForCardMember(Bitmap bitmap, byte[] byteArrayBitMap) {
        if (isAddPictureFront) {
            mMemberCard.setPictureFont(byteArrayBitMap);
            mImageNoPictureFront.setVisibility(View.GONE);
            mImagePictureFront.setVisibility(View.VISIBLE);
            mImagePictureFront.setImageBitmap(bitmap);
            mMemberCardService.update(mMemberCard);
        } else {
            mMemberCard.setPictureBack(byteArrayBitMap);
            mImageNoPictureBack.setVisibility(View.GONE);
            mImagePictureBack.setVisibility(View.VISIBLE);
            mImagePictureBack.setImageBitmap(bitmap);
            mMemberCardService.update(mMemberCard);
        }
    }

    /**
     * Decodes the bytes and shows a copy in a zoomable PhotoView inside a dialog. Any exception
     * during decoding or display becomes a toast with the error message.
     */
    public final void showPreviewImage(byte[] data) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View convertView = (View) inflater.inflate(R.layout.layout_preview_image, null);
            ImageView imageView = (PhotoView) convertView.findViewById(R.id.imageView);

            ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            Matrix matrix = new Matrix();
            // With an identity Matrix, createBitmap returns a copy of the same size and
            // orientation.
            imageView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0
                    , bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            alert.setView(convertView);
            alert.create().show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.dialog_msg_error) + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the content of R.id.container and adds the change to the back stack, so pressing
     * back returns to this screen.
     */
    private void activeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The last spinner position that was acted on. onItemSelected compares against it so that the
     * selection event fired when the adapter or selection is first set does not start
     * regeneration.
     */
    public int iCurrentSelection;

    public final void initSpinnerBarcodeFormat() {
        // The formats offered depend on the code and come from BarcodeUtils.
        ArrayList<String> formatList = BarcodeUtils.getListFormatForCode(mMemberCard.getCode());
        // A null format becomes "" so that contains and add below always receive a string.
        if (mMemberCard.getFormatBarcode() == null) {
            mMemberCard.setFormatBarcode("");
        }
        // Insert format selected;
        if (!formatList.contains(mMemberCard.getFormatBarcode())) {
            // Putting the stored format at index 0 lets the spinner show it even when it is not
            // among the offered formats. An empty format is added this way as a blank first entry.
            formatList.add(0, mMemberCard.getFormatBarcode());
        }
        String[] stringArray = formatList.toArray(new String[0]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, stringArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerBarcodeFormat.setAdapter(adapter);

        // SET DEFAULT FORMAT
        if (StringUtils.isNotEmpty(mMemberCard.getFormatBarcode())) {
            int index = adapter.getPosition(mMemberCard.getFormatBarcode());
            this.mSpinnerBarcodeFormat.setSelection(index);
        }
        // Recorded before the listener is attached, so the listener's first comparison is against
        // the position the spinner actually shows.
        iCurrentSelection = mSpinnerBarcodeFormat.getSelectedItemPosition();

        mSpinnerBarcodeFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (iCurrentSelection != position) {
                    // The position is recorded before generation, so choosing the same item again
                    // does nothing even if generation for it failed.
                    iCurrentSelection = position;
                    String items = (String) parent.getItemAtPosition(position);
                    // The new format is set on the card only if generation returns a non-empty
                    // image, and it is saved together with that image.

                    ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(R.string.dialog_msg_processing));
                    // A non-cancelable progress dialog blocks input while the barcode is
                    // generated.
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    Runnable progressRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Generation runs on the worker thread. A null result means the code
                            // cannot be encoded in this format and produces a toast, while an
                            // empty array is ignored without a message.
                            byte[] qrCode = BarcodeUtils.generateQRCode(mMemberCard.getCode(), items, getContext());
                            progressDialog.dismiss();

                            // Nothing is shown once the screen has been left.
                            Activity activity = getActivity();
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been removed while generation ran, and
                                    // getContext and getString need it to be attached.
                                    if (!isAdded()) return;
                                    if (qrCode != null) {
                                        if (qrCode.length != 0) {
                                            mMemberCard.setFormatBarcode(items);
                                            mMemberCard.setBarcode(qrCode);
                                            mMemberCardService.update(mMemberCard);

                                            Bitmap bitmap = BitmapFactory.decodeByteArray(qrCode, 0, qrCode.length);
                                            if (bitmap.getWidth() == bitmap.getHeight()) {
                                                mImageBarcode.setVisibility(View.GONE);
                                                mImageBarcodeQR.setVisibility(View.VISIBLE);
                                                mImageBarcodeQR.setImageBitmap(bitmap);
                                            } else {
                                                mImageBarcodeQR.setVisibility(View.GONE);
                                                mImageBarcode.setVisibility(View.VISIBLE);
                                                mImageBarcode.setImageBitmap(bitmap);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.abc_invalid_format), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    };
                    // The worker starts before the dialog is shown, and the worker thread
                    // dismisses the dialog when generation finishes.
                    Thread mThread = new Thread(progressRunnable);
                    mThread.start();
                    progressDialog.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
