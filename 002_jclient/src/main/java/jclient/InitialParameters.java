/*
 * Builds and runs a modal dialog where the user picks a server and an environment from editable
 * combo boxes pre-filled with the connection history kept in connection.txt. create() constructs
 * the widgets, wires the listeners and shows the dialog through invokeAndWait; because the dialog
 * is modal, create() returns only once it has been closed. The caller then checks isInitialized()
 * and reads getServer, getPorta, getDelayedAck and getAmbiente; the first three parse the server
 * text in the form host[:port][,delayedAck]. saveLastConnections rewrites the history with the
 * chosen pair moved to the front, under the same FileUtility lock used when reading.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

/**
* questa classe rappresenta l'interfaccia grafica utilizzata per inserire
* le informazioni necessarie alla connessione con il server.
*/
public class InitialParameters implements ActionListener {
    private JComboBox serverField;
    private JComboBox ambienteField;
    private JButton connectButton;
    private JButton cancelButton;
    private MyJFrame inputFrame;
    private MyJDialog dialog;
    /**
     * True only after Connect passes validation; it stays false on Cancel or when the dialog is
     * closed in any other way.
     */
    private boolean initialized;
    /**
     * Connection history: server strings, each with its list of environments, where index 0 is the
     * entry offered first. This empty instance is replaced in the constructor by the loaded
     * history.
     */
    private VectorServerElement vettoreServerElement = new VectorServerElement();

