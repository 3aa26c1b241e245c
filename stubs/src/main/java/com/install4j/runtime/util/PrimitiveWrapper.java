// Stand-in for the install4j installer API: turns what a script computes into the Object evaluate returns.
package com.install4j.runtime.util;

/** Wraps the value of a script for evaluate. */
public class PrimitiveWrapper {

    public static Object wrap(boolean valore) {
        return Boolean.valueOf(valore);
    }

    public static Object wrap(Object valore) {
        return valore;
    }
}
