/*
 * Same reader as AfterForgot; only the number handed to the note dialog differs, here 3.
 */
package meltebex.bible.mqoshiphr;

/**
 * The reader opened for launch purpose 3.
 */
public class ForsakeTaket extends AfterForgot {

    @Override
    protected int launchPurpose() {
        return 3;
    }
}
