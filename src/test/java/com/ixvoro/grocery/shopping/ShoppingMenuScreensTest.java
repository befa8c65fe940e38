/*
 * Robolectric tests that open each screen reachable from the edit screen's menu (category order,
 * move or copy to another list, import from text, quick quantities), act on it, and then check
 * both the screen that comes back and the rows stored through the services. Each test starts from
 * an empty database and the main activity, whose first screen is the edit fragment held in edit.
 * Taps, typing, row lookups and reads of the active list's products come from AppTestSupport and
 * Steps. After any action that leaves and returns, edit is read again from screen(activity), so
 * that later taps and asserts reach the fragment being shown.
 */
package com.ixvoro.grocery.shopping;

import static com.ixvoro.grocery.AppTestSupport.*;
import static com.ixvoro.grocery.shopping.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.OrderCategory;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.MoveCopyItemFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ImportFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.QuickSetQtyFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.RearrangeCategoryFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The edit-mode menu actions that open their own screens, and what they leave in the database. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingMenuScreensTest {
    MainActivity activity;
    /**
     * Reassigned from screen(activity) each time a test comes back to the edit screen.
     */
    ShoppingEditFragment edit;
    ShoppingListService lists;
    ProductService productService;

    @Before
    public void setUp() {
        // The database is emptied before the activity starts, so the screen opens on no leftover
        // items from another test.
        freshDatabase();
        activity = startMain();
        edit = (ShoppingEditFragment) screen(activity);
        lists = new ShoppingListService(activity);
        productService = new ProductService(activity);
    }

    /**
     * Looks up from whatever screen is current, not from edit, so it also serves the screens the
     * menu opens.
     */
    private RecyclerView rows(int id) {
        return screen(activity).requireView().findViewById(id);
    }

    /**
     * Reads by list id, unlike Steps.products, which reads only the active list; the move test
     * needs both lists while only one of them is active.
     */
    private ArrayList<Product> productsOf(ShoppingList list) {
        return productService.getByShoppingList(list.getId());
    }

    @Test
    public void orderTheCategoriesOfTheList() {
        CategoryService categories = new CategoryService(activity);
        // Dairy is created first, so before any drag it sits at position 0 of the rearrange
        // screen.
        Category dairy = categories.createCategory("Dairy");
        Category bakery = categories.createCategory("Bakery");
        typeItems(edit, "Milk", "Bread");
        Product milk = product("Milk"), bread = product("Bread");
        milk.setCategory(dairy);
        bread.setCategory(bakery);
        // Categories are set straight through the service, because typing an item does not choose
        // one.
        productService.update(milk);
        productService.update(bread);

        menu(edit, R.id.action_order_category);
        RearrangeCategoryFragment order = (RearrangeCategoryFragment) screen(activity);
        RecyclerView recyclerView = rows(R.id.category_manage_recycler_view);
        assertEquals(0, row(recyclerView, "Dairy").getAdapterPosition());
        // The distance is two row heights from the top row, enough to carry Dairy below Bakery;
        // drag long-clicks the handle and then moves in 10-pixel steps.
        drag(recyclerView, "Dairy", R.id.image_move_item, 2);
        order.requireView().findViewById(R.id.image_save).performClick();
        // Saving returns to the edit screen, so the fragment is fetched again.
        edit = (ShoppingEditFragment) screen(activity);

        ArrayList<OrderCategory> saved = categories.getOrderOfList(lists.getListActive());
        assertEquals("Bakery", saved.get(0).getCategory().getName());
        assertEquals("Dairy", saved.get(1).getCategory().getName());
        RecyclerView list = edit.requireView().findViewById(R.id.recycler_view);
        // Items follow their category's saved order, so Bread (Bakery) now sits above Milk
        // (Dairy).
        assertTrue(row(list, "Bread").getAdapterPosition() < row(list, "Milk").getAdapterPosition());
    }

    @Test
    public void moveAndCopyItemsToAnotherList() {
        ShoppingList home = lists.getListActive();
        typeItems(edit, "Milk", "Eggs");
        ShoppingList party = lists.createShoppingList("Party");
        // Home is made active again and the drawer's first item reopens the edit screen, so the
        // menu works on home's two items.
        lists.activeShopping(home);
        edit = (ShoppingEditFragment) openDrawerItem(activity, 0);

        menu(edit, R.id.action_move_copy_items);
        MoveCopyItemFragment moveCopy = (MoveCopyItemFragment) screen(activity);
        // Party, the only other list, is the spinner's selection when the screen opens.
        assertEquals("Party", ((Spinner) moveCopy.requireView().findViewById(R.id.spinner)).getSelectedItem());
        // Past the free limit, a new target list needs the upgrade.
        moveCopy.requireView().findViewById(R.id.image_create_new_list).performClick();
        assertEquals(activity.getString(R.string.msg_upgrade_pro_create_list_warning),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Every item starts ticked; Eggs is unticked and stays.
        row(rows(R.id.recycler_view), "Eggs").itemView.findViewById(R.id.layout_item).performClick();
        // After a move the edit screen shows the target list, which is why edit is read again and
        // its list is Party.
        moveCopy.requireView().findViewById(R.id.button_move).performClick();
        edit = (ShoppingEditFragment) screen(activity);
        assertEquals("Party", edit.mList.getName());
        // Only Milk was still ticked, so Party gets it alone and Eggs remains in home.
        assertEquals("Milk", productsOf(party).get(0).getName());
        assertEquals(1, productsOf(party).size());
        assertEquals("Eggs", productsOf(home).get(0).getName());

        // This time the menu is opened on Party; copying its one item back gives home 2 items and
        // leaves Party with 1, and home is active again.
        menu(edit, R.id.action_move_copy_items);
        screen(activity).requireView().findViewById(R.id.button_copy).performClick();
        assertEquals(1, productsOf(party).size());
        assertEquals(2, productsOf(home).size());
        assertEquals(home.getId(), lists.getListActive().getId());
    }

    @Test
    public void importItemsFromText() {
        menu(edit, R.id.action_import_text);
        ImportFragment importFragment = (ImportFragment) screen(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("list", "- Tomatoes (2 kg)\n- Basil\n- Olive oil"));
        importFragment.requireView().findViewById(R.id.clipboard_button).performClick();
        assertTrue(((EditText) importFragment.requireView().findViewById(R.id.clipboard_data)).getText().toString().contains("Basil"));
        importFragment.requireView().findViewById(R.id.clipboard_button_import).performClick();
        // Lets the parsing finish before the product rows are looked up.
        idle();
        // Tapping Basil's row unticks it, so only Tomatoes and Olive oil are added.
        row(rows(R.id.recycler_view_clipboard_product), "Basil").itemView.findViewById(R.id.layout_item).performClick();
        importFragment.requireView().findViewById(R.id.btn_add).performClick();

        edit = (ShoppingEditFragment) screen(activity);
        assertEquals(2, products().size());
        Product tomatoes = product("Tomatoes");
        // The bullet is dropped from the name, and the "(2 kg)" suffix becomes quantity 2.0 and
        // unit kg.
        assertEquals(2.0, tomatoes.getQuantity(), 0);
        assertEquals("kg", tomatoes.getUnit());
        assertNull(product("Basil"));
        assertNotNull(row(edit.requireView().findViewById(R.id.recycler_view), "Olive oil"));
    }

    @Test
    public void importWithNoTextSaysSo() {
        menu(edit, R.id.action_import_text);
        // Import is pressed without pasting anything into the text field first.
        screen(activity).requireView().findViewById(R.id.clipboard_button_import).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_msg_clipboard_no_data), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void setQuantitiesQuickly() {
        typeItems(edit, "Lemons", "Limes");
        menu(edit, R.id.action_quick_set_qty);
        QuickSetQtyFragment quick = (QuickSetQtyFragment) screen(activity);
        RecyclerView recyclerView = rows(R.id.recycler_view);
        RecyclerView.ViewHolder lemons = row(recyclerView, "Lemons");
        // Quantities start at 0, as Limes shows after the save, so three increases and one
        // decrease leave 0 + 3 - 1 = 2.
        for (int i = 0; i < 3; i++) lemons.itemView.findViewById(R.id.image_increase).performClick();
        lemons.itemView.findViewById(R.id.image_decrease).performClick();
        assertEquals("2", ((TextView) lemons.itemView.findViewById(R.id.text_qty)).getText().toString());
        // Saving returns to the edit screen and stores the shown quantities; Limes, never touched,
        // keeps 0.
        quick.requireView().findViewById(R.id.image_save).performClick();
        assertTrue(screen(activity) instanceof ShoppingEditFragment);
        assertEquals(2.0, product("Lemons").getQuantity(), 0);
        assertEquals(0.0, product("Limes").getQuantity(), 0);
    }
}
