package jclient.utility;

import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.SharedObjects;

/**
 * Rende il contenitore un bersaglio per il trascinamento di file: durante il trascinamento il
 * listener entra ed esce dalla modalita' drag, e i file rilasciati gli vengono consegnati.
 */
public class FileDrop {

    /**
     * Riceve i file rilasciati e le segnalazioni di inizio e fine trascinamento.
     */
    public interface Listener {
        void filesDropped(File[] files);

        void setDragModeOn();

        void setDragModeOff();
    }

    /**
     * The DropTarget registers itself on the container, so the new instance does not need to be
     * kept. Drop actions other than copy are not offered.
     */
    public FileDrop(final SharedObjects context, Container container, final Listener listener) {
        new DropTarget(container, DnDConstants.ACTION_COPY, new DropTargetAdapter() {

            @Override
            public void dragEnter(DropTargetDragEvent e) {
                log(context, "dragEnter: " + Arrays.toString(e.getCurrentDataFlavors()));
                // Only a drag that carries files is accepted and lights up the window.
                if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    e.acceptDrag(DnDConstants.ACTION_COPY);
                    listener.setDragModeOn();
                } else {
                    e.rejectDrag();
                }
            }

            @Override
            public void dragExit(DropTargetEvent e) {
                // Drag mode is turned off on every exit, even when dragEnter rejected the drag and
                // never turned it on.
                listener.setDragModeOff();
            }

            @Override
            public void drop(DropTargetDropEvent e) {
                // Drag mode is turned off before any check, so it also clears on a rejected or
                // failed drop.
                listener.setDragModeOff();
                if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    e.rejectDrop();
                    return;
                }
                // The drop must be accepted before its transfer data is read.
                e.acceptDrop(DnDConstants.ACTION_COPY);
                final File[] files;
                try {
                    List<?> lista = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    // An element that is not a File makes toArray throw ArrayStoreException, which
                    // lands in the catch below.
                    files = lista.toArray(new File[0]);
                } catch (Exception ex) {
                    // The drop is reported as failed before the modal dialog, so the drag source
                    // is not kept waiting while the dialog is open.
                    e.dropComplete(false);
                    MyLogger.log(FileDrop.class.getName(), Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(context.getFrameEFA(), "Impossibile leggere i file trascinati.\n" + ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                e.dropComplete(true);
                log(context, "drop: " + Arrays.toString(files));
                // The listener may wait and send files over the network, so it runs on its own
                // thread instead of holding the event dispatch thread.
                Thread t = new Thread(() -> listener.filesDropped(files), "FileDrop");
                t.start();
            }
        });
    }

    /** Con -LOGDRAGDROPFAT annota il trascinamento in LOGS/FileDrop.log della cartella temporanea. */
    private static void log(SharedObjects context, String s) {
        // With the flag off, no file or folder is touched.
        if (!context.getClientParameter().isLogDragDropFatAbilitato()) {
            return;
        }
        File f = new File(FileUtility.getAbsoluteTmpPath("LOGS"), "FileDrop.log");
        // The result of mkdirs is ignored. If the folder cannot be made, FileWriter fails and the
        // IOException is only logged.
        f.getParentFile().mkdirs();
        // The file is opened in append mode and closed on each call, so lines pile up across runs.
        try (PrintWriter w = new PrintWriter(new FileWriter(f, true))) {
            w.println(new SimpleDateFormat("yyyyMMdd:HHmmss").format(new Date()) + " " + s);
        } catch (IOException ex) {
            MyLogger.log(FileDrop.class.getName(), Level.SEVERE, null, ex);
        }
    }
}
