/*
 * Exercises three tools on a session whose main window is built once, without initialising the
 * applet: header-click sorting of the path table behind TableSorter, phone calls started by cc
 * commands, and files dropped on the e-invoice panel through FileDrop. A phone call either runs a
 * local script, whose arguments are written to a file, or goes to the server as a message
 * collected in inviati. The tests share context and its client parameters, so each phone test sets
 * every parameter it depends on.
 */
package jclient;

import static jclient.ClientDiProva.casa;
import static jclient.ClientDiProva.contesto;
import static jclient.ClientDiProva.finestraPrincipale;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jclient.utility.FileDrop;

/**
 * Tools and dialogs: sorting of the shell-start tables, phone calls and files
 * dropped on the e-invoice window, each through the code of the program that uses them.
 */
class ToolsTest {

    @TempDir
    static File tmp;

    static SharedObjects context;
    /**
     * Receives the messages the session would send, checked by the exchange-call test after being
     * cleared.
     */
    static final List<String> inviati = new ArrayList<String>();

    /** A session with its main window; the applet is not initialised and nothing connects. */
    @BeforeAll
    static void avvia() throws Exception {
        // MouseEvent is initialised here, before any window: its class init takes the AWT lock and
        // would deadlock with the toolkit thread if it first ran on the event thread.
        MouseEvent.getMouseModifiersText(0);
        casa(tmp);
        SwingUtilities.invokeAndWait(() -> {
            context = contesto(inviati);
            finestraPrincipale(context, false);
        });
    }

    /** The path table built as ShellStartDialog builds it. */
    @Test
    void tabellaPathOrdinataCliccandoIntestazione() throws Exception {
        // The list is edited in place; PathTableModel reads its rows from these parameters.
        ArrayList<String[]> paths = context.getClientParameter().getPathTable();
        paths.clear();
        paths.add(new String[] { "/z", "Z:" });
        paths.add(new String[] { "/a", "A:" });
        paths.add(new String[] { "/m", "M:" });
        PathTableModel modello = new PathTableModel(new MyJDialog(), context.getClientParameter());
        TableSorter sorter = new TableSorter(modello);
        JTable tabella = new JTable(sorter);
        // Giving the header to the sorter is what makes header clicks change the sort order.
        sorter.setTableHeader(tabella.getTableHeader());

        clickIntestazione(tabella, 0);
        // The view shows one row more than the three paths, with a null value; the first click
        // sorts ascending and puts that row first.
        assertEquals(Arrays.asList(null, "/a", "/m", "/z"), colonna(tabella, 0));
        // View row 1 now shows "/a" and its own second column, so the sorter maps whole rows.
        assertEquals("A:", tabella.getValueAt(1, 1));
        clickIntestazione(tabella, 0);
        // A second click sorts descending, with the null row last.
        assertEquals(Arrays.asList("/z", "/m", "/a", null), colonna(tabella, 0));
        clickIntestazione(tabella, 0);
        // A third click returns to the model's order.
        assertEquals(Arrays.asList("/z", "/a", "/m", null), colonna(tabella, 0));
        // An edit through the sorted view reaches the right row of the model.
        clickIntestazione(tabella, 0);
        tabella.setValueAt("Z2:", 3, 1);
        // After a fourth click (ascending) view row 3 is "/z", which is row 0 of the model.
        assertEquals("Z2:", modello.getValueAt(0, 1));
    }

    @Test
    void chiamataConIlComandoLocale() throws Exception {
        File out = new File(tmp, "args.txt");
        File script = new File(tmp, "dial.sh");
        // The script writes each argument on its own line, so the assertion sees how the command
        // line was split.
        Files.writeString(script.toPath(), "#!/bin/sh\nprintf '%s\\n' \"$@\" > " + out.getAbsolutePath() + "\n");
        script.setExecutable(true);
        ClientParameter param = context.getClientParameter();
        param.setPhoneUseLocalCommand(true);
        param.setCommandLocalPhone(script.getAbsolutePath());
        param.setArgumentsLocalPhone("-n %NUM -d %DES");

        comando("cc\t1\t1\tLOCAL_PHONE");
        // The number follows PHONE_1_ and the description parts are separated by |; they reach
        // %DES joined by spaces as one argument.
        comando("cc\t1\t1\tPHONE_1_0512345|ACME spa|Rossi");
        // Polls up to 10 s for the script to write its file.
        for (int i = 0; i < 100 && out.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("-n", "0512345", "-d", "ACME spa Rossi"), Files.readAllLines(out.toPath()));
    }

