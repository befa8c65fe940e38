package com.ixvoro.grocery.ui.fragment.shoppings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.holder.ItemQuickSetQtyHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sets the quantities of many products with + and - (- stops at 1). Changes are kept on screen
 * until Save, which stores the changed products; Cancel drops them. Both go back to edit mode.
 */
public class QuickSetQtyFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "QuickSetQtyFragment";
    public ArrayList<Product> mDataList = new ArrayList<>();
    public final HashMap<Product, Double> mQuantities = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_set_qty, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ListAdapter());
        view.findViewById(R.id.image_cancel).setOnClickListener(this);
        view.findViewById(R.id.image_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_save) {
            ProductService productService = new ProductService(getContext());
            for (Product product : mDataList) {
                Double qty = mQuantities.get(product);
                if (qty != null && qty != product.getQuantity()) {
                    product.setQuantity(qty);
                    productService.updateProduct(product);
                }
            }
        }
        AppUtils.activeFragment(new ShoppingEditFragment(), requireActivity());
    }

    /**
     * The products to edit: real rows only, no headers or footer.
     */
    public void setData(ArrayList<Product> products) {
        this.mDataList = products;
        for (Product product : products) {
            mQuantities.put(product, product.getQuantity());
        }
    }

    public class ListAdapter extends RecyclerView.Adapter<ItemQuickSetQtyHolder> {
        @NonNull
        @Override
        public ItemQuickSetQtyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_set_qty, parent, false);
            return new ItemQuickSetQtyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemQuickSetQtyHolder holder, int position) {
            Product product = mDataList.get(position);
            holder.itemName.setText(product.getName());
            holder.itemQty.setText(new DecimalFormat("0.##").format(mQuantities.get(product)));
            holder.itemIncrease.setOnClickListener(v -> changeQty(holder, product, 1));
            holder.itemDecrease.setOnClickListener(v -> changeQty(holder, product, -1));
        }

        private void changeQty(ItemQuickSetQtyHolder holder, Product product, int step) {
            // As in the product dialog, - stops at 1.
            double qty = mQuantities.get(product);
            if (step > 0 || qty > 1) {
                double newQty = step > 0 ? qty + step : Math.max(1, qty + step);
                mQuantities.put(product, newQty);
                holder.itemQty.setText(new DecimalFormat("0.##").format(newQty));
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
