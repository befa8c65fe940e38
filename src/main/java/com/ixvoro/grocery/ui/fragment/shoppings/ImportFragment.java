/*
 * Both steps live in one view tree. The inflated layout's first child is the text step, and the
 * item step is inflated separately and appended after it, so onClick only swaps their visibility.
 * Parsing builds a new InportDataAdapter for the item step each time, so the ticks always belong
 * to the latest text. The final add passes only the ticked items to ShoppingListService under the
 * active list's name, then returns to the shopping editor.
 */
package com.ixvoro.grocery.ui.fragment.shoppings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.InportDataAdapter;
import com.ixvoro.grocery.view.dialog.DialogUtils;

import java.util.ArrayList;

/**
 * Imports items from text into the active shopping list in two steps: the text (typed or pasted
 * from the clipboard) is read one item per line, then the items ticked in the second step are
 * added to the list, which then opens in edit mode.
 */
public class ImportFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ImportFragment";
    public EditText mEditData;
    public View mViewText, mViewProducts;
    public RecyclerView mRecyclerView;
    public InportDataAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_import, container, false);
        // The first child of the import layout is taken as the text step.
        mViewText = root.getChildAt(0);
        // The second step lies over the first one and shows only while items are picked.
        mViewProducts = inflater.inflate(R.layout.fragment_import_product_shopping, root, false);
        mViewProducts.setVisibility(View.GONE);
        root.addView(mViewProducts);

        mEditData = root.findViewById(R.id.clipboard_data);
        mRecyclerView = root.findViewById(R.id.recycler_view_clipboard_product);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // One listener serves all six buttons from both steps, and onClick dispatches them by view
        // id.
        for (int id : new int[]{R.id.clipboard_button_back, R.id.clipboard_button, R.id.clipboard_button_clear,
                R.id.clipboard_button_import, R.id.clipboard_product_button_back, R.id.btn_add}) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clipboard_button_back:
                // Back from the text step returns to the shopping editor without adding anything.
                AppUtils.activeFragment(new ShoppingEditFragment(), requireActivity());
                break;
            case R.id.clipboard_button:
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the first clip item is used; coerceToText also turns non-text clips, such
                // as a URI, into text.
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    mEditData.setText(clip.getItemAt(0).coerceToText(getContext()));
                }
                break;
            case R.id.clipboard_button_clear:
                mEditData.setText("");
                break;
            case R.id.clipboard_button_import:
                // The text is parsed one item per line; an empty result keeps the user on the text
                // step with a dialog.
                ArrayList<Product> products = new ProductService(getContext()).readDataReceiveShared(mEditData.getText().toString());
                if (products.size() == 0) {
                    DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_clipboard_no_data));
                } else {
                    AppUtils.hideSoftKeyBoard(requireActivity());
                    // A new adapter replaces any picks from an earlier parse.
                    mAdapter = new InportDataAdapter(getContext(), products);
                    mRecyclerView.setAdapter(mAdapter);
                    mViewText.setVisibility(View.GONE);
                    mViewProducts.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.clipboard_product_button_back:
                // Back from the item step keeps the typed text, so it can be changed and parsed
                // again.
                mViewProducts.setVisibility(View.GONE);
                mViewText.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_add:
                // Only ticked items count; with none ticked, the same no-data dialog shows and
                // nothing is added.
                ArrayList<Product> dataChecked = mAdapter.getDataChecked();
                if (dataChecked.size() == 0) {
                    DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_clipboard_no_data));
                } else {
                    ShoppingListService listService = new ShoppingListService(getContext());
                    listService.addProductShared(listService.getListActive().getName(), dataChecked);
                    AppUtils.activeFragment(new ShoppingEditFragment(), requireActivity());
                }
                break;
        }
    }
}
