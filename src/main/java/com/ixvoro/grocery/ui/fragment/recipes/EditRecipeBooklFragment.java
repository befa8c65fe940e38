/*
 * Edits one recipe book: its name, note, thumbnail and product list. onActivityCreated resolves
 * mRecipeBook, either as set by setRecipeBook or reloaded from the service by the id in the
 * arguments, then wires the cancel and save buttons and builds the list with three blank rows
 * ahead of the stored products. Tapping the thumbnail in the adapter leads to an optional camera
 * permission request, then the image picker. The picked image may need a storage permission, is
 * then cropped, and the crop is stored as JPEG bytes, after which this screen is replaced by a
 * fresh edit screen. Save reads the header row, persists through RecipeBookService and opens the
 * detail screen.
 */
package com.ixvoro.grocery.ui.fragment.recipes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.view.adapter.EditRecipeAdapter;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Screen for editing one recipe book's name, note, thumbnail and products. setRecipeBook must be
 * called before the fragment is attached, because onActivityCreated builds the list from
 * mRecipeBook; a recreated screen reads it again by the id in its arguments.
 */
public class EditRecipeBooklFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = EditRecipeBooklFragment.class.getSimpleName();
    public RecyclerView mRecyclerView;
    public EditRecipeAdapter mAdapter;
    public RecipeBookService mRecipeBookService;
    public LinearLayoutManager mLayoutRecyclerView;
    /**
     * Shared by every path here: save and saveRecipeThumb both mutate it and hand the same
     * instance to the next fragment.
     */
    public RecipeBook mRecipeBook;
    /**
     * Holds the picked image while the storage permission request is pending; the 2001 branch of
     * onRequestPermissionsResult reads it back.
     */
    public Uri mCropImageUri;
    /**
     * Used only to delay navigation after the cancel click animation.
     */
    public Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_recipe_book, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecipeBookService = new RecipeBookService(getContext());
        // Null when the system re-creates the fragment without setRecipeBook; requireArguments
        // throws if no arguments were ever set.
        if (mRecipeBook == null) {
            mRecipeBook = mRecipeBookService.getByRecipeID(requireArguments().getString("RECIPE_ID"));
        }

        // initViews must run before initRecyclerView, which uses mRecyclerView; mRecipeBookService
        // and mRecipeBook must already be set for the list.
        initViews();
        setOnListener();
        initRecyclerView();
        hideSoftKeyBoard();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2002: camera permission, 2001: storage permission
        if (requestCode == 2002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Once permission is granted, the picker opens directly; its result returns
                // through onActivityResult.
                CropImage.startPickImageActivity(requireContext(), EditRecipeBooklFragment.this);
            } else {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2001) {
            // If the stored uri is gone, the crop cannot resume, so the warning is shown even when
            // permission was granted.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200: image picked, 203: image cropped
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(requireContext(), data);

                boolean requirePermissions = false;
                // When a permission is needed, cropping is deferred to onRequestPermissionsResult,
                // which uses mCropImageUri.
                if (CropImage.isReadExternalStoragePermissionsRequired(getContext(), imageUri)) {
                    requirePermissions = true;
                    mCropImageUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            2001);
                }
                if (!requirePermissions) {
                    startCropImageActivity(imageUri);
                }
            }
        } else if (requestCode == 203) {
            // The result is read before checking resultCode because the error branch needs it too.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bmp = null;
                try {
                    // On a read failure the method returns, so the thumbnail and the screen stay
                    // unchanged.
                    bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100; the bitmap size is bounded by the 600 by 600 crop request.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] mImageByteArray = stream.toByteArray();
                saveRecipeThumb(mImageByteArray);
            } else if (resultCode == 204) {
                Throwable error = result.getError();
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void hideSoftKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            //After loading data, keyboard is showed automatically. Following the statement, keyboard is hide.  
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setItemViewCacheSize(40);
        mLayoutRecyclerView = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutRecyclerView);

        // The service supplies the products; the three blank rows are inserted ahead of them, so
        // two stored products give five adapter rows.
        ArrayList<Product> productArrayList = mRecipeBookService.getProducts(mRecipeBook);
        // Position 0 is the header row that onClick reads for the name and note views.
        productArrayList.add(0, new Product());
        productArrayList.add(1, new Product());
        productArrayList.add(2, new Product());
        mAdapter = new EditRecipeAdapter(getActivity(), getContext(), productArrayList, mRecipeBook);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new EditRecipeAdapter.OnRecipeThumbClick() {
            @Override
            public void onCLick() {
                // Both branches end in the picker, whose result arrives in onActivityResult with
                // request code 200.
                if (CropImage.isExplicitCameraPermissionRequired(getContext())) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(getContext(), EditRecipeBooklFragment.this);
                }
            }
        });
    }

    private void startCropImageActivity(Uri imageUri) {
        // RESIZE_INSIDE scales the crop down to fit within 600 by 600 while keeping its aspect
        // ratio; the result returns with code 203.
        CropImage.activity(imageUri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .start(getContext(), this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_cancel) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.click_effect);
            v.startAnimation(anim);
            // The 350 ms delay lets the animation play. The isAdded and isStateSaved check
            // prevents a commit after the fragment has left or its state was saved, which would
            // throw.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = new DetailRecipeBookFragment(mRecipeBook);
                    if (isAdded() && !isStateSaved()) activeFragment(fragment);
                }
            }, 350);

        } else if (id == R.id.image_save) {
            // Name and note are read from the live header row view when it is laid out, so they
            // include text typed but not yet saved. Otherwise the stored values are kept.
            View header = mLayoutRecyclerView.findViewByPosition(0);
            // findViewByPosition returns null when row 0 is not laid out, for example when it is
            // scrolled away; the stored name and note are then kept.
            if (header != null) {
            TextView txtTitle = header.findViewById(R.id.text_recipe_name);
            TextView txtNote = header.findViewById(R.id.text_recipe_note);
            String recipeName = txtTitle.getText().toString().trim();
            // An empty name is ignored so the book keeps its old name, while an empty note does
            // overwrite the old one.
            if (!TextUtils.isEmpty(recipeName)) {
                mRecipeBook.setName(recipeName);
            }
            String recipeNote = txtNote.getText().toString().trim();
            mRecipeBook.setNote(recipeNote);
            }

            // Persisted before navigating, so the detail screen shows the updated book.
            mRecipeBookService.update(mRecipeBook);
            Fragment fragment = new DetailRecipeBookFragment(mRecipeBook);
            activeFragment(fragment);
        }
    }

    private void initViews() {
        mRecyclerView = getView().findViewById(R.id.recycler_view);
    }

    private void setOnListener() {
        getView().findViewById(R.id.image_cancel).setOnClickListener(this);
        getView().findViewById(R.id.image_save).setOnClickListener(this);
    }

    private void activeFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Because the transaction is added to the back stack, the back key returns to the replaced
        // screen.
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void setRecipeBook(RecipeBook recipeBook) {
        this.mRecipeBook = recipeBook;
        // Kept in the arguments too, so a recreated screen can read the recipe again.
        Bundle bundle = new Bundle();
        // setArguments must happen before the fragment is attached; the id is the only value a
        // re-created screen gets back.
        bundle.putString("RECIPE_ID", recipeBook.getId());
        setArguments(bundle);
    }

    public final void saveRecipeThumb(byte[] byteArray) {
        mRecipeBook.setImage(byteArray);
        mRecipeBookService.update(mRecipeBook);
        // A new instance rebuilds the list with the new image; the old edit screen stays on the
        // back stack beneath it.
        EditRecipeBooklFragment fragment = new EditRecipeBooklFragment();
        fragment.setRecipeBook(mRecipeBook);
        activeFragment(fragment);
    }

}
