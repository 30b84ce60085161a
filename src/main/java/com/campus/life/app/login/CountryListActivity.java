/*
 * Shows every country as "name (+code)" in a list. When a row is tapped, the activity returns
 * RESULT_OK with that country's dial code in the "code" extra and closes. Leaving without a tap
 * sets no result.
 */
package com.campus.life.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import country.Country;

/**
 * Lists the countries; tapping one returns its dial code as the "code" extra.
 */
public class CountryListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        // The same list backs both the labels and the lookup, so a row's position indexes its
        // country directly.
        final List<Country> countries = Country.getAll();
        List<String> names = new ArrayList<>();
        for (Country c : countries) {
            // For dial code 44 the label is the name followed by " (+44)". The returned code
            // carries no plus sign.
            names.add(c.getName() + " (+" + c.getDialCode() + ")");
        }
        ListView list = findViewById(R.id.countryList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("code", countries.get(position).getDialCode()));
            finish();
        });
    }
}
