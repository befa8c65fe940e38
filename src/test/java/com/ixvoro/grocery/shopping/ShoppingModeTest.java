/*
 * Robolectric tests of shopping mode: checking items into the cart, the cart sheet and its actions
 * (uncheck, move to the pantry, remove all), the panel for the last checked item, snoozing by
 * swipe, mixing in another list, and sorting. setUp types Milk, Bread and Eggs on the edit screen
 * and switches it to shopping mode, so each test starts in ShoppingModeFragment with three
 * unchecked items on the active list. Screen actions are checked against the stored products
 * through Steps.product, and each tap is followed by idle() so the writes and list refreshes have
 * finished before any assert runs.
 */
package com.ixvoro.grocery.shopping;

import static com.ixvoro.grocery.AppTestSupport.*;
import static com.ixvoro.grocery.shopping.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.shoppings.ListItemCartBottomSheet;
import com.ixvoro.grocery.ui.fragment.shoppings.MoveItemToPantryDialog;
import com.ixvoro.grocery.ui.fragment.shoppings.SelectListToMixDialog;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingModeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Date;

/** Shopping mode: checking items into the cart, the cart sheet, snoozing, mixing lists, sorting. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingModeTest {
    MainActivity activity;
    ShoppingListService lists;
    ShoppingList list;
    /**
     * Reassigned when a test reopens shopping mode from the drawer; rows() always reads from it.
     */
    ShoppingModeFragment mode;

    @Before
    public void setUp() {
        freshDatabase();
        activity = startMain();
        lists = new ShoppingListService(activity);
        list = lists.getListActive();
        ShoppingEditFragment edit = (ShoppingEditFragment) screen(activity);
        typeItems(edit, "Milk", "Bread", "Eggs");
        // The mode icon replaces the edit screen with shopping mode, which is then read back from
        // screen(activity).
        edit.requireView().findViewById(R.id.img_change_mode).performClick();
        mode = (ShoppingModeFragment) screen(activity);
    }

    private RecyclerView rows() {
        return mode.requireView().findViewById(R.id.recycler_view);
    }

    private void check(String name) {
        // The idle after the click lets the database write and the list refresh finish before a
        // test asserts.
        row(rows(), name).itemView.findViewById(R.id.checkbox).performClick();
        idle();
    }

    @Test
    public void typedItemsShowInShoppingModeUnderEverySortWithoutEditModeFirst() {
        ShoppingList party = lists.createShoppingList("Party");
        lists.addProductInputToShopping("Chips", party);
        for (String sortBy : new String[]{"sort_by_manual", "sort_by_abc", "sort_by_abc_within_categories"}) {
            // The sort key is changed on the in-memory list only, and that object is what
            // getDataListModeShopping receives.
            party.setSortBy(sortBy);
            // The data mixes products with other row objects, hence the instanceof filter; the
            // sort key is the failure message so a failure names it.
            assertTrue(sortBy, lists.getDataListModeShopping(party, new ArrayList<>()).stream()
                    .anyMatch(o -> o instanceof Product && "Chips".equals(((Product) o).getName())));
        }
    }

    @Test
    public void checkIntoTheCartThenUncheckMoveToPantryAndRemove() {
        check("Milk");
        check("Bread");
        check("Eggs");
        assertTrue(product("Milk").isChecked());
        TextView cart = mode.requireView().findViewById(R.id.txt_title);
        // The cart title ends with the count of checked items, here "(3)".
        assertTrue(cart.getText().toString(), cart.getText().toString().endsWith("(3)"));

        // A tap on the title opens the cart sheet, found by the tag "ListItemCartDialog".
        cart.performClick();
        idle();
        ListItemCartBottomSheet sheet = (ListItemCartBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("ListItemCartDialog");
        RecyclerView cartRows = sheet.requireView().findViewById(R.id.recycler_view);
        // Unticking in the cart unchecks Milk in the database and puts it back among the shopping
        // rows.
        row(cartRows, "Milk").itemView.findViewById(R.id.checkbox).performClick();
        idle();
        assertFalse(product("Milk").isChecked());
        assertNotNull(row(rows(), "Milk"));

        // Bread goes to the pantry (made on first use); Eggs is unticked there and stays.
        sheet.requireView().findViewById(R.id.img_show_menu).performClick();
        popupItem(R.id.action_move_item_to_pantry);
        // The pantry dialog is added to the sheet's parent fragment manager, so it is looked up
        // there rather than on the sheet.
        MoveItemToPantryDialog toPantry = (MoveItemToPantryDialog) sheet.getParentFragmentManager().findFragmentByTag("MoveItemToPantryDialog");
        row(toPantry.requireView().findViewById(R.id.recycler_view), "Eggs").itemView.findViewById(R.id.checkbox).performClick();
        ((Toolbar) toPantry.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_move_item_to_pantry, 0);
        idle();
        // A pantry list is active after the move, and Bread is its first product.
        PantryList pantry = new PantryListService(activity).getListActive();
        assertEquals("Bread", new PantryListService(activity).getAllProduct(pantry).get(0).getName());
        // Bread left the shopping list, while Eggs, unticked in the dialog, is still checked in
        // the cart, which now counts 1.
        assertNull(product("Bread"));
        assertTrue(product("Eggs").isChecked());
        assertTrue(cart.getText().toString(), cart.getText().toString().endsWith("(1)"));

        sheet.requireView().findViewById(R.id.img_show_menu).performClick();
        popupItem(R.id.action_remove_all_items);
        // Remove all asks for confirmation; the positive button deletes the checked items, leaving
        // only the unchecked Milk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(product("Eggs"));
        assertEquals(1, products().size());
    }

    @Test
    public void editTheLastCheckedItemInThePanel() {
        check("Bread");
        // The panel for the one last checked item opens, here Bread.
        mode.requireView().findViewById(R.id.img_expand_one_item).performClick();
        ((TextView) mode.requireView().findViewById(R.id.txt_qty)).setText("2");
        mode.requireView().findViewById(R.id.img_increment).performClick();

        ((TextView) mode.requireView().findViewById(R.id.txt_unit_price)).setText("1.5");
        // 2 typed plus one increment gives 3.0, already saved on the product.
        assertEquals(3.0, product("Bread").getQuantity(), 0);
        // The unit price is stored from the typed text alone, with no save step.
        assertEquals(1.5, product("Bread").getUnitPrice(), 0);
        // Text that is no number is left as it is by the steppers.
        ((TextView) mode.requireView().findViewById(R.id.txt_qty)).setText(".");
        mode.requireView().findViewById(R.id.img_increment).performClick();
        mode.requireView().findViewById(R.id.img_decrement).performClick();
        assertEquals(".", ((TextView) mode.requireView().findViewById(R.id.txt_qty)).getText().toString());
        assertEquals(3.0, product("Bread").getQuantity(), 0);
        // The panel's own checkbox unchecks Bread.
        mode.checkBox.performClick();
        idle();
        assertFalse(product("Bread").isChecked());
    }

    @Test
    public void snoozeThenWakeUp() {
        // A left swipe shows the snooze choices as rows of the list.
        swipe(rows(), "Eggs", false);
        row(rows(), activity.getString(R.string.lbl_snooze_six_hours)).itemView.findViewById(R.id.text_snoozed_one_hours).performClick();
        idle();
        // The time passed since the tap leaves just under six hours, and integer division by
        // 3,600,000 ms cuts that to 5.
        long hours = (product("Eggs").getSnoozeDate().getTime() - new Date().getTime()) / 3600000L;
        assertEquals(5, hours);
        assertNull(find(rows(), "Eggs"));

        // With no choice within 4 seconds, the item sleeps for a year.
        swipe(rows(), "Milk", false);
        // Advancing the main looper by 5 seconds carries the clock past the 4-second wait.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // 300 days in milliseconds serves as a lower bound for a year's snooze.
        assertTrue(product("Milk").getSnoozeDate().getTime() - new Date().getTime() > 300 * 86400000L);

        // The snoozed section opens on a tap, and a tap on a snoozed row wakes the item.
        row(rows(), activity.getString(R.string.shopping_til_header_snoozed, 2)).itemView.findViewById(R.id.layout_item).performClick();
        idle();
        row(rows(), "Eggs").itemView.findViewById(R.id.layout_item).performClick();
        idle();
        // Waking sets the snooze date to now or earlier, and the header counts 1.
        assertFalse(product("Eggs").getSnoozeDate().after(new Date()));
        assertNotNull(row(rows(), activity.getString(R.string.shopping_til_header_snoozed, 1)));

        // A screen closed within the 4 seconds (here by a rotation) still snoozes the item for a year.
        swipe(rows(), "Bread", false);
        // The activity is recreated while the 4-second wait is still running.
        recreateMain();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(product("Bread").getSnoozeDate().getTime() - new Date().getTime() > 300 * 86400000L);
    }

    @Test
    public void mixListsAndSort() {
        lists.createShoppingList("Party");
        Product chips = new Product();
        chips.setName("Chips");
        lists.addProductShared("Party", new java.util.ArrayList<>(java.util.Collections.singletonList(chips)));
        lists.activeShopping(list);
        // After the earlier mode switch, the drawer's first item reopens shopping mode on the
        // active list.
        mode = (ShoppingModeFragment) openDrawerItem(activity, 0);
        mode.requireView().findViewById(R.id.img_show_menu).performClick();
        popupItem(R.id.action_mix_list);
        SelectListToMixDialog mix = (SelectListToMixDialog) activity.getSupportFragmentManager().findFragmentByTag("SelectListToMixDialog");
        AlertDialog dialog = (AlertDialog) mix.getDialog();
        RecyclerView choices = dialog.findViewById(R.id.recycler_view);
        row(choices, "Party").itemView.findViewById(R.id.checkbox).performClick();
        // Ticking Party and confirming adds its Chips to the rows beside the active list's items.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(row(rows(), "Chips"));
        assertNotNull(row(rows(), "Milk"));

        mode.requireView().findViewById(R.id.img_show_menu).performClick();
        popupItem(R.id.action_sorting);
        // The third choice of the sort dialog is the one that stores "sort_by_abc".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("sort_by_abc", lists.getListActive().getSortBy());
        // Alphabetical order puts Bread before Eggs and Eggs before Milk.
        assertTrue(row(rows(), "Bread").getAdapterPosition() < row(rows(), "Eggs").getAdapterPosition());
        assertTrue(row(rows(), "Eggs").getAdapterPosition() < row(rows(), "Milk").getAdapterPosition());
    }
}
