/*
 * Feeds an autocomplete field with saved unit strings and lets the user delete one from the
 * dropdown. The constructor copies the full list into tempItems. nameFilter ranks that copy
 * against the typed text, and publishResults copies the matches into suggestions and into the
 * adapter's own contents, which getView reads by position. Deleting a row removes the unit from
 * the "product_unit" preference set. It also removes it from tempItems, so later filtering no
 * longer offers it, and from the list on screen.
 */
package com.ixvoro.grocery.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductUnitAdapter extends ArrayAdapter<String> {
    public static final int MAX_ITEM_AUTOCOMPLETE = 6;

    /**
     * Full candidate list, kept apart from the adapter's contents because publishResults replaces
     * those with only the current matches.
     */
    public List<String> tempItems;
    /**
     * Matches currently shown. getView indexes into it, so it must stay in step with the adapter
     * contents.
     */
    public List<String> suggestions;
    public Context mContext;

    public ProductUnitAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
        tempItems = new ArrayList<>(objects);// this makes the difference.
        suggestions = new ArrayList<>();
        this.mContext = context;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View convertView1 = LayoutInflater.from(getContext()).inflate(R.layout.item_autocomplete_unit, parent, false);
        try {
            final String text = suggestions.get(position);
            TextView v = convertView1.findViewById(R.id.text);
            v.setText(text);

            ImageView imageDelete = convertView1.findViewById(R.id.image_delete);
            imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefManager prefManager = new PrefManager(mContext);
                    Set<String> lstStr = prefManager.getStringSet("product_unit", new HashSet<>());
                    lstStr.remove(text);
                    prefManager.putStringSet("product_unit", lstStr);

                    tempItems.remove(text);
                    // Removes by index, while tempItems above removes by value. The position is
                    // the one captured when this row was bound.
                    suggestions.remove(position);
                    // Rebuilding the adapter from suggestions refreshes the dropdown, since
                    // ArrayAdapter's clear and addAll notify by default.
                    clear();
                    addAll(suggestions);
                }
            });
        } catch (Exception e) {
            String message = "Autocomplete: " + e.getMessage();
        }
        return convertView1;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    public Filter nameFilter = new Filter() {
        // The text put into the field when a suggestion is picked is the unit string itself.
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return resultValue.toString();
        }

        // Prefix matches come first, then other entries that contain the pattern, and both passes
        // share one cap of MAX_ITEM_AUTOCOMPLETE. For "g" over kg, g, bag, pkg, the first pass
        // gives g and the second adds kg, bag, pkg, giving g, kg, bag, pkg. An empty pattern
        // matches every entry by prefix, so the first six are returned.
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<String> suggest = new ArrayList<>();
                List<String> suggest2 = new ArrayList<>();
                String filterPattern = constraint.toString().toLowerCase().trim();

                List<String> matches = new ArrayList<>();
                int count = 0;

                for (String name : tempItems) {
                    String nameStr = name.trim().toLowerCase();
                    if (count == MAX_ITEM_AUTOCOMPLETE) {
                        break;
                    }

                    if (nameStr.startsWith(filterPattern)) {
                        suggest.add(name);
                        count++;
                    }
                }

                for (String name : tempItems) {
                    String nameStr = name.trim().toLowerCase();
                    if (count == MAX_ITEM_AUTOCOMPLETE) {
                        break;
                    }

                    if (nameStr.toLowerCase().contains(filterPattern)) {
                        // An entry already taken as a prefix match also contains the pattern, so
                        // it is skipped here to avoid listing it twice.
                        if (!suggest.contains(name)) {
                            suggest2.add(name);
                            count++;
                        }
                    }
                }
                matches.addAll(suggest);
                matches.addAll(suggest2);

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                filterResults.count = matches.size();
                return filterResults;
            } else {
                // A null constraint yields zero results, which publishResults treats as no change.
                return new FilterResults();
            }
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // With no matches, the previous suggestions stay in place rather than the dropdown
                // being emptied.
                if (results != null && results.count > 0) {
                    suggestions.clear();
                    suggestions.addAll((List<String>) results.values);
                    clear();
                    addAll(suggestions);
                }
            } catch (Exception e) {
                String message = "filter: " + e.getMessage();
            }
        }
    };
}
