/*
 * Formats an int array as numbered lines for logging: null gives only "log collection", and {7, 9}
 * adds " i = 0 [ 7 ]" and " i = 1 [ 9 ]".
 */
package com.tuya.smart.scenewidget.utils;

public class Printer {
    public static String logCollections(int[] collection) {
        final StringBuilder builder = new StringBuilder("log collection");
        if (collection != null) {
            for (int i = 0; i < collection.length; i++) {
                builder.append("\n i = " + i + " [ ");
                builder.append(collection[i]);
                builder.append(" ]");
            }
        }
        return builder.toString();
    }
}
