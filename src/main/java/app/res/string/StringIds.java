/*
 * Holds a single fixed integer constant, exposed as a public static field.
 */
package app.res.string;

public final class StringIds {
    public static final int resId = 2131886446;
}
