/*
 * Downloads one image and, when the downloader reports completion, places it on the given Maschera
 * at the stored column, row and size, or shows the downloader's error message over the interface
 * frame. The download starts in the constructor, and onDownloadTerminated receives the result.
 */
package jclient.download;

import javax.swing.JOptionPane;

import jclient.Maschera;
import jclient.SharedObjects;

public class BitmapDownloader implements DownloaderListener {

    private Maschera mas;
    private int startCol;
    private int startRow;
    private int width;
    private int heigth;
    /**
     * Kept after the constructor so the callback can read the error flag, the message and the
     * destination file.
     */
    private Downloader downloader = null;
    private SharedObjects context;
    private boolean proporzioniFisse;

    public BitmapDownloader(SharedObjects context, Maschera m, int startCol, int startRow, int width, int heigth, String pathName, String keyForDownload, boolean proporzioniFisse) {
        this.context = context;
        mas = m;
        this.startCol = startCol;
        this.startRow = startRow;
        this.width = width;
        this.heigth = heigth;
        this.proporzioniFisse = proporzioniFisse;
        downloader = new Downloader(context);
        // The listener is registered before download starts, so a completion reported during the
        // call still reaches this object.
        downloader.addDownloaderListener(this);
        downloader.download(pathName, keyForDownload, null, true);
    }

    @Override
    public void onDownloadTerminated() {
        // On error, nothing is added to the Maschera.
        if (downloader.getSwError()) {
            JOptionPane.showMessageDialog(context.getFrameInterfaccia(), downloader.getMsgError(), "Errore",
                    JOptionPane.ERROR_MESSAGE);
        } else {
            // Position, size and the fixed-proportions flag are passed through unchanged from the
            // constructor.
            mas.addImmagine(startCol, startRow, width, heigth, downloader.getDestinationFile(), true, proporzioniFisse);
        }
    }

}
