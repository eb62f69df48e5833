/*
 * Holds a single public, mutable name string set at construction.
 */
package com.rallafen.realtimehardware.Model;

public class DataModel {

    public String name;

    public DataModel(String name) {
        this.name = name;
    }
}
