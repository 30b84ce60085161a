/*
 * Builds a titled list dialog from Country.getAll() and, on a tap, writes the chosen country's
 * code and flag into the given views before passing the country to the listener.
 */
package com.campus.life.app.authentication;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import country.Country;

/**
 * Lists the countries; the one picked is shown as "+code" with its flag and handed to the
 * listener.
 */
public class CountryPickerDialog {
    public interface OnCountySelectedListener {
        void onCountryPicked(Country country);
    }

    private final Context context;
    private final TextView codeView;
    private final ImageView flagView;
    private final OnCountySelectedListener listener;

    public CountryPickerDialog(Context context, TextView codeView, ImageView flagView, OnCountySelectedListener listener) {
        this.context = context;
        this.codeView = codeView;
        this.flagView = flagView;
        this.listener = listener;
    }

    public void show() {
        final List<Country> countries = Country.getAll();
        // Each label sits at the same index as its country, so the tapped index maps straight
        // back, e.g. a dial code of 44 gives a label ending " (+44)".
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getName() + " (+" + countries.get(i).getDialCode() + ")";
        }
        new AlertDialog.Builder(context)
                .setTitle("Select country")
                .setItems(names, (dialog, which) -> {
                    Country country = countries.get(which);
                    // Either view may be null and is then skipped; the listener is called in every
                    // case.
                    if (codeView != null) {
                        codeView.setText("+" + country.getDialCode());
                    }
                    if (flagView != null) {
                        flagView.setImageResource(country.getFlagResId());
                    }
                    listener.onCountryPicked(country);
                })
                .show();
    }
}
