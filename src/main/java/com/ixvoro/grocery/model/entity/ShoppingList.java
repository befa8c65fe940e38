/*
 * Models a shopping list with its name, colour, products, sort key, count of unchecked items and
 * the sync fields isDeleted, updated and isDirty. Every field carries a Gson @SerializedName whose
 * JSON key equals the field name. toString renders the object as JSON through a Gson instance
 * whose exclusion strategy drops any field that lacks that annotation.
 */
package com.ixvoro.grocery.model.entity;

import androidx.annotation.NonNull;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ShoppingList implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("isActive")
    public boolean isActive;
    @SerializedName("color")
    public int color;
    @SerializedName("products")
    public ArrayList<Product> products;
    @SerializedName("sortBy")
    public String sortBy;
    @SerializedName("isDeleted")
    public boolean isDeleted;
    @SerializedName("updated")
    public long updated;
    @SerializedName("isDirty")
    public boolean isDirty;
    @SerializedName("uncheckCount")
    public int uncheckCount;

    /**
     * String fields get empty values, the flags get false and updated is stamped with the current
     * epoch milliseconds. products is not set here and stays null, and uncheckCount keeps its
     * default 0, so code reading getProducts on a new list has to handle null.
     */
    public ShoppingList() {
        setId("");
        setName("");
        setColor(0);
        setSortBy("");
        setActive(false);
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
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

    public int getUncheckCount() {
        return uncheckCount;
    }

    public void setUncheckCount(int uncheckCount) {
        this.uncheckCount = uncheckCount;
    }

    @NonNull
    @Override
    public String toString() {
        // A new Gson is built on every call. The strategy also applies to nested objects, so
        // Product fields inside products appear only if they carry @SerializedName too. A null
        // products field is left out, because Gson omits nulls by default.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new SerializedNameOnlyStrategy())
                .create();
        return gson.toJson(this);
    }

    public class SerializedNameOnlyStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(SerializedName.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

    }
}
