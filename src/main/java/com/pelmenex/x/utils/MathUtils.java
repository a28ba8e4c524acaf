/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelmenex.x.utils;

public class MathUtils {
}
