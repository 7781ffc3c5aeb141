/*
 * Hit test that compares squared distances, so no square root is taken.
 */
package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import android.graphics.Point;

/**
 * Hit test of a touch point against a control point of the curve views.
 */
public class JudgeCircle {

    /**
     * @return true when point lies within radius px of center
     */
    public static boolean judgeCircleArea(Point point, Point center, int radius) {
        int dx = point.x - center.x;
        int dy = point.y - center.y;
        // Example: point (3,4), center (0,0) and radius 5 give 25 <= 25, a hit, so a point on the
        // edge counts as inside.
        return dx * dx + dy * dy <= radius * radius;
    }
}
