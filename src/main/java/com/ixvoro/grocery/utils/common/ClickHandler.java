package com.ixvoro.grocery.utils.common;

/** A click with no arguments, handed to views and spans that call back into a screen. */
public interface ClickHandler {
    void onClick();
}
