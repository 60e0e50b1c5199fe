package game.rules;

import com.badlogic.gdx.graphics.Color;

import game.core.GameState;
import model.GridPosition;

public class HolidayChecks {
    public static boolean shouldSilence;

    // Months are zero-based; the season spans the turn of the year.
    public static boolean isHolidaySeason(GameState state, GridPosition pos) {
        GridPosition seasonStart = null;
        GridPosition seasonEnd = null;

        if (pos.getMonth() == 11) {
            seasonStart = state.calendar.dateOf(pos.getYear(), 11, 24);
            seasonEnd = state.calendar.dateOf(pos.getYear() + 1, 0, 6);
        } else if (pos.getMonth() == 0) {
            seasonStart = state.calendar.dateOf(pos.getYear() - 1, 11, 24);
            seasonEnd = state.calendar.dateOf(pos.getYear(), 0, 6);
        }

        return seasonStart != null && seasonEnd != null && pos.isAfter(seasonStart) && pos.isBefore(seasonEnd);
    }

    // The November day is derived from the weekday of November 1st.
    public static boolean isThanksgiving(GameState state, GridPosition pos) {
        GridPosition novStart = state.calendar.dateOf(pos.getYear(), 10, 1);
        // For getDayOfWeek values 1 to 7 this gives 26, 25, 24, 23, 22, 28 and 27, so the day is
        // always between 22 and 28.
        int day = (11 - (novStart.getDayOfWeek() - 1)) % 7 + 22;
        return pos.getMonth() == 10 && pos.getDay() == day;
    }

    public static boolean isHalloween(GridPosition pos) {
        return pos.getMonth() == 9 && pos.getDay() == 31;
    }

    /**
     * The result is always 3, 4 or 5, so isPositiveCount is always true.
     */
    public static int countWithFlags(boolean flag1, boolean flag2) {
        int count = flag1 ? 1 : 0;
        count += 2;
        if (flag2) count += 1;
        count += 1;
        return count;
    }

    public static boolean isPositiveCount(boolean flag1, boolean flag2) {
        return countWithFlags(flag1, flag2) > 0;
    }

    public static Color themeColor(int index) {
        Color[] colors = GameColors.paletteColors;
        // In Java the remainder takes the sign of the index, so a negative index gives a negative
        // remainder and falls back to Color.WHITE. For example, -3 % 11 is -3.
        int modIndex = index % colors.length;
        return modIndex >= 0 ? colors[modIndex] : Color.WHITE;
    }
}
