/*
 * Feeds ReceiveRecipeSharedActivity ACTION_SEND text intents and checks what ends up in the recipe
 * book. Recipe pages and images are served by a local HttpServer on a port chosen at setup, whose
 * address is kept in base. A shared link is crawled off the main thread, so await polls, idling
 * the main looper each time, until the activity starts MainActivity or shows a dialog. Plain text
 * lines and shared list links instead open SelectItemAddRecipeFragment, where the picked items are
 * added to an existing or newly created recipe.
 */
package com.ixvoro.grocery.recipes;

import static com.ixvoro.grocery.AppTestSupport.freshDatabase;
import static com.ixvoro.grocery.AppTestSupport.idle;
import static com.ixvoro.grocery.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.activity.ReceiveRecipeSharedActivity;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.ui.fragment.recipes.RecipeBookFragment;
import com.ixvoro.grocery.ui.fragment.share.SelectItemAddRecipeFragment;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** A recipe page or recipe text shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveRecipeTest {
    private Application app;
    private RecipeBookService recipes;
    private HttpServer server;
    /**
     * Root URL of the local server, built from the port it was given.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        app = freshDatabase();
        recipes = new RecipeBookService(app);
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port before the next test starts its own server.
        server.stop(0);
    }

    private void serve(String path, String type, byte[] body) {
        // Contexts match by path prefix and the longest match wins, so "/soup" and "/soup.png" can
        // be served side by side.
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            // Passing body.length sends a fixed Content-Length for the exact byte count written
            // below.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * Checks that the manifest declares the activity for text/plain ACTION_SEND, then builds it
     * through create, start and resume with the shared text.
     */
    private ReceiveRecipeSharedActivity share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        boolean declared = false;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            // The |= keeps declared true once any resolved activity matches.
            declared |= info.activityInfo.name.equals(ReceiveRecipeSharedActivity.class.getName());
        }
        assertTrue(declared);
        return Robolectric.buildActivity(ReceiveRecipeSharedActivity.class, intent).setup().get();
    }

    /** Lets the crawler's thread and what it posts to the main thread run, for up to ten seconds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 10000 ms deadline; each pass sleeps 50 ms, then idles the main looper so work posted by
        // the crawler runs.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The deadline is checked inside the loop, so a crawl that never finishes fails the
            // test instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Gives "" when there is no dialog yet or it has no message view, so await can poll before any
     * dialog appears.
     */
    private static String message(Dialog dialog) {
        TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return text == null ? "" : String.valueOf(text.getText());
    }

    /**
     * Sorted, so the checks do not depend on the order in which ingredients are stored.
     */
    private static ArrayList<String> names(ArrayList<Product> products) {
        ArrayList<String> out = new ArrayList<>();
        for (Product product : products) out.add(product.getName());
        Collections.sort(out);
        return out;
    }

    @Test
    public void sharedRecipePageIsCrawledStoredAndShownInTheBook() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 60 by 40 PNG, so the stored image's width can be checked after decoding.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        serve("/soup.png", "image/png", png.toByteArray());
        // The recipe sits in a schema.org JSON-LD script, and its image is an ImageObject whose
        // url points back at the local server.
        String page = "<html><head><script type=\"application/ld+json\">{\"@context\":\"https://schema.org\","
                + "\"@type\":\"Recipe\",\"name\":\"Tomato soup\",\"description\":\"Quick and warm\","
                + "\"recipeIngredient\":[\"4 tomatoes\",\"1 onion\"],"
                + "\"image\":{\"@type\":\"ImageObject\",\"url\":\"" + base + "/soup.png\"}}</script></head><body></body></html>";
        serve("/soup", "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));

        ReceiveRecipeSharedActivity activity = share(base + "/soup");
        // The stored recipe is read only after MainActivity has been started, so that start marks
        // the crawl and save as finished.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RecipeBook soup = recipes.getAllRecipe().get(0);
        assertEquals("Tomato soup", soup.getName());
        assertEquals("Quick and warm", soup.getNote());
        // The source url kept is the link that was shared.
        assertEquals(base + "/soup", soup.getSrcurl());
        // Ingredients are stored as the raw strings "4 tomatoes" and "1 onion", without splitting
        // out the quantity.
        assertEquals("[1 onion, 4 tomatoes]", names(recipes.getProducts(soup)).toString());
        assertNotNull(soup.getImage());
        // Decoding the stored bytes to width 60 shows the image itself was downloaded and saved.
        assertEquals(60, BitmapFactory.decodeByteArray(soup.getImage(), 0, soup.getImage().length).getWidth());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        new PrefManager(app).putBoolean("is_first_time_launch", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView book = screen(main).requireView().findViewById(R.id.recycler_view_recipe_book);
        // The forwarded intent opens MainActivity on the recipe book, with the new recipe in the
        // first row.
        assertTrue(screen(main) instanceof RecipeBookFragment);
        assertEquals("Tomato soup", ((TextView) book.getChildAt(0).findViewById(R.id.recipe_name)).getText().toString());
    }

    @Test
    public void pageWithoutRecipeShowsTheErrorAndStoresNothing() throws Exception {
        serve("/news", "text/html", "<html><body><p>No recipe here</p></body></html>".getBytes(StandardCharsets.UTF_8));
        ReceiveRecipeSharedActivity activity = share(base + "/news");
        String expected = app.getString(R.string.msg_site_not_suppeted);
        // Waits until the latest dialog shows the unsupported-site message, whose resource name is
        // used as it stands.
        await(() -> expected.equals(message(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the error closes the activity, and no recipe was created.
        assertTrue(activity.isFinishing());
        assertEquals(0, recipes.getAllRecipe().size());
    }

    @Test
    public void sharedTextAddsThePickedLinesToTheChosenRecipe() {
        RecipeBook bread = new RecipeBook();
        bread.setId(UUID.randomUUID().toString());
        bread.setName("Bread");
        bread.setCreated(new Date());
        recipes.create(bread);
        RecipeBook soup = new RecipeBook();
        soup.setId(UUID.randomUUID().toString());
        soup.setName("Soup");
        soup.setCreated(new Date());
        recipes.create(soup);

        // Two lines are shared: "Carrot (2 pcs)" and "Salt".
        ReceiveRecipeSharedActivity activity = share("Carrot (2 pcs)\nSalt");
        SelectItemAddRecipeFragment select = (SelectItemAddRecipeFragment) screen(activity);
        RecyclerView rows = select.requireView().findViewById(R.id.recycler_view);
        // Only this row is clicked, and the result below has Carrot and not Salt.
        rows.getChildAt(1).findViewById(R.id.layout_item).performClick();
        // Spinner position 1 selects the target recipe; the checks below expect Soup to receive
        // the line and Bread to stay empty.
        select.mSpinnerList.setSelection(1);
        select.requireView().findViewById(R.id.btn_add).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ArrayList<Product> ingredients = recipes.getProducts(soup);
        assertEquals(1, ingredients.size());
        assertEquals("Carrot", ingredients.get(0).getName());
        // "Carrot (2 pcs)" is split into the name Carrot, the quantity 2.0 and the unit pcs.
        assertEquals(2.0, ingredients.get(0).getQuantity(), 0);
        assertEquals("pcs", ingredients.get(0).getUnit());
        assertEquals(0, recipes.getProducts(bread).size());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After adding, MainActivity is started and the stored last-fragment key names the recipe
        // book, spelled as the app spells it.
        assertEquals("RECIPE_BOOK_ACITVE", new PrefManager(app).getString("LAST_FRAGMENT_ACTIVE", ""));
    }

    @Test
    public void sharedListWithItsLinkCreatesARecipeWhenThereIsNone() {
        Product milk = new Product();
        milk.setName("Milk");
        milk.setQuantity(2);
        milk.setUnit("l");
        Product eggs = new Product();
        eggs.setName("Eggs");
        ArrayList<Product> sent = new ArrayList<>();
        sent.add(milk);
        sent.add(eggs);
        // The shared text carries a /share/list?data= link that encodes both items.
        String text = new ProductService(app).getDataShareVia(sent);
        assertTrue(text.contains("/share/list?data="));

        ReceiveRecipeSharedActivity activity = share(text);
        SelectItemAddRecipeFragment select = (SelectItemAddRecipeFragment) screen(activity);
        // With no recipe yet, Add first opens the create-recipe dialog.
        select.requireView().findViewById(R.id.btn_add).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edit_name)).setText("Pancakes");
        ((AlertDialog) create).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The second Add puts the shared items into the recipe just created.
        select.requireView().findViewById(R.id.btn_add).performClick();
        idle();

        RecipeBook pancakes = recipes.getAllRecipe().get(0);
        assertEquals("Pancakes", pancakes.getName());
        assertEquals("[Eggs, Milk]", names(recipes.getProducts(pancakes)).toString());
        for (Product product : recipes.getProducts(pancakes)) {
            // Milk keeps its unit l through the link.
            if (product.getName().equals("Milk")) assertEquals("l", product.getUnit());
        }
    }
}
