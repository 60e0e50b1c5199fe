/*
 * Prize record whose three public constructors all pass to the private one: coins-only and
 * flag-only prizes get a zeroed four-slot item array, and the item form packs its counts in the
 * order single, multi, finger, rocket.
 */
package prizes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A prize: coins, hint items (single, multi, finger, rocket), or a flag only. */
public class PrizeEntry {
    public final int coins;
    public final int[] items;
    public final boolean flag;
    public final TextureRegion icon;

    public PrizeEntry(int coins, TextureRegion icon) {
        this(coins, new int[4], false, icon);
    }

    public PrizeEntry(int coins, int single, int multi, int finger, int rocket, TextureRegion icon) {
        this(coins, new int[] {single, multi, finger, rocket}, false, icon);
    }

    public PrizeEntry(boolean flag, TextureRegion icon) {
        this(0, new int[4], flag, icon);
    }

    private PrizeEntry(int coins, int[] items, boolean flag, TextureRegion icon) {
        this.coins = coins;
        // Stores the given array itself, which is why each public constructor passes a newly made
        // one.
        this.items = items;
        this.flag = flag;
        this.icon = icon;
    }
}
