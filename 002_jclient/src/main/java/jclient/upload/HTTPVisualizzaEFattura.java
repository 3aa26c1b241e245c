/*
 * Uploads a local file to a fixed HTTPS endpoint as a multipart/form-data POST, saves the reply to
 * a temporary file, takes the reply's last line as a URL and hands it to a new Starter, which is
 * then run. The single static method start runs the whole sequence on the caller's thread,
 * optionally through an HTTP proxy taken from the client parameters. writeLog records each step to
 * a log file only when the client parameters enable it. Checked I/O failures end in an error
 * dialog parented to the context's interface frame instead of an exception leaving start.
 */
package jclient.upload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import jclient.SharedObjects;
import jclient.Starter;
import jclient.utility.FileUtility;

public class HTTPVisualizzaEFattura {

    public static void start(SharedObjects context, String abspathFile ) {
        try {
            String        urlstr       = "https://www.vendor.example/index.php/efattura/acquisisci_file" ;
            String        charset      = "UTF-8";
            String        param        = "VENDOR";
            String        param2       = "acquisisci";
            File          binaryFile   = new File( abspathFile );
            // With the millisecond clock at 255, for example, the boundary would be "ff"; the same
            // value must open every part and, with "--" appended, close the body.
            String        boundary     = Long.toHexString( System.currentTimeMillis() ); // Boundary derived from the current time.
            String        CRLF         = "\r\n";                    // Line separator required by multipart/form-data.

            URLConnection connection;
            writeLog( context, "Sto per creare URL =" + urlstr    );
            URL url = new URL( urlstr );
            writeLog( context, "Creazione URL [ok]" );
            // A proxy is used when the address is non-empty or the port is positive; both values
            // go into an HTTP-type Proxy, otherwise the JVM's default routing applies.
            if (context.getClientParameter().getProxyAddress().length() > 0 || context.getClientParameter().getProxyPort() > 0) {
                writeLog(context, "Sto per creare InetSocketAddress [ok]" );
                InetSocketAddress sa = new InetSocketAddress(  context.getClientParameter().getProxyAddress(), context.getClientParameter().getProxyPort()  );
                writeLog( context, "Creazione InetSocketAddress [ok]" );
                Proxy proxy = new Proxy( Proxy.Type.HTTP, sa );
                writeLog( context, "Creazione proxy [ok]" );
                connection = url.openConnection( proxy );
                writeLog( context, "url.openConnection [ok]" );
            } else {
                connection = url.openConnection();
                writeLog( context, "url.openConnection [ok]" );
            }
            connection.setDoOutput( true ); // Triggers POST.
            writeLog( context, "connection.setDoOutput( true ) [ok]" );
            // This boundary must match the one written before each part below, or the server
            // cannot split the body.
            connection.setRequestProperty( "Content-Type", "multipart/form-data; boundary=" + boundary );
            connection.addRequestProperty( "User-Agent", "BL-jclient" );
            connection.addRequestProperty( "Accept", "*/*" );
            writeLog( context, "connessione configurata  [ok]" );
            OutputStream output = connection.getOutputStream();
            writeLog( context, "connection.getOutputStream  [ok]" );
            // The writer and the raw file copy share one underlying stream, so each text section
            // is flushed before raw bytes follow; autoflush here only reacts to println, printf
            // and format, so the explicit flush() calls after append are what push the text out.
            PrintWriter writer = new PrintWriter( new OutputStreamWriter( output, charset ), true );
            writeLog( context, "creata la writer  [ok]" );
            // First part: form field viewtype carrying param; the blank line written next
            // separates the part headers from the value.
            writer.append( "--" + boundary ).append( CRLF );
            writeLog( context, "writer1  [ok]" );
            writer.append( "Content-Disposition: form-data; name=\"viewtype\"" ).append( CRLF );
            writeLog( context, "writer2  [ok]" );
            writer.append( CRLF ).append(param).append( CRLF ).flush();
            writeLog( context, "writer3  [ok]" );
            writer.append( "--" + boundary ).append( CRLF );
            writeLog( context, "writer4  [ok]" );
            // Second part sends the file under field userfile, using only the file's name, without
            // its directory, as filename.
            writer.append( "Content-Disposition: form-data; name=\"userfile\"; filename=\"" + binaryFile.getName() + "\"" ).append( CRLF );
            writeLog( context, "writer5  [ok]" );
            writer.append( "Content-Type: application/octet-stream" ).append( CRLF );
            writeLog( context, "writer6  [ok]" );
            writer.append( CRLF ).flush();
            writeLog( context, "writer7  [ok]" );
            // Copies the file byte for byte onto the request body, with no charset conversion.
            Files.copy( binaryFile.toPath(), output );
            writeLog( context, "writer8  [ok]" );
            output.flush(); // Important before continuing with writer!
            writeLog( context, "writer9  [ok]" );
            writer.append( CRLF ).flush(); // CRLF is important! It indicates end of boundary.
            writeLog( context, "writer10  [ok]" );
            writer.append( "--" + boundary ).append( CRLF );
            writeLog( context, "writer11  [ok]" );
            // Third part: form field acquisisci carrying param2.
            writer.append( "Content-Disposition: form-data; name=\"acquisisci\"" ).append( CRLF );

            writeLog( context, "writer12  [ok]" );

            writer.append( CRLF ).append( param2 ).append( CRLF ).flush();
            writeLog( context, "writer13  [ok]" );
            writer.append( "--" + boundary + "--" ).append(CRLF).flush(); // End of multipart/form-data.
            writeLog( context, "writer contenuto trasferito  [ok]" );

            // Asking for the response code finishes the request body, sends the request and blocks
            // until the status line arrives; the cast holds because an https URL yields an
            // HttpsURLConnection, a subclass of HttpURLConnection.
            int responseCode = ((HttpURLConnection) connection).getResponseCode();
            writeLog( context, "responseCode=" + responseCode + "  [ok]" );

            // scrivo nel percorso TMP di jclient un file temporaneo,
            // che e' la pagina html di risposta

            File fileOutTemp = File.createTempFile( "VISFATT", ".txt", new File(FileUtility.getTmpDir()));
            writeLog( context, "creato fileOutTemp   [ok]" );
            // The temporary file is created, and registered for deletion at JVM exit, even when
            // the status check below aborts.
            fileOutTemp.deleteOnExit();
            // Any status other than 200, including other 2xx codes such as 201, shows the code in
            // a dialog and returns without starting anything.
            if ( responseCode  != HttpURLConnection.HTTP_OK ) {
                writeLog( context, "responseCode != 200   [ok]" );
                JOptionPane.showMessageDialog( context.getFrameInterfaccia(), "Impossibile visualizzare l'E-FATTURA\nErrore comunicazione con il server web\nCodice risposta HTTP: " + responseCode, "Errore", JOptionPane.ERROR_MESSAGE );
                return;
            }

            // The body is copied one byte at a time through buffered streams into the temporary
            // file, so no charset decoding happens at this stage.
            InputStream  instream       = ((HttpURLConnection) connection).getInputStream();
            writeLog( context, "instream   [ok]" );
            BufferedInputStream BISin = new BufferedInputStream( instream );
            writeLog( context, "BISin   [ok]" );
            FileOutputStream FOSfile = new FileOutputStream( fileOutTemp.getAbsolutePath() );
            writeLog( context, "FOSfile   [ok]" );
            BufferedOutputStream out = new BufferedOutputStream(FOSfile);
            writeLog( context, "out   [ok]" );
            int i;
            while ((i = BISin.read()) != -1) {
                out.write(i);
            }

            out.flush();
            out.close();
            writeLog( context, "fileOutput creato e chiuso (" + fileOutTemp.getAbsolutePath() + ")   [ok]" );

            // mi salvo l'ultima riga del file appena scritto

            BufferedReader b = new BufferedReader( new FileReader( fileOutTemp ));
            String readLine = "";
            String newURL   = "";

            // Each line overwrites newURL, so only the last line survives; an empty reply leaves
            // newURL as the empty string. FileReader decodes with the platform default charset.
            while ((readLine = b.readLine()) != null) {
                newURL = readLine;
            }

            writeLog(context, "newURL=" + newURL + " LANCIO LO STARTER  [ok]");

            // lancio lo starter
            Starter starter  = new Starter(context, newURL, true);

            // A Starter failure is reported together with the URL it was given, separately from
            // the communication errors caught below.
            try {
                starter.run();
            } catch ( IOException ex ) {
                JOptionPane.showMessageDialog( context.getFrameInterfaccia(), "Impossibile visualizzare l'E-FATTURA\nErrore apertura URL:\n" + newURL + "\n" + ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
            }
        } catch ( MalformedURLException ex ) {
            // MalformedURLException and UnsupportedEncodingException are IOException subclasses,
            // so they must be caught before the general IOException handler, which covers
            // connection, proxy, copy and temp-file failures.
            JOptionPane.showMessageDialog( context.getFrameInterfaccia(), "Impossibile visualizzare l'E-FATTURA\nMalformedURLException: " + ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
        } catch ( UnsupportedEncodingException ex ) {
            JOptionPane.showMessageDialog( context.getFrameInterfaccia(), "Impossibile visualizzare l'E-FATTURA\nUnsupportedEncodingException: " + ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
        } catch ( IOException ex ) {
            JOptionPane.showMessageDialog( context.getFrameInterfaccia(), "Questo computer non riesce ad accedere al visualizzatore E-FATTURE sul sito www.vendor.example\n" + ex.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
        }
    }


    /**
     * Appends one line stamped yyyyMMdd:HHmmss to HTTPVisualizzaEFattura.log in the LOGS folder
     * under the tmp directory; the file is opened in append mode and closed for every message, so
     * each line is written out before start takes its next step.
     */
    private static void writeLog(SharedObjects context, String message ) {
        if (context.getClientParameter().isLogHTTPVisFatAbilitato()) {
            PrintWriter fileOut;


            try {
                File dir = new File(FileUtility.getTmpDir() + File.separator + "LOGS");
                // mkdir creates only the LOGS level; if the tmp directory itself is missing, the
                // FileOutputStream below fails and that exception becomes a dialog.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File f = new File(dir, "HTTPVisualizzaEFattura.log");
                FileOutputStream fOSfile = new FileOutputStream( f.getAbsolutePath(), true );
                fileOut = new PrintWriter(fOSfile, true);
                String timeStamp = new SimpleDateFormat("yyyyMMdd:HHmmss" ).format( Calendar.getInstance().getTime() );
                fileOut.println( timeStamp + " " + message );
                fileOut.close();
            } catch ( Exception e ) {
                // A logging failure shows a dialog with no parent frame, but the exception stops
                // here, so start carries on.
                JOptionPane.showMessageDialog( null, "Eccezione: " + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
            }

        }
    }

}
