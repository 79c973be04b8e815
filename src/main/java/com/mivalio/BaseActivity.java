/*
 * The activity base type, with a helper that resolves a string resource through
 * StorefrontCommonData.
 */
package com.mivalio;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.mivalio.appdata.StorefrontCommonData;

public class BaseActivity extends AppCompatActivity {
    protected Activity mActivity;

    public String getStrings(int id) {
        return StorefrontCommonData.getString(this, id);
    }
}
