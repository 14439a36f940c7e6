/*
 * Holds head and tail flags with their positions, plus two point lists that start empty and cannot
 * be replaced.
 */
package com.garrimex.gondar.base.player.module.meta.source;

import java.util.ArrayList;

public class VideoPoints {
    public boolean hasHead = false;
    public boolean hasTail = false;
    public int headPosition = 0;
    public int tailPosition = 0;
    private ArrayList<Point> pointArray = new ArrayList<>();
    private ArrayList<Point> adPointArray = new ArrayList<>();

    /**
     * Returns the stored list itself, so callers add points to it directly.
     */
    public ArrayList<Point> getPoints() {
        return pointArray;
    }

    public ArrayList<Point> getAdPoints() {
        return adPointArray;
    }
}
