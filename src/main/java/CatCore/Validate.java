/*
 * For each argument, finds its domain's <domain>.conform.pl in the metamodel's libpl. When the
 * file exists, it runs swipl with the goal run on the model and the rules, prints the combined
 * output, and reports conformance from exit status 0.
 */
package CatCore;

import java.io.File;

/**
 * Runs the conformance rules of each file's domain on it.
 */
public class Validate {
    public static void main(String[] args) {
        for (String arg : args) {
            String domain = new CTO(arg).domain();
            File rules = new File(Main.metamodelPath() + "libpl/" + domain + ".conform.pl");
            if (!rules.exists()) {
                System.out.format("%s: domain %s has no conformance rules\n", arg, domain);
                continue;
            }
            try {
                Process swipl = Main.swipl(arg, rules.getPath()).redirectErrorStream(true).start();
                System.out.println(new String(swipl.getInputStream().readAllBytes()));
                System.out.format("%s %s\n", arg, swipl.waitFor() == 0 ? "conforms" : "does not conform");
            } catch (Exception e) {
                System.err.format("cannot run swipl on %s: %s\n", arg, e);
            }
        }
    }
}
