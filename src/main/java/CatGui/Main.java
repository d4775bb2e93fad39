/*
 * The Swing window over the Var table, with one row per domain of the category and one button per
 * arrow. A button calls executeArrowByName with the arrow's from domain, so a failure message also
 * selects that row. When config names an ADVICE class, an Advice button invokes its main in this
 * JVM. The table model reads Var on each paint, so every action ends with a repaint. The state is
 * static, and post does nothing until main has built the messages area.
 */
package CatGui;

import CatCore.AdviceUtilities;
import CatCore.CTO;
import CatCore.Var;

import javax.swing.*;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The window: a row per domain with its file, a button per arrow, Advice, and the messages.
 */
public class Main {
    static List<String> domains = new ArrayList<>();
    static JTable table;
    static JTextArea messages;

    public static void main(String[] args) {
        // Files given on the command line are in the table before it is first shown; a name
        // without a domain is passed over.
        for (String arg : args) Var.put(arg);
        Properties config = CatCore.Main.config();
        // Row indexes follow the order of domainS rows in cat.lite.pl, and post and getValueAt
        // both rely on it.
        for (Map<String, String> row : CatCore.Main.category("domainS")) domains.add(row.get("name"));
        table = new JTable(new AbstractTableModel() {
            public int getRowCount() { return domains.size(); }

            public int getColumnCount() { return 2; }

            public String getColumnName(int column) { return column == 0 ? "domain" : "file"; }

            public boolean isCellEditable(int row, int column) { return column == 1; }

            public Object getValueAt(int row, int column) {
                CTO cto = Var.get(domains.get(row));
                return column == 0 ? domains.get(row) : cto == null ? "" : cto.fullName();
            }

            // The edited text is filed under the domain in its own name, so it may land in a
            // different row than the edited one.
            public void setValueAt(Object value, int row, int column) {
                Var.put((String) value);
                table.repaint();
            }
        });
        JPanel buttons = new JPanel();
        for (Map<String, String> arrow : CatCore.Main.category("arrowtypeS")) {
            JButton button = new JButton(arrow.get("name"));
            button.addActionListener(e -> {
                AdviceUtilities.executeArrowByName(arrow.get("name"), "arrow " + arrow.get("name") + " failed",
                        arrow.get("from"));
                table.repaint();
            });
            buttons.add(button);
        }
        // A missing key and the literal text null both leave out the Advice button.
        String advice = config.getProperty("ADVICE", "null");
        if (!advice.equals("null")) {
            JButton button = new JButton("Advice");
            // runs in this program, so the advice sees the same table
            button.addActionListener(e -> {
                try {
                    // The cast passes the empty array as the single String[] argument instead of
                    // spreading it as varargs.
                    Class.forName(advice).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
                } catch (Exception ex) {
                    // For an exception thrown by the advice itself, getCause gives that exception
                    // rather than the reflective wrapper.
                    post("advice failed: " + ex.getCause(), null);
                }
                table.repaint();
            });
            buttons.add(button);
        }
        messages = new JTextArea(8, 60);
        JFrame frame = new JFrame(config.getProperty("MY_HOME"));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(buttons, BorderLayout.NORTH);
        frame.add(new JScrollPane(table));
        frame.add(new JScrollPane(messages), BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }

    // shows the message with the domain's row selected, once the window is up
    public static void post(String message, String domain) {
        if (messages == null) return;
        messages.append(message + "\n");
        // A null or unknown domain gives -1, so nothing is selected.
        int row = domains.indexOf(domain);
        if (row >= 0) table.setRowSelectionInterval(row, row);
    }
}