    @Test
    void localeNonAbilitatoDalServerChiamaDalCentralino() throws Exception {
        ClientParameter param = context.getClientParameter();
        // Local calls are disabled here while the local command stays selected; the call is then
        // sent as a message.
        param.setLocalPhoneEnabled(false);
        param.setPhoneUseLocalCommand(true);
        param.setChannelPhone("204");
        param.setPrefixPhone("0");
        param.setTimeoutPhone(15000);
        inviati.clear();

        comando("cc\t1\t1\tPHONE_1_0512345|ACME spa|Rossi");
        // The message carries pid, channel, prefix plus number (0 + 0512345 = 00512345), timeout
        // and the description parts.
        assertEquals(Arrays.asList("\001PHONE|" + context.getCurrentPid() + "|204|00512345|15000|ACME spa|Rossi\n"), inviati);
    }

    /** On the panel of the e-invoice window: FrameEFA itself cannot be built without its logos. */
    @Test
    void fileTrascinatiSulPannelloEFatture() throws Exception {
        // Two real temporary files; the transferable returns this same list, so the listener must
        // receive it unchanged and in order.
        List<File> files = Arrays.asList(File.createTempFile("fattura", ".xml", tmp), File.createTempFile("fattura", ".p7m", tmp));
        List<File> ricevuti = new ArrayList<File>();
        List<String> modi = new ArrayList<String>();
        JPanelEFA pannello = new JPanelEFA();
        // FileDrop is expected to put a DropTarget on the panel, which is fetched right after.
        new FileDrop(context, pannello, new FileDrop.Listener() {
            public void filesDropped(File[] f) {
                // Synchronized because the list is read by the test thread while the listener may
                // fill it from another thread.
                synchronized (ricevuti) {
                    ricevuti.addAll(Arrays.asList(f));
                }
            }

            public void setDragModeOn() {
                modi.add("on");
            }

            public void setDragModeOff() {
                modi.add("off");
            }
        });
        DropTarget dt = pannello.getDropTarget();
        Transferable trasferito = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DataFlavor.javaFileListFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) {
                return files;
            }
        };
        // acceptDrop and dropComplete are left empty because no real drag session stands behind
        // this event.
        DropTargetDropEvent rilascio = new DropTargetDropEvent(dt.getDropTargetContext(), new Point(10, 10),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            private static final long serialVersionUID = 1L;

            public boolean isDataFlavorSupported(DataFlavor f) {
                return trasferito.isDataFlavorSupported(f);
            }

            public Transferable getTransferable() {
                return trasferito;
            }

            public void acceptDrop(int azione) {
            }

            public void dropComplete(boolean ok) {
            }
        };
        // The drop runs on the event thread, as Swing delivers it.
        SwingUtilities.invokeAndWait(() -> dt.drop(rilascio));
        for (int i = 0; i < 50 && ricevuti.size() < files.size(); i++) {
            Thread.sleep(100);
        }
        synchronized (ricevuti) {
            assertEquals(files, ricevuti);
        }
        // Only "off" is recorded, since the drop comes without any drag entering the panel first.
        assertEquals(Arrays.asList("off"), modi);
    }

    private static void comando(String testo) throws Exception {
        ClientDiProva.comando(context.getSessione(), testo);
    }

    private static void clickIntestazione(JTable tabella, int colonna) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTableHeader header = tabella.getTableHeader();
            Rectangle r = header.getHeaderRect(colonna);
            // Clicking the centre of the header cell lets the header map the point to the column.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * Reads the column in view order, so it reflects the current sort.
     */
    private static List<Object> colonna(JTable tabella, int colonna) {
        List<Object> valori = new ArrayList<Object>();
        for (int i = 0; i < tabella.getRowCount(); i++) {
            valori.add(tabella.getValueAt(i, colonna));
        }
        return valori;
    }

}
