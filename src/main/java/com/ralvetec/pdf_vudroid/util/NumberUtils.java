/*
 * Integer clamping helper; the private constructor blocks instances.
 */
package com.ralvetec.pdf_vudroid.util;

public class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Clamps into the bounds: with 0 and 5, 7 gives 5, -2 gives 0 and 3 gives 3.
     */
    public static int limit(int number, int lowerBound, int upperBound){
        int limitedNumber = lowerBound;
        if (number > lowerBound) {
            limitedNumber = upperBound;
            if (number < upperBound) {
                limitedNumber = number;
            }
        }
        return limitedNumber;
    }
}
