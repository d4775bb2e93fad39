/*
 * Helpers that an advice program calls, built around running one arrow of the metamodel's
 * category. executeArrowByName looks up the arrow's row in arrowtypeS and takes the file that Var
 * holds for the arrow's from domain. It hands both to run, which dispatches on the arrow's type: a
 * Java class in a child JVM, a Prolog script through swipl, or a Velocity template. On success the
 * output file is put into Var under its domain, so a later arrow can take it as input.
 * executeArrowByName returns true on failure, not on success.
 */
package CatCore;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Map;

/**
 * What an advice program calls: the table, the messages and the metamodel's arrows.
 */
public class AdviceUtilities {

    public static boolean isVarPresent(String domain) {
        return Var.get(domain) != null;
    }

    /**
     * No separator is added, so the suffix carries its own dot: ("m", ".account.pl") gives
     * CURRENT_DIRECTORY + "m.account.pl".
     */
    public static File getLocalFile(String name, String suffix) {
        return new File(Main.CURRENT_DIRECTORY + name + suffix);
    }

    public static void post(String message, String domain) {
        System.out.println(message);
        CatGui.Main.post(message, domain);
    }

    // runs the arrow on the table's file of its domain; true, after posting errorMessage, on failure
    public static boolean executeArrowByName(String name, String errorMessage, String domain) {
        Map<String, String> arrow = Main.find("arrowtypeS", name);
        CTO input = arrow == null ? null : Var.get(arrow.get("from"));
        try {
            // False means success; a missing arrow, a missing input, a failed run or an exception
            // all fall through to post and true.
            if (input != null && run(arrow, input, Main.metamodelPath())) return false;
        } catch (Exception e) {
            System.err.format("arrow %s: %s\n", name, e);
        }
        post(errorMessage, domain);
        return true;
    }

    static boolean run(Map<String, String> arrow, CTO input, String metamodel) throws Exception {
        String to = arrow.get("to"), exe = arrow.get("exe");
        // Example: input /w/m.account.pl and to = report with ext txt give /w/m.report.txt.
        String output = Main.CURRENT_DIRECTORY + input.shortName() + "." + to + "."
                + Main.find("domainS", to).get("ext");
        boolean done;
        switch (arrow.get("type")) {
            case "java":
                // The child JVM uses this classpath, gets the input and output paths as arguments,
                // and counts as done only on exit status 0.
                done = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), exe, input.fullName(),
                        output).directory(new File(Main.CURRENT_DIRECTORY)).inheritIO().start().waitFor() == 0;
                break;
            case "pl":
                // swipl's standard output becomes the output file, so the rules produce their
                // result by printing it.
                done = Main.swipl(input.fullName(), metamodel + "libpl/" + exe).redirectOutput(new File(output))
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start().waitFor() == 0;
                break;
            case "vm":
                VelocityContext context = new VelocityContext();
                // Each table of the input database becomes a template variable of that name
                // holding its rows, for example $account.
                new ReadPrologDatabase(input.toFile(), System.err).tables.forEach(context::put);
                context.put("OutputFileName", new File(output).getName());
                StringWriter text = new StringWriter();
                try (Reader template = new FileReader(metamodel + "libvm/" + exe)) {
                    done = Velocity.evaluate(context, text, exe, template);
                }
                // a line //----<file> sends the lines below it to that file
                PrintStream out = new PrintStream(output);
                // The marker and its file name start a new file relative to the working directory,
                // and only the first file is put into Var.
                for (String line : text.toString().split("\n")) {
                    if (line.startsWith("//----")) {
                        out.close();
                        out = new PrintStream(Main.CURRENT_DIRECTORY + line.substring(6));
                    } else out.println(line);
                }
                out.close();
                break;
            default:
                // Any other type, such as exe, fails without writing anything.
                return false;
        }
        if (done) Var.put(output);
        return done;
    }
}
