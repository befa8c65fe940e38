/*
 * Turns an incoming intent into a list of products and shows it for selection, handling a shared
 * CSV file, shared text or an opened link. onCreate creates a ProductService, then sends
 * ACTION_SEND intents that carry a MIME type to performSendTextToApp and every other intent to
 * performClickLink. Both paths parse products through the service, give the list to a new
 * SelectItemAddShoppingFragment and show it with activeFragment.
 */
package com.ixvoro.grocery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.ui.fragment.share.SelectItemAddShoppingFragment;

import java.util.ArrayList;

public class ReceiveProductsActivity extends AppCompatActivity {

    public static final String TAG = "ReceiveProductsActivity";
    public ProductService mService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_data);
        // Created before the intent is routed, because both handling paths read products through
        // it.
        mService = new ProductService(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // A send intent with no MIME type falls through to the link path.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            performSendTextToApp(intent);
        } else {
            performClickLink(intent);
        }
    }

    public final void performSendTextToApp(Intent intent) {
        ArrayList<Product> listProducts;
        Uri uriFile = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // An attached stream takes priority, and the text extra is read only when no file URI is
        // present.
        if (uriFile != null) {
            listProducts = mService.readFileCSV(intent, this);
        } else {
            String data = intent.getStringExtra(Intent.EXTRA_TEXT);
            listProducts = mService.readDataReceiveShared(data);
        }
        SelectItemAddShoppingFragment fragment = new SelectItemAddShoppingFragment();
        fragment.setProducts(listProducts);
        activeFragment(fragment);
    }

    public final void performClickLink(Intent oldIntent) {
        SelectItemAddShoppingFragment fragment = new SelectItemAddShoppingFragment();
        fragment.setProducts(mService.readDataOpenLink(oldIntent));
        activeFragment(fragment);
    }

    public final void activeFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Putting the replacement on the back stack means Back first undoes it before closing the
        // activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
