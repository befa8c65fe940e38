/*
 * Manages recipe records through RecipeBookDao and links them to ingredient products, building
 * ProductService and other services on demand from the stored context. Creates and updates stamp
 * the record dirty with the current time unless a boolean flag is passed. Recipes come from a JSON
 * object or from product lists. deleteRecipe soft-deletes a recipe together with its ingredients.
 * recipeToShopping copies ingredients into a named shopping list, picking each category from item
 * history, and then refreshes the checklist widget.
 */
package com.ixvoro.grocery.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.grocery.model.dao.RecipeBookDao;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeBookService extends GenericService {

    public final String TAG = RecipeBookService.class.getSimpleName();
    public Context mContext;
    public RecipeBookDao mRecipeBookDao;

    public RecipeBookService(Context context) {
        super(context);
        this.mContext = context;
        this.mRecipeBookDao = new RecipeBookDao(this.mContext);
    }

    public void create(RecipeBook recipeBook, boolean... updateUpdate) {
        if (updateUpdate.length == 0) {
            recipeBook.setDirty(true);
            recipeBook.setUpdated(new Date().getTime());
        }
        mRecipeBookDao.create(recipeBook);
    }

    public void update(RecipeBook recipeBook, boolean... updateUpdate) {
        if (updateUpdate.length == 0) {
            recipeBook.setDirty(true);
            recipeBook.setUpdated(new Date().getTime());
        }
        mRecipeBookDao.update(recipeBook);
    }

    public void delete(RecipeBook recipeBook) {
        mRecipeBookDao.delete(recipeBook);
    }

    public void markDeleted(RecipeBook recipeBook) {
        recipeBook.setDeleted(true);
        this.update(recipeBook);
    }

    public int countById(String recipeID) {
        return mRecipeBookDao.countByID(recipeID);
    }

    public RecipeBook getByRecipeID(String id) {
        return mRecipeBookDao.findById(id);
    }

    public ArrayList<RecipeBook> getAllRecipe() {
        return mRecipeBookDao.fetchAll();
    }

    /**
     * The recipe is flagged first, then every product found by the recipe id is flagged deleted
     * and saved through ProductService.update, so each one is also stamped dirty.
     */
    public void deleteRecipe(RecipeBook recipeBook) {
        ProductService productService = new ProductService(this.mContext);
        this.markDeleted(recipeBook);

        ArrayList<Product> mAllIngredientRecipe = productService.getByRecipeID(recipeBook.getId());
        Iterator<Product> recipeItr = mAllIngredientRecipe.iterator();

        while (recipeItr.hasNext()) {
            Product ingredient = recipeItr.next();
            ingredient.setDeleted(true);
            productService.update(ingredient);
        }
    }


    /**
     * "note" and "ingredients" are read with JSONObject getters, which throw when the key is
     * missing, while the other fields go through JsonUtils.getString. A JSONException is only
     * printed, so a failure inside the ingredient loop leaves the recipe and any ingredients
     * already added saved.
     */
    public void addRecipeCrawled(JSONObject jsonObject) {
        try {
            String title = JsonUtils.getString(jsonObject, "name");
            String notes = jsonObject.getString("note");
            String imageUrl = JsonUtils.getString(jsonObject, "image");
            String sourceUrl = JsonUtils.getString(jsonObject, "url");
            JSONArray servings_type = jsonObject.getJSONArray("ingredients");

            RecipeBook recipeBook = new RecipeBook();
            recipeBook.setName(title);
            recipeBook.setNote(notes);
            recipeBook.setCreated(new Date());
            String id = UUID.randomUUID().toString();
            recipeBook.setId(id);
            recipeBook.setSrcurl(sourceUrl);
            recipeBook.setImage(this.getImageFromUrl(imageUrl));

            // Create is chosen when the record returned for this id has an empty id, and update
            // otherwise.
            RecipeBook recipe = this.getByRecipeID(id);

            if (StringUtils.isEmpty(recipe.getId())) {
                this.create(recipeBook);
            } else {
                this.update(recipeBook);
            }

            // Ingredients are added from last to first, using each element's string form as the
            // product name. For example, ["salt","flour"] creates flour first, then salt.
            for (int i = servings_type.length() - 1; i >= 0; --i) {
                this.addProductIngredients(servings_type.get(i).toString(), recipeBook);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The ingredient gets a fresh UUID and a link to the recipe, and is saved through
     * ProductService.create before it is returned.
     */
    public Product addProductIngredients(String name, RecipeBook recipeBook) {
        ProductService productService = new ProductService(this.mContext);
        String id = UUID.randomUUID().toString();
        Product newProduct = new Product();
        newProduct.setId(id);
        newProduct.setName(name);
        newProduct.setRecipeBook(recipeBook);
        productService.create(newProduct);

        return newProduct;
    }

    public void addIngredients(ArrayList<Product> ingredientAdd, RecipeBook recipeBook) {
        ProductService productService = new ProductService(this.mContext);
        CategoryService categoryService = new CategoryService(this.mContext);
        String mDefaultCategory = AppUtils.DEFAULT_CATEGORY_NAME;

        for (Product newProduct : ingredientAdd) {
            try {
                // Products without a name are skipped silently.
                if (StringUtils.isNotEmpty(newProduct.getName())) {

                    // Assumes the product has a category object. Any exception for one item is
                    // logged and the loop moves on to the next product.
                    String categoryName = newProduct.getCategory().getName();
                    Category category;

                    category = categoryService.getCategoryByName(categoryName);
                    // The looked-up category is kept only for an empty name or the default name.
                    // Any other name, such as "Dairy", is replaced by the result of
                    // createCategory("Dairy").
                    if (StringUtils.isNotEmpty(categoryName) && !TextUtils.equals(categoryName, mDefaultCategory)) {
                        // create new category by this name.
                        category = categoryService.createCategory(categoryName);
                    }

                    newProduct.setCategory(category);
                    // Any incoming id is overwritten, and all three dates are set to the moment of
                    // import.
                    newProduct.setId(UUID.randomUUID().toString());
                    newProduct.setRecipeBook(recipeBook);
                    newProduct.setCreated(new Date());
                    newProduct.setModified(new Date());
                    newProduct.setLastChecked(new Date());
                    newProduct.setOrderInGroup(0);

                    productService.create(newProduct);
                }
            } catch (Exception e) {
                String message = String.format("[%s]: %s", "import item", e.getMessage());
                Log.e(TAG, message, e);
            }
        }
    }

    public ArrayList<Product> getProducts(RecipeBook recipeBook) {
        ProductService productService = new ProductService(this.mContext);
        return productService.getByRecipeID(recipeBook.getId());
    }

    /**
     * Unlike the image service, no id filter is applied here.
     */
    public ArrayList<RecipeBook> getRecordDirty() {
        return mRecipeBookDao.findRecordDirty();
    }


    public void deleteIngredient(Product product) {
        ProductService productService = new ProductService(this.mContext);
        productService.deleteProductFromList(product);
    }


    public void recipeToShopping(ArrayList<Product> ingredient, String shoppingName) {
        HistoryService historyService = new HistoryService(this.mContext);
        ProductService productService = new ProductService(mContext);
        ShoppingListService shoppingListService = new ShoppingListService(mContext);

        ShoppingList shoppingList = shoppingListService.getListByName(shoppingName);
        // active shopping mode for recipe
        shoppingListService.activeShopping(shoppingList);

        for (Iterator<Product> shopnIterater = ingredient.iterator(); shopnIterater.hasNext(); ) {
            Product newIngredient = shopnIterater.next();
            Product newProduct = new Product();

            ItemHistory history = historyService.getByName(newIngredient.getName());
            // When the history item has an empty category id, a bare category that carries only
            // the default id is used. Otherwise the history's category is reused.
            if (history.getCategory().getId().isEmpty()) {
                Category category = new Category();
                category.setId(AppUtils.DEFAULT_CATEGORY_ID);
                newProduct.setCategory(category);
            } else {
                newProduct.setCategory(history.getCategory());
            }

            // set params
            newProduct.setName(newIngredient.getName());
            // The copy gets its own id and belongs to the shopping list, not the recipe. Only
            // name, quantity, unit and note are carried over.
            newProduct.setId(UUID.randomUUID().toString());
            newProduct.setShoppingList(shoppingList);
            newProduct.setQuantity(newIngredient.getQuantity());
            newProduct.setUnit(newIngredient.getUnit());
            newProduct.setNote(newIngredient.getNote());

            productService.create(newProduct);
        }

        // The widget is refreshed once, after all items are created.
        AppUtils.refreshCheckListWidget(mContext);
    }

    public void updateProductIngredient(Product product) {
        ProductService pro = new ProductService(this.mContext);
        pro.update(product);
    }

    /**
     * Duplicate names are dropped with a linear contains check, keeping the query's name order.
     * For example, "egg", "egg", "milk" give ["egg","milk"].
     */
    public ArrayList<String> getAutoCompleteIngredients() {
        ProductService productService = new ProductService(this.mContext);
        ArrayList<Product> products = productService.getByQuery("SELECT * FROM product_user WHERE "
                + "is_deleted = 0  AND " + "field_2 IS NOT NULL ORDER BY name COLLATE UNICODE");

        ArrayList<String> arrayIngredients = new ArrayList<String>();

        // convert to list single product name
        Iterator<Product> iter = products.iterator();
        while (iter.hasNext()) {
            Product element = iter.next();
            if (StringUtils.isNotEmpty(element.getName())) {
                if (!arrayIngredients.contains(element.getName())) {
                    arrayIngredients.add(element.getName());
                }
            }
        }

        return arrayIngredients;
    }
}
