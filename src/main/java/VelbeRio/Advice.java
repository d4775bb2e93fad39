/*
 * Guides a user through building a metamodel one step at a time, stopping at the first unfinished
 * step and posting what to do next. It checks for a state diagram and gets the lite database from
 * it. For each Prolog domain it needs a class diagram and runs the class2vpl and makeSchema
 * arrows, then it runs construct and writes a config file.
 */
package VelbeRio;

import CatCore.AdviceUtilities;
import CatCore.CTO;
import CatCore.ExeMethods;
import CatCore.ExecutionError;
import CatCore.ReadPrologDatabase;
import CatCore.Var;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class Advice extends AdviceUtilities {

    public static void main(String... args) throws FileNotFoundException {
        // Without a state diagram no later step can proceed, so the editor is opened and this run
        // ends.
        if (!isVarPresent("state")) {
            post("use violet to create a state/category diagram and enter \n" +
                            "it into the table as the value for the state domain",
                    "state");
            ExeMethods.silentExe(new String[]{"java", "com.horstmann.violet.UMLEditor"});
            return;
        }
        if (!isVarPresent("lite")) {
            // Parse runs only when lite is absent; a true result from executeArrowByName ends this
            // run.
            if (executeArrowByName("parse",
                    "fix the errors in your category diagram",
                    "state"))
                return;
        }
        CTO cto = Var.get("lite");
        String fileName = cto.fullName();
        File lite = cto.toFile();
        ReadPrologDatabase pdb;
        try {
            // Parser messages go to the error message file, which is closed once the database is
            // built.
            PrintStream eps = new PrintStream(CatCore.Main.errorMsgFile());
            pdb = new ReadPrologDatabase(lite, eps);
            eps.close();
        } catch (FileNotFoundException e){
            post("could not read " + fileName, null);
            return;
        }
        // Only domains whose ext is pl need a class diagram; they are handled in table order, and
        // the first missing diagram stops the run.
        for (Map<String,String> tuple: pdb.tables.get("domainS")) {
            String domain = tuple.get("name");
            String ext = tuple.get("ext");
            if (ext.equals("pl")) {
                File d = getLocalFile(domain, ".class.violet");
                if (!d.exists()) {
                    post("now create a violet class diagram file for domain " + domain,
                            "class");
                    ExeMethods.silentExe(new String[] {"java", "com.horstmann.violet.UMLEditor"});
                    return;
                } else {
                    String violetFileName =
                            CatCore.Main.normalizePath(
                                    CatCore.Main.GetAbsolutePath(d));
                    // Registers the diagram path as a variable before the class2vpl and makeSchema
                    // arrows are tried.
                    Var.put(violetFileName);

                    if (executeArrowByName("class2vpl",
                            "fix the errors in " + domain + ".class.violet",
                            "class")) return;

                    if (executeArrowByName("makeSchema",
                            "report error in makeSchema mapping",
                            "schema")) return;
                }
            }
        }
        if (executeArrowByName("construct",
                "this shouldn't happen! -- check prior error messages",
                null))
            return;

        // No separator is added, so CURRENT_DIRECTORY must end in one: with "/work/" and short
        // name "abc" the file is /work/abc/config.properties.
        String newDir = CatCore.Main.CURRENT_DIRECTORY + cto.shortName();
        String newConfigFile = newDir + "/config.properties";
        try {
            PrintStream out = new PrintStream(newConfigFile);
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            // The first line is a timestamp, followed by key=value settings; the ADVICE line has
            // no trailing newline.
            out.println(dateFormat.format(date));
            out.format("METAMODEL_PATH=%s\n", newDir);
            out.format("MY_HOME=%s\n", cto.shortName());
            out.format("ADVICE=null");
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("cannot write " + newConfigFile);
            // Unlike earlier steps, a failure here raises an error instead of posting advice.
            throw new ExecutionError("cannot write " + newConfigFile);
        }
        post("Done! You are ready to bootstrap.\n" +
                "Enter directory " + cto.shortName() + " and run CatCore.Gui.", null);
    }


}
