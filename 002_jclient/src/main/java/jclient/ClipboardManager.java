package jclient;

import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Accesso agli appunti di sistema: testo mandato dal server, selezioni e catture dello schermo.
 */
public class ClipboardManager {

    /** Mette il testo negli appunti al posto del contenuto precedente. */
    public static void addString(String s) {
        // With a null owner, no notice arrives when another program replaces the contents.
        setContents(new StringSelection(s), null);
    }

    public static void setContents(Transferable contenuto, ClipboardOwner owner) {
        // In a headless environment getSystemClipboard throws HeadlessException.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contenuto, owner);
    }
}
