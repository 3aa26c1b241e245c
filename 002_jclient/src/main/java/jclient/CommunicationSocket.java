/*
 * Keeps one line-based TCP session with the server: it connects, runs a fixed handshake, then
 * sends and receives text lines either as plain ISO-8859-1 or as AES-encrypted frames.
 * openConnection must run first, because it opens the socket and wraps one socket in both a text
 * reader/writer and raw byte streams. doInitialConnection then agrees a readable or cipher mode
 * with the server. In cipher mode it creates a random AES key, encrypts it with the server's RSA
 * public key, and sends it. It then swaps release-gated settings in a fixed order, storing what
 * the server sends in a CommunicationParameter. From then on, sendString and riceviComando pick
 * plain or encrypted framing from the shared cipherComunication flag and the aes instance.
 */
package jclient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import jclient.utility.MyLogger;

/**
 * Owns one server connection; every read and write after the handshake must go through sendString
 * and riceviComando so that the current framing mode is respected.
 */
public class CommunicationSocket {

    private Socket sock;
    /**
     * Text reader used for the whole handshake and for plain-mode commands; in DEBUG_READ mode it
     * reads a local file instead of the socket.
     */
    private BufferedReader ricevi;
    /**
     * debugOut exists only when debug is DEBUG_WRITE, and every write to it is guarded by that
     * check; it records received lines, not sent ones.
     */
    private BufferedWriter trasmetti, debugOut;
    /**
     * Raw byte view of the same socket input, used only once cipher mode is on; it stays null in
     * DEBUG_READ mode.
     */
    private InputStream riceviCifrato;
    private OutputStream trasmettiCifrato;
    private ClientParameter clientParameter;
    /**
     * Created only at the end of a successful key exchange, so it is null in readable mode.
     */
    private AES aes;
    private boolean cipherComunication;
    /**
     * Holds an already decrypted command that arrived on the same line as a plain part; the next
     * riceviComando call returns it before reading anything.
     */
    private String comandoRicevutoBufferizzato = null;
    private boolean connectionEstabilished; // true se la connessione col server è avvenuta in modo corretto
    /**
     * Filled during doInitialConnection with the server release, ports, addresses, delayed-ack
     * mode and keys that the rest of the client reads through getCommunicationParameter.
     */
    private CommunicationParameter communicationParameter;

    /**
     * 0 means normal operation; DEBUG_READ replays server input from a file and suppresses all
     * sends; DEBUG_WRITE copies received lines to a file.
     */
    private int debug = 0;
    public static int DEBUG_READ = 1;
    public static int DEBUG_WRITE = 2;

    /**
     * Normal, non-debug instance; no network activity happens until openConnection.
     */
    public CommunicationSocket (ClientParameter clientParameter) {
        this (clientParameter, 0);
    }

    /**
     * Only stores settings; the connection flag and cipher flag start false until openConnection
     * and the key exchange set them.
     */
    public CommunicationSocket (ClientParameter clientParameter, int debug) {
        this.debug = debug;
        this.clientParameter = clientParameter;
        connectionEstabilished = false;
        cipherComunication     = false;
        communicationParameter = new CommunicationParameter ();
    }

