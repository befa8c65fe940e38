/*
 * Lists previously bought history items that can be put back on a shopping list: tapping a row
 * re-adds it, and swiping a row discards it. onActivityCreated reads the ShoppingList from the
 * arguments and builds the services. It then runs processData to fill mDataList before setupViews
 * binds that list to a RecyclerView; without a ShoppingList argument only a warning dialog is
 * shown. The inner ListAdapter reads and changes the same mDataList, and both processData and the
 * re-add path use the static ReAddItemsFragment.mProductsList. A swipe puts a row into a
 * three-second undo state, after which it is removed and saved with its deleted flag.
 */
package com.ixvoro.grocery.ui.fragment.shoppings.re_add_item;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.helper.SwipeAndDragHelper;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.HistoryService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.holder.re_add.ItemProductReAddHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Expects a ShoppingList under SHOPPING_LIST in its arguments; the service fields stay null until
 * onActivityCreated finds it, so nothing that uses them may run before that.
 */
public class BoughtItemsFragment extends Fragment {

    public static final String TAG = "BoughtItemsFragment";

    /**
     * Bundle key for the ShoppingList; whoever builds the arguments must use the same string.
     */
    private static final String SHOPPING_LIST = "SHOPPING_LIST";

    /**
     * Rows shown by the adapter, holding only ItemHistory objects here; processData clears and
     * refills it in place, so the adapter keeps working on the same list reference.
     */
    public ArrayList<Object> mDataList;

    //service
    public ShoppingListService mShoppingListService;
    public HistoryService mHistoryService;
    public ProductService mProductService;

    /**
     * Target list passed to reAddItemHistoryToShopping when a row is tapped.
     */
    public ShoppingList mShoppingList;

