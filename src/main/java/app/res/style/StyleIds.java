/*
 * Declares one public integer constant, fixed at compile time, for shared use.
 */
package app.res.style;

public final class StyleIds {
    public static final int resId = 2131886473;
}
