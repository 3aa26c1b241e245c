package jclient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.utility.MyLogger;

/**
 * Chiamata telefonica chiesta dal server (cc PHONE_1_numero|ditta|persona), eseguita secondo le
 * impostazioni telefono: con il comando locale e i suoi argomenti, oppure dal centralino remoto
 * con canale, prefisso di uscita e timeout.
 */
public class JCall {

    private final SharedObjects context;
    private final String number;
    private final String ditta;
    private final String persona;

    public JCall(SharedObjects context, String number, String ditta, String persona) {
        this.context = context;
        this.number = number;
        this.ditta = ditta;
        this.persona = persona;
    }

    public void call() {
        ClientParameter param = context.getClientParameter();
        // Same rule as the phone dialog: local mode counts only while the server allows it.
        if (param.isPhoneUseLocalCommand() && param.isLocalPhoneEnabled()) {
            chiamataLocale(param);
        } else {
            // The switchboard is reached through the server: the request carries the own
            // extension, the number with the outside-line prefix and the timeout in milliseconds.
            context.getCommunicationSocket().sendString((char) 1 + "PHONE|" + context.getCurrentPid() + "|"
                    + param.getChannelPhone() + "|" + param.getPrefixPhone() + number + "|"
                    + param.getTimeoutPhone() + "|" + ditta + "|" + persona + (char) 10);
        }
    }

    /**
     * Runs the local command; in its arguments %NUM becomes the number and %DES the description
     * for the phone display (company and person). Arguments are split on spaces before the
     * substitution, so a description with spaces stays a single argument.
     */
    private void chiamataLocale(ClientParameter param) {
        // A command made only of spaces counts as not set.
        String comando = param.getCommandLocalPhone().trim();
        if (comando.length() == 0) {
            JOptionPane.showMessageDialog(context.getFrameInterfaccia(), "Comando per la chiamata da postazione locale non impostato.", "Errore", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // trim covers an empty company or person. For example, ditta "D" with persona "" gives
        // "D", with no trailing space.
        String descrizione = (ditta + " " + persona).trim();
        ArrayList<String> argomenti = new ArrayList<String>(10);
        argomenti.add(comando);
        // Runs of spaces give no empty arguments. Quotes are not recognized, so a quoted argument
        // containing spaces is still split.
        StringTokenizer st = new StringTokenizer(param.getArgumentsLocalPhone(), " ");
        while (st.hasMoreTokens()) {
            // Worked example: the arguments "-n %NUM" with number 0123 become the two arguments
            // "-n" and "0123".
            argomenti.add(st.nextToken().replace("%NUM", number).replace("%DES", descrizione));
        }
        try {
            ExecuteCommand.exec(context, argomenti.toArray(new String[0]), false);
        } catch (IOException e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(context.getFrameInterfaccia(), "Impossibile eseguire il comando del telefono.\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE);
        }
    }
}
