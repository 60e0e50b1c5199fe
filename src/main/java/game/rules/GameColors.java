/*
 * Holds the game's colour constants and its per-level visual rules: scale factors, animation
 * speed, font size and background image paths. Many slots alias the same libgdx Color objects
 * (Color.WHITE, BLACK and GREEN), so mutating one changes every alias and the library constant
 * itself. Static fields initialise top to bottom, which is why paletteColors must follow the slots
 * it uses. bonusText and the intro background delegate to HolidayChecks, which reads paletteColors
 * and the game calendar.
 */
package game.rules;

import com.badlogic.gdx.graphics.Color;

import game.core.GameState;
import game.services.LocaleManager;
import model.GridPosition;

public class GameColors {
    /**
     * Color(int) takes a packed RGBA8888 value. Each new creates its own object, so slots with
     * equal values, such as colorSlot04 and colorSlot39, are equal but not the same instance.
     */
    public static final Color colorSlot01 = new Color(-1397256449);
    public static final Color colorSlot02 = new Color(255);
    public static final Color colorSlot03 = new Color(255);
    public static final Color colorSlot04 = new Color(1196052991);
    public static final Color colorSlot05 = new Color(1001426943);
    /**
     * colorSlot06 is Color.WHITE itself. Every later slot assigned from another WHITE alias refers
     * to that same object, down to colorSlot80, 33 and 38.
     */
    public static final Color colorSlot06 = Color.WHITE;
    public static final Color colorSlot07 = colorSlot06;
    public static final Color colorSlot08 = colorSlot07;
    public static final Color colorSlot09 = colorSlot08;
    public static final Color colorSlot10 = colorSlot09;
    /**
     * The float constructor takes red, green, blue and alpha in the 0 to 1 range, giving black at
     * 0.7 alpha.
     */
    public static final Color colorSlot11 = new Color(0.0f, 0.0f, 0.0f, 0.7f);
    public static final Color colorSlot12 = colorSlot10;
    public static final Color colorSlot13 = new Color(1313233919);
    public static final Color colorSlot14 = new Color(-387389185);
    public static final Color colorSlot15 = new Color(1851407615);
    public static final Color colorSlot16 = new Color(691090431);
    public static final Color colorSlot17 = colorSlot12;
    public static final Color colorSlot18 = new Color(-1466070017);
    public static final Color colorSlot19 = new Color(-168430081);
    public static final Color colorSlot20 = colorSlot17;
    public static final Color colorSlot21 = new Color(-589505281);
    public static final Color colorSlot22 = new Color(-942617345);
    /**
     * colorSlot28, 32 and 37 alias this Color.BLACK instance.
     */
    public static final Color colorSlot23 = Color.BLACK;
    public static final Color colorSlot24 = colorSlot20;
    /**
     * colorSlot73 and 74 alias this Color.GREEN instance.
     */
    public static final Color colorSlot25 = Color.GREEN;
    public static final Color colorSlot26 = colorSlot24;
    public static final Color colorSlot27 = colorSlot26;
    public static final Color colorSlot28 = colorSlot23;
    public static final Color colorSlot29 = colorSlot27;
    public static final Color colorSlot30 = colorSlot29;
    public static final Color colorSlot39 = new Color(1196052991);
    public static final Color colorSlot40 = new Color(-942617345);
    public static final Color colorSlot41 = new Color(1202154239);
    public static final Color colorSlot42 = new Color(1182971135);
    public static final Color colorSlot43 = new Color(-37897473);
    public static final Color colorSlot44 = colorSlot30;
    public static final Color colorSlot45 = new Color(1851407615);
    public static final Color colorSlot46 = new Color(-589505281);
    public static final Color colorSlot47 = new Color(1129008639);
    public static final Color colorSlot48 = colorSlot44;
    public static final Color colorSlot49 = colorSlot48;
    public static final Color colorSlot50 = new Color(-539770369);
    public static final Color colorSlot51 = colorSlot49;
    public static final Color colorSlot52 = new Color(1314346239);
    public static final Color colorSlot53 = new Color(-353703169);
    public static final Color colorSlot54 = new Color(1314346239);
    public static final Color colorSlot55 = colorSlot51;
    public static final Color colorSlot56 = colorSlot55;
    public static final Color colorSlot57 = colorSlot56;
    public static final Color colorSlot58 = new Color(1314346239);
    public static final Color colorSlot59 = new Color(-589505281);
    public static final Color colorSlot60 = new Color(-942617345);
    public static final Color colorSlot61 = new Color(-942617345);
    public static final Color colorSlot62 = colorSlot57;
    public static final Color colorSlot63 = new Color(86);
    public static final Color colorSlot64 = colorSlot62;
    public static final Color colorSlot65 = colorSlot64;
    public static final Color colorSlot66 = new Color(-26113);
    public static final Color colorSlot67 = new Color(1521034751);
    public static final Color colorSlot68 = colorSlot65;
    public static final Color colorSlot69 = colorSlot68;
    public static final Color colorSlot70 = Color.GRAY;
    public static final Color colorSlot71 = new Color(-489602049);
    public static final Color colorSlot72 = new Color(-2686721);
    public static final Color colorSlot73 = colorSlot25;
    public static final Color colorSlot74 = colorSlot73;
    public static final Color colorSlot75 = Color.YELLOW;
    public static final Color colorSlot76 = colorSlot69;
    /**
     * colorSlot77 is the Color.ORANGE object at index 2 of paletteColors, just as colorSlot70 is
     * Color.GRAY at index 6.
     */
    public static final Color colorSlot77 = Color.ORANGE;
    public static final Color colorSlot78 = new Color(2011031551);
    public static final Color colorSlot79 = new Color(-1605227009);
    public static final Color colorSlot80 = colorSlot76;
    public static final Color colorSlot81 = new Color(-190553857);

