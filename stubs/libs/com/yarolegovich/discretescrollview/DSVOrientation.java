/*
 * Stand-in for DSVOrientation (library DiscreteScrollView 1.4): the direction a
 * DiscreteScrollView lays out and scrolls its items.
 */
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}
