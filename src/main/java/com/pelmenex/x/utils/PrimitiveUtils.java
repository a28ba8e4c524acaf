package com.pelmenex.x.utils;

/**
 * Conversions of {@link String} to primitive types.
 */
public class PrimitiveUtils {

    /**
     * Converts from {@link String} to float.
     *
     * @param text text to be converted to float
     * @return text converted to float
     */
    public static float textToFloat(String text) {
        return textToFloat(text, 0, text.length());
    }

    public static float textToFloat(String text, int offset, int count) {
        // indexOf scans to the end of the string, so the range check ignores a dot after the
        // slice.
        int dot = text.indexOf('.', offset), ws = 1;
        if (dot != -1 && dot < offset + count) {
            // Only a leading '-' is recognized as a sign; the other characters are taken as digits
            // without checking.
            if (text.charAt(offset) == '-') {
                ws = -1;
                ++offset;
                --count;
            }
            // Example: "-12.5" gives beforeDot 12, afterDot 5 and divisor 10, so the result is
            // -12.5; "-.5" gives -0.5 and "5." gives 5.0.
            int dotOffset = dot + 1, afterDotCount = offset + count - dotOffset, beforeDot = 0,
                    j = offset, jmax = dot;
            double afterDot = 0, afterDotDivisor = 1;

            for (; j < jmax; ++j)
                beforeDot = beforeDot * 10 + (text.charAt(j) - '0');
            for (j = dotOffset, jmax = j + afterDotCount; j < jmax; ++j) {
                afterDot = afterDot * 10 + (text.charAt(j) - '0');
                afterDotDivisor *= 10;
            }
            return ws * (beforeDot + ((float) afterDot / (float) afterDotDivisor));
        }
        // Without a dot inside the slice, the text is parsed as an int and widened.
        return textToInt(text, offset, count);
    }

    /**
     * Converts from {@link String} to int.
     *
     * @param text text to be converted to int
     * @return text converted to int
     */
    public static int textToInt(String text) {
        return textToInt(text, 0, text.length());
    }

    public static int textToInt(String text, int offset, int count) {
        int val = 0, ws = 1;
        if (text.charAt(offset) == '-') {
            ws = -1;
            ++offset;
            --count;
        }
        for (int i = offset, imax = i + count; i < imax; i++)
            val = val * 10 + (text.charAt(i) - '0');
        return ws * val;
    }
}
