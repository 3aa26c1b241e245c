/*
 * Menu action that first asks for a yes/no confirmation. On Yes it writes a Windows registry
 * import file into the temporary folder that sets TcpMaxDataRetransmissions under the Tcpip
 * Parameters key, then passes that file to Starter and runs it. A failure at either stage is
 * logged and shown to the user, and a failure while writing the file stops the action before
 * Starter is created.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import jclient.SharedObjects;
import jclient.Starter;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

public class RitrasmissioneTCPAction extends AbstractAction
{
    private SharedObjects context;

    private static final long serialVersionUID = 1L;
    
    
    public RitrasmissioneTCPAction(SharedObjects context)
    {
        this.context = context;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        int result = JOptionPane.showConfirmDialog(context.getClientApplet(),"Questa funzione consente di configurare il numero di tentativi di ritrasmissione effettuati dal protocollo TCP.\n"+
                "L'operazione potrebbe richiedere ulteriori conferme da parte di Windows.\nAl termine dell'operazione \u00e8 necessario riavviare il pc.\n\n"+
                "Si desidera proseguire?","Attenzione", JOptionPane.YES_NO_OPTION);
        
        // Any answer other than Yes, including closing the dialog, does nothing.
        if (result == JOptionPane.YES_OPTION)
        {
            String nomeFile = FileUtility.getAbsoluteTmpPath("TCPRetransmission.reg");
            try
            {
                File f = new File(nomeFile);
                // The file is removed only when the JVM exits normally, so it is still on disk
                // after this method returns and Starter has run.
                f.deleteOnExit();
                // PrintWriter does not throw IOException from println or close, so only opening
                // the file through FileWriter can reach the catch below.
                PrintWriter fileOut = new PrintWriter(new FileWriter(f),true);
                fileOut.println("Windows Registry Editor Version 5.00");
                fileOut.println("");
                fileOut.println("[HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\Tcpip\\Parameters]");
                fileOut.println("\"TcpMaxDataRetransmissions\"=dword:0000000f");
                fileOut.println("");
                fileOut.println("");
                fileOut.close();
            }
            catch (IOException e1)
            {
                MyLogger.log(getClass().getName(),Level.SEVERE,null,e1);
                JOptionPane.showMessageDialog(context.getClientApplet(),"Impossibile creare il file con la chiave di registro\n"+nomeFile+"\n"+e1.getMessage(),"Errore",JOptionPane.ERROR_MESSAGE);
                // Returning here keeps Starter from running against a file that could not be
                // created.
                return;
            }
            
            // An IOException from run is reported together with the command text that Starter
            // exposes through getComandoExec.
            Starter starter = new Starter(context,nomeFile,false);
            try
            {
                starter.run();
            }
            catch (IOException e1)
            {
                MyLogger.log(getClass().getName(),Level.SEVERE,null,e1);
                JOptionPane.showMessageDialog(context.getClientApplet(),"Errore esecuzione "+starter.getComandoExec()+"\n"+e1.getMessage());
            }
        }
    }
}
