/*
 * Makes sure the cached copy of a file matches the server's metadata, and blocks the constructor
 * until it does. Server and client FileInfo come from the shared InfoDownloadedFiles, and the
 * client entry is discarded if the cached file's size differs. A match sets cached. Otherwise a
 * FileDownloader runs with this object as listener, and the constructor polls wait, which
 * onDownloadTerminated clears after writing the "_info" sidecar or showing an error. Afterwards
 * the server info is recorded as the client info.
 */
package jclient.download;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.FileInfo;
import jclient.SharedObjects;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

public class DownloadFileIfMoreRecent implements DownloaderListener {

    private String fileName;
    /**
     * The constructor polls this flag, and onDownloadTerminated clears it.
     */
    private boolean wait = true;
    private FileInfo serverInfo = null;
    private FileInfo clientInfo = null;
    private FileDownloader fd;
    private SharedObjects context;
    /**
     * True only when the existing cached copy matched the server info and no download took place.
     */
    private boolean cached = false;

    public DownloadFileIfMoreRecent(SharedObjects context, String fileName) throws DownloadException {
        this(context, fileName, false);
    }

    public DownloadFileIfMoreRecent(SharedObjects context, String fileName, boolean silent) throws DownloadException {

        this.context = context;

        InfoDownloadedFiles info = context.getInfoDownloadedFiles();

        this.fileName = fileName;

        // When info is null, serverInfo stays null and the constructor takes the "not on server"
        // path below.
        if (info != null) {
            serverInfo = info.getServerInfo(fileName);
            clientInfo = info.getClientInfo(fileName);
        }

        // The file is unknown to the server, so the cached file and its "_info" sidecar are
        // removed before throwing. File.delete returns false rather than failing when the file is
        // absent.
        if (serverInfo == null) {
            String nomeFile = FileUtility.getAbsoluteCachePath(fileName);
            String nomeFileInfo = nomeFile + "_info";
            try {
                File f = new File(nomeFileInfo);
                f.delete();
                f = new File(nomeFile);
                f.delete();
            } catch (Exception e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            }

            throw new DownloadException(fileName + " non disponibile sul server.");
        }

        File f = new File(FileUtility.getAbsoluteCachePath(fileName));
        // File.length() is 0 for a missing file. For example, a recorded size of 2048 with a
        // 1000-byte or deleted cache file drops clientInfo and forces a download.
        if (clientInfo != null && f.length() != clientInfo.getSize()) {
            clientInfo = null;
        }

        if (clientInfo != null && clientInfo.equals(serverInfo)) {

            cached = true;
        } else {

            fd = new FileDownloader(context, fileName, FileUtility.getCacheDir(), fileName, "0");
            fd.setComando("null");
            fd.setSilentMode(silent);
            // The listener is added before download() is called, so the termination callback
            // reaches this object.
            fd.addDownloaderListener(this);
            fd.download();

            // Blocks the calling thread, polling every 10 ms until the callback runs. An interrupt
            // is only logged, so it does not end the wait.
            while (wait) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                }
            }

            // Runs after the wait, on both the success path and the error path of the callback.
            info.putClientInfo(fileName, serverInfo);

        }

    }

    public boolean isCached() {
        return cached;
    }

    @Override
    public void onDownloadTerminated() {

        // The sidecar sits beside the cached file: the cache path of "a.mp3" plus "_info".
        String nomeFileInfo = FileUtility.getAbsoluteCachePath(fileName) + "_info";

        if (fd.getSwError()) {
            JOptionPane.showMessageDialog(context.getSessione(), fd.getMsgError(), "Errore",
                    JOptionPane.ERROR_MESSAGE);
        } else {
            try {
                File f = new File(nomeFileInfo);
                // FileWriter overwrites any previous sidecar, and println writes serverInfo's
                // string form.
                PrintWriter fileInfo = new PrintWriter(new FileWriter(f), true);
                fileInfo.println(serverInfo);
                fileInfo.close();
            } catch (IOException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(context.getSessione(),
                        "Impossibile creare il file " + nomeFileInfo + ".\n" + e.getMessage(), "Errore",
                        JOptionPane.ERROR_MESSAGE);
            }
        }

        // Cleared after both the success and the error branches, so the constructor's wait loop
        // ends whenever the callback runs.
        wait = false;

    }

}
