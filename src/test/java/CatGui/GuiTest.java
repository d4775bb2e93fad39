/*
 * Opens the window on the bank fixture, checks the MY_HOME title and the four arrow buttons with
 * no Advice button, since ADVICE=null. It then clicks the first button and expects the report row
 * to show the new m.report.txt.
 */
package CatGui;

import org.junit.Test;

import javax.swing.*;
import java.io.File;

import static VelbeRio.VelbeRioTest.bank;
import static org.junit.Assert.*;

public class GuiTest {

    @Test
    public void anArrowButtonRunsItsArrow() throws Exception {
        File bank = bank();
        Main.main(new String[]{bank + "/m.account.pl"});
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(Main.table);
        assertEquals("bank", frame.getTitle());
        JPanel buttons = (JPanel) frame.getContentPane().getComponent(0);
        assertEquals(4, buttons.getComponentCount());
        ((JButton) buttons.getComponent(0)).doClick();
        assertEquals(bank + "/m.report.txt", Main.table.getValueAt(1, 1));
        assertTrue(new File(bank, "m.report.txt").exists());
    }
}
