/*
 * Holds one order_category record: the position (orderView) that a category takes within a
 * shopping list, plus the sync fields isDeleted, updated and isDirty. Every field is public and
 * also has a plain getter and setter that reads or assigns it with no checks.
 */
package com.ixvoro.grocery.model.entity;

import java.io.Serializable;
import java.util.Date;

public class OrderCategory implements Serializable {
    public String id;
    public int orderView;
    public Category category;
    public ShoppingList shoppingList;
    public boolean isDeleted;
    public long updated;
    public boolean isDirty;

    /**
     * Assigns every field exactly as given with no validation, so a null category or shoppingList
     * is stored as is.
     */
    public OrderCategory(String id,
                         int orderView,
                         Category category,
                         ShoppingList shoppingList,
                         boolean isDeleted,
                         long updated,
                         boolean isDirty) {
        this.id = id;
        this.orderView = orderView;
        this.category = category;
        this.shoppingList = shoppingList;
        this.isDeleted = isDeleted;
        this.updated = updated;
        this.isDirty = isDirty;
    }

    /**
     * Defaults are an empty id, a fresh Category and ShoppingList, order 0, not dirty, not
     * deleted, and updated stamped with the current time in epoch milliseconds, so a newly built
     * instance has no null fields.
     */
    public OrderCategory() {
        setId("");
        setCategory(new Category());
        setShoppingList(new ShoppingList());
        setOrderView(0);
        setDirty(false);
        setDeleted(false);
        setUpdated(new Date().getTime());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderView() {
        return orderView;
    }

    public void setOrderView(int orderView) {
        this.orderView = orderView;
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
