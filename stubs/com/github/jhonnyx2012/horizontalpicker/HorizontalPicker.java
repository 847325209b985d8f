// Stand-in for HorizontalPicker (not served by Maven Central): only the members this app calls.
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A horizontal strip of days: a month-and-year line above a scrollable row of day cells (weekday
 * and day number), and an optional "today" button. The strip starts `offset` days before today
 * and covers `days` days. init() builds it after the setters; tapping a day selects it and tells
 * the listener, setDate(...) only selects.
 */
public class HorizontalPicker extends LinearLayout {

    private int days = 120;
    private int offset = 7;
    private int dayOfWeekTextColor = Color.GRAY;
    private int monthAndYearTextColor = Color.DKGRAY;
    private int unselectedDayTextColor = Color.DKGRAY;
    private int selectedDayTextColor = Color.BLACK;
    /**
     * The selected day's background and text colors are fixed in this stub, unlike the library,
     * where setDateSelectedColor and setDateSelectedTextColor change them.
     */
    private int selectedDayBackgroundColor = 0x22000000;
    private boolean showTodayButton = true;
    private DatePickerListener listener;

    private final TextView monthAndYear;
    private final HorizontalScrollView scroller;
    private final LinearLayout dayRow;
    private final TextView todayButton;
    private final List<LocalDate> cellDates = new ArrayList<>();
    private LocalDate selected = LocalDate.now();

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        header.setPadding(pad, pad, pad, pad);
        monthAndYear = new TextView(context);
        monthAndYear.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(monthAndYear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        todayButton = new TextView(context);
        long now = System.currentTimeMillis();
        todayButton.setText(DateUtils.getRelativeTimeSpanString(now, now, DateUtils.DAY_IN_MILLIS));
        todayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(LocalDate.now());
            }
        });
        header.addView(todayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        dayRow = new LinearLayout(context);
        dayRow.setOrientation(HORIZONTAL);
        scroller.addView(dayRow, new HorizontalScrollView.LayoutParams(
                HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** Number of days in the strip. */
    public HorizontalPicker setDays(int days) {
        this.days = Math.max(1, days);
        return this;
    }

    /** Number of days before today at which the strip starts. */
    public HorizontalPicker setOffset(int offset) {
        this.offset = Math.max(0, offset);
        return this;
    }

    public HorizontalPicker setDayOfWeekTextColor(int color) {
        this.dayOfWeekTextColor = color;
        return this;
    }

    public HorizontalPicker setMonthAndYearTextColor(int color) {
        this.monthAndYearTextColor = color;
        return this;
    }

    public HorizontalPicker setUnselectedDayTextColor(int color) {
        this.unselectedDayTextColor = color;
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        this.showTodayButton = show;
        return this;
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the day cells with the current settings. */
    public void init() {
        todayButton.setVisibility(showTodayButton ? VISIBLE : GONE);
        monthAndYear.setTextColor(monthAndYearTextColor);
        todayButton.setTextColor(monthAndYearTextColor);
        dayRow.removeAllViews();
        cellDates.clear();
        LocalDate first = LocalDate.now().minusDays(offset);
        Locale locale = Locale.getDefault();
        for (int i = 0; i < days; i++) {
            final LocalDate date = first.plusDays(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(dp(10), dp(6), dp(10), dp(6));
            TextView weekday = new TextView(getContext());
            weekday.setText(date.dayOfWeek().getAsShortText(locale));
            weekday.setTextColor(dayOfWeekTextColor);
            weekday.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            TextView number = new TextView(getContext());
            number.setText(String.valueOf(date.getDayOfMonth()));
            number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cell.addView(weekday);
            cell.addView(number);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(date);
                }
            });
            dayRow.addView(cell);
            cellDates.add(date);
        }
        showSelection();
    }

    /** Selects the day of the given date; the listener is not told. */
    public void setDate(DateTime date) {
        if (date == null) {
            return;
        }
        selected = date.toLocalDate();
        showSelection();
    }

    private void pick(LocalDate date) {
        selected = date;
        showSelection();
        if (listener != null) {
            listener.onDateSelected(date.toDateTimeAtStartOfDay());
        }
    }

    private void showSelection() {
        monthAndYear.setText(selected.monthOfYear().getAsText(Locale.getDefault()) + " " + selected.getYear());
        int selectedIndex = -1;
        for (int i = 0; i < dayRow.getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) dayRow.getChildAt(i);
            TextView number = (TextView) cell.getChildAt(1);
            boolean isSelected = cellDates.get(i).equals(selected);
            if (isSelected) {
                selectedIndex = i;
            }
            cell.setBackgroundColor(isSelected ? selectedDayBackgroundColor : Color.TRANSPARENT);
            number.setTextColor(isSelected ? selectedDayTextColor : unselectedDayTextColor);
            number.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (selectedIndex >= 0) {
            final View cell = dayRow.getChildAt(selectedIndex);
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    scroller.smoothScrollTo(Math.max(0, cell.getLeft() - (scroller.getWidth() - cell.getWidth()) / 2), 0);
                }
            });
        }
    }
}
