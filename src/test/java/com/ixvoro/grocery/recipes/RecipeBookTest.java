/*
 * Runs recipe book jobs through MainActivity the way a user would. Drawer item 2 opens
 * RecipeBookFragment, a row there opens DetailRecipeBookFragment, and its edit button opens
 * EditRecipeBooklFragment. The helpers seed recipes through RecipeBookService, find list rows by
 * label text after scrolling each into view, and press buttons on either the platform or the
 * AppCompat AlertDialog. The tests cover the upgrade prompt once five recipes exist, ingredient
 * edits that reject a quantity that is not a number, moving checked ingredients to a shopping
 * list, picking a picture through the crop step, and the detail and edit screens coming back after
 * recreation.
 */
package com.ixvoro.grocery.recipes;

import static com.ixvoro.grocery.AppTestSupport.freshDatabase;
import static com.ixvoro.grocery.AppTestSupport.idle;
import static com.ixvoro.grocery.AppTestSupport.openDrawerItem;
import static com.ixvoro.grocery.AppTestSupport.recreateMain;
import static com.ixvoro.grocery.AppTestSupport.screen;
import static com.ixvoro.grocery.AppTestSupport.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageActivity;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.recipes.DetailRecipeBookFragment;
import com.ixvoro.grocery.ui.fragment.recipes.EditRecipeBooklFragment;
import com.ixvoro.grocery.ui.fragment.recipes.RecipeBookFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/** Recipe book jobs, driven from the drawer of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RecipeBookTest {
    private Application app;
    private RecipeBookService recipes;

    @Before
    public void setUp() {
        app = freshDatabase();
        recipes = new RecipeBookService(app);
    }

    /**
     * Creates the recipe with a random id, then adds each ingredient through
     * addProductIngredients; names() shows such ingredients at quantity 0.0.
     */
    private RecipeBook recipe(String name, String url, String... ingredients) {
        RecipeBook book = new RecipeBook();
        book.setId(UUID.randomUUID().toString());
        book.setName(name);
        book.setCreated(new Date());
        book.setSrcurl(url);
        recipes.create(book);
        for (String ingredient : ingredients) {
            recipes.addProductIngredients(ingredient, book);
        }
        return book;
    }

    /**
     * Each entry is name and quantity, for example "Onion 3.0", sorted so the order of the stored
     * rows does not matter.
     */
    private ArrayList<String> names(ArrayList<Product> products) {
        ArrayList<String> out = new ArrayList<>();
        for (Product product : products) out.add(product.getName() + " " + product.getQuantity());
        Collections.sort(out);
        return out;
    }

    /** The row of the list whose view with textId reads text, scrolled into view. */
    private static View row(Fragment screen, int listId, int textId, String text) {
        RecyclerView list = screen.requireView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows it has laid out, and findViewHolderForAdapterPosition
            // returns null for an unbound position, so each row is scrolled to and laid out first.
            list.scrollToPosition(i);
            idle();
            TextView label = list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            // The first row whose label starts with text wins, so a label with extra text after
            // the name still matches.
            if (label != null && label.getText().toString().startsWith(text)) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no row " + text);
    }

    private static Dialog dialog() {
        // Idling first lets a dialog opened by a posted action appear before the latest one is
        // taken.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(Dialog dialog, int which) {
        // The screens use both dialog kinds, which share no getButton type, so the cast is chosen
        // by class.
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Idling lets the click's handlers and any screen change finish before the caller checks
        // results.
        idle();
    }

    private DetailRecipeBookFragment openDetail(MainActivity main, String name) {
        Fragment book = openDrawerItem(main, 2);
        row(book, R.id.recycler_view_recipe_book, R.id.recipe_name, name).findViewById(R.id.layout_item).performClick();
        return (DetailRecipeBookFragment) screen(main);
    }

    @Test
    public void createsRecipesUpToTheFreeLimitThenPromptsUpgrade() {
        MainActivity main = startMain();
        RecipeBookFragment book = (RecipeBookFragment) openDrawerItem(main, 2);
        book.requireView().findViewById(R.id.recipe_book_add).performClick();
        // The name has padding spaces; the stored recipe is expected to be trimmed to "Pancakes".
        Dialog create = dialog();
        ((EditText) create.findViewById(R.id.edit_name)).setText(" Pancakes ");
        ((EditText) create.findViewById(R.id.edit_note)).setText("Sunday");
        press(create, DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, recipes.getAllRecipe().size());
        assertEquals("Pancakes", recipes.getAllRecipe().get(0).getName());
        assertEquals("Sunday", recipes.getAllRecipe().get(0).getNote());
        TextView note = row(book, R.id.recycler_view_recipe_book, R.id.recipe_name, "Pancakes").findViewById(R.id.recipe_description);
        assertEquals("Sunday", note.getText().toString());

        // Four more recipes bring the total to five, and the screen is reopened so it reloads
        // them.
        for (int i = 2; i <= 5; i++) recipe("Recipe " + i, "");
        book = (RecipeBookFragment) openDrawerItem(main, 2);
        // At five recipes the message layout is shown, and Add opens the upgrade prompt instead of
        // the create dialog.
        assertEquals(View.VISIBLE, book.requireView().findViewById(R.id.layout_msg).getVisibility());
        book.requireView().findViewById(R.id.recipe_book_add).performClick();
        Dialog prompt = dialog();
        assertEquals(app.getString(R.string.msg_upgrade_pro_create_recipe_warning), message(prompt));
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        // Accepting the prompt starts an activity whose data ends with the pro package name, and
        // no sixth recipe is created.
        assertTrue(store.getDataString().endsWith("com.ixvoro.grocery.list.pro"));
        assertEquals(5, recipes.getAllRecipe().size());
    }

    @Test
    public void detailEditsAnIngredientAndAddsCheckedOnesToTheChosenList() {
        RecipeBook soup = recipe("Soup", "", "Carrot", "Onion");
        ShoppingListService lists = new ShoppingListService(app);
        ShoppingList week = lists.createShoppingList("Week");
        lists.createShoppingList("Party");
        MainActivity main = startMain();
        DetailRecipeBookFragment detail = openDetail(main, "Soup");
        View bottom = detail.requireView().findViewById(R.id.layout_bottom);
        // The bottom bar stays hidden until an ingredient is checked.
        assertEquals(View.GONE, bottom.getVisibility());

        row(detail, R.id.recycler_view, R.id.txt_name, "Onion").findViewById(R.id.layout_content).performClick();
        Dialog edit = dialog();
        // A quantity that is no number changes nothing: the error shows and the dialog stays.
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Leek");
        ((EditText) edit.findViewById(R.id.edit_quantity)).setText(".");
        edit.findViewById(R.id.image_save).performClick();
        assertEquals(app.getString(R.string.dialog_msg_error), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        // Even the name change to Leek is not saved, because Save rejected the whole edit.
        assertEquals("[Carrot 0.0, Onion 0.0]", names(recipes.getProducts(soup)).toString());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Onion");
        ((EditText) edit.findViewById(R.id.edit_quantity)).setText("3");
        ((EditText) edit.findViewById(R.id.edit_note)).setText("chopped");
        edit.findViewById(R.id.image_save).performClick();
        // A valid quantity saves: Onion goes from 0.0 to 3.0.
        assertEquals("[Carrot 0.0, Onion 3.0]", names(recipes.getProducts(soup)).toString());
        TextView note = row(detail, R.id.recycler_view, R.id.txt_name, "Onion").findViewById(R.id.txt_note);
        assertEquals("chopped", note.getText().toString());

        row(detail, R.id.recycler_view, R.id.txt_name, "Onion").findViewById(R.id.checkbox).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        Spinner spinner = detail.requireView().findViewById(R.id.spinner);
        // Week is selected by its label, so the test does not depend on the spinner's order.
        for (int i = 0; i < spinner.getCount(); i++) if ("Week".equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        detail.requireView().findViewById(R.id.btn_add).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        ArrayList<Product> items = new ProductService(app).getByShoppingList(week.getId());
        assertEquals("[Onion 3.0]", names(items).toString());
        // Adding makes the chosen list active and switches the screen to editing that list.
        assertTrue(lists.getListByName("Week").isActive());
        assertTrue(screen(main) instanceof ShoppingEditFragment);
    }

    @Test
    public void detailMenuOpensTheSourceAndDeletesTheRecipe() {
        RecipeBook soup = recipe("Soup", "https://recipes.example/soup", "Carrot");
        MainActivity main = startMain();
        DetailRecipeBookFragment detail = openDetail(main, "Soup");
        detail.requireView().findViewById(R.id.image_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();
        // With a source url set, the view-source item is visible.
        assertTrue(popup.getMenu().findItem(R.id.action_view_src).isVisible());
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_view_src));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://recipes.example/soup"), browser.getData());

        // The same popup's listener handles the delete item after the view action.
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_delete));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, recipes.getAllRecipe().size());
        // Deleting the recipe also removes its ingredients.
        assertEquals(0, recipes.getProducts(soup).size());
        assertTrue(screen(main) instanceof RecipeBookFragment);
    }

    @Test
    public void editChangesPictureNameNoteAndIngredients() throws Exception {
        RecipeBook soup = recipe("Soup", "", "Carrot", "Onion");
        MainActivity main = startMain();
        openDetail(main, "Soup").requireView().findViewById(R.id.image_edit).performClick();
        EditRecipeBooklFragment edit = (EditRecipeBooklFragment) screen(main);

        // Picture: the thumb opens the picker (camera allowed); the picked file goes through the crop step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With camera permission granted, tapping the thumb starts a picker for a result.
        edit.requireView().findViewById(R.id.image_recipe_thumb).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the picked file as RESULT_OK makes the screen start the crop activity with
        // that picture.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        // The cropper's result is handed back to MainActivity as the answer to the crop request.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        // The picture is stored on the recipe right after cropping, before Save is pressed.
        assertNotNull(recipes.getByRecipeID(soup.getId()).getImage());
        edit = (EditRecipeBooklFragment) screen(main);

        RecyclerView list = edit.requireView().findViewById(R.id.recycler_view);
        ((EditText) list.getChildAt(0).findViewById(R.id.text_recipe_name)).setText("Tomato soup");
        ((EditText) list.getChildAt(0).findViewById(R.id.text_recipe_note)).setText("Hot");
        TextView add = list.getChildAt(2).findViewById(R.id.edit_add_ingredients);
        add.setText("Basil");
        // The Done action adds Basil to the recipe at once.
        add.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();

        row(edit, R.id.recycler_view, R.id.text_content, "Carrot").performClick();
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Carrots");
        // A quantity that is no number: the stepper leaves it, and Save shows the error and keeps the dialog.
        EditText quantity = dialog.findViewById(R.id.edit_quantity);
        String given = quantity.getText().toString();
        quantity.setText(".");
        dialog.findViewById(R.id.image_increase).performClick();
        // The increase button leaves a quantity that is not a number unchanged.
        assertEquals(".", quantity.getText().toString());
        dialog.findViewById(R.id.image_save).performClick();
        assertEquals(app.getString(R.string.dialog_msg_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Basil is already stored from the Done action, while the rejected Carrot edit is not.
        assertEquals("[Basil 0.0, Carrot 0.0, Onion 0.0]", names(recipes.getProducts(soup)).toString());
        // Restoring the original quantity lets the same dialog save the name Carrots.
        quantity.setText(given);
        dialog.findViewById(R.id.image_save).performClick();
        row(edit, R.id.recycler_view, R.id.text_content, "Onion").performClick();
        // Deleting Onion in its dialog removes it from the stored recipe at once.
        dialog().findViewById(R.id.image_delete).performClick();
        assertEquals("[Basil 0.0, Carrots 0.0]", names(recipes.getProducts(soup)).toString());

        // Scrolling back to the top binds the row with the edited name and note before Save reads
        // it.
        list.scrollToPosition(0);
        idle();
        edit.requireView().findViewById(R.id.image_save).performClick();
        RecipeBook saved = recipes.getByRecipeID(soup.getId());
        // Save keeps the edited name and note and leaves the cropped picture in place.
        assertArrayEquals(new String[]{"Tomato soup", "Hot"}, new String[]{saved.getName(), saved.getNote()});
        assertNotNull(saved.getImage());
        assertTrue(screen(main) instanceof DetailRecipeBookFragment);
    }

    @Test
    public void addingWithNoShoppingListPutsTheItemsInANewActiveList() {
        recipe("Soup", "", "Carrot");
        MainActivity main = startMain();
        ShoppingListService lists = new ShoppingListService(app);
        // Every list is soft-deleted, so no shopping list is left when the items are added.
        for (ShoppingList list : lists.getAllList()) lists.markDeleted(list);
        DetailRecipeBookFragment detail = openDetail(main, "Soup");
        row(detail, R.id.recycler_view, R.id.txt_name, "Carrot").findViewById(R.id.checkbox).performClick();
        detail.requireView().findViewById(R.id.btn_add).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Adding with no list creates a new list, makes it active and puts Carrot in it.
        assertEquals("[Carrot 0.0]", names(new ProductService(app).getByShoppingList(lists.getListActive().getId())).toString());
    }

    @Test
    public void detailAndEditScreensComeBackAfterTheActivityIsRecreated() {
        recipe("Soup", "", "Carrot");
        openDetail(startMain(), "Soup");
        // recreateMain rebuilds the activity; the detail screen comes back with the same recipe
        // loaded.
        MainActivity main = recreateMain();
        DetailRecipeBookFragment detail = (DetailRecipeBookFragment) screen(main);
        assertEquals("Soup", detail.mRecipeBook.getName());
        detail.requireView().findViewById(R.id.image_edit).performClick();
        assertTrue(screen(main) instanceof EditRecipeBooklFragment);
        // The edit screen is recreated in the same way and also keeps its recipe.
        main = recreateMain();
        EditRecipeBooklFragment edit = (EditRecipeBooklFragment) screen(main);
        assertEquals("Soup", edit.mRecipeBook.getName());
    }
}
