/*
 * Turns a Violet state diagram into a category database. Each state named <domain>.<ext> becomes a
 * domainS fact, and the node id is remembered with its domain. Each edge labelled <name> <type>
 * <exe> becomes an arrowtypeS fact whose from and to domains are looked up from its end node ids.
 * Any state or label that does not match is reported, and then Violet.write exits without writing.
 */
package VelbeRio;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * parse: <x>.state.violet to <x>.lite.pl, the category that the state diagram draws
 */
public class Parse {
    /**
     * The domain may hold word characters and '*': "fsm.pl" gives domain fsm and ext pl.
     */
    static final Pattern STATE = Pattern.compile("([\\w*]+)\\.(\\w+)");
    /**
     * "fsm2report pl fsm2report.pl" matches, but "fsm2report pl" fails because the exe is missing.
     */
    static final Pattern LABEL = Pattern.compile("\\s*(\\w+)\\s+(java|pl|vm|exe)\\s+(\\S+)\\s*");

    public static void main(String[] args) throws Exception {
        Violet diagram = new Violet(args[0]);
        StringBuilder out = new StringBuilder("table(domainS,[name,ext]).\n"
                + "table(arrowtypeS,[name,from,to,type,exe]).\n");
        Map<String, String> domains = new HashMap<>();
        boolean ok = true;
        for (Map.Entry<String, Map<String, String>> node : diagram.nodes.entrySet()) {
            Matcher state = STATE.matcher(node.getValue().getOrDefault("name", ""));
            if (!state.matches()) {
                System.err.format("%s: state %s is not <domain>.<ext>\n", args[0], node.getKey());
                ok = false;
                continue;
            }
            domains.put(node.getKey(), state.group(1));
            out.append(String.format("domainS('%s','%s').\n", state.group(1), state.group(2)));
        }
        for (String[] edge : diagram.edges) {
            Matcher label = LABEL.matcher(edge[0]);
            if (!label.matches()) {
                System.err.format("%s: label '%s' is not <name> <type> <exe>\n", args[0], edge[0]);
                ok = false;
                continue;
            }
            out.append(String.format("arrowtypeS('%s','%s','%s','%s','%s').\n", label.group(1),
                    domains.get(edge[1]), domains.get(edge[2]), label.group(2), label.group(3)));
        }
        Violet.write(args[1], out, ok);
    }
}
