package CatCore;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a Prolog database of one clause a line: table(name,[columns]). declares a table,
 * name(values). is one of its rows.
 */
public class ReadPrologDatabase {
    /**
     * The whole line must be name(...). with the dot last, so text after the dot makes the line
     * unreadable.
     */
    static final Pattern CLAUSE = Pattern.compile("(\\w+)\\((.*)\\)\\.");
    static final Pattern TABLE = Pattern.compile("(\\w+)\\s*,\\s*\\[(.*)\\]");
    // an atom, a number or quoted text, then a comma or the end
    static final Pattern VALUE = Pattern.compile("\\s*(?:'([^']*)'|\"([^\"]*)\"|([^,'\"\\s]+))\\s*(?:,|$)");

    // table name -> its rows, each a map column -> value
    public Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /**
     * Column names per table, so a later row maps its values by position.
     */
    Map<String, List<String>> columns = new LinkedHashMap<>();

    public ReadPrologDatabase(File file, PrintStream eps) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath());
        } catch (IOException e) {
            eps.format("cannot read %s\n", file);
            // An unreadable file leaves tables empty instead of throwing.
            return;
        }
        // n counts from 1 so the messages name editor line numbers.
        for (int n = 1; n <= lines.size(); n++) {
            String line = lines.get(n - 1).trim();
            if (line.isEmpty() || line.startsWith("%") || line.startsWith("/*") || line.startsWith(":-"))
                continue;
            if (!read(line)) eps.format("%s:%d: cannot read %s\n", file, n, line);
        }
    }

    // false when the line is not a table or a row of one
    boolean read(String line) {
        Matcher clause = CLAUSE.matcher(line);
        if (!clause.matches()) return false;
        String name = clause.group(1);
        Matcher table = TABLE.matcher(clause.group(2));
        if (name.equals("table") && table.matches()) {
            List<String> cols = values(table.group(2));
            if (cols == null) return false;
            columns.put(table.group(1), cols);
            // Declaring a table again drops its earlier rows.
            tables.put(table.group(1), new ArrayList<>());
            return true;
        }
        List<String> cols = columns.get(name), values = values(clause.group(2));
        // A row of an undeclared table or with the wrong count is rejected: q(c) has no table and
        // p(d) gives one value for two columns.
        if (cols == null || values == null || values.size() != cols.size()) return false;
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < cols.size(); i++) row.put(cols.get(i), values.get(i));
        // Tables and columns get their keys together, so the list exists here.
        return tables.get(name).add(row);
    }

    // the values of a comma separated list, or null
    static List<String> values(String text) {
        List<String> values = new ArrayList<>();
        Matcher m = VALUE.matcher(text);
        int end = 0;
        // The start check stops find from skipping over text that is not a value; empty text gives
        // an empty list.
        while (end < text.length() && m.find(end) && m.start() == end) {
            // Quotes are stripped: 'Ann, Lee' gives Ann, Lee.
            values.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
            end = m.end();
        }
        // Text left unread gives null: "a b" stops before b.
        return end == text.length() ? values : null;
    }
}
