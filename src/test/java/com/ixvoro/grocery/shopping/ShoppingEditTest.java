/*
 * Exercises the edit screen of the active list that startMain opens. The tests cover typing names,
 * picking an autocomplete suggestion, editing one item in DetailProductDialog, adding a photo
 * item, multi-select actions, drag reorder and swipe delete with undo. setUp gives each test a
 * fresh database and a new MainActivity. Results are read both from the database, through product
 * and products, and from the RecyclerView rows, through row and find. Actions that post dialogs or
 * list updates are followed by idle before their effects are checked.
 */
package com.ixvoro.grocery.shopping;

import static com.ixvoro.grocery.AppTestSupport.*;
import static com.ixvoro.grocery.shopping.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.ui.fragment.shoppings.DetailProductDialog;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Edit mode: adding, editing, selecting, reordering and deleting the items of a list. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingEditTest {
    /**
     * Shared by every test; edit is reassigned whenever a test navigates back to the edit screen.
     */
    MainActivity activity;
    ShoppingEditFragment edit;

    @Before
    public void setUp() {
        freshDatabase();
        activity = startMain();
        edit = (ShoppingEditFragment) screen(activity);
    }

    /**
     * Looked up on each call, because the fragment may be replaced and its view rebuilt.
     */
    private RecyclerView list() {
        return edit.requireView().findViewById(R.id.recycler_view);
    }

    @Test
    public void addByNameAndFromTheAutocomplete() throws Exception {
        typeItems(edit, "Milk", "Mint");
        assertNotNull(row(list(), "Milk"));
        // Reopened, the screen suggests the names from history; a suggestion's tap adds it.
        edit.mListService.deleteItems(products());
        edit = (ShoppingEditFragment) openDrawerItem(activity, 0);
        AutoCompleteTextView input = edit.requireView().findViewById(R.id.txt_input);
        input.setText("Mi");
        // Filtering of an AutoCompleteTextView runs off the main thread, so the sleep lets it
        // finish before idle delivers the results; both Milk and Mint match "Mi".
        Thread.sleep(300);
        idle();
        ListAdapter suggestions = input.getAdapter();
        assertEquals(2, suggestions.getCount());
        // Builds the adapter's view for position 1 and clicks its text. Which name that is depends
        // on suggestion order, so the assertion reads the name back from products().
        suggestions.getView(1, null, list()).findViewById(R.id.text).performClick();
        idle();
        assertEquals(1, products().size());
        assertNotNull(row(list(), products().get(0).getName()));
        // The input is cleared once a suggestion has been added.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void editInTheDetailDialog() throws Exception {
        typeItems(edit, "Bread");
        row(list(), "Bread").itemView.findViewById(R.id.layout_item).performClick();
        idle();
        DetailProductDialog dialog = (DetailProductDialog) edit.getParentFragmentManager().findFragmentByTag("ProductDetailDialog");
        View view = dialog.requireView();
        // The stepper leaves text that is no number as it is.
        ((EditText) view.findViewById(R.id.product_detail_quantity)).setText(".");
        // With "." in the field, increment must leave the text unchanged.
        view.findViewById(R.id.product_quantity_increment).performClick();
        assertEquals(".", ((EditText) view.findViewById(R.id.product_detail_quantity)).getText().toString());
        ((EditText) view.findViewById(R.id.product_detail_quantity)).setText("2");
        // One increment from 2 gives the 3.0 quantity asserted below.
        view.findViewById(R.id.product_quantity_increment).performClick();
        ((EditText) view.findViewById(R.id.product_detail_unit)).setText("loaf");
        ((EditText) view.findViewById(R.id.product_detail_unit_price)).setText("2.5");
        ((EditText) view.findViewById(R.id.product_detail_note)).setText("wholemeal");
        // The add-category button opens a create dialog; after confirming, the new name is
        // selected in the dialog's category spinner.
        view.findViewById(R.id.product_detail_add_category).performClick();
        androidx.appcompat.app.AlertDialog create = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.dialog_create_content)).setText("Bakery");
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Bakery", ((Spinner) view.findViewById(R.id.product_detail_category)).getSelectedItem());
        // pickPicture answers the picture request this click starts, so the product gets non-empty
        // image bytes.
        view.findViewById(R.id.image_picture_product).performClick();
        pickPicture(activity);
        // image_done stores the edited fields; idle lets the list redraw before rows are searched.
        view.findViewById(R.id.image_done).performClick();
        idle();

        Product bread = product("Bread");
        assertEquals(3.0, bread.getQuantity(), 0);
        assertEquals("loaf", bread.getUnit());
        assertEquals(2.5, bread.getUnitPrice(), 0);
        assertEquals("wholemeal", bread.getNote());
        assertEquals("Bakery", edit.mProductService.getCategoryOfProduct(bread).getName());
        assertTrue(edit.mProductService.getPictureForProduct(bread).getData().length > 0);
        assertNotNull(row(list(), "Bakery"));
        assertNotNull(row(list(), "wholemeal"));
        // 7.50 is 3 × 2.5, the quantity times the unit price, shown on the row.
        assertNotNull(find(list(), "7.50 (1)"));

        // A decimal comma, as a German keyboard types it, reads as the decimal point.
        row(list(), "Bread").itemView.findViewById(R.id.layout_item).performClick();
        idle();
        // The tap opens a new dialog instance, so its view is fetched again rather than reused.
        view = ((DetailProductDialog) edit.getParentFragmentManager().findFragmentByTag("ProductDetailDialog")).requireView();
        ((EditText) view.findViewById(R.id.product_detail_quantity)).setText("1,5");
        ((EditText) view.findViewById(R.id.product_detail_unit_price)).setText("2,25");
        view.findViewById(R.id.image_done).performClick();
        idle();
        assertEquals(1.5, product("Bread").getQuantity(), 0);
        assertEquals(2.25, product("Bread").getUnitPrice(), 0);
    }

    @Test
    public void addAPhotoItem() throws Exception {
        // The camera button plus pickPicture create an item named Noname that carries the picture,
        // and its row shows the picture view.
        edit.requireView().findViewById(R.id.img_camera).performClick();
        pickPicture(activity);
        Product photo = product("Noname");
        assertTrue(edit.mProductService.getPictureForProduct(photo).getData().length > 0);
        assertEquals(View.VISIBLE, row(list(), "Noname").itemView.findViewById(R.id.img_picture).getVisibility());
    }

    @Test
    public void multiSelectDeleteAndChangeCategory() {
        // Drinks must be the entry at index 0 of the change-category chooser used below, as the
        // final assertion requires.
        new CategoryService(activity).createCategory("Drinks");
        typeItems(edit, "Eggs", "Jam", "Tea");
        // A long click starts action mode and a plain click then adds Jam, so the title counts two
        // selected rows.
        row(list(), "Eggs").itemView.findViewById(R.id.layout_item).performLongClick();
        row(list(), "Jam").itemView.findViewById(R.id.layout_item).performClick();
        assertEquals("2", edit.actionMode.getTitle());
        // Menu actions are sent through actionModeCallback directly instead of clicking a toolbar
        // view.
        edit.actionModeCallback.onActionItemClicked(edit.actionMode, edit.actionMode.getMenu().findItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, products().size());
        // Confirming the delete also ends action mode, leaving the field null.
        assertNull(edit.actionMode);

        row(list(), "Tea").itemView.findViewById(R.id.layout_item).performLongClick();
        edit.actionModeCallback.onActionItemClicked(edit.actionMode, edit.actionMode.getMenu().findItem(R.id.action_change_category));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(0);
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Drinks", edit.mProductService.getCategoryOfProduct(product("Tea")).getName());
        assertNotNull(row(list(), "Drinks"));
    }

    @Test
    public void dragToReorderAndSwipeToDeleteWithUndo() {
        typeItems(edit, "Apples", "Pears", "Plums");
        // Newest first: Plums, Pears, Apples. Plums is dragged one row down by its handle.
        drag(list(), "Plums", R.id.img_move, 2);
        assertEquals(0, product("Pears").getOrderInGroup());
        assertEquals(1, product("Plums").getOrderInGroup());

        // A right swipe deletes the row; Undo brings it back.
        swipe(list(), "Apples", true);
        assertNull(product("Apples"));
        // The undo action is found by its label anywhere under the window's root view, because it
        // sits outside the fragment's list.
        View undo = find(activity.findViewById(R.id.root_layout).getRootView(), activity.getString(R.string.abc_swipe_lbl_undo));
        undo.performClick();
        idle();
        assertNotNull(product("Apples"));
        assertNotNull(row(list(), "Apples"));
    }
}
