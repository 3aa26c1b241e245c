/*
 * Shows a startup "please wait" dialog over the interface frame for two seconds on its own thread,
 * then closes it. The constructor builds the dialog on the calling thread. run shows it on the
 * event dispatch thread with invokeAndWait, then sleeps. In tablet mode it asks the frame for
 * focus, and it then queues dispose back on the event dispatch thread.
 */
package jclient;

import java.awt.Frame;
import java.awt.Rectangle;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.utility.MyLogger;

class MessageThread extends Thread {
    private MyJDialog dialog;

    private SharedObjects context;

    public MessageThread( SharedObjects context ) {
        this.context = context;
        setPriority( Thread.NORM_PRIORITY );
        setName( "MessageThread" );

        JOptionPane jop = new JOptionPane( "Attendere prego", JOptionPane.INFORMATION_MESSAGE );

        Frame frameInterfaccia = context.getFrameInterfaccia();
        // Non-modal, so setVisible returns at once and invokeAndWait does not block until the
        // dialog is closed.
        dialog = new MyJDialog( frameInterfaccia, "Avvio applicazione in corso", false );
        dialog.setContentPane( jop );

        Rectangle r = frameInterfaccia.getBounds();
        int w = 300;
        int h = 150;
        // Centres the 300x150 dialog on the frame: a frame at x=100 with width 800 gives x = 100 +
        // (800-300)/2 = 350.
        dialog.setBounds( r.x + ( r.width - w ) / 2, r.y + ( r.height - h ) / 2, w, h );
        dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        // Not focusable, so showing the dialog does not take keyboard focus from the frame.
        dialog.setFocusableWindowState( false );
    }

    public void run() {
        try {
            // MyJDialog.setVisible asserts the event dispatch thread, and waiting here makes the
            // two-second pause start only once the dialog is shown.
            SwingUtilities.invokeAndWait( new Runnable() {
                public void run() {
                    assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";
                    dialog.setVisible( true );
                }
            } );
        }
        catch( Exception e ) {
            // A failure to show is only logged; the pause and the dispose still follow.
            MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
        }
        
        try {
            // Mantengo visibile il messaggio per 2 secondi
            Thread.sleep( 2 * 1000 );
        } catch( InterruptedException e ) {
            MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
        }

        // Se sono in modalita' tablet devo obbligare la finestra ad ottenere il focus.
        if ( context.getClientParameter().isTabletMode() ) {
            context.getFrameInterfaccia().requestFocusInWindow();
            context.getFrameInterfaccia().requestFocus();
        }

        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                dialog.dispose();
            }
        } );
    }
}
