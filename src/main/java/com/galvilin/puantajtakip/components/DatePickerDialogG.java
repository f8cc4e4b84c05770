package com.galvilin.puantajtakip.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Binds a date picker to a text field: a tap on the field opens the picker at the field's date
 * (today when it is empty), and the chosen date is written back in Consts.DATE_FORMAT. Building it
 * leaves the field's text as it is.
 */
public class DatePickerDialogG {

    private Context mContext;
    private EditText mEditText;
    private Date maxDate;
    /**
     * The picker's clear button empties the field, for dates that may be left blank.
     */
    private boolean temizleButonu = true;

    public DatePickerDialogG(Context context, View view, int editTextId) {
        mContext = context;
        mEditText = view.findViewById(editTextId);
        // Not focusable, so the first tap opens the picker instead of the keyboard.
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    public void temizleButonuKaldir() {
        temizleButonu = false;
    }

    public DatePickerDialogG setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    public void nextDay() {
        gunEkle(1);
    }

    public void prevDay() {
        gunEkle(-1);
    }

    /**
     * Moves the field's date by the given days, never past the latest date allowed.
     */
    private void gunEkle(int gun) {
        Calendar calendar = tarih();
        calendar.add(Calendar.DAY_OF_MONTH, gun);
        if (maxDate == null || !calendar.getTime().after(maxDate)) {
            mEditText.setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(calendar.getTime()));
        }
    }

    private Calendar tarih() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(Consts.DATE_FORMAT).parse(mEditText.getText().toString().trim()));
        } catch (ParseException e) {
            // An empty field opens at today.
        }
        return calendar;
    }

    private void show() {
        final Calendar calendar = tarih();
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                mEditText.setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        if (temizleButonu) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mContext.getString(R.string.temizle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    mEditText.setText("");
                }
            });
        }
        dialog.show();
    }
}
