/*
 * Checked exception that carries only a message, such as the "not available on the server" error
 * thrown by DownloadFileIfMoreRecent.
 */
package jclient.download;

public class DownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    public DownloadException(String e) {
        super(e);
    }

}
