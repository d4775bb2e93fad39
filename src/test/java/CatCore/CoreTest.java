/*
 * JUnit tests of the core, each on a fresh metamodel directory from VelbeRioTest.bank(), which
 * also points the working directory there. They cover reading a Prolog database with its per-line
 * errors, Main running arrows and stopping at the first failure, and Validate's three outcomes.
 */
package CatCore;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static VelbeRio.VelbeRioTest.*;
import static org.junit.Assert.*;

public class CoreTest {

    @Test
    public void readsTheRowsOfDeclaredTables() throws Exception {
        File bank = bank();
        write(bank, "t.p.pl", "table(p,[id,name]).\n% note\np(a,'Ann, Lee').\np(b,\"Bo\").\nq(c).\np(d).\n");
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        ReadPrologDatabase db = new ReadPrologDatabase(new File(bank, "t.p.pl"), new PrintStream(errors, true));
        assertEquals("[{id=a, name=Ann, Lee}, {id=b, name=Bo}]", db.tables.get("p").toString());
        assertTrue(errors.toString().contains("t.p.pl:5: cannot read q(c)."));
        assertTrue(errors.toString().contains("t.p.pl:6: cannot read p(d)."));
    }

    @Test
    public void mainRunsArrowsFromItsArguments() throws Exception {
        File bank = bank();
        // The template writes "head" to gen's own output, and the marker sends the owners' loop to
        // split.txt.
        write(bank, "libvm/gen.vm", "head\n//----split.txt\n#foreach($r in $account)$r.owner#end\n");
        Main.main(new String[]{bank + "/m.account.pl", "summary", "gen"});
        assertEquals("please write a proper summary.pl file", read(bank, "m.report.txt"));
        assertEquals("head\n", read(bank, "m.code.java"));
        assertEquals("Ann\n", read(bank, "split.txt"));
        // gen's output is filed under the code domain, the middle part of m.code.java.
        assertEquals(bank + "/m.code.java", Var.get("code").fullName());
    }

    @Test
    public void aFailureStopsTheRun() throws Exception {
        File bank = bank();
        // nodomain is neither an arrow nor a domain file, and bin has type exe, which run refuses;
        // either one stops main before summary.
        Main.main(new String[]{bank + "/m.account.pl", "nodomain", "summary"});
        Main.main(new String[]{bank + "/m.account.pl", "bin", "summary"});
        assertFalse(new File(bank, "m.report.txt").exists());
    }

    @Test
    public void validateRunsTheDomainsRules() throws Exception {
        File bank = bank();
        // The rule holds only if some account is owned by Ann, so m passes and n, owned by Bob,
        // fails.
        write(bank, "libpl/account.conform.pl", "run :- account(_, 'Ann').\n");
        write(bank, "n.account.pl", "table(account,[id,owner]).\naccount(a1,'Bob').\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        // x.code.java has no code.conform.pl and is only reported.
        Validate.main(new String[]{bank + "/m.account.pl", bank + "/n.account.pl", "x.code.java"});
        System.setOut(stdout);
        assertTrue(out.toString().contains(bank + "/m.account.pl conforms"));
        assertTrue(out.toString().contains(bank + "/n.account.pl does not conform"));
        assertTrue(out.toString().contains("domain code has no conformance rules"));
    }
}
