/*
 * Backs an autocomplete dropdown of strings. tempItems is the pool of every candidate, and the
 * filter ranks the pool entries that match the typed text into at most six suggestions. getView
 * binds each suggestion row with a text tap and a delete tap, and both taps report to the
 * listener. A filter pass runs performFiltering, which also gives the listener the ranked list and
 * a has-more flag, and then publishResults replaces suggestions and the adapter's own items. A
 * delete removes the string from the pool and from suggestions, so later filtering no longer
 * offers it.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AutocompleteAdapter extends ArrayAdapter<String> {

    /**
     * Caps the number of suggestions shown; with 9 matches, the first 6 in rank order are kept and
     * hasMoreSuggestions becomes true.
     */
    public static final int MAX_ITEM_AUTOCOMPLETE = 6;

    public OnClickListener listener;
    /**
     * tempItems is a separate list built from the constructor's items and serves as the search
     * pool; suggestions is what getView shows, and it stays empty until a filter result is
     * published.
     */
    public List<String> tempItems, suggestions;

    public AutocompleteAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);

        this.tempItems = new ArrayList<>(objects);
        this.suggestions = new ArrayList<>();
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_autocomplete, parent, false);
        }

        try {
            // Rows are read from suggestions rather than from getItem, so the adapter's items and
            // suggestions must stay in step; a position past the end of suggestions lands in the
            // catch.
            final String text = suggestions.get(position);

            TextView txtText = convertView.findViewById(R.id.text);
            txtText.setText(text);
            txtText.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(text);
                }
            });

            ImageView imgDelete = convertView.findViewById(R.id.image_delete);
            imgDelete.setOnClickListener(v -> {
                // Deleting happens only while a listener is set. The string leaves the search
                // pool, then the row at the captured position leaves suggestions, and the adapter
                // items are rebuilt from suggestions so the dropdown redraws.
                if (listener != null) {
                    listener.onImgDeleteClick(text);
                    tempItems.remove(text);
                    suggestions.remove(position);
                    clear();
                    addAll(suggestions);
                }
            });
        } catch (Exception e) {
            // A row that can't be bound is cleared, so it keeps no text or handlers from reuse
            TextView txtText = convertView.findViewById(R.id.text);
            txtText.setText("");
            txtText.setOnClickListener(null);
            convertView.findViewById(R.id.image_delete).setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return resultValue.toString();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            boolean hasMoreSuggestions = false;
            // With an empty constraint, found stays the current suggestions and result.count stays
            // 0. publishResults then leaves the list as it is, although the listener still
            // receives the current suggestions.
            List<String> found = suggestions;
            if (StringUtils.isNotEmpty(constraint)) {
                found = new ArrayList<>();

                List<String> tempFindAhead = new ArrayList<>();
                List<String> tempFindSpace = new ArrayList<>();
                List<String> tempFind = new ArrayList<>();

                // Prefix matches come first, then matches at a word start, then any other match
                String str = constraint.toString().trim().toLowerCase();
                // For the typed text "mi", "Milk" goes first as a prefix match, "Soy milk" second
                // as a match after a space, and "Salami" third as a match inside a word. Each item
                // lands in one bucket only.
                for (String t : tempItems) {
                    String lower = t.trim().toLowerCase();
                    if (lower.startsWith(str)) {
                        tempFindAhead.add(t);
                    } else if (lower.contains(" " + str)) {
                        tempFindSpace.add(t);
                    } else if (lower.contains(str)) {
                        tempFind.add(t);
                    }
                }

                found.addAll(tempFindAhead);
                found.addAll(tempFindSpace);
                found.addAll(tempFind);

                if (found.size() > MAX_ITEM_AUTOCOMPLETE) {
                    hasMoreSuggestions = true;
                    // The sublist is copied into its own list, so the result no longer refers to
                    // the longer list.
                    found = new ArrayList<>(found.subList(0, MAX_ITEM_AUTOCOMPLETE));
                }

                result.values = found;
                result.count = found.size();
            }

            // Filter runs performFiltering on a worker thread, so this callback arrives off the
            // main thread.
            if (listener != null) {
                listener.onFilterResults(found, hasMoreSuggestions);
            }

            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            try {
                if (results != null && results.count > 0) {
                    // A result with no matches keeps the last suggestions on screen instead of
                    // clearing them.
                    suggestions = (List<String>) results.values;
                    clear();
                    addAll(suggestions);
                }
            } catch (Exception e) {
                // The current items are kept if they can't be replaced
            }
        }
    };

    @Override
    public @NonNull
    Filter getFilter() {
        return nameFilter;
    }

    public void setOnListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a tapped suggestion, a tapped delete icon and each filter pass.
     */
    public interface OnClickListener {
        void onItemClick(String item);

        void onImgDeleteClick(String item);

        void onFilterResults(List<String> suggestions, boolean hasMoreSuggestions);
    }
}
