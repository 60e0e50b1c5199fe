/*
 * Prize lookup by string key, shared through one static mutable map.
 */
package prizes;

import java.util.HashMap;
import java.util.Map;

public class PrizeRegistry {
    public static final Map<String, PrizeEntry> prizes = new HashMap<>();
}
