package com.google.android.libraries.places.widget;

import android.app.Activity;

/**
 * Stand-in for the Google Places autocomplete screen (see Places): only its error result code,
 * which PayPoint reads.
 */
public final class AutocompleteActivity {
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private AutocompleteActivity() {
    }
}
