/*
 * Wraps a LocalDate and reports its fields in the numbering the class comment gives, converting
 * from java.time's 1-based months and Monday-first weekdays; the comparisons delegate to the
 * wrapped dates.
 */
package model;

import java.time.LocalDate;

/** A calendar date: month 0-based, day 1-based, day of week 1 = Sunday to 7 = Saturday. */
public class GridPosition {
    private final LocalDate date;

    public GridPosition(LocalDate date) {
        this.date = date;
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonthValue() - 1;
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    public int getDayOfWeek() {
        // ISO Sunday, value 7, becomes 7 % 7 + 1 = 1; Monday 1 becomes 2; Saturday 6 becomes 7.
        return date.getDayOfWeek().getValue() % 7 + 1;
    }

    public boolean isAfter(GridPosition other) {
        return date.isAfter(other.date);
    }

    public boolean isBefore(GridPosition other) {
        return date.isBefore(other.date);
    }
}
