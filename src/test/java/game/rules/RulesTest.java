/*
 * Checks date and configuration rules without a running screen: holiday detection, the intro
 * background picked by date and language, game background paths, interstitial and multi-hint
 * thresholds, theme colours and the prize table. One GameState provides the calendar that builds
 * dates, with zero-based months. intro replaces that state's calendar with one whose today is
 * fixed and sets the language. The @After hook sets the language back to null so other tests are
 * not affected.
 */
package game.rules;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;

import game.core.GameCalendar;
import game.core.GameState;
import game.services.LocaleManager;
import model.GridPosition;
import prizes.PrizeEntry;
import prizes.PrizeRegistry;

import org.junit.After;
import org.junit.Test;

public class RulesTest {
    /**
     * Built without create(); only its calendar and its use by GameColors matter here.
     */
    private final GameState state = new GameState();
    /**
     * Captured once, so date() keeps using the original calendar even after intro replaces
     * state.calendar.
     */
    private final GameCalendar calendar = state.calendar;

    private GridPosition date(int year, int month0, int day) {
        return calendar.dateOf(year, month0, day);
    }

    private String intro(int year, int month0, int day, String language) {
        LocaleManager.language = language;
        // Only today() is overridden, so dateOf keeps its inherited behaviour.
        state.calendar = new GameCalendar() {
            @Override
            public GridPosition today() {
                return dateOf(year, month0, day);
            }
        };
        return GameColors.introBackgroundPath(state);
    }

    @After
    public void resetLanguage() {
        LocaleManager.language = null;
    }

    @Test
    public void holidays() {
        // Month 9 is October because months start at 0.
        assertTrue(HolidayChecks.isHalloween(date(2024, 9, 31)));
        assertFalse(HolidayChecks.isHalloween(date(2024, 9, 30)));
        // Fourth Thursday of November.
        int[][] thanksgiving = {{2022, 24}, {2023, 23}, {2024, 28}, {2025, 27}, {2026, 26}};
        for (int[] t : thanksgiving) {
            assertTrue(HolidayChecks.isThanksgiving(state, date(t[0], 10, t[1])));
            // A week earlier is the third Thursday, which must not match.
            assertFalse(HolidayChecks.isThanksgiving(state, date(t[0], 10, t[1] - 7)));
        }
        // The season runs from after December 24 to before January 5.
        assertFalse(HolidayChecks.isHolidaySeason(state, date(2024, 11, 24)));
        assertTrue(HolidayChecks.isHolidaySeason(state, date(2024, 11, 25)));
        assertTrue(HolidayChecks.isHolidaySeason(state, date(2024, 11, 31)));
        assertTrue(HolidayChecks.isHolidaySeason(state, date(2025, 0, 4)));
        assertTrue(HolidayChecks.isHolidaySeason(state, date(2025, 0, 5)));
        // January 6 is the first day outside the season.
        assertFalse(HolidayChecks.isHolidaySeason(state, date(2025, 0, 6)));
        assertFalse(HolidayChecks.isHolidaySeason(state, date(2025, 5, 1)));
    }

    @Test
    public void backgrounds() {
        assertEquals("background/intro/halloween.jpg", intro(2024, 9, 31, "en"));
        // The Halloween image appears only for "en"; "de" gets the default intro.
        assertEquals("background/intro/intro.jpg", intro(2024, 9, 31, "de"));
        // A null language still gets the Thanksgiving image, while "tr" does not.
        assertEquals("background/intro/thanksgiving.jpg", intro(2024, 10, 28, null));
        assertEquals("background/intro/intro.jpg", intro(2024, 10, 28, "tr"));
        // The new-year image ignores the language.
        assertEquals("background/intro/newyear.jpg", intro(2024, 11, 26, "de"));
        assertEquals("background/intro/intro.jpg", intro(2024, 5, 1, "en"));
        assertEquals("background/game/game_0.jpg", GameColors.backgroundPath(5));
        assertEquals("background/game/game_2.jpg", GameColors.backgroundPath(123));
        // A negative level is not clamped; the index goes into the file name as is.
        assertEquals("background/game/game_-1.jpg", GameColors.backgroundPath(-15));
    }

    @Test
    public void config() {
        // Parallel arrays: shown[i] is the expected result for level ads[i].
        int[] ads = {10, 11, 12, 13, 15, 29, 30, 31, 48, 49, 50, 51, 77};
        boolean[] shown = {false, false, true, false, true, false, true, false, true, false, false, true, true};
        for (int i = 0; i < ads.length; i++) assertEquals("level " + ads[i], shown[i], GameConfig.hasInterstitial(ads[i]));
        // Level and count pairs at each boundary: 3 below 100, 4 from 100, 5 from 500, 6 from
        // 3000.
        int[][] hints = {{0, 3}, {99, 3}, {100, 4}, {499, 4}, {500, 5}, {2999, 5}, {3000, 6}, {10034, 6}};
        for (int[] h : hints) assertEquals(h[1], GameConfig.multiHintCount(h[0]));
    }

    @Test
    public void themeColor() {
        // assertSame requires the palette instance itself, and a negative level gets Color.WHITE.
        assertSame(GameColors.paletteColors[0], HolidayChecks.themeColor(11));
        assertSame(GameColors.paletteColors[3], HolidayChecks.themeColor(25));
        assertSame(Color.WHITE, HolidayChecks.themeColor(-3));
    }

    @Test
    public void registerPrizes() {
        // Clearing first makes the size check count only what registerPrizes adds.
        PrizeRegistry.prizes.clear();
        GameConfig.registerPrizes();
        // Eleven entries keyed by two-digit strings.
        assertEquals(11, PrizeRegistry.prizes.size());
        assertEquals(240, PrizeRegistry.prizes.get("06").coins);
        PrizeEntry pack = PrizeRegistry.prizes.get("05");
        assertEquals(15440, pack.coins);
        assertArrayEquals(new int[] {30, 30, 30, 30}, pack.items);
        assertTrue(PrizeRegistry.prizes.get("01").flag);
    }
}
