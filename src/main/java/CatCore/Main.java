package CatCore;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Paths, config.properties and the category; main puts files in the table and runs arrows.
 */
public class Main {

    // the working directory, absolute, ending in "/"
    public static String CURRENT_DIRECTORY = normalizePath(new File("").getAbsolutePath()) + "/";

    public static String errorMsgFile() {
        return CURRENT_DIRECTORY + "error.txt";
    }

    public static String normalizePath(String path) {
        return path == null ? null : path.replace('\\', '/');
    }

    public static String GetAbsolutePath(File file) {
        return file.getAbsolutePath();
    }

    public static Properties config() {
        Properties config = new Properties();
        try (Reader r = new FileReader(CURRENT_DIRECTORY + "config.properties")) {
            config.load(r);
        } catch (IOException e) {
            // When the file is missing, the Properties is empty and every getProperty falls back
            // to its default.
            System.err.format("cannot read %sconfig.properties\n", CURRENT_DIRECTORY);
        }
        return config;
    }

    // METAMODEL_PATH, absolute, ending in "/"
    static String metamodelPath() {
        // The default "." gives CURRENT_DIRECTORY + "./".
        String path = normalizePath(config().getProperty("METAMODEL_PATH", "."));
        return (new File(path).isAbsolute() ? path : CURRENT_DIRECTORY + path) + "/";
    }

    // SWI-Prolog running the goal run on the model with the rules loaded, in the working directory
    static ProcessBuilder swipl(String model, String rules) {
        // The model loads before the rules; halt runs after the goal run.
        return new ProcessBuilder("swipl", "-q", "-g", "run", "-t", "halt", model, rules)
                .directory(new File(CURRENT_DIRECTORY));
    }

    // a table of the metamodel's cat.lite.pl: domainS or arrowtypeS
    public static List<Map<String, String>> category(String table) {
        File cat = new File(metamodelPath() + "cat.lite.pl");
        // cat.lite.pl is read again on every call; a table it lacks gives an empty list.
        return new ReadPrologDatabase(cat, System.err).tables.getOrDefault(table, List.of());
    }

    // the row of that table with the given name, or null
    static Map<String, String> find(String table, String name) {
        // Every row must have a name column; the first matching row wins.
        for (Map<String, String> row : category(table))
            if (row.get("name").equals(name)) return row;
        return null;
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("Usage: Main [<short>.<domain>.<ext> | <arrow>]...");
            return;
        }
        for (String arg : args) {
            // A name that is an arrow is run; anything else is taken as a file.
            if (find("arrowtypeS", arg) != null) {
                // A null domain selects no row in the window; the first failure skips the rest of
                // the arguments.
                if (AdviceUtilities.executeArrowByName(arg, "arrow " + arg + " failed", null)) break;
            } else if (!Var.put(arg)) {
                System.out.format("%s is neither an arrow nor a <short>.<domain>.<ext> file\n", arg);
                break;
            }
        }
        // The TreeMap prints the domains in sorted order.
        Var.table.forEach((domain, cto) -> System.out.format("%s = %s\n", domain, cto.fullName()));
    }
}
