/*
 * Shows pantry products from getPantryListItems, grouped under one header per pantry list name, so
 * the user can toggle each product onto or off the current shopping list. onActivityCreated reads
 * the ShoppingList argument and builds the services. It then runs processData, which flattens
 * HeaderSection and Product entries into mDataList, before setupViews attaches the adapter. The
 * adapter picks each row type from the class of the entry, and it compares product names with
 * ReAddItemsFragment to colour products already on the list. A tap waits 350 ms, then either
 * re-adds the product or deletes its matching entry, keeping ReAddItemsFragment.mProductsList in
 * step.
 */
package com.ixvoro.grocery.ui.fragment.shoppings.re_add_item;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.HeaderSection;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.holder.HeaderListProductHolder;
import com.ixvoro.grocery.view.adapter.holder.re_add.ItemProductReAddHolder;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Requires a ShoppingList under SHOPPING_LIST in its arguments; without it the services stay null
 * and only the warning dialog appears.
 */
public class PantryItemsFragment extends Fragment {
    public static final String TAG = "PantryItemsFragment";

    private static final String SHOPPING_LIST = "SHOPPING_LIST";

    /**
     * HeaderSection and Product objects in display order; getItemViewType and onBindViewHolder
     * rely on every entry being one of the two.
     */
    public ArrayList<Object> mDataList;

    //service
    public ShoppingListService mShoppingListService;
    public ProductService mProductService;

    public ShoppingList mShoppingList;

