/*
 * Static game tables and level rules: the shop catalogue, bonus feature flags, the interstitial
 * schedule, the prize table, the language list, the multi-hint count and a random item scale.
 * registerPrizes fills PrizeRegistry.prizes, so that map holds these entries only after it runs.
 * The other members are ready as soon as the class loads.
 */
package game.rules;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import language.LanguageEntry;
import prizes.PrizeEntry;
import prizes.PrizeRegistry;
import game.assets.RewardType;
import game.items.ItemType;
import shop.ShopItem;
import com.badlogic.gdx.math.MathUtils;

public class GameConfig {
    /**
     * The array field is not final, so other code can replace or change the catalogue.
     */
    public static ShopItem[] shopItems = new ShopItem[] {
            new ShopItem("25", ItemType.COINS, 25, 17),
            new ShopItem("50", ItemType.COINS, 50, 16),
            new ShopItem("1", ItemType.FINGER_REVEAL, 1, 16),
            new ShopItem("500", ItemType.COINS, 500, 1),
            new ShopItem("1", ItemType.ROCKET_REVEAL, 1, 16),
            new ShopItem("1", ItemType.SINGLE_RANDOM_REVEAL, 1, 17),
            new ShopItem("1", ItemType.MULTI_RANDOM_REVEAL, 1, 16),
            new ShopItem("750", ItemType.COINS, 750, 1)
    };

    /**
     * Filled by an anonymous HashMap subclass's initialiser. The reference is final, but entries
     * can still change. A missing key returns null, which throws if unboxed to boolean.
     */
    public static final Map<Integer, Boolean> bonusFeatures = new HashMap<Integer, Boolean>() {
        {
            put(0, true);
            put(1, true);
            put(2, true);
            put(3, true);
        }
    };

    /**
     * Levels below 11 never get an interstitial. From 11 to 29 only multiples of 3 do, such as 12
     * and 15. From 30 to 49 only even levels do, level 50 does not, and every level above 50 does.
     */
    public static boolean hasInterstitial(int level) {
        if (level < 11) {
            return false;
        }
        if (level < 30) {
            return level % 3 == 0;
        }
        if (level < 50) {
            return level % 2 == 0;
        }
        return level > 50;
    }

    public static void registerPrizes() {
        // put replaces any existing entry for the same key, so calling this again still leaves one
        // entry per key with the same values.
        PrizeRegistry.prizes.put("06", new PrizeEntry(240, RewardType.reward06));
        PrizeRegistry.prizes.put("07", new PrizeEntry(760, RewardType.reward07));
        PrizeRegistry.prizes.put("08", new PrizeEntry(1340, RewardType.reward08));
        PrizeRegistry.prizes.put("09", new PrizeEntry(2940, RewardType.reward09));
        PrizeRegistry.prizes.put("10", new PrizeEntry(6240, RewardType.reward10));
        PrizeRegistry.prizes.put("11", new PrizeEntry(13440, RewardType.reward11));
        PrizeRegistry.prizes.put("02", new PrizeEntry(1340, 3, 3, 3, 3, RewardType.reward02));
        PrizeRegistry.prizes.put("03", new PrizeEntry(2940, 7, 7, 7, 7, RewardType.reward03));
        PrizeRegistry.prizes.put("04", new PrizeEntry(6840, 14, 14, 14, 14, RewardType.reward04));
        PrizeRegistry.prizes.put("05", new PrizeEntry(15440, 30, 30, 30, 30, RewardType.reward05));
        PrizeRegistry.prizes.put("01", new PrizeEntry(true, RewardType.reward01));
    }

    /**
     * LinkedHashMap keeps insertion order, so iterating yields these codes in the order written,
     * with "en" first.
     */
    public static Map<String, LanguageEntry> languageIds = new LinkedHashMap<String, LanguageEntry>() {
        {
            put("en", new LanguageEntry(10034));
            put("tr", new LanguageEntry(10032));
            put("ru", new LanguageEntry(5011));
            put("de", new LanguageEntry(3172));
            put("fr", new LanguageEntry(2004));
            put("it", new LanguageEntry(2274));
            put("es", new LanguageEntry(2002));
            put("ua", new LanguageEntry(5004));
            put("be", new LanguageEntry(3791));
            put("no", new LanguageEntry(1014));
        }
    };

    /**
     * Each threshold is an exclusive upper bound: 99 gives 3, 100 gives 4, 2999 gives 5, and 3000
     * or more gives 6. Negative counts give 3.
     */
    public static int multiHintCount(int count) {
        if (count < 100) return 3;
        else if (count < 500) return 4;
        else if (count < 3000) return 5;
        return 6;
    }

    /**
     * libgdx MathUtils.random(int, int) returns an int from 15 to 60 inclusive. It is drawn once
     * when the class loads and kept as a float for the rest of the process.
     */
    public static final float itemScale = MathUtils.random(15, 60);
}