    /**
    * Costruttore privato
    */
    private InitialParameters(String defaultServer, String defaultAmbiente, int defaultPorta) {
        setInitialized(false);
        vettoreServerElement = loadLastConnections();

        // Utilizzo di un combo
        serverField = new JComboBox();
        serverField.setEditable(true);
        // Pressing Enter in the server editor refreshes the environment list from the history
        // entry whose server matches the typed text exactly, then moves focus to the environment
        // field. Unknown text leaves the current environments in place.
        serverField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent event) {
                if ( event.getKeyChar() == '\n' ) {
                    // devo agire
                    ServerElement serverElement = vettoreServerElement.get(serverField.getSelectedItem().toString());
                    if (serverElement != null) {
                        ArrayList<String> ambienti = serverElement.getAmbienti();
                        ambienteField.removeAllItems();
                        setElencoAmbienti(ambienteField, ambienti);
                    }
                    ambienteField.requestFocusInWindow();
                }
            }
        });     
        
        ambienteField = new JComboBox();
        ambienteField.setEditable(true);
        // Pressing Enter in the environment editor is turned into an event whose source is
        // connectButton, so actionPerformed runs the same validation and close path as clicking
        // Connect.
        ambienteField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent event) {
                if ( event.getKeyChar() == '\n' ) {
                    // devo agire
                    ActionEvent evt = new ActionEvent(connectButton, 0, "automaticActionPerformed");
                    actionPerformed(evt);
                }
            }
        });     

        // Memorizzo, se è stato definito, quello indicato sulla linea di comando
        String myServer = "";
        String myAmbiente = "";
        // A server or environment given on the command line goes to the front of the history. A
        // missing server is taken from the first history entry, and the pair is deleted wherever
        // it was and reinserted at index 0, so it becomes the preselected item.
        if (defaultServer != null || defaultAmbiente != null ) {
            if (defaultServer != null) {
                myServer = defaultServer;
            }
            if (defaultAmbiente != null) {
                myAmbiente = defaultAmbiente;
            }
            if (myServer.length() == 0) {
                myServer = vettoreServerElement.get(0).getServerName();
            }
            vettoreServerElement.delCouple(myServer, myAmbiente);
            vettoreServerElement.addCouple(0, myServer, myAmbiente);
        }
        
        // Ciclo su ogni combinazione per riempire il combo e depositare il primo elemento
        for(int i=0;i<vettoreServerElement.size(); i++) {
            ServerElement serverElement = vettoreServerElement.get(i);
            serverField.addItem(makeObj(serverElement.getServerName()));
            if (i == 0) {
                ArrayList<String> ambienti = serverElement.getAmbienti();
                setElencoAmbienti(ambienteField, ambienti);
            }
        }

        // Evidenzio il testo quando entro
        serverField.getEditor().selectAll();
        ambienteField.getEditor().selectAll();

        // resto dei campi
        serverField.setPreferredSize(new Dimension(150, 20));
        ambienteField.setPreferredSize(new Dimension(150, 20));
        JLabel serverLabel = new JLabel("Server :");
        JLabel ambienteLabel = new JLabel("Ambiente :");
        JLabel separator = new JLabel("");

        connectButton = new JButton("Connetti");
        cancelButton = new JButton("Annulla");

        inputFrame = new MyJFrame("Parametri iniziali");

        dialog = new MyJDialog(inputFrame, "Parametri di connessione", true);

        GridBagLayout grid=new GridBagLayout();
        GridBagConstraints cons=new GridBagConstraints();

        JPanel centralPanel = new JPanel();
        centralPanel.setLayout(grid);

        cons.weightx=100; cons.weighty=0;
        // Column 0 holds right-aligned labels, column 1 an empty spacer, and columns 2-3 the
        // left-aligned combo boxes.
        cons.gridx=0; cons.gridy=0; cons.gridwidth=1; cons.gridheight=1; cons.anchor=GridBagConstraints.EAST;
        cons.fill=GridBagConstraints.NONE;
        centralPanel.add(serverLabel,cons);

        cons.weightx=100; cons.weighty=0;
        cons.gridx=1; cons.gridy=0; cons.gridwidth=1; cons.gridheight=1; cons.anchor=GridBagConstraints.CENTER;
        cons.fill=GridBagConstraints.NONE;
        centralPanel.add(separator,cons);

        cons.weightx=100; cons.weighty=0;
        cons.gridx=2; cons.gridy=0; cons.gridwidth=2; cons.gridheight=1; cons.anchor=GridBagConstraints.WEST;
        centralPanel.add(serverField,cons);

        cons.weightx=100; cons.weighty=0;
        cons.gridx=0; cons.gridy=1; cons.gridwidth=1; cons.gridheight=1; cons.anchor=GridBagConstraints.EAST;
        cons.fill=GridBagConstraints.NONE;
        centralPanel.add(ambienteLabel,cons);

        cons.weightx=100; cons.weighty=0;
        cons.gridx=1; cons.gridy=1; cons.gridwidth=1; cons.gridheight=1; cons.anchor=GridBagConstraints.CENTER;
        cons.fill=GridBagConstraints.NONE;
        centralPanel.add(separator,cons);

        cons.weightx=100; cons.weighty=0;
        cons.gridx=2; cons.gridy=1; cons.gridwidth=2; cons.gridheight=1; cons.anchor=GridBagConstraints.WEST;
        centralPanel.add(ambienteField,cons);

        JPanel southPanel = new JPanel();
        southPanel.add(connectButton);
        southPanel.add(cancelButton);

        dialog.getContentPane().add(centralPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(southPanel, BorderLayout.SOUTH);
        
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle r = new Rectangle(d);
        int width = 300;
        // The dialog is 250 wide on Windows and 300 elsewhere, 180 high, and centred: on a
        // 1920x1080 screen at width 300, offX = (1920-300)/2 = 810 and offY = (1080-180)/2 = 450.
        if (Constants.getCurrentOS() == Constants.OSWINDOWS) {
            width = 250;
        }
        int offX = (r.width-width)/2;
        int offY = (r.height-180)/2;
        dialog.setBounds(r.x+offX, r.y+offY, width, 180);
        dialog.setResizable(false);
    }

    /**
    * metodo statico di istanziazione della classe
    *
    * @return  InitialParameters
    */
    public static InitialParameters create(String defaultServer, String defaultAmbiente, int defaultPorta) {
        // Listeners are attached only after construction, and initialize() then blocks until the
        // dialog is closed.
        InitialParameters initialParameters = new InitialParameters(defaultServer, defaultAmbiente, defaultPorta);
        initialParameters.initialize();
        return initialParameters;
    }

    /**
    * inizializza l'oggetto
    */
    private void initialize() {
        // This object handles events from all four controls; events from ambienteField match no
        // branch in actionPerformed and are ignored.
        serverField.addActionListener(this);
        ambienteField.addActionListener(this);
        connectButton.addActionListener(this);
        cancelButton.addActionListener(this);
        serverField.requestFocus();

        // devo usare il metodo invokeAndWait() per forzare il thread chiamante
        // ad attendere il completamento della inizializzazione dell'interfaccia
        // grafica
        try {
            // invokeAndWait runs setVisible on the event thread and waits for it; because the
            // dialog is modal, that call returns only when the dialog is hidden or disposed. An
            // interruption or invocation failure is only logged, and create() still returns the
            // object.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    dialog.setVisible(true);
                }
            });
        } catch (InterruptedException ex) {
            Logger.getLogger(InitialParameters.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(InitialParameters.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Wraps a string in a new object whose toString yields it. Since equality is identity, two
     * items with the same text stay distinct, and getSelectedItem().toString() gives the text
     * whether the item is one of these or a string typed in the editor.
     */
    private Object makeObj(final String item)  {
        return new Object() { @Override
                              public String toString() { return item; }};
    }

    /**
    * gestisce l'evento relativo alla pressione del bottone e il tasto invio 
    *
    * @param   e
    */
    @Override
    public void actionPerformed(ActionEvent e) {
        // comboBoxEdited comes from Enter in the editor and comboBoxChanged from a selection
        // change; both replace the environment list with the one from the matching history entry.
        if (e.getSource() == serverField) {
            if (e.getActionCommand().equals("comboBoxEdited")) {
                // pulisco il precedente
                ServerElement serverElement = vettoreServerElement.get(serverField.getSelectedItem().toString());
                if (serverElement != null) {
                    ArrayList<String> ambienti = serverElement.getAmbienti();
                    ambienteField.removeAllItems();
                    setElencoAmbienti(ambienteField, ambienti);
                }
                ambienteField.requestFocusInWindow();
                ambienteField.requestFocus(false);
            }
            if (e.getActionCommand().equals("comboBoxChanged")) {
                // pulisco il precedente
                ServerElement serverElement = vettoreServerElement.get(serverField.getSelectedItem().toString());
                if (serverElement != null) {
                    ArrayList<String> ambienti = serverElement.getAmbienti();
                    ambienteField.removeAllItems();
                    setElencoAmbienti(ambienteField, ambienti);
                }
                ambienteField.requestFocusInWindow();
            }
        }
        else if (e.getSource() == connectButton) {

            // All four values are parsed from the current field texts, and each failing check adds
            // one line. For example, server text ":abc" gives an empty server and port -1, so the
            // message shows "Server NON indicato." and "Formato della porta NON corretto." on two
            // lines.
            String ambiente = getAmbiente();
            String server = getServer();
            int porta = getPorta();
            int delayedAck = getDelayedAck();

            String error = "";
            if (server == null || server.length() == 0) {
                if (error.length() != 0) {
                    error = error+"\n";
                }
                error = error+"Server NON indicato.";
            }
            if (ambiente == null || ambiente.length() == 0) {
                if (error.length() != 0) {
                    error = error+"\n";
                }
                error = error+"Ambiente NON indicato.";
            }
            if (porta < 0) {
                if (error.length() != 0) {
                    error = error+"\n";
                }
                error = error+"Formato della porta NON corretto.";
            }
            // The delayed ack must equal DELACK_NO, DELACK_YES or DELACK_DONTCARE; a parse failure
            // returns -1 and is rejected as well.
            if (delayedAck < 0 || (delayedAck != Constants.DELACK_NO && delayedAck != Constants.DELACK_YES && delayedAck != Constants.DELACK_DONTCARE)) {
                if (error.length() != 0) {
                    error = error+"\n";
                }
                error = error+"Formato delayed ack NON corretto.";
            }

            if (error.length() != 0) {
                JOptionPane.showMessageDialog(inputFrame, error, "Attenzione", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // This is the only path that sets initialized; disposing the modal dialog ends the
            // wait in initialize().
            setInitialized(true);
            dialog.dispose();
        }
        else if (e.getSource() == cancelButton) {
            // Cancel closes the dialog without setting initialized, so isInitialized() stays
            // false.
            dialog.dispose();
        }
    }

    /**
    * restituisce il nome dell'ambiente
    *
    * @return  String ambiente
    */
    public String getAmbiente() {
        // The environment text is only trimmed; no port or ack parsing applies to it.
        return ambienteField.getSelectedItem().toString().trim();
    }

    /**
    * restituisce il delayed ack
    *
    * @return  int delayed ack
    */
    public int getDelayedAck() {
        // Parses the part after the first comma of the server text: "srv:14000,2" gives 2, text
        // without a comma gives 0, and "srv,x" fails to parse and gives -1.
        String field = "";
        int delayedAck = 0;

        // Recupero il delayed ack e diagnostico un eventuale errore
        field = serverField.getSelectedItem().toString().trim();
        try {
            int ind = field.indexOf(',');
            if (ind >= 0) {
                field = field.substring(ind+1, field.length()).trim();
                delayedAck = Integer.parseInt(field);
            }
       }
        catch (Exception e) {
            delayedAck = -1;
        }
        return delayedAck;
    }

    /**
    * restituisce la porta ( default 13013 )
    *
    * @return  int porta
    */
    public int getPorta() {
        // Drops any ",ack" suffix, then parses what follows ':'. "srv:14000,2" gives 14000, "srv"
        // keeps the default 13013, and "srv:abc" gives -1, which Connect reports as a port format
        // error.
        int porta = 13013;
        String field = serverField.getSelectedItem().toString().trim();
        
        // Recupero la porta e diagnostico un eventuale errore
		int ind;
        try {
            // vedo se c'è il delayed ack
            ind = field.indexOf(',');
            if (ind >= 0) {
               field = field.substring(0, ind).trim();
            }

            // recupero la porta
            ind = field.indexOf(':');
            if (ind >= 0) {
                field = field.substring(ind+1, field.length()).trim();
                porta = Integer.parseInt(field);
            }
        }
        catch (Exception e) {
            porta = -1;
        }
        return porta;
    }

    /**
    * restituisce il nome del server
    *
    * @return  String server
    */
    public String getServer() {
        int ind;
        // Cuts the text at the first comma and then at the first colon, so "srv:14000,2" and "srv"
        // both yield "srv".
        String field = serverField.getSelectedItem().toString().trim();

        try {
            // vedo se c'è il delayed ack
            ind = field.indexOf(',');
            if (ind >= 0) {
               field = field.substring(0, ind).trim();
            }

            // recupero la porta
            ind = field.indexOf(':');
            if (ind >= 0) {
               field = field.substring(0, ind).trim();
            }
        }
        catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
        }
        return field;
    }

    /**
    * restituisce un boolean che indica se può procedere con la connessione al server
    *
    * @return  boolean
    */
    public boolean isInitialized() {
        return initialized;
    }

    /**
    * setta la proprietà initialized
    *
    * @param   status
    */
    private void setInitialized(boolean status) {
        this.initialized = status;
    }

    /**
    * carica da un file e carica il contenuto della classe mediante i dati 
    *
    * @return  VectorServerElement
    */
    @SuppressWarnings("UseSpecificCatch")
    private static VectorServerElement loadLastConnections() {
        VectorServerElement vectorServerElement = new VectorServerElement();
        String server;
        String strLine;
        BufferedReader fileIn;
        boolean datiValidi = false;
        FileLock lockFileSemaforo;

        String dirName = SharedObjects.getDefaultDirectory();
        
        File dir = new File(dirName);
        // If the default directory is missing it is created, but this read then uses the user's
        // home directory instead.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
            dirName = System.getProperty("user.home");  // Se la directory non esiste uso semplicemente la root dell'utente
        }

        // The file is read only when FileUtility.lockFile returns a lock; otherwise datiValidi
        // stays false and the default history is returned.
        lockFileSemaforo = FileUtility.lockFile(dirName, "connection.txt");
        try {
            if (lockFileSemaforo != null) {
                File f = new File(dirName, "connection.txt");
                fileIn = new BufferedReader(new FileReader(f));

                strLine = fileIn.readLine();

                // controllo versione
                if ((strLine != null) && strLine.startsWith("REL=")) {
                    datiValidi = true;
                }

                if (datiValidi) {
                    do {
                        strLine = fileIn.readLine();
                        if (strLine != null) {
                            String key = "SERVER";
                            if (strLine.startsWith(key)) {
                                // Skips "SERVER" and one separator character, then splits on '|':
                                // "SERVER=srv:14000|prod|test" adds (srv:14000, prod) and
                                // (srv:14000, test). A server with no environment tokens adds no
                                // pair, so it is dropped.
                                String strValue = strLine.substring(key.length()+1);
                                if (strValue != null) {
                                    StringTokenizer st = new StringTokenizer(strValue,"|");
                                    server = null;
                                    while (st.hasMoreTokens()) {
                                        if (server == null) {
                                            server = st.nextToken();
                                        }
                                        else {
                                            vectorServerElement.addCouple(server, st.nextToken());
                                        }
                                    }
                                }
                            }                            
                        }
                    } while (strLine != null);
                }
                
                fileIn.close();
            }
        }
        catch (IOException e) {
            // A failure while opening or reading marks the data as invalid, which discards any
            // pairs already read in favour of the default.
            datiValidi = false;
        }
        finally {
            if (lockFileSemaforo != null) {
                try {
                    lockFileSemaforo.close();
                } catch (IOException ex) {
                    MyLogger.log(InitialParameters.class.getName(), Level.SEVERE, null, ex);
                }
            }
        }

        // In caso di dati NON validi creo una coppia di default
        if (!datiValidi) {
            vectorServerElement = new VectorServerElement();
            vectorServerElement.addCouple("", "jclient");
        }        
        
        return vectorServerElement;
    }
    
    /**
    * setta la proprietà ambienteField
    *
    * @param   ambienteField , vettore
    */
    public final void setElencoAmbienti(JComboBox ambienteField, ArrayList<String> vettore) {
        // Appends without clearing; callers that switch servers call removeAllItems first.
        for (int j=0; j < vettore.size(); j++) {
            ambienteField.addItem(makeObj(vettore.get(j)));
        }        
    }
    
    /**
    * metodo che salva su file le impostazioni relative alla connessione
    *
    * @param   server
    * @param   ambiente
    * @param   porta
    * @param   delayedAck
    * @param   validServer
    * @param   validEnvironment
    */
    public static void saveLastConnections(String server, String ambiente, int porta, int delayedAck, boolean validServer, boolean validEnvironment) {

        // Nothing is written unless the server was confirmed valid.
        if ( !validServer) {
            return;
        }

        String dirName = SharedObjects.getDefaultDirectory();
        FileLock lockFileSemaforo;

        // The history is reloaded from disk rather than taken from any open dialog, so the new
        // pair is merged into what the file currently holds.
        VectorServerElement vectorServerElement = loadLastConnections();
        
        // Aggiungo la nuova coppia e garantisco che sia prioritaria agli altri vettori
        if (porta != 13013) {
            server = server+":"+porta;    //se la porta è diversa dalla porta di default, la specifico
        }
        if (delayedAck != Constants.DELACK_DONTCARE && delayedAck != Constants.DELACK_AUTOMATIC) {
            server = server+","+delayedAck;    // se il delayed ack è necessario lo aggiungo
        }
        // An environment that was not confirmed valid is stored as empty.
        if ( !validEnvironment) {
            ambiente = "";         // nel caso in cui ha valore verifico che sia valido altrimenti metto vuoto
        }
        // Deleting the pair before inserting it at index 0 moves it to the front without
        // duplicating it.
        vectorServerElement.delCouple(server, ambiente);
        vectorServerElement.addCouple(0, server, ambiente);
 
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        lockFileSemaforo = FileUtility.lockFile(dirName, "connection.txt");
        try {
            if (lockFileSemaforo != null) {
                File f = new File(dirName, "connection.txt");
                // FileWriter truncates the file. The header "REL=01.00" is written first, then
                // each server on its own line as SERVER=name|env1|env2; entries with an empty
                // server name are skipped, so the default placeholder pair is never written.
                PrintWriter fileOut = new PrintWriter(new FileWriter(f), true);

                fileOut.print("REL=01.00");
                for (int i=0; i< vectorServerElement.size(); i++) {
                    // A failure on one entry is logged, and the loop continues with the next
                    // entry.
                    try {
                        ServerElement serverElement = vectorServerElement.get(i);
                        if (serverElement.getServerName().length() > 0) {
                            fileOut.print("\nSERVER="+serverElement.getServerName());
                            ArrayList<String> ambienti = serverElement.getAmbienti();
                            for (int j=0; j<ambienti.size(); j++) {
                                fileOut.print("|"+ambienti.get(j));
                            }
                        }
                    }
                    catch (Exception e) {
                        MyLogger.log(InitialParameters.class.getName(), Level.SEVERE, null, e);
                    }
                }
                fileOut.close();
            }
        }
        catch (IOException e) {
            MyLogger.log(InitialParameters.class.getName(), Level.SEVERE, null, e);
        } 
        finally {
            // The lock is released whether or not writing succeeded.
            if (lockFileSemaforo != null) {
                try {
                    lockFileSemaforo.close();
                } catch (IOException ex) {
                    Logger.getLogger(InitialParameters.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
}
