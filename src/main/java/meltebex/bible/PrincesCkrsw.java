/*
 * Holds one process-wide static setting that VerseActivity passes to formatVerseText.
 */
package meltebex.bible;

/**
 * How verse texts are shown: 0 as stored, 1 in quotation marks.
 */
public class PrincesCkrsw {

    public static int verseDisplayOption = 0;
}
