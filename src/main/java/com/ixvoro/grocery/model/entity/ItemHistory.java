/*
 * Carries the values last used for an item name, with how often and when it was bought, as a
 * serializable bean. The constructor leaves no String or object field null: text starts empty,
 * dates start now, lastBought starts at epoch 0, and category and productImage start as fresh
 * empty objects. PantryListService.historyToPantry copies quantity, unit, unitPrice, note and
 * category from it onto a new Product, and copies the image only when the image id is non-empty.
 */
package com.ixvoro.grocery.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A remembered item (table "product_history"): the values last used for a name, and how often
 * and when it was bought. An empty id means "not found".
 */
public class ItemHistory implements Serializable {
    public String id;
    public String name;
    public Date created;
    public Date modified;
    public String note;
    public double quantity;
    public String unit;
    public double unitPrice;
    public Category category;
    public ProductImage productImage;
    public int boughtCount;
    public Date lastBought;
    public boolean isDeleted;
    public long updated;
    public boolean isDirty;

    /**
     * Starts clean (not dirty, not deleted), with boughtCount and quantity at the int and double
     * default 0.
     */
    public ItemHistory() {
        setId("");
        setName("");
        setNote("");
        setUnit("");
        // created and modified each call new Date() on their own, so they can differ by a
        // millisecond, unlike Product, which stamps both from one instant.
        setCreated(new Date());
        setModified(new Date());
        setCategory(new Category());
        // An empty ProductImage rather than null: historyToPantry calls getProductImage().getId()
        // with no null check, so setting null here would make it throw.
        setProductImage(new ProductImage());
        // Epoch 0 stands for "never bought", the same convention Product uses for its unset dates.
        setLastBought(new Date(0));
        setDirty(false);
        setDeleted(false);
        // A third separate clock read, so updated may be slightly later than created.
        setUpdated(new Date().getTime());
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

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public ProductImage getProductImage() {
        return productImage;
    }

    public void setProductImage(ProductImage productImage) {
        this.productImage = productImage;
    }

    public int getBoughtCount() {
        return boughtCount;
    }

    public void setBoughtCount(int boughtCount) {
        this.boughtCount = boughtCount;
    }

    public Date getLastBought() {
        return lastBought;
    }

    public void setLastBought(Date lastBought) {
        this.lastBought = lastBought;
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

    /**
     * The price shown for the item: its unit price.
     */
    public double getPrice() {
        // The result is not multiplied by quantity: an item at 1.50 with quantity 2 still gives
        // 1.50. GenericService.calculatePrice does the multiplication for Products, counting
        // quantity 0 as 1.
        return unitPrice;
    }
}
