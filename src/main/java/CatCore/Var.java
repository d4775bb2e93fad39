package CatCore;

import java.util.Map;
import java.util.TreeMap;

/**
 * The table of values: one file per domain.
 */
public class Var {
    /**
     * Sorted by domain, which sets the order Main prints in.
     */
    static final Map<String, CTO> table = new TreeMap<>();

    public static CTO get(String domain) {
        return table.get(domain);
    }

    // false when the name has no domain
    public static boolean put(String path) {
        CTO cto = new CTO(path);
        if (cto.domain() == null) return false;
        // A later file of the same domain replaces the earlier one.
        table.put(cto.domain(), cto);
        return true;
    }
}
