/*
 * Holds the two string constants "itemTotal" and "perLine"; the private constructor leaves
 * INSTANCE as the only instance.
 */
package com.bravotix.cfd.data.model;

public final class CartPriceStyleWire {
    public static final String ITEM_TOTAL = "itemTotal";
    public static final String PER_LINE = "perLine";
    public static final CartPriceStyleWire INSTANCE = new CartPriceStyleWire();

    private CartPriceStyleWire() {
    }
}
