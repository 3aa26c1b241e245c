package jclient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.utility.MyLogger;

/**
 * Fa in modo che alla richiesta
 *     di termine del programma
 * si comunichi al Server di concludere il mio programma.
 */
class MyWindowAdapter extends WindowAdapter {

    private SharedObjects context;

    public MyWindowAdapter( SharedObjects context ) {
        this.context = context;
    }

    public void
    windowClosing(
        WindowEvent   e // Evento che genera.. in questo caso la richiesta
    )
    {
        // Default is no menu, so the exit warning is shown unless the active program is a menu.
        boolean swMenu=false; // true se il programma attivo e' un menu

        Sessione sessione = context.getSessione();
        CommunicationSocket communicationSocket = context.getCommunicationSocket();

        // Verifico se il programma attivo e' un menu
        Programma p = context.getProgrammaAttivo();
        if (p != null)
            if (p.isMenu()) swMenu=true;
        int ret;  // Codice di ritorno sulla "sicurezza e/o validità" della scelta del tasto
        // A warning is shown only while connected and when the active program is not a menu.
        if( !swMenu && communicationSocket.isConnectionEstabilished() )
        {
            // Confermare l'interruzione del programma e la possibile perdita di dati
            ret = JOptionPane.showConfirmDialog(
                sessione,
                "L'interruzione del programma POTREBBE comportare la PERDITA di DATI.\nSi desidera procedere ugualmente ?",
                "Attenzione",
                JOptionPane.YES_NO_OPTION
            );
        }
        else // Nessuna conferma richiesta: permettere comunque l'uscita
        {
            // No warning means go ahead with closing.
            ret=JOptionPane.YES_OPTION;
        }
        // Ok per proseguire.
        if (ret==JOptionPane.YES_OPTION)
        {
            if (communicationSocket.isConnectionEstabilished())
            {
                try
                {
                    // Informare il server della chiusura
                    communicationSocket.sendString("\1\1\1");
                }
                catch( Exception ee )
                {             MyLogger.log(getClass().getName(), Level.SEVERE, null, ee );
                 }
                // Ammazzare la sessione
                sessione.killSessione();
                // Memorizzo tutto
                sessione.saveConnectionsAndPositions();
            }
            // Uscita vera e proprio dal programma Java
            System.exit( 0 );
        }
        // Se si desidera rimanere dentro il programma
        //      non faccio nulla.

    }
}
