/*
 * Same reader as AfterForgot; only the number handed to the note dialog differs, here 1.
 */
package meltebex.bible.mqoshiphr;

/**
 * The reader opened for launch purpose 1.
 */
public class TaberFulfil extends AfterForgot {

    @Override
    protected int launchPurpose() {
        return 1;
    }
}
