/*
 * Keeps free-text notes for the current match in preferences. The key is built from the stored
 * gameID and matchID. The note is loaded into the text box on open and written back only when Save
 * is pressed, which also closes the screen.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;

import app.util.PrefsHelper;

/** The scorer's notes on the current match (T20 scoring drawer, "notes"), kept on the device. */
public class NoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        // For example, gameID "T20" and matchID "57" give the key "T2057notes", so each game type
        // and match pair has its own note.
        final String key = PrefsHelper.getString("gameID", "", this) + PrefsHelper.getString("matchID", "", this) + "notes";
        final EditText notes = findViewById(R.id.et_notes);
        Button save = findViewById(R.id.save);
        notes.setText(PrefsHelper.getString(key, "", this));
        save.setOnClickListener(v -> {
            // Leaving without Save discards the edits.
            PrefsHelper.putString(key, notes.getText().toString(), this);
            finish();
        });
    }
}
