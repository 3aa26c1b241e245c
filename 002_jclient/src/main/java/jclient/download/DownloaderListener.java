/*
 * Receives a single callback when a download ends, successful or not.
 */
package jclient.download;

public interface DownloaderListener {

    /**
     * Fired after run() finishes or a local copy is kept; read getSwError and getMsgError for the
     * outcome.
     */
    public void onDownloadTerminated();
}
