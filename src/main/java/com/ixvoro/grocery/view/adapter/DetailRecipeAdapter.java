/*
 * Backs a RecyclerView that shows one recipe: position 0 is a header with the recipe's name, note
 * and image, position 1 is an empty section row, and every later position is an ingredient row
 * bound from mData. The item count is mData.size(), so the entries at indices 0 and 1 are never
 * bound as products. Ticking row checkboxes fills mDataChecked, and the bottom layout in
 * DetailRecipeBookFragment is shown whenever that list is non-empty. Tapping a row opens an edit
 * dialog whose save and delete go through RecipeBookService and then update mData, mDataChecked
 * and the adapter notifications together. Unit suggestions come from a preference string set that
 * is seeded once from a resource array.
 */
package com.ixvoro.grocery.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.ui.fragment.recipes.DetailRecipeBookFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Positions map to view types in getItemViewType, and onBindViewHolder dispatches on the holder
 * class that onCreateViewHolder built for that type.
 */
public class DetailRecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public FragmentActivity mActivity;
    public Context mContext;
    /**
     * Backing list for every position, header slots included; add, delete and save all change this
     * list by index and then notify at that same index.
     */
    public ArrayList<Product> mData;
    /**
     * View-type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int ITEM_SECTION_1 = 1;
    public static final int ITEM_SECTION_2 = 2;
    public static final int ITEM_SECTION_4 = 4;
    /**
     * Products whose checkbox is ticked. Membership is tested with contains and indexOf, so it
     * follows Product's equality. Delete removes from both lists, and save replaces the entry in
     * both.
     */
    public ArrayList<Product> mDataChecked;
    public RecipeBookService mRecipeBookService;
    public RecipeBook mRecipeBook;
    public ProductService mProductService;
    /**
     * Units shown in the unit dropdown; initAutocompleteUnit refills it each time the edit dialog
     * opens, and the save handler uses it to decide whether a typed unit is new.
     */
    public ArrayList<String> mAtocompleteList;
    public PrefManager mPrefManager;

    /**
     * Both services and the preference manager are built from the given context, and the data list
     * and recipe are stored by reference, not copied.
     */
    public DetailRecipeAdapter(FragmentActivity activity, Context context, ArrayList<Product> data, RecipeBook recipeBook) {
        this.mData = data;
        this.mContext = context;
        this.mActivity = activity;
        this.mDataChecked = new ArrayList<>();
        this.mRecipeBookService = new RecipeBookService(context);
        this.mRecipeBook = recipeBook;
        this.mProductService = new ProductService(context);
        this.mAtocompleteList = new ArrayList<>();
        this.mPrefManager = new PrefManager(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Any type not listed here, including the 0 that getItemViewType returns for an empty
        // list, falls through to a product row.
        switch (viewType) {
            case ITEM_SECTION_4:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                return new ItemHolder(itemView);
            case ITEM_SECTION_1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_detail_recipe, parent, false);
                return new HeaderRecipeHolder(itemView);
            case ITEM_SECTION_2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_book_ingredients_section_2, parent, false);
                return new ItemSection2(itemView);
        }
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            onBindItemSection4(((ItemHolder) holder), position);
        } else if (holder instanceof HeaderRecipeHolder) {
            onBindHederRecipe(((HeaderRecipeHolder) holder), position);
        } else if (holder instanceof ItemSection2) {
            onBindItemSection2(((ItemSection2) holder), position);
        } else if (holder instanceof ItemSection3) {
            onBindItemSection3(((ItemSection3) holder), position);
        }
    }

    /**
     * Reads only mRecipeBook and ignores position and mData.
     */
    public final void onBindHederRecipe(final HeaderRecipeHolder holder, int position) {
        holder.textName.setText(mRecipeBook.getName());
        // An empty or null note hides the note view instead of showing blank text.
        if (StringUtils.isEmpty(mRecipeBook.getNote())) {
            holder.textNote.setVisibility(View.GONE);
        } else {
            holder.textNote.setText(mRecipeBook.getNote());
        }
        // The image is decoded and made tappable only when bytes exist, so a recipe without an
        // image keeps the layout's default thumbnail and has no click handler.
        if (mRecipeBook.getImage() != null && mRecipeBook.getImage().length != 0) {
            final byte[] image = mRecipeBook.getImage();
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            holder.imageThumb.setImageBitmap(bitmap);
            // The listener captures the same byte array, so the full-size preview is decoded from
            // the original bytes rather than from the thumbnail bitmap.
            holder.imageThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPreviewImage(image);
                }
            });
        }
    }

    public final void onBindItemSection2(ItemSection2 holder, int position) {

    }

    /**
     * The add button is hidden until the field holds text; the TextWatcher toggles it on every
     * edit.
     */
    public final void onBindItemSection3(ItemSection3 holder, int position) {
        holder.imageAddIngredients.setVisibility(View.GONE);

        holder.editAddIngredients.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")) {
                    holder.imageAddIngredients.setVisibility(View.GONE);
                } else {
                    holder.imageAddIngredients.setVisibility(View.VISIBLE);
                }

            }
        });
        // Because && binds tighter than ||, this fires for an enter key event or for the IME
        // "done" action. Returning false lets the editor's default handling still run.
        holder.editAddIngredients.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Add the typed product when enter or "done" is pressed
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    String productInfo = v.getText().toString().trim();
                    if (StringUtils.isNotEmpty(productInfo)) {
                        addProductIngredients(holder, productInfo);
                    }
                }
                return false;
            }
        });
        // Uses the untrimmed text; the button is only visible while the field is non-empty.
        holder.imageAddIngredients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String productInfo = holder.editAddIngredients.getText().toString();
                addProductIngredients(holder, productInfo);
            }
        });
    }

    /**
     * Binds the product at this same position in mData. The name gets the service-formatted
     * content, and the note shows only its first line when it has several.
     */
    public final void onBindItemSection4(ItemHolder holder, final int position) {
        final Product product = mData.get(position);

        //improve display name and unit
        String ellipsizeText = mProductService.getProductContent(product);
        holder.txtName.setText(ellipsizeText);

        //improve note
        String notes = product.getNote();
        if (TextUtils.isEmpty(notes)) {
            holder.txtNote.setVisibility(View.GONE);
        } else {
            holder.txtNote.setVisibility(View.VISIBLE);
            // Example: the note "salt\nto taste" is shown as "salt […]".
            if (notes.contains("\n")) {
                notes = notes.substring(0, notes.indexOf("\n"));
                notes = notes + " [\u2026]";
                holder.txtNote.setText(notes);
            } else {
                holder.txtNote.setText(notes);
            }
        }

        String unit = mProductService.getTxtQtyUnit(product);
        if (StringUtils.isNotEmpty(unit)) {
            // The quantity and unit text is passed as the suffix to keep when the name is
            // ellipsized, so the unit stays visible on long names.
            AppUtils.customEllipsizeName(holder.txtName, "\u2026" + unit);
        }
        if (StringUtils.isNotEmpty(notes)) {
            // The full note, not the cut first line, goes to the ellipsize helper. Its success
            // callback opens the same edit dialog as tapping the row, after the same 350 ms delay.
            AppUtils.customEllipsizeNote(mContext, holder.txtNote, product.getNote(), new AppUtils.CallBackCustomEllipsizeNote() {
                @Override
                public void onSuccess() {
                    new Handler().postDelayed(() -> showDialogEditProduct(product), 350);
                }
            });
        }
        // The checked state is set from mDataChecked on every bind, so recycled views do not carry
        // over another row's tick.
        holder.itemCheckBox.setChecked(mDataChecked.contains(product));
        // Toggles membership and then shows or hides the fragment's bottom layout from the new
        // size of the list.
        holder.itemCheckBox.setOnClickListener(view -> {
            if (mDataChecked.contains(product)) {
                mDataChecked.remove(product);
            } else {
                mDataChecked.add(product);
            }
            showHideLayoutBottom();
        });

        holder.itemLayout.setOnClickListener(view -> {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDialogEditProduct(product);
                }
            }, 350);
        });

    }

    /**
     * Builds and shows a one-off dialog for this product. Each button works on the captured
     * product object and looks up its current index in mData when clicked, so rows inserted or
     * removed since binding do not shift the target.
     */
    public final void showDialogEditProduct(Product product) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_recipe_ingredients, null);

        ImageView imageCancel = layout.findViewById(R.id.image_cancel);
        ImageView imageSave = layout.findViewById(R.id.image_save);
        ImageView imageDelete = layout.findViewById(R.id.image_delete);

        EditText editName = layout.findViewById(R.id.edit_name);

        EditText editQuantity = layout.findViewById(R.id.edit_quantity);
        ImageView imageIncrease = layout.findViewById(R.id.image_increase);
        ImageView imageDecrease = layout.findViewById(R.id.image_decrease);

        AutoCompleteTextView editUnit = layout.findViewById(R.id.edit_unit);
        EditText editNote = layout.findViewById(R.id.edit_note);


        // Refills mAtocompleteList before the dialog opens, so the save handler's "is this unit
        // new" check sees the current stored units.
        initAutocompleteUnit(editUnit);

        editName.setText(product.getName());
        editQuantity.setText(String.valueOf(product.getQuantity()));
        editUnit.setText(product.getUnit());
        editNote.setText(product.getNote());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(layout);
        AlertDialog alert = builder.create();
        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        // Deletes in storage first, then removes from mData at the product's current index and
        // notifies that index, so the adapter and the list stay in step. The product is also
        // dropped from mDataChecked.
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecipeBookService.deleteIngredient(product);
                int pos = mData.indexOf(product);
                mData.remove(pos);
                if (mDataChecked.indexOf(product) != -1) {
                    mDataChecked.remove(product);
                }
                notifyItemRemoved(pos);
                alert.dismiss();
            }
        });
        imageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Double.valueOf throws on an empty or non-numeric quantity. It is read first,
                    // so nothing is changed; the catch below shows the error toast and keeps the
                    // dialog open.
                    product.setQuantity(Double.valueOf(editQuantity.getText().toString()));
                    product.setUnit(editUnit.getText().toString().trim());
                    product.setName(editName.getText().toString().trim());
                    product.setNote(editNote.getText().toString().trim());
                    // Fields are written onto the same Product instance before it is stored.
                    // mData.set and the payload passed to notifyItemChanged only cause that row to
                    // rebind.
                    mRecipeBookService.updateProductIngredient(product);
                    int pos = mData.indexOf(product);
                    mData.set(pos, product);
                    notifyItemChanged(pos, product);

                    if (mDataChecked.indexOf(product) != -1) {
                        int posChecked = mDataChecked.indexOf(product);
                        mDataChecked.set(posChecked, product);
                    }

                    // A non-empty unit that is not yet among the known units is added to the
                    // stored set. For example, typing "pinch" when it is absent saves the existing
                    // units plus "pinch" under "product_unit".
                    if (StringUtils.isNotEmpty(editUnit.getText().toString().trim()) && !mAtocompleteList.contains(editUnit.getText().toString().trim())) {
                        Set<String> lstUnit = new HashSet<>();
                        ArrayList<String> listStringSet = new ArrayList<>(getUserUnit());
                        lstUnit.addAll(listStringSet);
                        lstUnit.add(editUnit.getText().toString().trim());
                        mPrefManager.putStringSet("product_unit", lstUnit);
                    }
                } catch (Exception ex) {
                    Toast.makeText(mContext, R.string.dialog_msg_error, Toast.LENGTH_LONG).show();
                    return;
                }

                alert.dismiss();

            }
        });
        // An empty field counts as 1, so pressing + gives "2.0"; "2.5" becomes "3.5". Text that
        // does not parse leaves the field unchanged.
        imageIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double _qty;
                if (!editQuantity.getText().toString().equals("")) {
                    try {
                        _qty = Double.valueOf(editQuantity.getText().toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                } else {
                    _qty = 1;
                }
                double total = _qty + 1;
                editQuantity.setText(String.valueOf(total));
            }
        });
        // Subtracts 1 only while the value is above 1: "3" becomes "2.0" and "1.5" becomes "0.5",
        // but "1" or "0.5" are only rewritten as "1.0" and "0.5". An empty field becomes "1.0".
        imageDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double _qty;
                if (!editQuantity.getText().toString().equals("")) {
                    try {
                        _qty = Double.valueOf(editQuantity.getText().toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                } else {
                    _qty = 1;
                }
                if (_qty > 1) {
                    _qty = _qty - 1;
                }
                editQuantity.setText(String.valueOf(_qty));
            }
        });
        alert.show();
    }

    /**
     * Suggestions appear after one typed character (threshold 1). Units are loaded into
     * mAtocompleteList, which is also the list the save handler checks for known units.
     */
    public final void initAutocompleteUnit(AutoCompleteTextView editUnit) {
        ArrayList<String> listStringSet = new ArrayList<>(getUserUnit());
        mAtocompleteList.clear();
        mAtocompleteList.addAll(listStringSet);
        ProductUnitAdapter adapter = new ProductUnitAdapter(mContext, R.layout.spinner_dropdown_item_layout, mAtocompleteList);
        editUnit.setAdapter(adapter);
        editUnit.setThreshold(1);
    }

    /**
     * Returns the units stored under "product_unit". On the first call, while the
     * "product_unit_save_db" flag is false, it also adds the units from R.array.ingredient_unit to
     * both the returned list and the stored set, saves the set, and sets the flag so the seeding
     * happens once.
     */
    public ArrayList<String> getUserUnit() {
        ArrayList<String> listStringSet = new ArrayList<>();
        Set<String> lstUnit = mPrefManager.getStringSet("product_unit", new HashSet<>());
        listStringSet.addAll(lstUnit);
        if (!mPrefManager.getBoolean("product_unit_save_db", false)) {
            String[] productUnit = mContext.getResources().getStringArray(R.array.ingredient_unit);
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(productUnit));
            listStringSet.addAll(arrayList);
            lstUnit.addAll(arrayList);
            mPrefManager.putStringSet("product_unit", lstUnit);
            mPrefManager.putBoolean("product_unit_save_db", true);
        }
        return listStringSet;
    }

    /**
     * Clears the input, lets the service create and store the product for this recipe, then
     * inserts it at index 3 in mData and notifies that same index so list and view agree.
     */
    public final void addProductIngredients(ItemSection3 holder, String productInfo) {
        holder.editAddIngredients.setText("");
        Product product = mRecipeBookService.addProductIngredients(productInfo, mRecipeBook);
        mData.add(1 + 2, product);
        notifyItemInserted(1 + 2);
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() == 0) {
            return super.getItemViewType(position);
        } else if (position == 0) {
            return ITEM_SECTION_1;
        } else if (position == 1) {
            return ITEM_SECTION_2;
        } else {
            return ITEM_SECTION_4;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class HeaderRecipeHolder extends RecyclerView.ViewHolder {
        public EditText textName;
        public TextView textNote;
        public ImageView imageThumb;

        private HeaderRecipeHolder(View view) {
            super(view);
            this.textName = view.findViewById(R.id.text_recipe_name);
            this.textNote = view.findViewById(R.id.text_recipe_note);
            // Name and note are made non-focusable, so the header shows them without opening the
            // keyboard for editing.
            this.textName.setFocusable(false);
            this.textNote.setFocusable(false);
            this.imageThumb = view.findViewById(R.id.image_recipe_thumb);
        }
    }

    public class ItemSection2 extends RecyclerView.ViewHolder {

        private ItemSection2(View view) {
            super(view);
        }
    }

    public class ItemSection3 extends RecyclerView.ViewHolder {
        public EditText editAddIngredients;
        public ImageView imageAddIngredients;

        public ItemSection3(View itemView) {
            super(itemView);
            this.editAddIngredients = itemView.findViewById(R.id.edit_add_ingredients);
            this.imageAddIngredients = itemView.findViewById(R.id.image_add_ingredients);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public CheckBox itemCheckBox;
        public TextView txtName;
        public TextView txtNote;
        public ConstraintLayout itemLayout;

        private ItemHolder(View v) {
            super(v);
            this.txtName = itemView.findViewById(R.id.txt_name);
            this.txtNote = itemView.findViewById(R.id.txt_note);
            this.itemCheckBox = itemView.findViewById(R.id.checkbox);
            this.itemLayout = itemView.findViewById(R.id.layout_content);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later toggles and can change what the
     * adapter treats as checked.
     */
    public ArrayList<Product> getDataChecked() {
        return mDataChecked;
    }

    /**
     * Writes to a static view on DetailRecipeBookFragment, so the effect depends on the fragment
     * having set that field.
     */
    private void showHideLayoutBottom() {
        if (mDataChecked.size() == 0) {
            DetailRecipeBookFragment.mLayoutBottom.setVisibility(View.GONE);
        } else {
            DetailRecipeBookFragment.mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decodes the bytes and copies the bitmap with an identity Matrix before showing it in a
     * zoomable PhotoView dialog. Bytes that do not decode leave myBitmap null, so getWidth throws
     * and the catch shows the error toast with the exception message.
     */
    private void showPreviewImage(byte[] dataImg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = mActivity.getLayoutInflater().inflate(R.layout.layout_preview_image, null);
            PhotoView image = view.findViewById(R.id.imageView);

            Bitmap myBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(dataImg));
            Matrix matrix = new Matrix();

            Bitmap resizedBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
            image.setImageBitmap(resizedBitmap);

            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception ex) {
            Toast.makeText(mContext, mContext.getString(R.string.dialog_msg_error) + ": " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


}
