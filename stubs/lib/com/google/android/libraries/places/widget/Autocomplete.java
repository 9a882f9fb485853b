/*
 * Packs mode, field names and country into an intent, and reads a place or status from string
 * extras. build ignores its context, unlike the library's, whose intent targets its autocomplete
 * screen.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Places autocomplete (see Places): builds the request intent and reads a
 * place, or an error status, back from a result intent.
 */
public final class Autocomplete {
    private static final String ACTION = "com.google.android.libraries.places.AUTOCOMPLETE";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra("place_id"), intent.getStringExtra("place_name"), intent.getStringExtra("place_address"));
    }

    public static Status getStatusFromIntent(Intent intent) {
        return new Status(intent.getStringExtra("status_message"));
    }

    public static final class Status {
        private final String statusMessage;

        Status(String statusMessage) {
            this.statusMessage = statusMessage;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(ACTION);

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            intent.putExtra("mode", mode.name()).putStringArrayListExtra("fields", names);
        }

        public IntentBuilder setCountry(String country) {
            intent.putExtra("country", country);
            return this;
        }

        public Intent build(Context context) {
            return intent;
        }
    }
}
