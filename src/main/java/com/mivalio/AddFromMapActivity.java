package com.mivalio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Picks a place and returns its latitude, longitude, flat, landmark and postalcode. Stand-in: maps
 * are a renderer that is not rebuilt, so the place is typed into plain fields instead.
 */
public class AddFromMapActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_from_map);
        findViewById(R.id.btnUseLocation).setOnClickListener(view -> {
            Intent data = new Intent();
            putNumber(data, "latitude", R.id.etLatitude);
            putNumber(data, "longitude", R.id.etLongitude);
            data.putExtra("flat", text(R.id.etFlat));
            data.putExtra("landmark", text(R.id.etLandmark));
            data.putExtra("postalcode", text(R.id.etPostalCode));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * A field that holds no number is left out, so the caller's default applies.
     */
    private void putNumber(Intent data, String name, int id) {
        try {
            data.putExtra(name, Double.parseDouble(text(id)));
        } catch (NumberFormatException e) {
            // left out
        }
    }
}
