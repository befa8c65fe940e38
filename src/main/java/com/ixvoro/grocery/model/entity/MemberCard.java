/*
 * Holds one member card as a serializable bean: its number, names, note, front and back pictures,
 * barcode image and barcode format, plus the deleted, updated and dirty fields the other entities
 * also carry. The constructor sets every String field to empty and created to now, so text fields
 * can be compared without null checks. The three byte arrays are not set there and stay null until
 * a setter fills them, so any reader of a picture or the barcode has to handle null.
 */
package com.ixvoro.grocery.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A member (loyalty) card. code is the card number, barcode its generated image.
 */
public class MemberCard implements Serializable {
    public String id;
    public String code;
    public Date created;
    public String name;
    public String ownerFirstName;
    public String ownerLastName;
    public String note;
    /**
     * pictureFont, pictureBack and barcode stay null until set. The setters store the array
     * reference that is passed in, so later changes the caller makes to that array show through
     * this card.
     */
    public byte[] pictureFont;
    public byte[] pictureBack;
    public byte[] barcode;
    /**
     * Starts empty and is stored as plain text next to the barcode bytes; nothing in this class
     * relates the two.
     */
    public String formatBarcode;
    public boolean isDeleted;
    public long updated;
    public boolean isDirty;

    public MemberCard() {
        setId("");
        setCode("");
        setName("");
        setOwnerFirstName("");
        setOwnerLastName("");
        setNote("");
        setFormatBarcode("");
        // created is set only here or through setCreated; no other member changes it.
        setCreated(new Date());
        // A new card is clean; whoever stores a local change must set dirty and updated.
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getOwnerFirstName() {
        return ownerFirstName;
    }

    public void setOwnerFirstName(String ownerFirstName) {
        this.ownerFirstName = ownerFirstName;
    }

    public String getOwnerLastName() {
        return ownerLastName;
    }

    public void setOwnerLastName(String ownerLastName) {
        this.ownerLastName = ownerLastName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public byte[] getPictureFont() {
        return pictureFont;
    }

    public void setPictureFont(byte[] pictureFont) {
        this.pictureFont = pictureFont;
    }

    public byte[] getPictureBack() {
        return pictureBack;
    }

    public void setPictureBack(byte[] pictureBack) {
        this.pictureBack = pictureBack;
    }

    public byte[] getBarcode() {
        return barcode;
    }

    public void setBarcode(byte[] barcode) {
        this.barcode = barcode;
    }

    public String getFormatBarcode() {
        return formatBarcode;
    }

    public void setFormatBarcode(String formatBarcode) {
        this.formatBarcode = formatBarcode;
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
