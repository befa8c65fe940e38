/*
 * Plain holder pairing a section title and integer type with its product list; the constructor
 * stores the given list itself, not a copy.
 */
package com.ixvoro.grocery.model;

import com.ixvoro.grocery.model.entity.Product;

import java.util.ArrayList;

public class SectionData {
    public int type;
    public String title;
    public ArrayList<Product> items;

    public SectionData(String title, int type, ArrayList<Product> items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }
}