    public PantryItemsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_pantry_items, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();
        Serializable serializable = null;
        if (bundle != null) {
            serializable = bundle.getSerializable(SHOPPING_LIST);
        }
        // A null Bundle and a value of another type both take the warning path.
        if (serializable instanceof ShoppingList) {
            mShoppingList = (ShoppingList) serializable;
            mProductService = new ProductService(requireContext());
            mShoppingListService = new ShoppingListService(requireContext());

            processData();
            setupViews();
        } else {
            AppUtils.showDialogDisplayFragmentWarning(requireActivity(), requireContext());
        }
    }

    /**
     * Starts a new header whenever a product's pantry list name differs from the current header's
     * title, so products must arrive grouped by name. Example: names A, A, B, A give header A, two
     * products, header B, one product, header A, one product. getPantryList() must be non-null for
     * every product.
     */
    public void processData() {
        if (mDataList == null) mDataList = new ArrayList<>();
        else mDataList.clear();

        ArrayList<Product> pantryListItems = mShoppingListService.getPantryListItems();

        //process group data by pantry list name
        if (pantryListItems.size() > 0) {
            // The first product seeds the first header, so the loop's first comparison matches and
            // no duplicate header is added.
            HeaderSection headerSection = new HeaderSection(pantryListItems.get(0).getPantryList().getName(), 1);
            mDataList.add(headerSection);
            for (Product product : pantryListItems) {
                // TextUtils.equals treats two null names as equal, so products without a name stay
                // under the same header.
                if (!TextUtils.equals(product.getPantryList().getName(), headerSection.getTitle())) {
                    headerSection = new HeaderSection(product.getPantryList().getName(), 1);
                    mDataList.add(headerSection);
                }
                mDataList.add(product);
            }
        }
    }

    /**
     * No swipe helper is attached, so rows can only be tapped. The empty message is set once here,
     * since taps never remove rows.
     */
    public void setupViews() {
        //setup recycler view
        RecyclerView recyclerView = requireView().findViewById(R.id.recycler_view);
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ListAdapter());

        //setup view in case pantry task empty
        TextView textView = requireView().findViewById(R.id.txt_msg_list_empty);
        if (mDataList.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    //adapter
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Only TYPE_HEADER is tested in onCreateViewHolder; every other view type builds an item
         * holder.
         */
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_HEADER = 3;

        private ListAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_product, parent, false);
                return new HeaderListProductHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_re_add, parent, false);
                return new ItemProductReAddHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatch goes by holder class, which matches the view type chosen in
            // getItemViewType.
            if (holder instanceof HeaderListProductHolder) {
                //holder for header pantry name
                HeaderListProductHolder headerListProductHolder = (HeaderListProductHolder) holder;
                onBindHeaderNamePantry(headerListProductHolder, position);
            } else {
                ItemProductReAddHolder reAddHolder = (ItemProductReAddHolder) holder;
                onBindItemReAdd(reAddHolder, position);
            }
        }

        /**
         * Fills a pantry row from ProductService with name, quantity suffix, note and picture. It
         * then adds a state label and a colour showing whether the product is already on the
         * shopping list.
         */
        private void onBindItemReAdd(ItemProductReAddHolder holder, int position) {
            Product product = (Product) mDataList.get(position);
            String productContent = mProductService.getProductContent(product);
            holder.txtName.setText(productContent);
            String txtQtyUnit = mProductService.getTxtQtyUnit(product);
            if (StringUtils.isNotEmpty(txtQtyUnit)) {
                AppUtils.customEllipsizeName(holder.txtName, "\u2026" + txtQtyUnit);
            }
            String descriptionItemPantry = mProductService.getProductDescriptionPantry(product);
            if (StringUtils.isNotEmpty(descriptionItemPantry)) {
                holder.txtNote.setVisibility(View.VISIBLE);
                holder.txtNote.setText(descriptionItemPantry);
                if (descriptionItemPantry.contains("\n")) {
                    // Only the first line of a multi-line note is shown, followed by " […]".
                    String txtNote = descriptionItemPantry.substring(0, descriptionItemPantry.indexOf("\n")) + " [\u2026]";
                    holder.txtNote.setText(txtNote);
                } else {
                    holder.txtNote.setText(descriptionItemPantry);
                }

                AppUtils.customEllipsizeNote(getContext(), holder.txtNote, descriptionItemPantry, () -> onItemclicked(holder, product, holder.getAdapterPosition()));
            } else {
                holder.txtNote.setVisibility(View.GONE);
            }
            // Cleared first so a recycled holder does not keep another product's image.
            holder.imgPicture.setVisibility(View.GONE);
            //process picture for product
            if (product.getProductImage() != null && StringUtils.isNotEmpty(product.getProductImage().getId())) {
                ProductImage productImage = mProductService.getPictureForProduct(product);
                if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {
                    byte[] pic = productImage.getData();
                    holder.imgPicture.setImageBitmap(BitmapFactory.decodeByteArray(pic, 0, pic.length));
                    holder.imgPicture.setVisibility(View.VISIBLE);

                    holder.imgPicture.setOnClickListener(v -> AppUtils.showPreviewImage(productImage, getContext(), getActivity()));
                }
            }

            //process state
            holder.txtLabelState.setVisibility(View.VISIBLE);
            // Any state other than AppUtils.PRODUCT_LOW, including null, is labelled full.
            if (StringUtils.equals(product.getState(), AppUtils.PRODUCT_LOW)) {
                holder.txtLabelState.setText(getString(R.string.abc_low));
                holder.txtLabelState.setTextColor(getResources().getColor(R.color.colorTxtLabelLow));
            } else {
                holder.txtLabelState.setText(getString(R.string.abc_full));
                holder.txtLabelState.setTextColor(getResources().getColor(R.color.colorAccent));
            }

            //highlight item already in the shopping list
            if (ReAddItemsFragment.getIndexItemInList(product.getName()) == -1) {
                holder.txtName.setTextColor(getResources().getColor(R.color.colorTextName));
                holder.txtNote.setTextColor(getResources().getColor(R.color.colorTextNote));
            } else {
                holder.txtName.setTextColor(getResources().getColor(R.color.colorTxtItemInList));
                holder.txtNote.setTextColor(getResources().getColor(R.color.colorTxtItemInList));
            }

            // The position is read when the row is tapped, not at bind time.
            holder.layoutItem.setOnClickListener(v -> {
                onItemclicked(holder, product, holder.getAdapterPosition());
            });
        }

        public final void onBindHeaderNamePantry(HeaderListProductHolder holder, int position) {
            HeaderSection headerSection = (HeaderSection) mDataList.get(position);
            holder.headerName.setText(headerSection.getTitle());
            // headerImage is hidden on every pantry header.
            holder.headerImage.setVisibility(View.GONE);
        }


        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any entry that is not a Product is treated as a header row.
            if (mDataList.get(position) instanceof Product) {
                return TYPE_ITEM;
            } else {
                return TYPE_HEADER;
            }
        }

        //toggle the clicked pantry item in the shopping list
        public final void onItemclicked(ItemProductReAddHolder holder, Product product, int position) {
            // Each tap posts its own toggle 350 ms later. The index is looked up inside the
            // runnable, so it reflects toggles that have already run.
            Handler handler = new Handler();

            //check if item used by shopping or not to process
            handler.postDelayed(() -> {
                int indexItemInList = ReAddItemsFragment.getIndexItemInList(product.getName());

                //if item is not in the shopping list so insert this to the shopping list
                //else delete this item from the shopping list
                if (indexItemInList == -1) {
                    //add pantry item to the shopping list
                    ArrayList<Product> productsAdded = new ArrayList<>();
                    productsAdded.add(product);
                    // reAddItems takes and returns a list; the returned products, not the pantry
                    // Product itself, go into ReAddItemsFragment.mProductsList, and
                    // notifyItemChanged recolours the row.
                    productsAdded = mShoppingListService.reAddItems(productsAdded, mShoppingList);
                    ReAddItemsFragment.mProductsList.addAll(productsAdded);
                    //refresh list view
                    notifyItemChanged(position);
                } else {
                    // The shopping-list entry found by name is deleted through the service and
                    // removed from the shared list, so the rebind shows the normal colours again.
                    Product productUsed = ReAddItemsFragment.mProductsList.get(indexItemInList);
                    ArrayList<Product> productsUsed = new ArrayList<>();
                    productsUsed.add(productUsed);
                    mShoppingListService.deleteItems(productsUsed);
                    ReAddItemsFragment.mProductsList.remove(productUsed);
                    //refresh list view
                    notifyItemChanged(position);
                }
            }, 350);
        }
    }
}