    /**
     * Returns the shared Color.WHITE instance for every level, so callers must not modify the result.
     */
    public static Color selectedLetterColor(int level) {
        return Color.WHITE;
    }

    /**
     * Levels 0 to 2, and any level outside 0 to 8, scale by 1.0. From level 3 the factor steps
     * through 0.6, 0.7, 0.75, 0.75, 0.8 and 0.85, so level 5 gives 0.75.
     */
    public static float sizeScaleForLevel(int level) {
        switch (level) {
            case 0:
            case 1:
            case 2:
                return 1.0f;
            case 3:
                return 0.6f;
            case 4:
                return 0.7f;
            case 5:
            case 6:
                return 0.75f;
            case 7:
                return 0.8f;
            case 8:
                return 0.85f;
            default:
                return 1.0f;
        }
    }

    /**
     * Unlike sizeScaleForLevel, this shrinks as the level rises: 1.0 up to level 3, then 0.8 at
     * level 4 down by 0.05 per level to 0.6 at level 8. Any other level falls back to 1.0.
     */
    public static float scaleForLevel(int level) {
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 1.0f;
            case 4:
                return 0.8f;
            case 5:
                return 0.75f;
            case 6:
                return 0.7f;
            case 7:
                return 0.65f;
            case 8:
                return 0.6f;
            default:
                return 1.0f;
        }
    }

    /**
     * Levels 0 and 1, every level from 7 up and any negative level get 0.008. Level 2 drops to
     * 0.005, and levels 3 to 6 climb through 0.006, 0.0065, 0.007 and 0.0075.
     */
    public static final float speedForLevel(int level) {
        switch (level) {
            case 0:
                return 0.008f;
            case 1:
                return 0.008f;
            case 2:
                return 0.005f;
            case 3:
                return 0.006f;
            case 4:
                return 0.0065f;
            case 5:
                return 0.007f;
            case 6:
                return 0.0075f;
            default:
                return 0.008f;
        }
    }

    /**
     * Returns the shared Color.BLACK for every level, so the result must not be modified.
     */
    public static Color letterColor(int level) {
        return Color.BLACK;
    }

    /**
     * Level 6 and above use 8.0; level 5 and below, including negative levels, use 10.0.
     */
    public static final float fontSizeFor(int level) {
        return level > 5 ? 8.0f : 10.0f;
    }

    /**
     * The constants used here must be declared above this array, because a static field cannot use
     * a later one by its simple name. themeColor indexes into this array by modulo its length of
     * 11.
     */
    public static final Color[] paletteColors = new Color[]{
            Color.ROYAL, Color.FOREST, colorSlot77, Color.FIREBRICK, Color.SCARLET,
            Color.VIOLET, colorSlot70, Color.TEAL, Color.OLIVE,
            Color.BROWN, Color.PINK
    };

    /**
     * These slots are not part of paletteColors. colorSlot32 and 37 alias Color.BLACK through
     * colorSlot28, and colorSlot33 and 38 alias Color.WHITE through colorSlot80.
     */
    public static final Color colorSlot31 = new Color(268406223);
    public static final Color colorSlot32 = colorSlot28;
    public static final Color colorSlot33 = colorSlot80;
    public static final Color colorSlot34 = new Color(201);
    public static final Color colorSlot35 = new Color(149);
    public static final Color colorSlot36 = new Color(-20031489);
    public static final Color colorSlot37 = colorSlot32;
    public static final Color colorSlot38 = colorSlot33;

    /**
     * Builds a new Color on every call, so, unlike the WHITE and BLACK getters, the caller owns
     * the result and may change it.
     */
    public static Color wheelColor(int level) {
        return new Color(-77);
    }

    /**
     * Has the same value as wheelColor and is also a fresh object on each call.
     */
    public static Color secondaryColor(int level) {
        return new Color(-77);
    }

    public static String backgroundPath(int level) {
        // Uses the tens digit of the level, so levels 50 to 59 load game_5.jpg and level 123 loads
        // game_2.jpg; the image cycles every 100 levels.
        return "background/game/game_" + (level / 10) % 10 + ".jpg";
    }

    // Holiday backgrounds for Halloween and Thanksgiving are only used for English or an unset language.
    public static String introBackgroundPath(GameState state) {
        GridPosition today = state.calendar.today();
        String lang = LocaleManager.getLanguage();
        if (lang == null || lang.equals("en")) {
            if (HolidayChecks.isHalloween(today)) {
                return "background/intro/halloween.jpg";
            }
            if (HolidayChecks.isThanksgiving(state, today)) {
                return "background/intro/thanksgiving.jpg";
            }
        }
        // The new-year check applies to every language. For English it is reached only on days
        // that are neither Halloween nor Thanksgiving.
        return HolidayChecks.isHolidaySeason(state, today)
                ? "background/intro/newyear.jpg"
                : "background/intro/intro.jpg";
    }

    // Colours of the level screen, picked from the slots by hue.
    public static final Color rewardOverlay = colorSlot72;
    /**
     * Like rewardOverlay, each of these is another name for a slot object, not a copy; bombWarning
     * is the very instance held by colorSlot43.
     */
    public static final Color bombWarning = colorSlot43;
    public static final Color bombDefused = colorSlot67;
    public static final Color bonusTitle = colorSlot66;

    /**
     * Cycles through the 11 paletteColors by count modulo 11 in HolidayChecks.themeColor. Count 13
     * gives index 2, the Color.ORANGE object. A negative count that is not a multiple of 11, such
     * as -3, gives Color.WHITE.
     */
    public static Color bonusText(int count) {
        return HolidayChecks.themeColor(count);
    }
}
