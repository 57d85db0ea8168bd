/*
 * Encodes a list of grid points as a string with one byte per point, each computed as x * 3 + y; a
 * null list yields an empty string.
 */
package com.telvero.internal.widget;

import com.telvero.internal.Point;

import java.util.List;

public class LockPatternUtils {

    public static String patternToStringFromPoint(List<Point> pattern) {
        if (pattern == null) {
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            Point point = pattern.get(i);
            // With x and y each in 0..2, point (1, 2) becomes 1 * 3 + 2 = 5, so the whole grid
            // maps to the values 0 to 8.
            res[i] = (byte) (point.x * 3 + point.y);
        }
        return new String(res);
    }
}
