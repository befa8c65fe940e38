package com.ixvoro.grocery.ui.fragment.shoppings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.view.adapter.InportDataAdapter;
import com.ixvoro.grocery.view.dialog.DialogUtils;

import java.util.ArrayList;

/**
 * Full-screen dialog that moves the ticked cart items (all ticked at first) to a pantry list.
 * With one pantry list that list is used, with several the user picks one, and with none the
 * first one is made. The choice goes to the listener; the caller does the move.
 */
public class MoveItemToPantryDialog extends DialogFragment {

    public static final String TAG = "MoveItemToPantryDialog";
    public ArrayList<Product> mDataList = new ArrayList<>();
    public MoveItemToPantryListener mListener;
    public InportDataAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_move_item_to_pantry, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> dismiss());
        toolbar.getMenu().add(0, R.id.action_move_item_to_pantry, 0, R.string.lbl_move_items)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(item -> {
            choosePantryList();
            return true;
        });

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new InportDataAdapter(getContext(), mDataList);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    private void choosePantryList() {
        if (mAdapter.getDataChecked().size() == 0) {
            DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_clipboard_no_data));
            return;
        }
        PantryListService pantryListService = new PantryListService(getContext());
        ArrayList<PantryList> lists = pantryListService.getAllList();
        if (lists.size() == 0) {
            lists.add(pantryListService.createPantryList(getString(R.string.drawer_pantry)));
        }
        if (lists.size() == 1) {
            moveTo(lists.get(0));
            return;
        }
        String[] names = new String[lists.size()];
        int checked = 0;
        for (int i = 0; i < lists.size(); i++) {
            names[i] = lists.get(i).getName();
            if (lists.get(i).isActive()) checked = i;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.action_move_item_to_pantry)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    moveTo(lists.get(which));
                })
                .show();
    }

    private void moveTo(PantryList pantryList) {
        if (mListener != null) {
            mListener.onMoveItemToPantry(pantryList, new ArrayList<>(mAdapter.getDataChecked()));
        }
        dismiss();
    }

    /**
     * The products in the cart.
     */
    public void setDataList(ArrayList<Product> dataList) {
        this.mDataList = dataList;
    }

    public void setListener(MoveItemToPantryListener listener) {
        this.mListener = listener;
    }

    public interface MoveItemToPantryListener {
        void onMoveItemToPantry(PantryList pantryList, ArrayList<Product> listDataCheck);
    }
}
