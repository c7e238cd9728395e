/*
 * Holds an immutable pair of float coordinates, read through X() and Y().
 */
package com.veldabex.common;

public class Point2D {
    private final float X;
    private final float Y;

    public Point2D(float x, float y){
        this.X = x;
        this.Y = y;
    }

    public float X(){ return X; }
    public float Y(){ return Y; }
}
