/*
 * Shows a bottom-sheet date picker with year and month wheels and, for DAY, a day wheel, all kept
 * inside a date range parsed from strings. The constructor resolves the range ends with parse,
 * fills the wheels, and narrows the month and day wheels through updateLimits. The year and month
 * wheels call updateLimits again whenever they change. Confirm closes the dialog and reports the
 * picked date, while cancel only closes it. Instances come only from Builder.build().
 */
package com.valmedor.uikit.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valmedor.uikit.R;

import java.util.Calendar;

/**
 * A bottom sheet with year and month wheels (and a day wheel for DAY) limited to the date range;
 * confirm closes it and reports the picked date with the month counted from 0, like Calendar.
 * The range ends are "yyyy-MM" or "yyyy-MM-dd"; a missing or unreadable start is ten years back,
 * a missing or unreadable end is today. The wheels start on the end of the range.
 */
public class DateSelectDialog extends Dialog {

    /**
     * MONTH hides the day wheel and reports day 1; DAY shows the day wheel.
     */
    public enum DateType {
        MONTH,
        DAY
    }

    public interface OnDateSelectedListener {
        /**
         * The month is 0-based as in Calendar, and hour and minute are always reported as 0.
         */
        void onDateSelected(int year, int month, int day, int hour, int minute);
    }

    private final Calendar start;
    private final Calendar end;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    private DateSelectDialog(Context context, final Builder builder) {
        super(context, R.style.uikit_Dialog);
        setContentView(R.layout.uikit_dialog_date_select);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A missing or unreadable start falls back to January 1 ten years back, and a missing or
        // unreadable end falls back to now.
        Calendar now = Calendar.getInstance();
        Calendar tenYearsBack = Calendar.getInstance();
        tenYearsBack.set(now.get(Calendar.YEAR) - 10, Calendar.JANUARY, 1);
        start = parse(builder.startDate, tenYearsBack);
        end = parse(builder.endDate, now);
        // A reversed range collapses to the start date, so the wheels get min <= max.
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }

        TextView titleView = findViewById(R.id.uikit_dialog_title);
        titleView.setText(builder.title);
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);

        yearPicker = findViewById(R.id.uikit_date_year);
        monthPicker = findViewById(R.id.uikit_date_month);
        dayPicker = findViewById(R.id.uikit_date_day);
        dayPicker.setVisibility(builder.dateType == DateType.DAY ? View.VISIBLE : View.GONE);

        yearPicker.setMinValue(start.get(Calendar.YEAR));
        yearPicker.setMaxValue(end.get(Calendar.YEAR));
        // The wheels open at the end of the range.
        yearPicker.setValue(end.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener limits = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateLimits();
            }
        };
        yearPicker.setOnValueChangedListener(limits);
        monthPicker.setOnValueChangedListener(limits);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(end.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(end.get(Calendar.DAY_OF_MONTH));
        // This first call narrows the 1..12 and 1..31 ranges set above to the real limits for the
        // end year and month.
        updateLimits();

        findViewById(R.id.uikit_dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.uikit_dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; without a listener, confirm only
                // closes it.
                dismiss();
                if (builder.listener != null) {
                    int day = builder.dateType == DateType.DAY ? dayPicker.getValue() : 1;
                    builder.listener.onDateSelected(yearPicker.getValue(), monthPicker.getValue() - 1, day, 0, 0);
                }
            }
        });
    }

    /** Keeps the month and day wheels inside the range for the picked year and month. */
    private void updateLimits() {
        int year = yearPicker.getValue();
        // Only the range's first and last years restrict the months. With a start of 2015-03-10
        // and an end of 2025-06-15, year 2025 allows months 1..6 and year 2015 allows 3..12.
        int minMonth = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        // The month is read after its limits are set, since NumberPicker moves an out-of-range
        // value to the nearest bound.
        int month = monthPicker.getValue();
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        int minDay = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1
                ? start.get(Calendar.DAY_OF_MONTH) : 1;
        // The start day applies only in the start year and month, and the end day only in the end
        // year and month; other months run to their actual length, such as 29 for February 2024.
        int maxDay = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
    }

    /**
     * The date is split on '-', '/' or '.'. For example, "2020-05" gives May 1, 2020. A month
     * outside 1..12, a day outside 1..31, or non-numeric text keeps the fallback. The time of day
     * always comes from the fallback.
     */
    static Calendar parse(String date, Calendar fallback) {
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(fallback.getTimeInMillis());
        if (TextUtils.isEmpty(date)) {
            return result;
        }
        String[] parts = date.trim().split("[-/.]");
        try {
            int year = Integer.parseInt(parts[0]);
            int month = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            int day = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
            if (month < 1 || month > 12 || day < 1 || day > 31) {
                return result;
            }
            result.set(year, month - 1, day);
        } catch (NumberFormatException e) {
            result.setTimeInMillis(fallback.getTimeInMillis());
        }
        return result;
    }

    public static class Builder {
        private final Context context;
        String title;
        /**
         * Without setDateType, the dialog shows only year and month.
         */
        DateType dateType = DateType.MONTH;
        String startDate;
        String endDate;
        /**
         * These fields are package-private so the dialog constructor can read them directly.
         */
        OnDateSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDateType(DateType dateType) {
            this.dateType = dateType;
            return this;
        }

        public Builder setDateRange(String startDate, String endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DateSelectDialog build() {
            return new DateSelectDialog(context, this);
        }
    }
}
