/*
 * A Preference subclass with no behaviour of its own; its three constructors pass the context,
 * attributes and default style straight to Preference so it can be built in code or inflated from
 * XML.
 */
package meltebex.bible.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class BasicPreference extends Preference {

    public BasicPreference(Context context) {
        super(context);
    }

    public BasicPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
