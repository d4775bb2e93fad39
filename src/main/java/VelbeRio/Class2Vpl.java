/*
 * Turns the Violet class diagram named by args[0] into the Prolog database args[1]. A violetClass
 * fact holds each node's id, its name and its fields joined by ';'. A field is the text before ':'
 * on each non-blank attribute line, so "name : String\nkind : String" gives 'name;kind'. A node
 * without a name is reported, and then nothing is written and the program exits with status 1.
 */
package VelbeRio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * class2vpl: <d>.class.violet to <d>.vpl.pl, a violetClass(id,name,fields) fact per class
 */
public class Class2Vpl {
    public static void main(String[] args) throws Exception {
        StringBuilder out = new StringBuilder("table(violetClass,[id,name,fields]).\n");
        boolean ok = true;
        for (Map.Entry<String, Map<String, String>> node : new Violet(args[0]).nodes.entrySet()) {
            String name = node.getValue().getOrDefault("name", "");
            if (name.isEmpty()) {
                System.err.format("%s: class %s has no name\n", args[0], node.getKey());
                ok = false;
                continue;
            }
            // an attribute line is <field> : <type>
            List<String> fields = new ArrayList<>();
            for (String line : node.getValue().getOrDefault("attributes", "").split("\n"))
                if (!line.isBlank()) fields.add(line.split(":")[0].trim());
            out.append(String.format("violetClass('%s','%s','%s').\n", node.getKey(), name,
                    String.join(";", fields)));
        }
        Violet.write(args[1], out, ok);
    }
}
