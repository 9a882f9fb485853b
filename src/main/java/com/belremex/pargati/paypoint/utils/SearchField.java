package com.belremex.pargati.paypoint.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search box of the shared user search dialog (dialouge_wallet_search). Each screen looks its
 * box up under its own id, so the dialog holds one box per id and shows one of them: what is typed
 * there is copied into the hidden boxes, and each screen hears its own.
 */
public class SearchField extends AppCompatEditText {

    public SearchField(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ViewGroup parent = (ViewGroup) getParent();
                for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
                    View sibling = parent.getChildAt(i);
                    if (sibling instanceof SearchField && !s.toString().equals(((SearchField) sibling).getText().toString())) {
                        ((SearchField) sibling).setText(s.toString());
                    }
                }
            }
        });
    }
}
