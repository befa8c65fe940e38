/*
 * Takes text or a link shared into the app and turns it into either a saved recipe or a list of
 * products to pick from. onCreate sends ACTION_SEND intents that carry a MIME type to
 * performSendTextToApp, and every other launch to performClickLink. Shared text starting with
 * "http" goes to crawlRecipe, which shows a blocking spinner while CrawlRecipeHelper fetches the
 * page. Its callback either stores the recipe and launches the main screen, or shows a warning
 * that closes this activity. Any other text, and any opened link, is parsed by ProductService into
 * products and shown in SelectItemAddRecipeFragment through activeFragment.
 */
package com.ixvoro.grocery.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.helper.CrawlRecipeHelper;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.ui.fragment.share.SelectItemAddRecipeFragment;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.dialog.DialogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReceiveRecipeSharedActivity extends AppCompatActivity {
    public static final String TAG = ReceiveProductsActivity.class.getSimpleName();
    public ProductService mProductService;
    public RecipeBookService mRecipeBookService;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_data);
        mProductService = new ProductService(this);
        mRecipeBookService = new RecipeBookService(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            performSendTextToApp(intent);
        } else {
            performClickLink(intent);
        }
    }

    /**
     * A send intent with no EXTRA_TEXT has nothing to import, so the activity closes at once
     * without showing any screen.
     */
    private void performSendTextToApp(Intent intent) {
        String url = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (url == null) {
            finish();
            return;
        }
        // Any text beginning with "http" counts as a recipe page to crawl, which also covers
        // "https". Anything else is read as product data.
        if (url.startsWith("https") || url.startsWith("http")) {
            Toast.makeText(this, "Reading recipe...", Toast.LENGTH_SHORT).show();
            crawlRecipe(url);
        } else {
            ArrayList<Product> ls = mProductService.readDataReceiveShared(intent.getStringExtra(Intent.EXTRA_TEXT));
            SelectItemAddRecipeFragment selectItemAddRecipeFragment = new SelectItemAddRecipeFragment();
            selectItemAddRecipeFragment.setProducts(ls);
            activeFragment(selectItemAddRecipeFragment);
        }
    }

    /**
     * Reached for every launch that is not a typed ACTION_SEND. ProductService reads the products
     * from the intent itself rather than from a text extra.
     */
    private void performClickLink(Intent intent) {
        SelectItemAddRecipeFragment selectItemAddRecipeFragment = new SelectItemAddRecipeFragment();
        selectItemAddRecipeFragment.setProducts(mProductService.readDataOpenLink(intent));
        activeFragment(selectItemAddRecipeFragment);
    }

    /**
     * The spinner is not cancelable, so the user stays on it until one of the two callbacks
     * dismisses it. Both follow-up steps post their UI work through runOnUiThread, so they work
     * whichever thread the callback arrives on.
     */
    public final void crawlRecipe(String url) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.dialog_msg_processing));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        CrawlRecipeHelper.excute(this, url, new CrawlRecipeHelper.CrawlRecipeCallback() {
            @Override
            public void onResult(JSONObject recipe) {
                mRecipeBookService.addRecipeCrawled(recipe);
                progressDialog.dismiss();
                openScreenRecipeBook();
            }

            @Override
            public void onError(String errMsg) {
                progressDialog.dismiss();
                showDialogWarning(errMsg);
            }
        });
    }

    /**
     * Pressing the dialog's button closes this activity as well, because a failed crawl leaves no
     * screen behind the dialog.
     */
    public final void showDialogWarning(String msg) {
        ReceiveRecipeSharedActivity.this.runOnUiThread(() -> {
            DialogUtils.showDialog(ReceiveRecipeSharedActivity.this, msg, (dialog, which) -> {
                dialog.dismiss();
                finish();
            }, false);
        });
    }

    /**
     * Replaces whatever is in R.id.container and adds the change to the back stack, so Back first
     * pops the fragment before leaving the activity.
     */
    private void activeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The preference is written before the launch so it is already stored when the launched
     * activity starts. The target is named by an explicit package and class name rather than by
     * class reference.
     */
    public final void openScreenRecipeBook() {
        runOnUiThread(() -> {
            //store fragment last open
            new PrefManager(ReceiveRecipeSharedActivity.this).putString("LAST_FRAGMENT_ACTIVE", "RECIPE_BOOK_ACITVE");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.ixvoro.grocery.list", "com.ixvoro.grocery.activity.MainActivity"));
            startActivity(intent);
        });
    }
}
