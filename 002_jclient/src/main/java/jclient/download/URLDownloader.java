/*
 * Downloads a URL into a temporary file and, unless silent, shows a non-modal progress dialog
 * centred on the main frame. download() streams the body in 1 KB chunks and then compares the byte
 * count with the length the server declares. Only a download that passes this check records the
 * file name, which getNomeFile() then returns.
 */
package jclient.download;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import jclient.MyJDialog;
import jclient.SharedObjects;
import jclient.utility.FileUtility;

public class URLDownloader {

    /**
     * Stays null until a download passes the length check, so null after download() means failure
     * or no call yet.
     */
    private String nomeFile = null;
    private SharedObjects context;
    private String urlDownload;
    /**
     * When true, no progress dialog and no error message are shown, so a failure is visible only
     * through getNomeFile().
     */
    private boolean silent;

    /**
     * Delegates with silent set to false, so the dialog and error message are shown.
     */
    public URLDownloader(SharedObjects context, String url) throws Exception {
        this(context, url, false);
    }

    public URLDownloader(SharedObjects context, String url, boolean silent) {
        this.context = context;
        this.urlDownload = url;
        this.silent = silent;
    }

    // start download
    public void download() throws Exception {

        JProgressBar   progressBar = null;
        MyJDialog dialog = null;

        byte vett[] = new byte[1024];
        URL url = new URL(urlDownload);
        InputStream in = url.openStream();
        int byteLetti = 0;
        boolean done = false;
        // The file name is the text after the last slash: "dir/report.pdf" gives "report.pdf";
        // with no slash, or one only at index 0, the whole string is used.
        int ind = urlDownload.lastIndexOf( '/' );
        String fileName = null;

        if( ind > 0 )
           fileName = urlDownload.substring( ind + 1 );
        else
           fileName = urlDownload;

        File f = new File(FileUtility.getAbsoluteTmpPath(fileName));

        // per sicurezza lo cancello sempre all'uscita del programma
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream( f );

        Frame frameInterfaccia = context.getFrameInterfaccia();

        // se non deve essere silenzioso come download (true), allora visualizzo
        if( !silent )
        {
            dialog =  new MyJDialog( frameInterfaccia, "Download in corso", false );

            JPanel jPanel = new JPanel();

            jPanel.setLayout( new GridLayout( 5, 1 ) );

            jPanel.add( new JLabel( " "));

            JPanel jp0 = new JPanel();
            jp0.setLayout( new FlowLayout() );
            jp0.add( new JLabel( urlDownload ) );
            jPanel.add( jp0 );

            progressBar = new JProgressBar( 0, 100 );
            progressBar.setValue( 0 );
            progressBar.setStringPainted( true );

            JPanel jp1 = new JPanel();
            jp1.setLayout( new FlowLayout() );
            jp1.add( progressBar );
            jPanel.add( jp1 );

            JPanel jp2 = new JPanel();
            jp2.setLayout( new FlowLayout() );
            jp2.add( new JLabel( "Attendere prego..." ) );
            jPanel.add( jp2 );

            jPanel.add( new JLabel( " "));

            dialog.setContentPane( jPanel );
            dialog.setFocusableWindowState( false );

            Rectangle r = frameInterfaccia.getBounds();
            int w = 350;
            int h = 200;

            dialog.setBounds(
                    r.x + ( r.width - w ) / 2,
                    r.y + ( r.height - h ) / 2, w, h );
            // An effectively final copy is needed because the lambda cannot capture the
            // reassignable dialog variable.
            MyJDialog visibile = dialog;
            SwingUtilities.invokeLater( () -> visibile.setVisible( true ) );
            dialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        }

        // recupera la lungheza del file
        int fileSize = url.openConnection().getContentLength();

        try {
        while(!done) {
            int letti = in.read(vett, 0, vett.length);
            if(letti == -1) {
                done = true;
            }
            else
            {
                byteLetti += letti;
                out.write(vett, 0, letti);

                double downloaded = byteLetti;
                double total      = fileSize;

                if( progressBar != null )
                    progressBar.setValue( (int) ( downloaded / total * 100 ) );
            }
        }
        } finally {
        // The nested finally closes the output file even if closing the input stream throws.
        try { in.close(); } finally { out.close(); }

        // chiudo solo se e' visibile
        if( !silent )
            SwingUtilities.invokeLater( dialog::dispose );
        }

        // Success requires the byte count to equal the declared length; with no declared
        // length (-1) a read that reached the end of the stream counts as success.
        if( byteLetti == fileSize || fileSize < 0 )
        {
            // Only the bare file name is kept, not the temporary directory path.
            nomeFile = f.getName();
        }
        else if( !silent )
            JOptionPane.showMessageDialog( context.getSessione(), "Errore durante il download dall'URL." );
    }


     /**
      * restituisce il nome del file scaricato oppure null se si e' verificato un errore
      * @return nome del file scaricato
      */
       public String getNomeFile()
       {
            return nomeFile;
       }
}
