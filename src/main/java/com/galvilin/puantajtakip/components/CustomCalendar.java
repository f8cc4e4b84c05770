/*
 * Drives a Monday-first month grid of Gun cells in a GridView, with a hidden date field as the
 * channel for date changes. Tapping a selectable day or changing the hidden field's text leads to
 * onDateSelect. onDateSelect rebuilds the list, swaps in a new adapter and reports the selected
 * cell through onGunClicked. The previous and next buttons and horizontal swipes shift calendar by
 * a month and rebuild directly. Subclasses can reshape the day list in modifyGunListesi and react
 * to selection in onGunClicked.
 */
package com.galvilin.puantajtakip.components;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.adapters.CustomCalendarAdapter;
import com.galvilin.puantajtakip.objects.Gun;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomCalendar implements AdapterView.OnItemClickListener, View.OnTouchListener {

    private Activity activity;
    private ArrayAdapter<Gun> customCalendarAdapter;
    private GridView gridView;
    private EditText monthYear, hiddenDate;
    private ImageButton nextMonth, prevMonth;

    private List<Gun> gunListesi;

    private int todayPosition;

    private Date selectedDate;
    private Calendar calendar;

    SimpleDateFormat sdf = new SimpleDateFormat(Consts.DATE_FORMAT);
    float swipeThreshold = 100;
    float initialX, initialY;
    private DatePickerDialogG calendarDatePicker;
    Boolean firstTime = true;
    private Context context;

    public CustomCalendar(Activity activity, View view) {
        calendar = Calendar.getInstance();

        selectedDate = calendar.getTime();

        // The list is built and both hooks run before activity and the views are assigned. An
        // override therefore sees null activity and views, and a subclass's own fields are not yet
        // initialized.
        gunListesi = modifyGunListesi(gunListesiDoldur());

        onGunClicked(null, null, todayPosition, 0);

        this.activity = activity;

        gridView = view.findViewById(R.id.calendar_grid);
        gridView.setOnTouchListener(this);

        monthYear = view.findViewById(R.id.calendar_month_year);
        hiddenDate = view.findViewById(R.id.calendar_date_hidden);

        // Written before the watcher is attached below, so this first value does not trigger a
        // rebuild.
        hiddenDate.setText(sdf.format(calendar.getTime()));

        nextMonth = view.findViewById(R.id.next_month);
        prevMonth = view.findViewById(R.id.prev_month);

        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the month without touching the hidden field; onDateSelect then makes the
                // shifted date the selected one. For example, from 31 January the add lands on the
                // last day of February.
                calendar.add(Calendar.MONTH, 1);
                onDateSelect();
            }
        });
        prevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, -1);
                onDateSelect();
            }
        });

        calendarDatePicker = new DatePickerDialogG(view.getContext(), view, R.id.calendar_date_hidden);
        calendarDatePicker.temizleButonuKaldir();
        calendarDatePicker.setMaxDate(Calendar.getInstance().getTime());

        hiddenDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Every change to the hidden text, including those from update, is parsed into
                    // calendar and rebuilds the grid; unparsable text is logged and changes
                    // nothing.
                    calendar.setTime(sdf.parse(s.toString()));
                    monthYear.setText(Consts.AYLAR[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
                    onDateSelect();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        monthYear.setText(Consts.AYLAR[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        monthYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenDate.callOnClick();
            }
        });

        gridView.setOnItemClickListener(this);

        customCalendarAdapter = new CustomCalendarAdapter(activity, gunListesi);
        gridView.setAdapter(customCalendarAdapter);
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Only swaps the reference; the grid is not rebuilt until update or onDateSelect is called.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Writing the field fires its watcher, which parses the text back into calendar and runs
     * onDateSelect.
     */
    public void update() {
        hiddenDate.setText(sdf.format(calendar.getTime()));
    }

    public void onDateSelect() {
        selectedDate = calendar.getTime();

        gunListesi = modifyGunListesi(gunListesiDoldur());

        customCalendarAdapter = new CustomCalendarAdapter(activity, gunListesi);
        gridView.setAdapter(customCalendarAdapter);
        monthYear.setText(Consts.AYLAR[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        // Reports the first cell marked selected, or cell 0 when no cell is marked.
        int position = 0;
        for (int i = 0; i < gunListesi.size(); i++)
            if (gunListesi.get(i).getSecili()) {
                position = i;
                break;
            }
        onGunClicked(null, null, position, 0);


    }

    public List<Gun> gunListesiDoldur() {
        try {
            gunListesi = new ArrayList<Gun>();
            Calendar tempCal = Calendar.getInstance();
            // The round trip through sdf drops whatever the date format does not hold, so today
            // and each cell compare at the same precision.
            Date today = sdf.parse(sdf.format(tempCal.getTime()));
            tempCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            tempCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            tempCal.set(Calendar.DATE, Consts.AYIN_ILK_GUNU);

            tempCal.setFirstDayOfWeek(Calendar.MONDAY);
            // getTime makes the Calendar recompute its fields after the set calls, so the
            // day-of-week reads below see the new date.
            tempCal.getTime();

            // Start the grid on the Monday on or before the first day of the period
            while (tempCal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                // For a period starting on a Thursday, this steps back three days; a Monday start
                // needs no step.
                tempCal.add(Calendar.DATE, -1);
            }

            // Keeps adding days while fewer than seven exist, while the day lies inside the
            // period, or while it is not a Monday. Inside the period means on or after
            // Consts.AYIN_ILK_GUNU of the shown month, or before it in a later month. The grid
            // thus ends on the Sunday that closes the period's last week.
            while (gunListesi.size() < 7 || (tempCal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tempCal.get(Calendar.DATE) >= Consts.AYIN_ILK_GUNU ||
                    tempCal.get(Calendar.MONTH) > calendar.get(Calendar.MONTH) && tempCal.get(Calendar.DATE) < Consts.AYIN_ILK_GUNU) || !(tempCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)) {
                Date gun = sdf.parse(sdf.format(tempCal.getTime()));

                // Passes, in order: the day of month, day of week, year and month; whether the day
                // is today or earlier; whether it equals selectedDate in sdf form; and whether it
                // lies outside the period.
                gunListesi.add(new Gun(tempCal.get(Calendar.DAY_OF_MONTH), tempCal.get(Calendar.DAY_OF_WEEK), tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH), !gun.after(today), sdf.format(tempCal.getTime()).equals(sdf.format(selectedDate)), !(tempCal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && tempCal.get(Calendar.DATE) >= Consts.AYIN_ILK_GUNU ||
                        tempCal.get(Calendar.MONTH) > calendar.get(Calendar.MONTH) && tempCal.get(Calendar.DATE) < Consts.AYIN_ILK_GUNU)));

                if (gun.equals(today)) {
                    // todayPosition changes only when today falls in the grid; otherwise it keeps
                    // its last value, 0 at first.
                    todayPosition = gunListesi.size() - 1;
                }

                tempCal.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gunListesi;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a cell whose Gun reports getSelectable changes the date, and the new date reaches
        // the grid through update and the hidden field's watcher.
        final Gun gun = gunListesi.get(position);
        if (gun.getSelectable()) {
            calendar.set(Calendar.YEAR, gun.getYil());
            calendar.set(Calendar.MONTH, gun.getAy());
            calendar.set(Calendar.DATE, gun.getAyinGunu());

            selectedDate = calendar.getTime();

            update();
        }

    }

    // Hook for subclasses; called when a day becomes selected
    public void onGunClicked(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = motionEvent.getX();
                initialY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float finalX, finalY;
                finalX = motionEvent.getX();
                finalY = motionEvent.getY();

                // A horizontal move over swipeThreshold pixels changes the month. A press at x=50
                // released at x=200 moves 150 to the right and goes to the previous month; the
                // reverse goes to the next.
                if (initialX < finalX && finalX - initialX > swipeThreshold)
                    prevMonth.callOnClick();

                if (initialX > finalX && initialX - finalX > swipeThreshold)
                    nextMonth.callOnClick();

                if (initialY < finalY)
                    ;//Up to Down swipe

                if (initialY > finalY && initialY - finalY > swipeThreshold)
                    ;//Down to Up swipe

                break;
        }
        // Returning false leaves the event to the grid, so taps still reach onItemClick.
        return false;
    }

    public List<Gun> getGunListesi() {
        return gunListesi;
    }

    public int getTodayPosition() {
        return todayPosition;
    }

    // Hook for subclasses to adjust the generated day list
    public List<Gun> modifyGunListesi(List<Gun> gunList) {
        return gunList;
    }
}
