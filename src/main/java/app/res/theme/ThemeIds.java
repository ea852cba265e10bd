/*
 * Keeps one compile-time integer constant available to other classes by name.
 */
package app.res.theme;

public final class ThemeIds {
    public static final int resId = 2131886173;
}
