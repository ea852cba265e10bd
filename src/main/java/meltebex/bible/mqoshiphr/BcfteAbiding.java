/*
 * Same reader as AfterForgot; only the number handed to the note dialog differs, here 2.
 */
package meltebex.bible.mqoshiphr;

/**
 * The reader opened for launch purpose 2.
 */
public class BcfteAbiding extends AfterForgot {

    @Override
    protected int launchPurpose() {
        return 2;
    }
}
