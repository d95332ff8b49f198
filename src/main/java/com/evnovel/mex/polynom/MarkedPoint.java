/*
 * A Point subtype built from the same x and y, adding nothing.
 */
package com.evnovel.mex.polynom;

public class MarkedPoint extends Point {
    public MarkedPoint (double x, double y) {
        super (x, y);
    }
}
