package meltebex.bible.activities;

import meltebex.bible.mqoshiphr.AfterForgot;

/**
 * The remembered verse, shown in its chapter by the reader from the same extras.
 */
public class RememberActivity extends AfterForgot {
}