    /**
     * Connects to the conversation host and port from clientParameter; the connection is marked
     * established only if every stream opens without an exception.
     */
    public void openConnection () throws UnknownHostException, IOException {

        sock = new Socket(clientParameter.getServerColloquio(), clientParameter.getPortaColloquio());


        // Outside DEBUG_READ both the decoding reader and the raw stream come from the socket; in
        // DEBUG_READ the input is a file and riceviCifrato is left null.
        if (debug != DEBUG_READ) {
            ricevi = new BufferedReader(new InputStreamReader(sock.getInputStream(), "ISO-8859-1"));
            riceviCifrato = sock.getInputStream();
        } else {
            // se siamo in debug
            File f = new File ("c:\\tmp\\", "MASSYLOG_IN.txt");
            ricevi = new BufferedReader (new java.io.FileReader (f));
        }

        // Output is always bound to the socket, even in DEBUG_READ, where sendString returns
        // before writing.
        trasmetti = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream(), "ISO-8859-1"));
        trasmettiCifrato = sock.getOutputStream();

        if (debug == DEBUG_WRITE) {
            File f = new File ("c:\\tmp\\", "MASSYLOG_OUT.txt");
            // The debug log is opened with append false, so each connection overwrites the
            // previous file.
            debugOut = new BufferedWriter (new FileWriter (f, false));
        }
        
        setConnectionEstabilished (true);
    }

    /**
     * Runs the handshake; each send and read must follow the server's expected order. Fatal banner
     * problems show a dialog and return early, which skips every later step.
     */
    public void doInitialConnection () {

        // Index 0 is readable mode and index 1 is cipher mode; the starting index comes from the
        // user's preference.
        String[] vett = {"READABLE", "CIPHER"};

        int indCipher;
        if (!clientParameter.isPreferredCipherModality()) {
            indCipher = 0;
        } else {
            indCipher = 1;
        }

        // Example first line: release "03.16" with cipher preferred gives "rel_03.16 CIPHER".
        sendString ("rel_" + Sessione.getReleaseClient() + " " + vett[indCipher]);

        try {
            // leggo la riga di banner
            String risposta = ricevi.readLine(); 
            // readLine returns null when the server closed the stream, so no banner was received.
            if (risposta == null) {
                // il server avrà terminato la connessione temporaneamente o definitivamente
                JOptionPane.showMessageDialog (null, "Il server ha terminato la sessione.");
                return;
            }

            if (debug == DEBUG_WRITE) {
                debugOut.write (risposta + "\n");
            }

            // Expected banner "rel_<release> <status>"; for "rel_03.16 MOD_ACCEPTED" the space is
            // at 9, substring(4, 9) gives release "03.16" and the status becomes "MOD_ACCEPTED".
            if (risposta.startsWith("rel_")) {
                int ind = risposta.indexOf(' ');  
                if (ind < 0) {
                    JOptionPane.showMessageDialog (null, "Errore formato banner [atteso lo spazio dopo la release] (banner " + risposta + ")");
                    return;
                }
                // mi salvo la release del server
                communicationParameter.setReleaseServer (risposta.substring(4, ind));
                risposta =  risposta.substring(ind + 1, risposta.length());
                // On refusal the mode toggles: (1+1)%2 = 0 turns cipher into readable, (0+1)%2 = 1
                // turns readable into cipher; only the bare mode name is sent this time.
                if (risposta.equals("MOD_REFUSED")) {
                    // The warning appears only when cipher was the refused mode, because the
                    // fallback is then plain text.
                    if (indCipher == 1) {
                        JOptionPane.showMessageDialog (null, "ATTENZIONE: la modalita' di comunicazione cifrata non e' accettata dal server. La trasmissione avverra' in chiaro.");
                    }
                    // la modalita' di comunicazione non e' stata accettata, provo con l'altra modalita'
                    indCipher++;
                    indCipher %= 2;
                    sendString (vett[indCipher]);
                    risposta = ricevi.readLine();
                    if (risposta == null) {
                        // il server avrà terminato la connessione temporaneamente o definitivamente
                        JOptionPane.showMessageDialog (null, "Il server ha terminato la sessione.");
                        return;
                    }

                    if (debug == DEBUG_WRITE) {
                        debugOut.write (risposta + "\n");
                    }

                    // The second banner is parsed only after its first space; the release saved
                    // from the first banner is kept.
                    ind = risposta.indexOf(' ');
                    if (ind < 0) {
                        JOptionPane.showMessageDialog (null, "Errore formato banner [atteso lo spazio dopo la release] (banner " + risposta + ")");
                        return;
                    }
                    risposta =  risposta.substring(ind + 1, risposta.length());
                    if (!risposta.equals("MOD_ACCEPTED")) {
                        JOptionPane.showMessageDialog (null, risposta);
                        return;
                    }
                } else {
                    if (!risposta.equals("MOD_ACCEPTED")) {
                        JOptionPane.showMessageDialog (null, risposta);
                        return;
                    }
                }

                // Algoritmo di Nagle
                // dopo la versione jserver 02.01 i client possono richiedere di disabilitare il Nagle's Algorithm
                try {

                    // Releases are compared as strings, character by character: "02.10" against
                    // "02.01" differs at index 3 ('1' > '0'), so it is greater. "02.01" itself is
                    // not greater and skips this exchange.
                    if (communicationParameter.getReleaseServer().compareToIgnoreCase("02.01") > 0) {
                        // Mapping: DELACK_NO sends NODELAY, DELACK_YES sends YESDELAY, and both
                        // DELACK_DONTCARE and DELACK_AUTOMATIC send DONTCAREDELAY.
                        if (clientParameter.getDelayedAck() == Constants.DELACK_NO) {
                            sendString("NODELAY");
                        } else {
                            if (clientParameter.getDelayedAck() == Constants.DELACK_YES) {
                                sendString("YESDELAY");
                            } else {
                                if (clientParameter.getDelayedAck() == Constants.DELACK_DONTCARE || clientParameter.getDelayedAck() == Constants.DELACK_AUTOMATIC) {
                                    sendString("DONTCAREDELAY");
                                }
                            }                        
                        }

                        risposta = ricevi.readLine();
                        if (risposta == null) {
                            // il server avrà terminato la connessione temporaneamente o definitivamente
                            JOptionPane.showMessageDialog (null, "Il server ha terminato la sessione.");
                            return;
                        }

                        if (debug == DEBUG_WRITE) {
                            debugOut.write (risposta + "\n");
                        }


                        // The server's answer sets the effective mode in communicationParameter,
                        // while the client preference is left unchanged. A dialog appears only
                        // when the server overrides an explicit yes or no preference; any other
                        // reply leaves the effective mode as it was.
                        if (risposta.equals("DELAY=YES")) {
                            if (clientParameter.getDelayedAck() == Constants.DELACK_NO) {
                                JOptionPane.showMessageDialog(null, "Il server non accetta connessioni senza il Nagle's Algorithm.");
                            }
                            communicationParameter.setDelayedAck(Constants.DELACK_YES);                            
                        }
                        if (risposta.equals("DELAY=NO")) {
                            if (clientParameter.getDelayedAck() == Constants.DELACK_YES) {
                                JOptionPane.showMessageDialog(null, "Il server non accetta connessioni con il Nagle's Algorithm.");
                            }
                            communicationParameter.setDelayedAck(Constants.DELACK_NO);                            
                        } 
                        
                        if (risposta.equals("DELAY=AUTOMATIC")) {
                            communicationParameter.setDelayedAck(Constants.DELACK_AUTOMATIC);                             
                        } 
                    }
                } catch (Exception e) {
                    // A failure here is logged and shown, but the handshake goes on with the
                    // cipher step.
                    MyLogger.log(getClass ().getName (), Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(null, "Errore comunicazione col server (Nagle's Algorithm).\n" + e.getMessage());
                }


                // The key exchange runs only when the mode finally accepted is cipher, which may
                // be the fallback mode.
                if (indCipher == 1) {
                    // se ho modalita' cifrata mi faccio mandare la chiave pubblica
                    sendString ("GET_PUBLIC_KEY");
                    // new BigInteger(String) parses decimal, so the server must send the modulus
                    // as a decimal line.
                    String publicKeyString = ricevi.readLine();     // recupero la chive pubblica
                    if (publicKeyString == null) {
                        // il server avrà terminato la connessione temporaneamente o definitivamente
                        JOptionPane.showMessageDialog (null, "Il server ha terminato la sessione.");
                        return;
                    }

                    communicationParameter.setPublicKey(publicKeyString);           // memorizzo la chive pubblica, me la salvo
                    // 32 hex digits carry 4 bits each, 128 bits in total.
                    String simmKey = generateSimmetricKey (32);                     // creo la chive simmetrica
                    communicationParameter.setSimmetricKey(simmKey);                // mi salvo la chiave simmetrica
                    
                    // The hex key becomes an integer so it can be raised to a power; for example
                    // "0A" would give 10.
                    BigInteger messaggio = new BigInteger (simmKey, 16);            // in modo che quello che mando e' un numero

                    BigInteger tmp;
                    try {
                        // Computes key^F4 mod n, where F4 is the RSA public exponent 65537 and n
                        // is the received modulus; a modulus that is not decimal ends the
                        // handshake here.
                        tmp = messaggio.modPow(RSAKeyGenParameterSpec.F4, new BigInteger(publicKeyString));  // cifro il dato con la chive pubblica
                    } catch (NumberFormatException e) {
                        MyLogger.log(getClass ().getName (), Level.SEVERE, null, e);
                        JOptionPane.showMessageDialog (null, "Errore comunicazione col server (cifratura).\n" + publicKeyString);
                        return;
                    }
                    // This still goes out as plain text, because the cipher flag is not yet set.
                    sendString (tmp.toString());                                    // mando al server la chiave simmetrica cifrata

                    // Order matters: aes and the flag are set only after the encrypted key is
                    // sent, so every later sendString and riceviComando uses AES framing.
                    aes = new AES (simmKey);                                        // memorizzo la chiave e preparo l'algoritmo AES
                    setCipherComunication (true);                                   // per le prossime comunicazioni avverranno in modalita' cifrata
                }
            } else {
                // la prima riga del banner non e' nel formato atteso
                JOptionPane.showMessageDialog (null, risposta);
                return;
            }
        } catch (Exception e) {
            MyLogger.log(getClass ().getName (), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(null, "Errore comunicazione col server (cifratura). " + e.getMessage());            
        }

        // From here on, every line is sent in the mode just agreed.
        sendString (clientParameter.getAmbiente());
        // Uses compareTo instead of compareToIgnoreCase; for digit-and-dot releases the result is
        // the same.
        if (communicationParameter.getReleaseServer().compareTo("01.01") >= 0) {
            sendString (communicationParameter.getClientId());
        }
        
        // The release-gated reads run in code order, not release order. A 02.24 server must send
        // PORT_DOWNLOAD, PORT_UPLOAD, IP_DOWNLOAD, IP_UPLOAD and then MSG_INTERVAL, in that order.
        if (communicationParameter.getReleaseServer().compareToIgnoreCase("02.04") >= 0) {
            // dalla versione 02.04 mi comunica la porta su cui fare i download dei file
            try {
                String portStr = riceviComando();
                // A line with another prefix is still consumed but changes nothing; a value of
                // zero or less falls back to the conversation port.
                if (portStr.startsWith("PORT_DOWNLOAD=")) {
                    // Example: "PORT_DOWNLOAD=8081" takes the text after the 14-character prefix
                    // and parses it to 8081.
                    int val = Integer.parseInt(portStr.substring("PORT_DOWNLOAD=".length(), portStr.length()));
                    if (val > 0) {
                        communicationParameter.setPortDownload(val);
                    }
                    else {
                        communicationParameter.setPortDownload (clientParameter.getPortaColloquio());
                    }
                }
            } catch (NumberFormatException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);    
            } catch (IOException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            }
        }

        if (communicationParameter.getReleaseServer().compareToIgnoreCase("02.24") >= 0) {
            // dalla versione 02.24 mi comunica la porta su cui fare gli upload dei file
            try {
                String portStr = riceviComando();
                if (portStr.startsWith("PORT_UPLOAD=")) {
                    int val = Integer.parseInt(portStr.substring("PORT_UPLOAD=".length(), portStr.length()));
                    if (val > 0) {
                        communicationParameter.setPortUpload (val);
                    }
                    else {
                        communicationParameter.setPortUpload (clientParameter.getPortaColloquio());
                    }
                }

                // dalla versione 02.24 mi comunica gli IP address su cui fare gli upload e download dei file
                String ipDwnStr = riceviComando();
                // After trimming, a blank address keeps whatever value communicationParameter
                // already had.
                if (ipDwnStr.startsWith("IP_DOWNLOAD=")) {
                    String s = ipDwnStr.substring("IP_DOWNLOAD=".length(), ipDwnStr.length());
                    s = s.trim();   // tolgo gli spazi
                    if (s.length() > 0) {
                        communicationParameter.setIpAddressDownload (s);
                    }                    
                }

                String ipUplStr = riceviComando();
                if (ipUplStr.startsWith("IP_UPLOAD=")) {
                    String s = ipUplStr.substring("IP_UPLOAD=".length(), ipUplStr.length());
                    s = s.trim();   // tolgo gli spazi
                    if (s.length() > 0) {
                        communicationParameter.setIpAddressUpload (s);
                    }
                }                
            } catch (NumberFormatException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            } catch (IOException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            }
        }        

        // Strictly newer than 02.15; minutes become milliseconds, so 5 gives 5*60*1000 = 300000.
        // Values of zero or less are ignored.
        if (communicationParameter.getReleaseServer().compareToIgnoreCase("02.15") > 0) {
            // dopo la versione 02.15 mi comunica ogni quanti minuti devo fare la chiamata delle info nell'header
            try {
                String msgStr = riceviComando();
                if (msgStr.startsWith("MSG_INTERVAL=")) {
                    int min = Integer.parseInt(msgStr.substring ("MSG_INTERVAL=".length(), msgStr.length()));
                    if (min > 0) {
                        communicationParameter.setMessageInterval (min * 60 * 1000);
                    }
                }
            } catch (NumberFormatException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);                  
            } catch (IOException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            }
        }

        if (communicationParameter.getReleaseServer().compareToIgnoreCase ("02.21") >= 0) {
            // dalla versione 02.21 comunico al server l'ip address del client
            sendString ("LOCAL_IP=" + sock.getLocalAddress().getHostAddress());
        }
        
        if (communicationParameter.getReleaseServer().compareToIgnoreCase ("03.01") >= 0) {
            // dalla versione 03.01 comunico al server l'OS del client
            int sys = Constants.getCurrentOS();
            String txtSys = "UNKNOWN";
            if (sys == Constants.OSWINDOWS) {
                txtSys = "WIN";
            } else {
                if (sys == Constants.OSLINUX) {
                    txtSys = "LIN";
                } else {
                    if (sys == Constants.OSMAC) {
                        txtSys = "MAC";
                    }
                }
            }
            sendString ("CLISYSOP=" + txtSys);
        }
        
        if (communicationParameter.getReleaseServer().compareToIgnoreCase ("03.02") >= 0) {
            // dalla versione 03.02 comunico al server il tipo di device su cui gira
            String strDevice = "PC";
            if (clientParameter.isTabletMode()) {
                strDevice = "TABLET";
            }
            sendString ("DEVICE=" + strDevice);
        }
        
        if (communicationParameter.getReleaseServer().compareToIgnoreCase ("03.04") >= 0) {
            // dalla versione 03.04 mi comunica quale è la versione che il client deve usare
            try {
                String ajVersionStr = riceviComando();
                // Any line without the BLAJVERSION= prefix is treated as a tab-separated server
                // error record: it is shown, and then the whole process exits.
                if (ajVersionStr.startsWith("BLAJVERSION=")) {
                    String s = ajVersionStr.substring("BLAJVERSION=".length(), ajVersionStr.length());
                    s = s.trim();   // tolgo gli spazi
                    communicationParameter.setAjversion(Integer.parseInt(s));
                    // The classic menu is forced before TIPOVIS is sent, so the server receives
                    // the value actually in use.
                    if (!Look.AJ6) {
                        // senza AJ6 uso il tipo di menu' 0
                        clientParameter.setTipoVisualizzazioneMenu (Constants.VISUALIZZA_MENU_CLASSICO);       
                    }
                } else {
                    // si tratta di un errore
                    messaggioErrore(ajVersionStr);
                    System.exit(0);
                }                
            } catch (NumberFormatException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);                  
            } catch (IOException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            }            
            // mando al server il tipo di menù utilizzato dal client
            sendString("TIPOVIS=" + ClientParameter.getTipoVisualizzazioneMenu());

        }
       
        if (communicationParameter.getReleaseServer().compareToIgnoreCase ("03.05") >= 0) {
            // dalla versione 03.05 comunico al server il login name della sessione in cui gira il client
            String user = System.getProperty("user.name");
            // The OS login name is reduced to ASCII characters before it is sent.
            user = JUtility.getOnlyASCIICharacters(user);
            sendString("WINLOGIN=" + user);
        }

        if (communicationParameter.getReleaseServer().compareToIgnoreCase ("03.08") >= 0) {
            // dalla versione 03.08 comunico al server il nome con cui lo contatto
            sendString("SERVERPUBLICNAME=" + clientParameter.getServerColloquio());
        }

        if (communicationParameter.getReleaseServer().compareToIgnoreCase ("03.15") >= 0) {
            try {
                // dalla versione 03.15 il server mi comunica se è la SEDE/BL
                String serverSedeBL = riceviComando();
                // Only the exact text "SERVERSEDEBL=SI" sets the flag; any other line leaves the
                // current setting.
                if (serverSedeBL.equals("SERVERSEDEBL=SI")) {
                    clientParameter.setServerSedeBL(true);
                }

                // dalla 03.15 il server mi comunica la directory del client
                String str_dircli = riceviComando();
                
                // The prefix length is cut off without checking the prefix itself; an empty
                // remainder keeps the existing client directory.
                String dircli = str_dircli.substring("DIRCLI=".length());
                if (dircli.length() > 0) {
                   clientParameter.setDircli(dircli);
                }
                
                
            } catch (IOException ex) {
                Logger.getLogger(CommunicationSocket.class.getName()).log(Level.SEVERE, null, ex);
            }            
        }

        if (communicationParameter.getReleaseServer().compareToIgnoreCase ("03.16") >= 0) {
            try {
                // dalla versione 03.16 il server mi comunica se disabilito le barre rosse
                String serverSedeBL = riceviComando();
                // Only the exact "CONSENTI_BARRE_ROSSE=NO" disables the red bars; the flag is
                // never set back to true here.
                if (serverSedeBL.equals("CONSENTI_BARRE_ROSSE=NO")) {
                    clientParameter.setBarreRosseAbilitate(false);
                }
            } catch (IOException ex) {
                Logger.getLogger(CommunicationSocket.class.getName()).log(Level.SEVERE, null, ex);
            }            
        }
    }

    /**
     * Expects at least seven tab-separated tokens: error type, program name, release, date and
     * three message parts. StringTokenizer skips empty fields, so with fewer non-empty fields
     * nextToken throws NoSuchElementException.
     */
    private void messaggioErrore (String str) {
        
        StringTokenizer st = new StringTokenizer (str, "\t");

        st.nextToken    ();     // scarto il tipo di errore avuto dal server
        String nomeProgramma = st.nextToken();
        String relProgramma  = st.nextToken();


        String dataProgramma = st.nextToken();


        String mess1 = st.nextToken();

        String mess2 = st.nextToken();

        String mess3 = st.nextToken();

        // Errors from a program name ending in "jserver" show only the three parts joined without
        // separators; others show a detailed internal-error dialog.
        if (nomeProgramma.endsWith("jserver")) {
            String mess = "";
            if (mess1.length() > 0) {
                mess = mess + mess1;
            }
            if (mess2.length() > 0) {
                mess = mess + mess2;
            }
            if (mess3.length() > 0) {
                mess = mess + mess3;
            }
            JOptionPane.showMessageDialog(null, mess, "Messaggio", JOptionPane.ERROR_MESSAGE);
        }
        else {
            JOptionPane.showMessageDialog(null, "\nProgramma: " + nomeProgramma + "    Release: " + relProgramma + "  del: " + dataProgramma + "\n\n" + mess1 + "\n" + mess2 + "\n" + mess3 + "\n", "Errore interno al programma", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * In DEBUG_READ nothing reaches the server, so the replayed input drives the session alone.
     */
    public void sendString (String s) {
        if (debug == DEBUG_READ) {
            // se siamo in debug non mando nulla al server
            return;
        }

        try {
            // Cipher frame: a marker byte 1, then each value from aes.cifra written as one byte
            // (OutputStream.write keeps the low 8 bits), then '\n'; riceviComando expects the same
            // layout.
            if (isCipherComunication()) {
                int[] vett = aes.cifra (s);
                trasmettiCifrato.write (1);
                for (int i = 0; i < vett.length; i++) {
                    trasmettiCifrato.write (vett[i]);
                }
                trasmettiCifrato.write ('\n');
                trasmettiCifrato.flush();
            } else {
                // Plain mode writes the line and a newline as ISO-8859-1, then flushes at once so
                // the server sees each command as it is sent.
                trasmetti.write(s + '\n');
                trasmetti.flush();
            }
        } catch (Exception e) {
            MyLogger.log(getClass ().getName (), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(null, "Errore comunicazione col server." + '\n' + getClass () + '\n' + e.getClass() + " -5- " + e.getMessage());            
            // Any write failure shows a dialog and ends the JVM, so callers never get an exception
            // back.
            System.exit(0);
        }
    }

    public boolean isConnectionEstabilished() {
        return connectionEstabilished;
    }

    private void setConnectionEstabilished(boolean connectionEstabilished) {
        this.connectionEstabilished = connectionEstabilished;
    }

    /**
     * Builds length characters, each picked uniformly by SecureRandom from 16 uppercase hex
     * digits; for example, length 32 gives a 32-digit hex string.
     */
    private String generateSimmetricKey (int length) {
        StringBuilder ret = new StringBuilder (length);
        char[] vett = {'A', 'B', 'C', 'D', 'E', 'F', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        Random random = new SecureRandom ();
        for (int i = 0; i < length; i++) {
            int ind = random.nextInt (16);
            ret.append (vett[ind]);
        }
        return ret.toString ();
    }

    public boolean isCipherComunication() {
        return cipherComunication;
    }

    private void setCipherComunication(boolean cipherComunication) {
        this.cipherComunication = cipherComunication;
    }

    /**
     * A command stored by an earlier mixed line is returned first, without touching the stream.
     */
    public String riceviComando () throws IOException {
        String ricevuto = null;

        if (comandoRicevutoBufferizzato != null) {
            ricevuto = comandoRicevutoBufferizzato;
            comandoRicevutoBufferizzato = null;
            return ricevuto;
        }

        // Reads raw bytes until '\n', end of stream or 10000 bytes; the newline itself is not
        // stored.
        if (isCipherComunication()) {
            // il byte con valore 1 indica che successivamente ho i dati cifrati
            int[] vettO = new int[10000];
            int ind = 0;
            int chr = riceviCifrato.read ();

            while (ind < 10000 && chr != -1 && chr != '\n') {
                vettO[ind++] = chr;
                chr = riceviCifrato.read ();
            }

            // When the loop stops at once on '\n', the result is the one-character string "\n"; at
            // end of stream with nothing read, the result stays null.
            if (ind == 0 && chr != -1) {
                ricevuto = "" + (char) chr;
            }

            if (ind > 0) {
                // A leading byte 1 marks a fully encrypted line: the remaining bytes are decrypted
                // and the last plaintext character is dropped.
                if (vettO[0] == 1) {
                    // ho comando cifrato
                    int[] vett2 = new int [ind - 1];
                    for (int i = 1; i < ind; i++) {
                        vett2[i - 1] = vettO[i];
                    }
                    try {
                        ricevuto = aes.decifra (vett2);
                        ricevuto = ricevuto.substring (0, ricevuto.length() - 1);     // tolgo l'ultimo carattere
                    } catch (AESException e) {
                        MyLogger.log(getClass ().getName (), Level.SEVERE, null, e);
                        JOptionPane.showMessageDialog(null, "Sessione.java     riceviComando()     (1).\nErrore durante la decifratura del comando.\n" + e.getMessage());                        
                        // After a decryption failure the caller gets an empty string instead of an
                        // exception.
                        ricevuto = "";
                    }
                } else {
                    // potrei avere la situazione in cui ho parte in chiaro e una parte (subito dopo) cifrata
                    StringBuilder buffRic = new StringBuilder (ind);
                    int i = 0;
                    while (i < ind && vettO[i] != 1) {
                        buffRic.append ((char) vettO[i]);
                        i++;
                    }
                    ricevuto = buffRic.toString();

                    // Runs only when the plain scan stopped at a marker byte; the bytes after it
                    // form the encrypted part.
                    if (vettO[i] == 1) {
                        // ho anche comando cifrato nei dati buffer (seconda porzione del comando)
                        int[] vett2 = new int [ind - i - 1];
                        for (int j = 1; j < ind - i; j++) {
                            vett2[j - 1] = vettO[j + i];
                        }
                        try {
                            String ricevuto2 = aes.decifra (vett2);
                            ricevuto2 = ricevuto2.substring (0, ricevuto2.length() - 1);     // tolgo l'ultimo carattere
                            comandoRicevutoBufferizzato = ricevuto2;
                        } catch (AESException e) {
                            MyLogger.log(getClass ().getName (), Level.SEVERE, null, e);
                            JOptionPane.showMessageDialog(null, "Sessione.java     riceviComando()     (2).\nErrore durante la decifratura del comando.\n" + e.getMessage());                            
                            // On failure an empty string is stored, so the next call returns ""
                            // without reading.
                            comandoRicevutoBufferizzato = "";
                        }                        
                    }
                }
            }
        } else {
            // Plain mode: readLine returns null at end of stream. In DEBUG_WRITE the line is
            // logged and flushed at once so the file stays current.
            ricevuto = ricevi.readLine();
            if (debug == DEBUG_WRITE) {
                debugOut.write (ricevuto + "\n");
                debugOut.flush();
            }
        }
        return ricevuto;
    }

    /**
     * Shuts down input and output before closing the socket; I/O errors are only logged, and
     * debugOut is closed only in DEBUG_WRITE.
     */
    public void close () {
        try {
            sock.shutdownInput();
            sock.shutdownOutput();
            sock.close();

            if (debug == DEBUG_WRITE) {
                debugOut.close();
            }
            
        } catch (IOException e) {
            MyLogger.log(getClass ().getName (), Level.SEVERE, null, e);
        }
    }

    public CommunicationParameter getCommunicationParameter() {
        return communicationParameter;
    }

    /**
     * Returns null until a cipher-mode handshake has completed.
     */
    public AES getAES () {
        return aes;
    }
}
