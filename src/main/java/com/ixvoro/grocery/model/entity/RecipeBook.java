/*
 * Holds a recipe as a serializable bean: its name, note, source URL and image bytes, plus the
 * delete and sync fields. The constructor sets every String field to empty and created to now,
 * while image stays null. Product leaves its recipeBook null, so a product counts as an ingredient
 * only once it is linked to a recipe.
 */
package com.ixvoro.grocery.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A recipe. Its ingredients are products whose recipe book is this one.
 */
public class RecipeBook implements Serializable {
    public String id;
    public Date created;
    public String name;
    /**
     * Null until set. setImage stores the array reference it is given.
     */
    public byte[] image;
    public String note;
    public String srcurl;
    public boolean isDeleted;
    public long updated;
    public boolean isDirty;

    public RecipeBook() {
        setId("");
        setName("");
        setNote("");
        setSrcurl("");
        // created and updated come from separate new Date() calls, so updated may be a millisecond
        // later.
        setCreated(new Date());
        // A new recipe starts clean and not deleted.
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

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSrcurl() {
        return srcurl;
    }

    public void setSrcurl(String srcurl) {
        this.srcurl = srcurl;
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
