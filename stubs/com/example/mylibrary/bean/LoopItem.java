package com.example.mylibrary.bean;

/**
 * Stand-in for the picker module's bean.LoopItem: the same row as model.LoopItem (so one
 * LoopChooseView takes both) with an int value.
 */
public class LoopItem extends com.example.mylibrary.model.LoopItem {

    public void setValue(int value) {
        setValueObject(value);
    }
}
