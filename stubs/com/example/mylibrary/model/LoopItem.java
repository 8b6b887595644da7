package com.example.mylibrary.model;

/**
 * Stand-in for the app-local picker module's LoopItem (module not in the sources): one row of a
 * LoopChooseView column. getValue gives the value set, else the row's text.
 */
public class LoopItem {

    private String text;
    private int index;
    private Object value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getValue() {
        return value != null ? value : text;
    }

    protected void setValueObject(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return text;
    }
}
