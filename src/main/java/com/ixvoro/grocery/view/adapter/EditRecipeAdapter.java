/*
 * Drives a RecyclerView for editing one recipe. Positions 0, 1 and 2 are fixed rows: a header with
 * name, note and thumbnail, a section row, and an add-ingredient row. Positions 3 onward are
 * ingredient products. getItemCount is mData.size() and ingredient rows read mData.get(position)
 * directly, so the first three entries of mData stand in for the fixed rows. Ingredients are
 * created, updated and deleted through RecipeBookService, and mData and mDataChecked are changed
 * to match before the matching notify call. Units offered in the edit dialog come from a
 * preference string set, which is seeded once from a resource array.
 */
package com.ixvoro.grocery.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Row types are chosen by position alone, so section numbers 1 to 4 line up with positions 0, 1, 2
 * and 3 or more.
 */
public class EditRecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_SECTION_1 = 1;
    public static final int ITEM_SECTION_2 = 2;
    public static final int ITEM_SECTION_3 = 3;
    public static final int ITEM_SECTION_4 = 4;
    public Context mContext;
    public FragmentActivity mActivity;
    public ArrayList<Product> mData;
    /**
     * Holds the products that are also in mData and is kept in step with it when an ingredient is
     * deleted or saved. Callers read it through getDataChecked.
     */
    public ArrayList<Product> mDataChecked;
    public RecipeBookService mRecipeBookService;
    public RecipeBook mRecipeBook;
    public ProductService mProductService;
    public Uri mImageUri;
    /**
     * Receives header thumbnail taps. It is assigned through setListener.
     */
    public OnRecipeThumbClick listener;
    public PrefManager mPrefManager;
    /**
     * Holds the units shown in the dialog's unit field. It is refilled each time a dialog opens,
     * and the save step uses it to tell whether a typed unit is new.
     */
    public ArrayList<String> mAtocompleteList;

    public EditRecipeAdapter(FragmentActivity fragmentActivity, Context context, ArrayList<Product> data, RecipeBook recipeBook) {
        mData = data;
        mContext = context;
        mActivity = fragmentActivity;
        mDataChecked = new ArrayList<>();
        mRecipeBookService = new RecipeBookService(context);
        mRecipeBook = recipeBook;
        mProductService = new ProductService(context);
        mAtocompleteList = new ArrayList<>();
        mPrefManager = new PrefManager(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With mData empty, getItemCount is 0, so no rows exist and this branch only yields the
        // base type 0. onCreateViewHolder would send that type to the default ingredient layout.
        if (mData.size() == 0) {
            return super.getItemViewType(position);
        }
        if (position == 0) {
            return ITEM_SECTION_1;
        } else if (position == 1) {
            return ITEM_SECTION_2;
        } else if (position == 2) {
            return ITEM_SECTION_3;
        } else {
            return ITEM_SECTION_4;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Every value that is not 1, 2 or 3, including the base type 0, falls through to the
        // ingredient row layout.
        switch (viewType) {
            case ITEM_SECTION_1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_edit_recipe, parent, false);
                return new HeaderRecipe(v);
            case ITEM_SECTION_2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_book_ingredients_section_2, parent, false);
                return new ItemSection2(v);
            case ITEM_SECTION_3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_ingredient, parent, false);
                return new ItemAddIngredient(v);
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ingredient, parent, false);
                return new ItemIngredientHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemIngredientHolder) {
            onBindItemIngredient((ItemIngredientHolder) holder, position);
        } else if (holder instanceof HeaderRecipe) {
            onBindHeaderRecipe((HeaderRecipe) holder, position);
        } else if (holder instanceof ItemSection2) {
            onBindItemSection2((ItemSection2) holder, position);
        } else if (holder instanceof ItemAddIngredient) {
            onBindItemAddIngredient((ItemAddIngredient) holder, position);
        }
    }

    public final void onBindHeaderRecipe(final HeaderRecipe holder, int position) {
        holder.textName.setText(mRecipeBook.getName());
        holder.textNote.setText(mRecipeBook.getNote());
        // A null or zero-length image leaves the thumbnail as the layout drew it. A non-empty
        // array is decoded into a bitmap each time the header binds.
        if (mRecipeBook.getImage() != null && mRecipeBook.getImage().length != 0) {
            holder.imageThumb.setImageBitmap(BitmapFactory.decodeByteArray(mRecipeBook.getImage(), 0, mRecipeBook.getImage().length));
        }
        holder.imageThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap to the registered callback. The adapter itself does nothing
                // with the thumbnail.
                listener.onCLick();
            }
        });
    }

    /**
     * The section row has no data to bind and shows its layout as inflated.
     */
    public final void onBindItemSection2(final ItemSection2 holder, int position) {

    }

    public final void onBindItemAddIngredient(final ItemAddIngredient holder, int position) {
        // Suggestions are loaded again from a fresh service instance on every bind of this row, so
        // ingredients added since the last bind can appear.
        ArrayList<String> listAutoComplete = new RecipeBookService(mContext).getAutoCompleteIngredients();

        AutocompleteAdapter adapter = new AutocompleteAdapter(mContext, R.layout.spinner_dropdown_item_layout, listAutoComplete);
        holder.editAddIngredients.setAdapter(adapter);
        // With a threshold of 1, suggestions start after the first typed character.
        holder.editAddIngredients.setThreshold(1);
        adapter.setOnListener(new AutocompleteAdapter.OnClickListener() {
            @Override
            public void onFilterResults(List<String> resultItem, boolean isShow) {

            }

            @Override
            public void onItemClick(String content) {
                // Picking a suggestion adds it at once, with no need to confirm through the icon
                // or the keyboard.
                if (StringUtils.isNotEmpty(content)) {
                    addProductIngredients(holder, content);
                }

            }

            @Override
            public void onImgDeleteClick(String record) {

            }
        });

        // The add icon starts hidden. The watcher below shows it only while the field holds text.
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
        holder.editAddIngredients.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Accepts either a hardware Enter key event or the keyboard's Done action.
                // keyEvent is null for the Done action, which is why it is checked first.
                if (((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (i == EditorInfo.IME_ACTION_DONE)) {
                    String content = textView.getText().toString().trim();
                    if (StringUtils.isNotEmpty(content)) {
                        addProductIngredients(holder, content);
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor action
                // handling still runs after the add.
                return false;
            }
        });
        holder.imageAddIngredients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is GONE while the field is empty, so this runs only with text present.
                // That text is trimmed and added only if something remains.
                String content = holder.editAddIngredients.getText().toString().trim();
                if (StringUtils.isNotEmpty(content)) {
                    addProductIngredients(holder, content);
                }
            }
        });
    }

    public final void addProductIngredients(ItemAddIngredient holder, String content) {
        // The field is cleared before the product is created. Its text was already captured in
        // content, so clearing it loses nothing.
        holder.editAddIngredients.setText("");
        final Product product = mRecipeBookService.addProductIngredients(content, mRecipeBook);
        // The new product goes to index 3, just below the add row, so the newest ingredient shows
        // first. Example: with mData of size 5, the item at index 3 moves to 4 and the size
        // becomes 6.
        mData.add(3, product);
        notifyItemInserted(3);
    }

    public final void onBindItemIngredient(final ItemIngredientHolder holder, int position) {
        // The adapter position is used as the mData index directly. This holds because fixed rows
        // occupy indexes 0 to 2.
        final Product product = mData.get(position);
        String content = mProductService.getProductContent(product);
        holder.itemName.setText(content);
        if (TextUtils.isEmpty(product.getNote())) {
            holder.itemNote.setVisibility(View.GONE);
        } else {
            holder.itemNote.setVisibility(View.VISIBLE);
            holder.itemNote.setText(product.getNote());
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens 350 ms after the tap. The Handler is bound to the looper of the
                // thread handling the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialogEditProduct(product);
                    }
                }, 350);
            }
        });
    }

    private void showDialogEditProduct(final Product product) {

        // The view is inflated without a parent because AlertDialog.setView attaches it later.
        View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_recipe_ingredients, null);
        ImageView imgCancel = viewDialog.findViewById(R.id.image_cancel);
        ImageView imgSave = viewDialog.findViewById(R.id.image_save);
        ImageView imgDelete = viewDialog.findViewById(R.id.image_delete);
        EditText editName = viewDialog.findViewById(R.id.edit_name);
        EditText editQuantity = viewDialog.findViewById(R.id.edit_quantity);
        ImageView imgIncrease = viewDialog.findViewById(R.id.image_increase);
        ImageView imgDecrease = viewDialog.findViewById(R.id.image_decrease);
        final AutoCompleteTextView edtUnit = viewDialog.findViewById(R.id.edit_unit);
        EditText editNote = viewDialog.findViewById(R.id.edit_note);

        //add default or user to edit unit
        initAutocompleteUnit(edtUnit);

        editName.setText(product.getName());
        // The quantity is shown through String.valueOf on the product's quantity. A double such as
        // 2 therefore shows as "2.0".
        editQuantity.setText(String.valueOf(product.getQuantity()));
        edtUnit.setText(product.getUnit());
        editNote.setText(product.getNote());
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(viewDialog);
        // The dialog is created before the listeners are wired so that each button can dismiss
        // this same instance.
        final AlertDialog alert = dialog.create();
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row is deleted first. The product's current index is then looked up
                // with indexOf, and the same index drives both the removal and notifyItemRemoved,
                // so the RecyclerView animation matches the list change.
                mRecipeBookService.deleteIngredient(product);
                int indexOf = mData.indexOf(product);
                mData.remove(indexOf);
                // The product is removed from the checked list only when it is present there.
                if (mDataChecked.indexOf(product) != -1) {
                    mDataChecked.remove(product);
                }
                notifyItemRemoved(indexOf);
                alert.dismiss();
            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A comma decimal separator is accepted, e.g. "2,5" becomes 2.5. An
                    // unparseable quantity is read first, so it changes nothing; the error toast
                    // shows and the dialog stays open.
                    product.setQuantity(Double.parseDouble(editQuantity.getText().toString().replace(",", ".")));
                    // Unit, name and note are trimmed before they are stored, so surrounding
                    // spaces never reach the database.
                    product.setUnit(edtUnit.getText().toString().trim());
                    product.setName(editName.getText().toString().trim());
                    product.setNote(editNote.getText().toString().trim());
                    mRecipeBookService.updateProductIngredient(product);
                    int indexOf = mData.indexOf(product);
                    // The product object is already in mData and has been changed in place. The
                    // set and the payload notify refresh just that row.
                    mData.set(indexOf, product);
                    notifyItemChanged(indexOf, product);

                    if (mDataChecked.indexOf(product) != -1) {
                        mDataChecked.set(mDataChecked.indexOf(product), product);
                    }

                    // save user unit
                    if(StringUtils.isNotEmpty(edtUnit.getText().toString().trim()) && !mAtocompleteList.contains(edtUnit.getText().toString().trim())){
                        ArrayList<String> listAutocomplete = new ArrayList<>(getUserUnit());

                        Set<String> set= new HashSet<>(listAutocomplete);
                        set.add(edtUnit.getText().toString().trim());
                        mPrefManager.putStringSet("product_unit", set);
                    }

                } catch (Exception ex) {
                    // Any failure while saving shows a toast and returns early, which keeps the
                    // dialog open so the user can correct the input.
                    Toast.makeText(mContext, R.string.dialog_msg_error, Toast.LENGTH_LONG).show();
                    return;
                }
                alert.dismiss();
            }
        });
        imgIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double quantity;
                try {
                    // An empty field counts as 1, and a comma is read as a decimal point. Example:
                    // empty becomes 2.0 and "2,5" becomes 3.5. Text that does not parse leaves the
                    // field unchanged.
                    quantity = !editQuantity.getText().toString().equals("") ? Double.valueOf(editQuantity.getText().toString().replace(",", ".")) : 1;
                } catch (NumberFormatException ex) {
                    return;
                }
                quantity++;
                editQuantity.setText(String.valueOf(quantity));
            }
        });
        imgDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double quantity;
                try {
                    quantity = !editQuantity.getText().toString().equals("") ? Double.valueOf(editQuantity.getText().toString().replace(",", ".")) : 1;
                } catch (NumberFormatException ex) {
                    return;
                }
                // Only values above 1 are lowered, and always by exactly 1. Example: 3 gives 2.0,
                // 1 stays 1.0, 0.5 stays 0.5 and 1.5 gives 0.5.
                if (quantity > 1) {
                    quantity--;
                }
                editQuantity.setText(String.valueOf(quantity));
            }
        });
        // The dialog is shown only after all listeners are set, so every button works from the
        // first frame.
        alert.show();
    }

    private void initAutocompleteUnit(AutoCompleteTextView mEdtUnitProduct) {
        // mAtocompleteList is reloaded from the stored units each time the dialog opens. The save
        // step checks new units against this list.
        ArrayList<String> listDefault = new ArrayList<>(getUserUnit());
        mAtocompleteList.clear();
        mAtocompleteList.addAll(listDefault);
        ProductUnitAdapter autocompleteAdapter = new ProductUnitAdapter(mContext, R.layout.spinner_dropdown_item_layout, mAtocompleteList);
        // The unit field gets a new adapter over the refreshed list each time a dialog opens.
        mEdtUnitProduct.setAdapter(autocompleteAdapter);
        mEdtUnitProduct.setThreshold(1);
    }

    private ArrayList<String> getUserUnit() {
        // An empty HashSet is the default when no units are stored yet.
        Set<String> setUserDefine = mPrefManager.getStringSet("product_unit", new HashSet<String>());
        ArrayList<String> listUnitUser = new ArrayList<>(setUserDefine);
        // The flag makes default seeding run once. On the first call, the resource array is added
        // to both the returned list and the stored set. Both writes, including setting the flag,
        // happen before the list is returned.
        boolean isUnitSaveDBUnit = mPrefManager.getBoolean("product_unit_save_db", false);
        if (!isUnitSaveDBUnit) {
            String[] arrayUnit = mContext.getResources().getStringArray(R.array.ingredient_unit);
            ArrayList<String> listDefault = new ArrayList<>(Arrays.asList(arrayUnit));
            listUnitUser.addAll(listDefault);
            setUserDefine.addAll(listDefault);
            mPrefManager.putStringSet("product_unit", setUserDefine);
            mPrefManager.putBoolean("product_unit_save_db", true);
        }
        return listUnitUser;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the live list rather than a copy, so callers see later edits and deletions.
     */
    public ArrayList<Product> getDataChecked() {
        return mDataChecked;
    }

    /**
     * Only the field is replaced and no notify call is made. The header shows the new recipe on
     * its next bind, and later ingredient additions attach to it.
     */
    public void setRecipeBook(RecipeBook recipeBook) {
        mRecipeBook = recipeBook;
    }

    /**
     * Decodes the bytes and shows a bitmap copy made with an identity matrix in a zoomable
     * PhotoView dialog. A decode that yields null, or any other exception, is reported as a toast
     * with the exception message.
     */
    private void showPreviewImage(byte[] byteArray) {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            View viewDialog = mActivity.getLayoutInflater().inflate(R.layout.layout_preview_image, null);

            PhotoView imageDetail = viewDialog.findViewById(R.id.imageView);

            Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray));

            Matrix matrix = new Matrix();

            imageDetail.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));

            dialog.setView(viewDialog);
            dialog.create().show();
        } catch (Exception ex) {
            Toast.makeText(mContext, mContext.getString(R.string.dialog_msg_error) + ": " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void setListener(OnRecipeThumbClick listener) {
        this.listener = listener;
    }

    /**
     * Callback for taps on the header thumbnail.
     */
    public interface OnRecipeThumbClick {
        void onCLick();
    }

    /**
     * The name and note are editable fields. Binding fills them from mRecipeBook, and nothing in
     * this adapter reads them back.
     */
    public class HeaderRecipe extends RecyclerView.ViewHolder {
        public EditText textName;
        public EditText textNote;
        public ImageView imageThumb;

        private HeaderRecipe(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.text_recipe_name);
            textNote = itemView.findViewById(R.id.text_recipe_note);
            imageThumb = itemView.findViewById(R.id.image_recipe_thumb);
        }
    }

    /**
     * Holds no views because its row has nothing to bind.
     */
    public class ItemSection2 extends RecyclerView.ViewHolder {
        private ItemSection2(View itemView) {
            super(itemView);
        }
    }

    public class ItemAddIngredient extends RecyclerView.ViewHolder {
        public AutoCompleteTextView editAddIngredients;
        public ImageView imageAddIngredients;

        private ItemAddIngredient(View itemView) {
            super(itemView);
            editAddIngredients = itemView.findViewById(R.id.edit_add_ingredients);
            imageAddIngredients = itemView.findViewById(R.id.image_add_ingredients);
        }
    }

    public class ItemIngredientHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView itemName;
        public TextView itemNote;

        private ItemIngredientHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.text_content);
            itemNote = itemView.findViewById(R.id.text_note);
            itemLayout = itemView.findViewById(R.id.layout_item);
        }
    }
}
