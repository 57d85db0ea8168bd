package com.telvero.internal;

/** A cell of the 3x3 pattern grid: row x, column y. */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
