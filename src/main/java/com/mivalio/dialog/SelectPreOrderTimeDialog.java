/*
 * Chains two platform pickers. The date picker's callback opens a time picker, and the time
 * picker's callback formats both choices into one string for the listener. setStorefrontData must
 * be called before show, because show reads the store name for the title.
 */
package com.mivalio.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import com.mivalio.models.MarketplaceStorefrontModel.Datum;

import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user pick the date, then the time, of a pre-order at a closed store.
 */
public class SelectPreOrderTimeDialog {
    private final Activity activity;
    private final OnPreOrderTimeSelectionListener listener;
    private Datum storefrontData;

    public interface OnPreOrderTimeSelectionListener {
        void onDateTimeSelected(String dateTime);
    }

    public SelectPreOrderTimeDialog(Activity activity, OnPreOrderTimeSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public SelectPreOrderTimeDialog setStorefrontData(Datum storefrontData) {
        this.storefrontData = storefrontData;
        return this;
    }

    /**
     * The listener gets the pick as "yyyy-MM-dd HH:mm".
     */
    public void show() {
        // One Calendar supplies both pickers' starting values and the earliest day the date picker
        // allows.
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(activity, (view, year, month, day) ->
                new TimePickerDialog(activity, (timeView, hour, minute) ->
                        listener.onDateTimeSelected(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute)),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Days before today are greyed out, but earlier times on today are not blocked.
        datePicker.getDatePicker().setMinDate(now.getTimeInMillis());
        datePicker.setTitle(storefrontData.getStoreName());
        datePicker.show();
    }
}
