/*
 * Checks the re-add screen that the edit screen's history button opens. Butter and Cheese are
 * typed and then removed, which leaves them in history, and Cheese is also copied into the active
 * pantry. The test then taps, untaps and swipes rows on the history page before switching to the
 * pantry tab. page finds the RecyclerView of whichever child page is currently resumed, so it is
 * called again after every change rather than cached.
 */
package com.ixvoro.grocery.shopping;

import static com.ixvoro.grocery.AppTestSupport.*;
import static com.ixvoro.grocery.shopping.Steps.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.service.HistoryService;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.re_add_item.ReAddItemsFragment;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Re-adding items from the history and from the pantry. */
@RunWith(RobolectricTestRunner.class)
public class ReAddItemsTest {

    /**
     * Returns the recycler of the first resumed child fragment that has a view. The pager may keep
     * other pages alive without resuming them, so isResumed picks out the visible one; if none
     * qualifies, it throws AssertionError.
     */
    private static RecyclerView page(ReAddItemsFragment reAdd) {
        for (Fragment page : reAdd.getChildFragmentManager().getFragments()) {
            if (page.isResumed() && page.getView() != null) {
                return page.requireView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void reAddFromHistoryAndPantry() {
        freshDatabase();
        MainActivity activity = startMain();
        ShoppingEditFragment edit = (ShoppingEditFragment) screen(activity);
        typeItems(edit, "Butter", "Cheese");
        // Removing all items empties the list while the typed names stay in history, which the
        // re-add pages read from.
        edit.requireView().findViewById(R.id.img_menu).performClick();
        popupItem(R.id.action_remove_all_items);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        PantryListService pantry = new PantryListService(activity);
        PantryList shelf = pantry.getListActive();
        // Copies the Cheese history entry into the active pantry so the second tab has a row to
        // tap.
        pantry.historyToPantry(new HistoryService(activity).getByName("Cheese"), shelf);

        edit.requireView().findViewById(R.id.img_history).performClick();
        ReAddItemsFragment reAdd = (ReAddItemsFragment) screen(activity);
        row(page(reAdd), "Butter").itemView.findViewById(R.id.layout_item).performClick();
        idle();
        assertNotNull(product("Butter"));
        // A second tap takes it off the list again.
        row(page(reAdd), "Butter").itemView.findViewById(R.id.layout_item).performClick();
        idle();
        assertNull(product("Butter"));
        // A right swipe deletes the history entry.
        swipe(page(reAdd), "Butter", true);
        // After deletion, getByName still returns an object but with an empty id, so the test
        // checks the id rather than null.
        assertTrue(StringUtils.isEmpty(new HistoryService(activity).getByName("Butter").getId()));

        TabLayout tabs = reAdd.requireView().findViewById(R.id.tab_layout);
        // Tab 1 is the pantry page; idle lets it resume before page looks for it.
        tabs.getTabAt(1).select();
        idle();
        row(page(reAdd), "Cheese").itemView.findViewById(R.id.layout_item).performClick();
        idle();
        assertNotNull(product("Cheese"));
        // Butter was taken off again, so Cheese is the only product left on the list.
        assertEquals(1, products().size());
    }
}
