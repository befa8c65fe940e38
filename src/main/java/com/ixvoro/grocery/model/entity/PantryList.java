/*
 * Describes a pantry list as a serializable bean: its name, the active flag, a sort key and a
 * quantity-mode flag, plus the delete and sync fields. PantryListService.createPantryList gives
 * each new list a random UUID and turns it active. getListActive returns the first list with
 * isActive set, and otherwise activates the first list.
 */
package com.ixvoro.grocery.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A pantry (inventory) list. An empty id means "no pantry list", as on a product that lives on a
 * shopping list.
 */
public class PantryList implements Serializable {
    public String id;
    public String name;
    /**
     * activeList sets this on each list by comparing names, so two lists with the same name would
     * both end up active.
     */
    public boolean isActive;
    public String sortBy;
    /**
     * Not set in the constructor, so it starts false.
     */
    public boolean usingQuantityNumber;
    public boolean isDeleted;
    public long updated;
    public boolean isDirty;

    public PantryList() {
        setId("");
        setName("");
        setSortBy("");
        // A bare PantryList starts inactive; createPantryList sets the flag itself before storing.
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

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public boolean isUsingQuantityNumber() {
        return usingQuantityNumber;
    }

    public void setUsingQuantityNumber(boolean usingQuantityNumber) {
        this.usingQuantityNumber = usingQuantityNumber;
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
