/*
 * Holds stored picture bytes with the delete and sync fields, as a serializable bean. The
 * constructor sets only the id to empty, the flags and updated; data, product and itemHistory stay
 * null. An empty id is what PantryListService.historyToPantry takes as "no picture" when it copies
 * from an ItemHistory.
 */
package com.ixvoro.grocery.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A stored picture (table "picture"). product and itemHistory are the legacy links, null unless
 * set; items point at a picture through its id.
 */
public class ProductImage implements Serializable {
    public String id;
    /**
     * Null until set. The setter stores the array passed in, not a copy.
     */
    public byte[] data;
    public Product product;
    public ItemHistory itemHistory;
    public boolean isDeleted;
    public long updated;
    public boolean isDirty;

    public ProductImage() {
        // ItemHistory holds an image built here, so an item with no picture carries this empty id
        // rather than a null image.
        setId("");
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

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ItemHistory getItemHistory() {
        return itemHistory;
    }

    public void setItemHistory(ItemHistory itemHistory) {
        this.itemHistory = itemHistory;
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
