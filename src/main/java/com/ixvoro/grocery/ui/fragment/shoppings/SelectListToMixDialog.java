/*
 * A dialog that lists shopping lists with a checkbox on each row and, when OK is tapped, hands the
 * selected ones to a listener. Callers set the lists with setmDataList and the receiver with
 * setMixDialogListener. The adapter reads mDataList on every bind and count, so the data is set
 * before the dialog is shown. Row taps add or remove entries in mListSelected, and the OK handler
 * passes that same list object on.
 */
package com.ixvoro.grocery.ui.fragment.shoppings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.ShoppingList;

import java.util.ArrayList;

public class SelectListToMixDialog extends DialogFragment {

    public ArrayList<ShoppingList> mDataList = new ArrayList<>();
    /**
     * Holds the chosen lists in tap order. The contains and remove calls match entries through
     * ShoppingList.equals.
     */
    public ArrayList<ShoppingList> mListSelected = new ArrayList<>();
    public RecyclerView mRecyclerView;
    public SelectListToMixDialogListener mixDialogListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // A null parent is passed because the AlertDialog supplies the container, which is why the
        // lint warning is suppressed.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_select_list_to_mix, null);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        builder.setView(view);
        builder.setTitle(getString(R.string.action_mix_list));
        // Passes the live mListSelected, not a copy. If no listener is set, the tap only closes
        // the dialog.
        builder.setPositiveButton("OK", (dialog, which) -> {
            if (mixDialogListener != null) {
                mixDialogListener.onListSelected(mListSelected);
            }
        });

        builder.setNegativeButton(R.string.abc_cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        // Runs after mRecyclerView is looked up above, because setupRecyclerView dereferences it.
        setupRecyclerView();
        
        return builder.create();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter keeps no data of its own and reads mDataList and mListSelected from the
        // enclosing dialog.
        ListAdapter listAdapter = new ListAdapter();
        mRecyclerView.setAdapter(listAdapter);
    }

    public void setmDataList(ArrayList<ShoppingList> shoppingLists) {
        mDataList = shoppingLists;
    }

    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ListAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_to_mix, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            ShoppingList list = mDataList.get(position);

            // A list named "Weekly" with 3 unchecked items shows as "Weekly (3)". With zero
            // unchecked items, it shows just "Weekly".
            if (list.getUncheckCount() != 0) {
                itemHolder.txtName.setText(String.format("%s (%s)", list.getName(), list.getUncheckCount()));
            } else {
                itemHolder.txtName.setText(list.getName());
            }
            itemHolder.lineColor.setBackgroundColor(list.getColor());
            // Recycled holders must show this item's selection, not the previous one's
            itemHolder.checkBox.setChecked(mListSelected.contains(list));

            // Tapping the name toggles selection the same way as tapping the checkbox, so either
            // target works.
            itemHolder.txtName.setOnClickListener(view -> {
                if (mListSelected.contains(list)) {
                    itemHolder.checkBox.setChecked(false);
                    mListSelected.remove(list);
                } else {
                    itemHolder.checkBox.setChecked(true);
                    mListSelected.add(list);
                }
            });

            // A click has already flipped the box itself, so setChecked forces it back in line
            // with mListSelected, which decides the new state.
            itemHolder.checkBox.setOnClickListener(view -> {
                if (mListSelected.contains(list)) {
                    itemHolder.checkBox.setChecked(false);
                    mListSelected.remove(list);
                } else {
                    itemHolder.checkBox.setChecked(true);
                    mListSelected.add(list);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the current field each time, so it reflects whatever list setmDataList last
            // stored.
            return mDataList.size();
        }
    }

    /**
     * Static, so it holds no reference to the dialog. It only caches the three row views looked up
     * once per inflated row.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public View lineColor;
        public CheckBox checkBox;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            txtName = itemView.findViewById(R.id.txt_name);
            lineColor = itemView.findViewById(R.id.line_color);
        }
    }

    public void setMixDialogListener(SelectListToMixDialogListener listener) {
        this.mixDialogListener = listener;
    }

    /**
     * Receives the selected lists when OK is tapped. The list may be empty if nothing was checked.
     */
    public interface SelectListToMixDialogListener {
        void onListSelected(ArrayList<ShoppingList> listSelected);
    }
}
