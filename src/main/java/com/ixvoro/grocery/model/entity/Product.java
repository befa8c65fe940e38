/*
 * Holds one item together with its links to a shopping list, a pantry list and a recipe book, as a
 * serializable bean. After construction, strings are empty, unset dates are epoch 0 and the
 * category carries only the default id. shoppingList and pantryList are fresh non-null objects,
 * while recipeBook and productImage are null. PantryListService.putInPantry turns a bare Product
 * into a pantry item: it gives it a random UUID, sets the pantry list and replaces shoppingList
 * with a new empty one. ProductService.create then stores it.
 */
package com.ixvoro.grocery.model.entity;

import com.ixvoro.grocery.utils.AppUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * An item on a shopping list, in a pantry list or in a recipe (table "product_user").
 * A snoozeDate or expired of epoch 0 means "not set". Equality stays by identity: lists mix real
 * products with id-less header and snooze-line products.
 */
public class Product implements Serializable {
    /**
     * Empty until a service assigns an id; putInPantry uses a random UUID.
     */
    public String id;
    public String name;
    public Date created;
    public Date modified;
    public String note;
    public String url;
    /**
     * Starts at 0, which GenericService.calculatePrice counts as 1.
     */
    public double quantity;
    public String unit;
    /**
     * calculatePrice adds unitPrice times quantity: 2.5 at quantity 3 gives 7.5, and 2.5 at
     * quantity 0 gives 2.5.
     */
    public double unitPrice;
    /**
     * Not set in the constructor, so a new product starts unchecked.
     */
    public boolean isChecked;
    public Category category;
    public ShoppingList shoppingList;
    public Date snoozeDate;
    public Date lastChecked;
    /**
     * Starts at the int default 0.
     */
    public int orderInGroup;
    public String state;
    public PantryList pantryList;
    public Date expired;
    public RecipeBook recipeBook;
    public String owner;
    /**
     * Unlike ItemHistory, whose image starts as an empty object, this one starts null. putInPantry
     * copies an image onto an existing pantry product only when it is non-null. So when
     * cartToPantry moves an item with no image, the pantry product keeps the picture it already
     * had.
     */
    public ProductImage productImage;
    public int expiredRemindBefore;
    public boolean isDeleted;
    public long updated;
    public boolean isDirty;

    /**
     * Every date field gets its own Date object, so changing one of them does not change the
     * others.
     */
    public Product() {
        setId("");
        setName("");
        setNote("");
        setUrl("");
        setUnit("");
        setState("");
        setOwner("");
        // created and modified start as one instant; a product never checked has lastChecked 0.
        long now = new Date().getTime();
        setCreated(new Date(now));
        setModified(new Date(now));
        setLastChecked(new Date(0));
        setSnoozeDate(new Date(0));
        setExpired(new Date(0));
        // Uncategorized products belong to the default category, which the list queries group first.
        Category category = new Category();
        // Only the id is set here; the name is whatever the Category constructor leaves.
        category.setId(AppUtils.DEFAULT_CATEGORY_ID);
        setCategory(category);
        // Non-null placeholders, so getShoppingList().getId() and getPantryList().getId() can be
        // called on any new product.
        setShoppingList(new ShoppingList());
        setPantryList(new PantryList());
        // No recipe: field_2 stays NULL, which is how non-ingredients are told apart.
        setRecipeBook(null);
        // Left null, so readers must check for null before reaching into the image.
        setProductImage(null);
        setDirty(false);
        setDeleted(false);
        // updated shares the same instant as created and modified.
        setUpdated(now);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public ShoppingList getShoppingList() {
        return shoppingList;
    }

    public void setShoppingList(ShoppingList shoppingList) {
        this.shoppingList = shoppingList;
    }

    public Date getSnoozeDate() {
        return snoozeDate;
    }

    public void setSnoozeDate(Date snoozeDate) {
        this.snoozeDate = snoozeDate;
    }

    public Date getLastChecked() {
        return lastChecked;
    }

    public void setLastChecked(Date lastChecked) {
        this.lastChecked = lastChecked;
    }

    public int getOrderInGroup() {
        return orderInGroup;
    }

    public void setOrderInGroup(int orderInGroup) {
        this.orderInGroup = orderInGroup;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public PantryList getPantryList() {
        return pantryList;
    }

    public void setPantryList(PantryList pantryList) {
        this.pantryList = pantryList;
    }

    public Date getExpired() {
        return expired;
    }

    public void setExpired(Date expired) {
        this.expired = expired;
    }

    public RecipeBook getRecipeBook() {
        return recipeBook;
    }

    public void setRecipeBook(RecipeBook recipeBook) {
        this.recipeBook = recipeBook;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public ProductImage getProductImage() {
        return productImage;
    }

    public void setProductImage(ProductImage productImage) {
        this.productImage = productImage;
    }

    public int getExpiredRemindBefore() {
        return expiredRemindBefore;
    }

    public void setExpiredRemindBefore(int expiredRemindBefore) {
        this.expiredRemindBefore = expiredRemindBefore;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
