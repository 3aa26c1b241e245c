/*
 * Pastes the system clipboard's text by replaying it as typed input, queuing commands on the
 * session in order. Each character becomes a "Ch" Comando, and each newline an "Inv" Comando
 * carrying the Enter keystroke. For "ab\nc" it queues Ch a, Ch b, Enter, Ch c, then flushes with
 * sendCommand(null). The static paste flag in PasteActionOnGetChar is set while the text is
 * queued, so a paste action fired meanwhile does not start a second thread.
 */
package jclient;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.KeyStroke;

import jclient.utility.MyLogger;

class MyThread extends Thread {

    private SharedObjects context;

    public MyThread( SharedObjects context ) {
        setPriority( Thread.NORM_PRIORITY );
        setName( "MyThread" );
        this.context = context;
    }
    
    public void run() {

        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        Transferable t = clipboard.getContents( this );
        try {
            // Clipboard content that is not text is ignored, and the thread ends without touching
            // the paste flag.
            if( t.isDataFlavorSupported( DataFlavor.stringFlavor ) ) {

                PasteActionOnGetChar.setIsInPasteAction( true );

                String content = (String)t.getTransferData( DataFlavor.stringFlavor );
                for( int i=0 ; i<content.length() ; i++ ) {
                    char chr = content.charAt( i );
                    Comando cmd;
                    if( chr != '\n' ) {
                        cmd = new Comando( context, "Ch", "" + chr, null );
                    }
                    else {
                        cmd = new Comando( context,
                            "Inv",
                            "",
                            KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 )
                        );
                    }
                    cmd.setIsEnterDaBuffer( true );

                    // Torno true se l'input e' andato a buon fine
                    // Torno false se l'input non e' andato a buon fine
                    boolean ret = context.getSessione().addVettoreComandi( cmd );
                    // Se non e' andato a buon fine
                    if( ret==false ) {

                        // Attiva il flag di input da buffer
                        context.getSessione().setIsInInputDaBuffer( true );

                        // Ottengo la flush
                        context.getSessione().sendCommand( null );

                        // Disattiva il flag di input da buffer
                        context.getSessione().setIsInInputDaBuffer( false );

                        // Retries the same command every 50 ms until the session accepts it, so no
                        // character is dropped or reordered. An interrupt is only logged and the
                        // loop keeps waiting.
                        while( ret==false ) {
                            try {
                                sleep( 50 );
                            }
                            catch( InterruptedException e ){            MyLogger.log(getClass().getName(), Level.SEVERE, null, e );
                             }
                            ret = context.getSessione().addVettoreComandi( cmd );
                        }
                    }
                }

                // A final flush sends whatever the last characters queued.
                context.getSessione().sendCommand( null );

                PasteActionOnGetChar.setIsInPasteAction( false );
            }
        }
        catch( UnsupportedFlavorException e ){            MyLogger.log(getClass().getName(), Level.SEVERE, null, e );
         }
        catch( IOException e ){            MyLogger.log(getClass().getName(), Level.SEVERE, null, e );
         }
    }
}
