/*
 * Holds one language's level count, fixed when the entry is built.
 */
package language;

public class LanguageEntry {
    public final int levelCount;

    public LanguageEntry(int levelCount) {
        this.levelCount = levelCount;
    }
}
