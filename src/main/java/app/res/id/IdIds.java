/*
 * Holds two fixed integer constants that other code can reference by name.
 */
package app.res.id;

public final class IdIds {
    public static final int firstResId = 2131296796;
    public static final int secondResId = 2131296940;
}
