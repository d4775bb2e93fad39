/*
 * Fixtures and tests for the VelbeRio tools. bank builds a metamodel directory with Construct and
 * makes it the working directory. violet, node and edge assemble the XML that Violet reads. The
 * tests check Construct's output and usage message, and that Advice advances an fsm project step
 * by step as diagrams are added. CURRENT_DIRECTORY is static, so each test sets it before use.
 */
package VelbeRio;

import CatCore.Var;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class VelbeRioTest {

    // Construct makes metamodel bank, whose directory becomes the working directory
    public static File bank() throws Exception {
        // dir holds the inputs; the test expects Construct to create bank inside it, where config
        // and model are then written.
        File dir = Files.createTempDirectory("bank").toFile(), bank = new File(dir, "bank");
        // Three domains and four arrows, one each of type pl, vm, java and exe, so every branch of
        // run has an arrow.
        write(dir, "bank.lite.pl", "table(domainS,[name,ext]).\ndomainS(account,pl).\ndomainS(report,txt).\n"
                + "domainS(code,java).\ntable(arrowtypeS,[name,from,to,type,exe]).\n"
                + "arrowtypeS(summary,account,report,pl,'summary.pl').\narrowtypeS(gen,account,code,vm,'gen.vm').\n"
                + "arrowtypeS(compile,code,report,java,'Compile').\narrowtypeS(bin,account,report,exe,bin).\n");
        write(dir, "bank.state.violet", "<java/>");
        write(dir, "account.schema.pl", "table(account,[id,owner]).\n");
        Construct.main(new String[]{dir + "/bank.lite.pl", dir + "/bank.metamodel.mm"});
        // METAMODEL_PATH=. makes the metamodel the working directory itself, and ADVICE=null keeps
        // the Advice button out of the window.
        write(bank, "config.properties", "METAMODEL_PATH=.\nMY_HOME=bank\nADVICE=null\n");
        write(bank, "m.account.pl", "table(account,[id,owner]).\naccount(a1,'Ann').\n");
        CatCore.Main.CURRENT_DIRECTORY = bank + "/";
        return bank;
    }

    public static void write(File dir, String name, String text) throws IOException {
        Files.writeString(new File(dir, name).toPath(), text);
    }

    public static String read(File dir, String name) throws IOException {
        return Files.readString(new File(dir, name).toPath());
    }

    @Test
    public void constructMakesTheMetamodelDirectory() throws Exception {
        File bank = bank();
        for (String file : new String[]{"cat.lite.pl", "cat.state.violet", "libpl/account.schema.pl",
                "libpl/account.conform.pl", "libpl/summary.pl", "libvm/gen.vm"})
            assertTrue(file, new File(bank, file).exists());
        // The README lists one dummy file to rewrite for each rule and arrow: conform, pl, vm,
        // then the Java class.
        assertTrue(read(bank, "README.TXT").contains("1) rewrite the dummy libpl/account.conform.pl\n2) rewrite"
                + " the dummy prolog (M2M) transformation file libpl/summary.pl\n3) rewrite the dummy velocity (M2T)"
                + " file libvm/gen.vm\n4) write java application Compile"));

        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        // A single argument is expected to print the usage message to stderr.
        Construct.main(new String[]{"bank.lite.pl"});
        System.setErr(stderr);
        assertTrue(err.toString().startsWith("Usage: Construct"));
    }

    /**
     * Gives the root the one graph child that the Violet constructor takes as its first element.
     */
    static String violet(String... parts) {
        return "<java><object>" + String.join("", parts) + "</object></java>";
    }

    // a node with its text properties: property, text, ...
    static String node(String id, String... properties) {
        String text = "";
        for (int i = 0; i < properties.length; i += 2)
            text += "<void property=\"" + properties[i] + "\"><void property=\"text\"><string>" + properties[i + 1]
                    + "</string></void></void>";
        return "<void method=\"addNode\"><object id=\"" + id + "\">" + text + "</object></void>";
    }

    /**
     * The label object comes first, then the start and end idrefs, in the order that Violet reads
     * them.
     */
    static String edge(String label, String from, String to) {
        return "<void method=\"connect\"><object><void property=\"label\"><string>" + label + "</string></void>"
                + "</object><object idref=\"" + from + "\"/><object idref=\"" + to + "\"/></void>";
    }

    @Test
    public void adviceRunsUntilDone() throws Exception {
        File dir = Files.createTempDirectory("fsm").toFile();
        CatCore.Main.CURRENT_DIRECTORY = dir + "/";
        // The Prolog and template files come from a VelbeRio directory under the process's own
        // directory.
        write(dir, "config.properties", "METAMODEL_PATH=" + new File("VelbeRio").getAbsolutePath() + "\n");
        String states = node("S0", "name", "fsm.pl") + node("S1", "name", "report.txt");
        // This label has no exe, so Parse rejects it and writes no fsm.lite.pl.
        write(dir, "bad.state.violet", violet(states, edge("fsm2report pl", "S0", "S1")));
        write(dir, "fsm.state.violet", violet(states, edge("fsm2report pl fsm2report.pl", "S0", "S1")));

        Var.put(dir + "/bad.state.violet");
        Advice.main();
        // After the bad diagram, the table holds no lite file.
        assertNull(Var.get("lite"));
        Var.put(dir + "/fsm.state.violet");
        Advice.main();
        assertTrue(new File(dir, "fsm.lite.pl").exists());
        // With only the state diagram, fsm.lite.pl exists but the fsm metamodel directory does not
        // yet.
        assertFalse(new File(dir, "fsm").exists());
        write(dir, "fsm.class.violet", violet(node("C0", "name", "State", "attributes", "name : String\nkind : String"),
                node("C1", "name", "Transition", "attributes", "source : State\ntarget : State")));
        Advice.main();
        // Class names are lowercased into table names, with id placed before the fields from the
        // class diagram.
        assertEquals("table(state,[id,name,kind]).\ntable(transition,[id,source,target]).\n",
                read(dir, "fsm/libpl/fsm.schema.pl"));
        String config = read(dir, "fsm/config.properties");
        assertTrue(config.contains("METAMODEL_PATH=" + dir + "/fsm\nMY_HOME=fsm\nADVICE=null"));
    }
}
