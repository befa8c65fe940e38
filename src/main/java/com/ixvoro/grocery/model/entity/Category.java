/*
 * A serializable data holder for a category and its sync state. The constructor gives a new
 * category an empty name, marks it as neither dirty nor deleted, and sets updated to the current
 * time.
 */
package com.ixvoro.grocery.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A product category. orderView is its place in the pantry order, orderViewSM the one in shopping
 * mode. An empty id means "not found".
 */
public class Category implements Serializable {
    public String id;
    public String name;
    /**
     * Pantry position; orderViewSM below is the shopping-mode position. The two are set
     * independently, and both are 0 until set.
     */
    public int orderView;
    public int orderViewSM;
    public boolean isDeleted;
    /**
     * Milliseconds since the epoch, as returned by Date.getTime.
     */
    public long updated;
    public boolean isDirty;

    public Category() {
        setId("");
        setName("");
        setDirty(false);
        setDeleted(false);
        // A category that was just built counts as updated now, even before it is saved.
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

    public int getOrderView() {
        return orderView;
    }

    public void setOrderView(int orderView) {
        this.orderView = orderView;
    }

    public int getOrderViewSM() {
        return orderViewSM;
    }

    public void setOrderViewSM(int orderViewSM) {
        this.orderViewSM = orderViewSM;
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
