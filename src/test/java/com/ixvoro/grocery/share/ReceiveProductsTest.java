/*
 * Drives ReceiveProductsActivity end to end under Robolectric. Each test builds an incoming intent
 * (plain text, a CSV stream or a VIEW link) and hands it to receive. receive checks that the
 * manifest resolves the intent to the activity, starts it, optionally unticks one row, picks or
 * creates the target list and confirms. items then reads a list's stored products back through
 * ProductService as sorted strings, so one assertion compares a whole list. setUp gives each test
 * a fresh database and a ShoppingListService bound to that same Application, which receive and
 * items both use.
 */
package com.ixvoro.grocery.share;

import static com.ixvoro.grocery.AppTestSupport.freshDatabase;
import static com.ixvoro.grocery.AppTestSupport.idle;
import static com.ixvoro.grocery.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.activity.ReceiveProductsActivity;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.share.SelectItemAddShoppingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/** Job 11 (X1): products shared into the app as text, as a CSV file or as the app's own share link. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveProductsTest {
    /**
     * Application returned by freshDatabase; every service here is built on it, so they read the
     * same database the activity writes.
     */
    private Application app;
    private ShoppingListService lists;

    @Before
    public void setUp() {
        app = freshDatabase();
        lists = new ShoppingListService(app);
    }

    /**
     * The latest dialog is taken to be an AlertDialog. idle runs before the click so the dialog is
     * shown, and after it so the click's work completes before the caller asserts.
     */
    private static void pressOk() {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The list's items as "name qty unit price category", sorted. */
    private ArrayList<String> items(String list) {
        // Each entry joins name, quantity, unit, unit price and category name with single spaces,
        // so an empty unit or category leaves a double or trailing space, e.g. "Bread 1.0  0.0 "
        // for a bare name.
        ArrayList<String> out = new ArrayList<>();
        ProductService products = new ProductService(app);
        // getListByName must find the named list, since its id is dereferenced straight away.
        for (Product p : products.getByShoppingList(lists.getListByName(list).getId())) {
            out.add(p.getName() + " " + p.getQuantity() + " " + p.getUnit() + " " + p.getUnitPrice() + " " + products.getCategoryOfProduct(p).getName());
        }
        // Sorting removes any dependence on storage order, so the expected strings are written
        // alphabetically.
        Collections.sort(out);
        return out;
    }

    /** Receives the intent, adds the rows (all but the unpicked one) to the list chosen, as the user would. */
    private ReceiveProductsActivity receive(Intent intent, int unpick, String list) {
        // The flag is OR-ed over every resolved activity, so the check passes if any one of them
        // is ReceiveProductsActivity; a missing intent filter fails here instead of buildActivity
        // launching the class directly.
        boolean declared = false;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            declared |= info.activityInfo.name.equals(ReceiveProductsActivity.class.getName());
        }
        assertTrue("the manifest takes " + intent, declared);
        // setup() moves the activity through create, start and resume, so the fragment's view and
        // rows exist before they are clicked.
        ReceiveProductsActivity activity = Robolectric.buildActivity(ReceiveProductsActivity.class, intent).setup().get();
        SelectItemAddShoppingFragment select = (SelectItemAddShoppingFragment) screen(activity);
        // unpick is a child index in the RecyclerView and a negative value keeps every row.
        // Clicking a row toggles it off, so 2 drops Eggs, the third shared line.
        if (unpick >= 0) {
            RecyclerView rows = select.requireView().findViewById(R.id.recycler_view);
            rows.getChildAt(unpick).findViewById(R.id.layout_item).performClick();
        }
        // When no list exists, the first btn_add click opens the create dialog and the typed name
        // becomes the new list.
        if (lists.getAllList().isEmpty()) {
            select.requireView().findViewById(R.id.btn_add).performClick();
            Dialog create = ShadowDialog.getLatestDialog();
            ((EditText) create.findViewById(R.id.dialog_create_content)).setText(list);
            ((AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Selects the spinner entry equal to the wanted name; if none matches, the spinner keeps
        // its current selection.
        for (int i = 0; i < select.mSpinnerList.getCount(); i++) {
            if (list.equals(select.mSpinnerList.getItemAtPosition(i))) select.mSpinnerList.setSelection(i);
        }
        // This btn_add click adds the picked rows and raises the confirm dialog that pressOk
        // accepts.
        select.requireView().findViewById(R.id.btn_add).performClick();
        pressOk();
        // Confirming must start MainActivity and leave the chosen list as the active one.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(list, lists.getListActive().getName());
        return activity;
    }

    @Test
    public void sharedTextAddsThePickedItemsToTheChosenList() {
        // Two lists exist so the test can show that only the chosen one gets filled.
        lists.createShoppingList("Party");
        lists.createShoppingList("Week");
        // One item per line: "Milk (2 l)" yields quantity 2.0 and unit l, while bare names get
        // quantity 1.0, as the assertion shows.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Milk (2 l)\nBread\nEggs");
        receive(send, 2, "Week");
        assertEquals("[Bread 1.0  0.0 , Milk 2.0 l 0.0 ]", items("Week").toString());
        assertEquals("[]", items("Party").toString());
    }

    @Test
    public void sharedCsvFileAddsItsRows() throws Exception {
        lists.createShoppingList("Week");
        File csv = new File(app.getCacheDir(), "list.csv");
        try (FileOutputStream out = new FileOutputStream(csv)) {
            // A header row and two data rows. The quoted field keeps its comma, so "Beans, red" is
            // one name, and its empty unit, price and category come back as an empty unit, 0.0 and
            // no category name.
            out.write("name,quantity,unit,price,note,category\nRice,1,kg,2.5,,Grains\n\"Beans, red\",3,,,,\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The CSV arrives as an EXTRA_STREAM file Uri in the cache dir, not as inline text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/csv").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(csv));
        receive(send, -1, "Week");
        assertEquals("[Beans, red 3.0  0.0 , Rice 1.0 kg 2.5 Grains]", items("Week").toString());
    }

    @Test
    public void openedShareLinkCreatesAListWhenThereIsNoneAndFillsIt() {
        Product tea = new Product();
        tea.setName("Tea");
        tea.setQuantity(3);
        tea.setUnit("box");
        ArrayList<Product> sent = new ArrayList<>(Collections.singletonList(tea));
        String text = new ProductService(app).getDataShareVia(sent);
        Uri link = Uri.parse(text.substring(text.indexOf("https://")));
        // receive creates "Trip" only if no list exists yet, and the assertion then requires a
        // list of that name holding Tea.
        receive(new Intent(Intent.ACTION_VIEW, link), -1, "Trip");
        assertEquals("[Tea 3.0 box 0.0 ]", items("Trip").toString());
    }
}
