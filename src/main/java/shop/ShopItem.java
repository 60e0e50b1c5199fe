/*
 * Shop entry pairing a label with an item type and amount, plus an int x; all fields are final.
 */
package shop;

import game.items.ItemType;

public class ShopItem {
    public final String label;
    public final ItemType type;
    public final int amount;
    public final int x;

    public ShopItem(String label, ItemType type, int amount, int x) {
        this.label = label;
        this.type = type;
        this.amount = amount;
        this.x = x;
    }
}