    public BoughtItemsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bought_items, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing Bundle and a value of another type both reach the warning branch, since
        // instanceof is false for null.
        Bundle bundle = this.getArguments();
        Serializable serializable = null;
        if (bundle != null) {
            serializable = bundle.getSerializable(SHOPPING_LIST);
        }
        if (serializable instanceof ShoppingList) {
            mShoppingList = (ShoppingList) serializable;
            this.mHistoryService = new HistoryService(requireContext());
            this.mShoppingListService = new ShoppingListService(requireContext());
            this.mProductService = new ProductService(requireContext());

            processData();
            setupViews();
        } else {
            AppUtils.showDialogDisplayFragmentWarning(requireActivity(), requireContext());
        }
    }

    /**
     * Rebuilds mDataList from getBoughtItems. Names of unchecked products in
     * ReAddItemsFragment.mProductsList are put into duplicatedList first, so history entries with
     * those names are skipped. Each kept name is also added, so only the first history entry with
     * a given name survives. Example: history Milk, Eggs, Milk with an unchecked Eggs product
     * gives just the first Milk.
     */
    private void processData() {
        //collect bought items from history that are not yet in the re-add list
        if (mDataList == null) mDataList = new ArrayList<>();
        else mDataList.clear();

        ArrayList<ItemHistory> itemHistories = mShoppingListService.getBoughtItems();
        ArrayList<String> duplicatedList = new ArrayList<>();
        if (itemHistories.size() > 0) {
            //get item from Re-add_items to prevent duplicated
            for (Product product : ReAddItemsFragment.mProductsList) {
                // Checked products are not added here, so their names can still appear in the
                // list.
                if (!product.isChecked()) {
                    duplicatedList.add(product.getName());
                }
            }
            for (ItemHistory itemHistory : itemHistories) {
                // Comparison is exact String equality, so names that differ in case or spacing
                // count as distinct.
                if (!duplicatedList.contains(itemHistory.getName())) {
                    //add item whose name is not yet listed
                    mDataList.add(itemHistory);
                    duplicatedList.add(itemHistory.getName());
                }
            }
        }
    }

    /**
     * Needs the fragment view (requireView throws otherwise) and a filled mDataList, so it runs
     * only after onCreateView and processData.
     */
    public void setupViews() {
        //setup recycler view
        RecyclerView recyclerView = requireView().findViewById(R.id.recycler_view);
        // Keeps up to 40 off-screen rows bound before they return to the shared pool.
        recyclerView.setItemViewCacheSize(40);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ListAdapter listAdapter = new ListAdapter();
        recyclerView.setAdapter(listAdapter);

        // The helper gets the adapter as its ActionCompletionContract, so completed swipes reach
        // onViewSwiped.
        ItemTouchHelper.Callback callback = new SwipeAndDragHelper(0, ItemTouchHelper.RIGHT, listAdapter, getContext());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        //setup view in case List history empty
        TextView textView = requireView().findViewById(R.id.txt_msg_list_empty);
        // The empty message starts from the list as processData built it.
        if (mDataList.size() == 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the empty message after rows are removed or the list is rebuilt. getView is null
     * when a delayed runnable fires after the view is gone, and then nothing is done.
     */
    private void updateEmptyMessage() {
        View view = getView();
        if (view == null) return;
        TextView textView = view.findViewById(R.id.txt_msg_list_empty);
        textView.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    //adapter
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {

        //for swiped
        public Handler mHandler = new Handler();
        /**
         * Maps each pending item id to its posted removal runnable, so undo, delete-now and a
         * later swipe can cancel it with removeCallbacks.
         */
        public HashMap<String, Runnable> pendingRemove = new HashMap<>();
        /**
         * Ids whose rows are currently drawn in the undo state; onBindItemReAdd checks it to
         * choose the layout.
         */
        public ArrayList<String> mItemsPendingRemove = new ArrayList<>();

        private ListAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_re_add, parent, false);
            return new ItemProductReAddHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemProductReAddHolder reAddHolder = (ItemProductReAddHolder) holder;
            onBindItemReAdd(reAddHolder, position);
        }

        /**
         * Binds one history row. txtMsgReAdded is hidden on every bind because holders are reused
         * and onItemclicked may have shown it for another item. Ids in mItemsPendingRemove get the
         * undo layout; other rows get their name, quantity suffix, note, picture and tap handler
         * from HistoryService.
         */
        public final void onBindItemReAdd(ItemProductReAddHolder holder, int position) {
            ItemHistory itemHistory = (ItemHistory) mDataList.get(position);
            holder.txtMsgReAdded.setVisibility(View.GONE);
            //view delete undo
            if (mItemsPendingRemove.contains(itemHistory.getId())) {
                holder.layoutDelete.setVisibility(View.VISIBLE);
                holder.layoutItem.setVisibility(View.GONE);

                //click undo
                holder.txtUndoDelete.setOnClickListener(v -> undoDeleted(itemHistory, position));
                // Both buttons capture the position from bind time and use it for the row
                // notification.
                holder.txtDeleteNow.setOnClickListener(v -> deleteItemNow(itemHistory, position));

            } else {

                String productContent = mHistoryService.getContentforItem(itemHistory);
                holder.txtName.setText(productContent);
                String txtQtyUnit = mHistoryService.getTxtQtyUnit(itemHistory);
                if (StringUtils.isNotEmpty(txtQtyUnit)) {
                    // customEllipsizeName receives the quantity text with an ellipsis character in
                    // front of it.
                    AppUtils.customEllipsizeName(holder.txtName, "\u2026" + txtQtyUnit);
                }
                String descriptionItemPantry = mHistoryService.getDescriptionForItem(itemHistory);
                if (StringUtils.isNotEmpty(descriptionItemPantry)) {
                    holder.txtNote.setVisibility(View.VISIBLE);
                    holder.txtNote.setText(descriptionItemPantry);
                    if (descriptionItemPantry.contains("\n")) {
                        // A multi-line note shows only its first line plus " […]"; for example
                        // "ripe" followed by a newline and "not green" becomes "ripe […]". The
                        // full text still goes to customEllipsizeNote.
                        String txtNote = descriptionItemPantry.substring(0, descriptionItemPantry.indexOf("\n")) + " [\u2026]";
                        holder.txtNote.setText(txtNote);
                    } else {
                        holder.txtNote.setText(descriptionItemPantry);
                    }

                    // The callback re-adds the item just like a row tap and reads the holder's
                    // current adapter position.
                    AppUtils.customEllipsizeNote(getContext(), holder.txtNote, descriptionItemPantry, () -> onItemclicked(holder, itemHistory, holder.getAdapterPosition()));
                } else {
                    holder.txtNote.setVisibility(View.GONE);
                }
                // Hidden first so a recycled holder never keeps the previous item's image; it is
                // shown again only when the stored bytes are non-empty.
                holder.imgPicture.setVisibility(View.GONE);
                //process picture for product
                if (itemHistory.getProductImage() != null && StringUtils.isNotEmpty(itemHistory.getProductImage().getId())) {
                    ProductImage productImage = mHistoryService.getPictureForItemHistory(itemHistory);
                    if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {
                        byte[] pic = productImage.getData();
                        holder.imgPicture.setImageBitmap(BitmapFactory.decodeByteArray(pic, 0, pic.length));
                        holder.imgPicture.setVisibility(View.VISIBLE);

                        holder.imgPicture.setOnClickListener(v -> AppUtils.showPreviewImage(productImage, getContext(), getActivity()));
                    }
                }

                // getAdapterPosition is read at tap time, not captured at bind, so it follows
                // later inserts and removals.
                holder.layoutItem.setOnClickListener(v -> onItemclicked(holder, itemHistory, holder.getAdapterPosition()));
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Drag moves are not handled; the empty body leaves the list unchanged.
         */
        @Override
        public void onViewMoved(int oldPosition, int newPosition) {
        }

        @Override
        public void onViewSwiped(int position) {

            // Positions that no longer match a row are ignored. Only one row stays in the undo
            // state: every other pending removal is committed at once before the new swipe is handled.
            if (mDataList.size() > 0 && position > -1 && position < mDataList.size()) {
                //Commit to delete item swiped after swipe 1 item out of stack
                String swipedId = ((ItemHistory) mDataList.get(position)).getId();
                // Iterates a copy because removeItem deletes ids from mItemsPendingRemove. Each
                // committed row before the swiped one shifts it up, so position is decremented.
                // Example: a pending row at 1 and a swipe at 4 leave the swiped row at 3 once the
                // pending row is removed.
                for (String id : new ArrayList<>(mItemsPendingRemove)) {
                    if (StringUtils.equals(id, swipedId)) continue;
                    // The cast holds because this mDataList contains only ItemHistory entries.
                    for (ItemHistory itemHistory : (ArrayList<ItemHistory>) (ArrayList) mDataList) {
                        if (StringUtils.equals(itemHistory.getId(), id)) {
                            int index = mDataList.indexOf(itemHistory);
                            if (index <= position) {
                                --position;
                            }
                            removeItem(itemHistory, index);
                            // Breaking right after removeItem stops the for-each before it
                            // advances over the list it just shrank.
                            break;
                        }
                    }
                }
                // Read after the loop so it uses the shifted position.
                ItemHistory itemProductSwiped = (ItemHistory) mDataList.get(position);
                // A second swipe on a row already in the undo state changes nothing.
                if (!mItemsPendingRemove.contains(itemProductSwiped.getId())) {
                    mItemsPendingRemove.add(itemProductSwiped.getId());
                    // this will redraw row in "undo" state
                    notifyItemChanged(position);
                    // let's create, store and post a runnable to remove the item
                    int removePosition = position;
                    // The removal notifies the item's current position when it runs.
                    Runnable pendingRemovalRunnable = () -> {
                        removeItem(itemProductSwiped, mDataList.indexOf(itemProductSwiped));
                    };
                    // 3000 ms is the undo window; the runnable is stored by id so undo or a later
                    // swipe can cancel it.
                    mHandler.postDelayed(pendingRemovalRunnable, 3000);
                    pendingRemove.put(itemProductSwiped.getId(), pendingRemovalRunnable);
                }
            }
        }

        // remove a history item from the list and mark it deleted
        public final void removeItem(ItemHistory itemHistory, int position) {
            Runnable pendingRemovalRunnable = pendingRemove.get(itemHistory.getId());
            if (pendingRemovalRunnable != null) {
                mHandler.removeCallbacks(pendingRemovalRunnable);
            }
            mItemsPendingRemove.remove(itemHistory.getId());
            // this will remove item in mDataList
            int index = mDataList.indexOf(itemHistory);
            if (index != -1) {
                mDataList.remove(index);
            }
            pendingRemove.remove(itemHistory.getId());
            // this will remove item UI in RecyclerView
            if (index != -1) {
                // The notification uses the caller's position, so callers pass the index the row
                // had before this removal.
                notifyItemRemoved(position);
            }
            updateEmptyMessage();
            itemHistory.setDeleted(true);
            //this will save the deleted flag in DB
            mHistoryService.update(itemHistory);
        }

        //delete ItemHistory now
        public final void deleteItemNow(ItemHistory itemHistory, int position) {
            // this will remove item in mDataList
            int index = mDataList.indexOf(itemHistory);
            // Called from the undo row's delete-now button: it does the list, pending-state and
            // database work at once instead of waiting for the posted runnable.
            if (index != -1) {
                mDataList.remove(index);
            }
            // this will remove item UI in RecyclerView
            notifyItemRemoved(position);
            updateEmptyMessage();
            // this will remove item in mItemPendingRemove
            Runnable pendingRemovalRunnable = pendingRemove.get(itemHistory.getId());
            if (pendingRemovalRunnable != null) {
                mHandler.removeCallbacks(pendingRemovalRunnable);
            }
            mItemsPendingRemove.remove(itemHistory.getId());
            pendingRemove.remove(itemHistory.getId());
            itemHistory.setDeleted(true);
            // this will update item into DB
            mHistoryService.update(itemHistory);
        }

        //cancel delete ItemHistory and delete later
        public final void undoDeleted(ItemHistory itemHistory, int position) {
            // Cancelling the runnable before clearing the id stops the row from being removed
            // later; notifyItemChanged then rebinds it in its normal layout.
            Runnable pendingRemovalRunnable = pendingRemove.get(itemHistory.getId());
            if (pendingRemovalRunnable != null) {
                mHandler.removeCallbacks(pendingRemovalRunnable);
            }
            mItemsPendingRemove.remove(itemHistory.getId());
            pendingRemove.remove(itemHistory.getId());
            notifyItemChanged(position);
        }

        //re-add the clicked history item to the shopping list
        private void onItemclicked(ItemProductReAddHolder holder, ItemHistory itemHistory, int position) {
            // A visible re-added message means a re-add for this row is already scheduled, so
            // repeated taps during the 800 ms wait are ignored.
            if (holder.txtMsgReAdded.getVisibility() == View.VISIBLE) return;
            Handler handler = new Handler();

            //process Item History bought
            //display view Added
            holder.txtMsgReAdded.setVisibility(View.VISIBLE);
            holder.txtMsgReAdded.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.enter_from_right));
            holder.imgPicture.setVisibility(View.GONE);
            // The re-add and refresh run 800 ms later on this Handler, so the added message stays
            // on the row until then.
            handler.postDelayed(() -> {

                //process item into shopping list
                Product product = mShoppingListService.reAddItemHistoryToShopping(itemHistory, mShoppingList);
                // The Product created for mShoppingList is recorded in the shared static list, so
                // the next processData run sees its name.
                ReAddItemsFragment.mProductsList.add(product);
                //refresh data list
                processData();
                // A full notifyDataSetChanged is needed because processData rebuilds the whole
                // list instead of removing a single row.
                notifyDataSetChanged();
                updateEmptyMessage();
            }, 800);
        }
    }
}
