package jclient.download;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.Socket;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.Constants;
import jclient.AESException;
import jclient.ClientParameter;
import jclient.CommunicationSocket;
import jclient.JTrasferDialog;
import jclient.Sessione;
import jclient.SharedObjects;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

public class Downloader extends Thread {

    private String sourceFile;
    private String keyForDownload;
    private String destinationFile = null;

    private boolean deleteOnExit = false;
    private boolean renameAtEnd = false;
    private boolean deleteServerFileAfterDownload = false;

    private BufferedInputStream ricevi;
    private BufferedWriter trasmetti;
    private OutputStream trasmettiCifrato;
    private Socket sock;
    private FileOutputStream fileOut = null;
    private ArrayList<DownloaderListener> vettoreListener = new ArrayList<DownloaderListener>(10);
    private int porta;
    private String server;
    private JTrasferDialog downloaderDialog = null;

    private boolean swError = true;
    private String msgError = null;
    private long totalByteSize;
    private long totalByteReceived;
    private boolean swAbort = false;
    private boolean swHeaderReceived = false;

    private CommunicationSocket communicationSocket;
    private ClientParameter clientParameter;

    public Downloader(SharedObjects context) {
        communicationSocket = context.getCommunicationSocket();
        clientParameter = context.getClientParameter();
        setPriority(Thread.NORM_PRIORITY);
        setName("DownloaderThread");
    }

    public void addDownloaderListener(DownloaderListener listener) {
        vettoreListener.add(listener);
    }

    public void download(String sourceFile, String keyForDownload, JTrasferDialog downloaderDialog,
            boolean deleteOnExit) {
        download(sourceFile, keyForDownload, null, downloaderDialog, deleteOnExit, 0);
    }

    public void download(String sourceFile, String keyForDownload, JTrasferDialog downloaderDialog,
            boolean deleteOnExit, int numConfirm) {
        download(sourceFile, keyForDownload, null, downloaderDialog, deleteOnExit, numConfirm);
    }

    public void download(String sourceFile, String keyForDownload, String destinationFile,
            JTrasferDialog downloaderDialog, boolean deleteOnExit, int numConfirm) {
        this.sourceFile = sourceFile;
        this.keyForDownload = keyForDownload;
        this.downloaderDialog = downloaderDialog;

        // calcola il nome del prefisso e suffisso da dare al file temporaneo
        // che ha lo stesso nome/estensione di sourceFile
        String tmp = null;
        String prefixName = null;
        String suffixName = null;
        int indSuffix = sourceFile.lastIndexOf('.');
        int indBarra = sourceFile.lastIndexOf('\\');
        if (indBarra < 0) {
            indBarra = sourceFile.lastIndexOf('/');
        }
        if (indBarra >= 0) {
            if (indSuffix < indBarra) {
                indSuffix = -1;
            }
        }
        if (indSuffix >= 0) {
            suffixName = sourceFile.substring(indSuffix + 1, sourceFile.length());
        } else {
            suffixName = "";
        }
        if (indSuffix < 0) {
            indSuffix = sourceFile.length();
        }
        tmp = sourceFile.substring(0, indSuffix);
        int indPrefix = tmp.lastIndexOf('\\');
        if (indPrefix >= 0) {
            prefixName = tmp.substring(indPrefix + 1, tmp.length());
        } else {
            indPrefix = tmp.lastIndexOf('/');
            if (indPrefix >= 0) {
                prefixName = tmp.substring(indPrefix + 1, tmp.length());
            } else {
                prefixName = tmp;
            }
        }

        // Numero di richiesta conferma:
        // 0 = eliminazione file scaricati quando si esce dal programma.
        // 1 = chiedi conferma per utilizzare la copia locale gia' presente.
        // 2 = scarica su un file con prefisso "_" e lo rinomina al termine
        // del download.
        // 3 = usa il file di destinazione indicato senza path temporanea.
        if (numConfirm == 0) {
            this.deleteOnExit = deleteOnExit;
        } else {
            this.deleteOnExit = false;
        }

        if (numConfirm == 2) {
            renameAtEnd = true;
        } else {
            renameAtEnd = false;
            try {
                // crea un file temporaneo per ricavare la path di destinazione;
                // i parametri prefisso e suffisso sono ricavati dal nome file
                // sul server
                while (prefixName.length() < 3) {
                    prefixName = prefixName + "a";
                }
                File f = File.createTempFile(prefixName, suffixName, new File(FileUtility.getTmpDir()));
                // estrae il path + nome di file quindi lo cancella
                tmp = f.getAbsolutePath();
                f.delete();
            } catch (IOException e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                tmp = "";
            }
            // estrae la path del file temporaneo
            int ind = tmp.lastIndexOf(File.separator);
            if (ind > -1) {
                tmp = tmp.substring(0, ind + 1);
            } else {
                tmp = "." + File.separator;
            }

            if (destinationFile == null) {
                // nessun nome indicato per il file di destinazione: viene
                // utilizzato il nome ricavato dal file sul server
                this.destinationFile = tmp.concat(prefixName);
                if (suffixName != null && suffixName.length() > 0) {
                    this.destinationFile = this.destinationFile.concat(".");
                    this.destinationFile = this.destinationFile.concat(suffixName);
                }
            } else {
                if (numConfirm == 3) {
                    this.destinationFile = destinationFile;
                } else {
                    this.destinationFile = tmp.concat(destinationFile);
                }
            }
        }
        if (renameAtEnd) {
            if (destinationFile == null) {
                // nessun nome indicato: utilizza il nome del file sul server
                destinationFile = suffixName.length() > 0 ? prefixName + "." + suffixName : prefixName;
            }
            if (destinationFile.lastIndexOf(File.separator) < 0) {
                destinationFile = "." + File.separator + destinationFile;
            }
            int ind = destinationFile.lastIndexOf(File.separator);
            if (ind > -1) {
                tmp = destinationFile.substring(0, ind + 1).concat("_").concat(destinationFile.substring(ind + 1));
                this.destinationFile = tmp;
            }
        }

        boolean swProceed = true;
        if (numConfirm == 1) {
            File f = new File(this.destinationFile);
            if (f.exists()) {
                int ret = JOptionPane.showConfirmDialog(null,
                        "Si desidera utilizzare la copia locale del file\n" + f, "Attenzione",
                        JOptionPane.YES_NO_OPTION);
                if (ret == JOptionPane.YES_OPTION) {
                    swProceed = false;
                    swError = false;
                    msgError = null;
                    notifyListener();
                }
            }
        }
        if (swProceed) {
            start();
        }

    }

    public void download(String sourceFile, String keyForDownload, String destinationPath,
            String nomeFileDestinazione, JTrasferDialog downloaderDialog) {
        this.sourceFile = sourceFile;
        this.keyForDownload = keyForDownload;
        destinationFile = destinationPath + File.separator + nomeFileDestinazione;
        this.downloaderDialog = downloaderDialog;
        start();
    }

    public boolean getDeleteServerFileAfterDownload() {
        return deleteServerFileAfterDownload;
    }

    public String getDestinationFile() {
        return destinationFile;
    }

    public String getMsgError() {
        return msgError;
    }

    public boolean getSwError() {
        return swError;
    }

    private void notifyListener() {
        for (int i = 0; i < vettoreListener.size(); i++) {
            DownloaderListener listener = vettoreListener.get(i);
            listener.onDownloadTerminated();
        }
    }

    @Override
    public void run() {
        int nTries = -1;
        totalByteSize = 0;
        totalByteReceived = 0;

        // ripete il ciclo di connessione/trasferimento fino al successo,
        // all'abort oppure all'esaurimento dei tentativi
        while (nTries < Constants.DOWNLOAD_MAX_TRIES) {
            if (downloaderDialog != null) {
                downloaderDialog.setNTries(nTries + 1);
            }
            try {
                nTries++;
                // Apertura socket
                openSocket(nTries);

                // apertura canali
                openChannels();

                // creazione del file di destinazione
                openDestinationFile(nTries);

                // effettua handshake con server per parametri di download
                prepareDownload();

                // ricezione file
                receivingCycle(nTries);
            } catch (Exception e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                if (!swAbort && (nTries < 4)) {
                    msgError = null;
                }
            } finally {
                // chiude file di destinazione
                try {
                    fileOut.close();
                } catch (Exception e) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                }
                try {
                    ricevi.close();
                } catch (Exception e) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                }
                try {
                    trasmetti.close();
                } catch (Exception e) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                }
                try {
                    trasmettiCifrato.close();
                } catch (Exception e) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                }

                // chiude socket connessione
                try {
                    sock.shutdownInput();
                } catch (Exception e) {
                }
                try {
                    sock.shutdownOutput();
                } catch (Exception e) {
                }
                try {
                    sock.close();
                } catch (Exception e) {
                    MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                }
            }
            if (swHeaderReceived && totalByteReceived == totalByteSize) {
                // successo
                nTries = Constants.DOWNLOAD_MAX_TRIES;
            }
            if (swAbort) {
                nTries = Constants.DOWNLOAD_MAX_TRIES;
            }
        } // while

        // rimuove il prefisso "_" dal nome del file scaricato
        if (renameAtEnd && !swAbort) {
            renameFile();
        }

        if (msgError == null) {
            if (!swHeaderReceived || totalByteReceived != totalByteSize) {
                msgError = "Errore durante il download del file.\n"
                        + "Se l'errore \u00e8 persistente, contattare un tecnico Altavia.";
            }
        }
        if (msgError == null) {
            swError = false;
        }
        notifyListener();
    }

    private void openSocket(int nTries) throws Exception {
        try {
            sock = null;
            if (nTries == 0) {
                porta = communicationSocket.getCommunicationParameter().getPortDownload();
                server = communicationSocket.getCommunicationParameter().getIpAddressDownload();
            }
            // tenta la connessione al server dati
            try {
                if (server != null) {
                    sock = new Socket(server, porta);
                } else {
                    server = clientParameter.getServerColloquio();
                    sock = new Socket(server, porta);
                }
            } catch (Exception e) {
                // riprova la connessione al server principale
                server = clientParameter.getServerColloquio();
                sock = new Socket(server, porta);
            }
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            msgError = "Impossibile collegarsi al server per il download.\n" + e.getMessage();
            swAbort = true;
            throw e;
        }
    }

    private void openChannels() throws Exception {
        ricevi = null;
        trasmetti = null;
        trasmettiCifrato = null;
        try {
            ricevi = new BufferedInputStream(sock.getInputStream());
            trasmetti = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream()));
            trasmettiCifrato = sock.getOutputStream();
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            msgError = "Impossibile aprire il canale per il download.\n" + e.getMessage();
            throw e;
        }

    }

    private void openDestinationFile(int nTries) throws Exception {
        fileOut = null;
        try {
            File f = new File(destinationFile);
            if (deleteOnExit) {
                f.deleteOnExit();
            }
            boolean append;
            if (nTries > 0 && communicationSocket.getCommunicationParameter().getReleaseServer()
                    .compareToIgnoreCase("03.00") >= 0) {
                append = true;
            } else {
                append = false;
                totalByteReceived = 0;
            }
            fileOut = new FileOutputStream(f, append);
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            msgError = "Impossibile creare il file\n" + destinationFile + "\n" + e.getMessage();
            if (nTries == 0) {
                swAbort = true;
            }
            throw e;
        }
    }

    private void prepareDownload() {
        String strDelete;
        if (getDeleteServerFileAfterDownload()) {
            strDelete = "delete=YES";
        } else {
            strDelete = "delete=NO";
        }
        String stringReleaseClient = "";
        if (communicationSocket.getCommunicationParameter().getReleaseServer().compareToIgnoreCase("02.15") >= 0) {
            stringReleaseClient = "_" + Sessione.getReleaseClient();
        }
        if (communicationSocket.isCipherComunication()) {
            String simmetricKey = communicationSocket.getCommunicationParameter().getSimmetricKey();
            String publicKey = communicationSocket.getCommunicationParameter().getPublicKey();
            BigInteger messaggio = new BigInteger(simmetricKey, 16);
            BigInteger tmp = messaggio.modPow(RSAKeyGenParameterSpec.F4, new BigInteger(publicKey));
            sendString("" + tmp + stringReleaseClient, true);
        } else {
            sendString("*" + stringReleaseClient, false);
        }

        sendString(sourceFile, false);
        sendString(keyForDownload, false);
        sendString(strDelete, false);
        if (communicationSocket.getCommunicationParameter().getReleaseServer().compareToIgnoreCase("02.15") >= 0) {
            sendString(clientParameter.getAmbiente(), false);
        }
        if (communicationSocket.getCommunicationParameter().getReleaseServer().compareToIgnoreCase("02.24") >= 0) {
            sendString("IP_CLIENT_CONNECTION=" + sock.getLocalAddress().getHostAddress(), false);
            sendString("IP_SERVER_CONNECTION=" + sock.getRemoteSocketAddress(), false);
        }
        if (communicationSocket.getCommunicationParameter().getReleaseServer().compareToIgnoreCase("03.00") >= 0) {
            sendString("BYTESTART=" + totalByteReceived, false);
        }
    }

    private void receivingCycle(int nTries) throws Exception {
        int byteRicevuti;
        byte[] buff = new byte[1000];
        long currentFileSize;
        int[] vettInt = new int[2000];
        String s;
        int k;

        // parametri per scrittura su file
        int offsetIntestazione = 0;
        boolean cercaIntestazione = true;
        int ind;

        boolean done = false;
        currentFileSize = -1;
        try {
            do {
                byteRicevuti = 0;

                // tenta di ricevere dati
                if (communicationSocket.isCipherComunication()) {
                    // ricezione cifrata
                    ind = 0;
                    int chr = ricevi.read();
                    while (ind < 2000 && chr != -1 && chr != 10) {
                        vettInt[ind++] = chr;
                        chr = ricevi.read();
                    }
                    if (ind > 0) {
                        // Verifica presenza carattere di sincronizzazione
                        // (\u0001) in testa al blocco cifrato
                        if (vettInt[0] != 1) {
                            // Abilita ricerca stringa di errore
                            boolean sw_readable = true;
                            int dim_readable = 0;
                            for (k = 0; k < vettInt.length; k++) {
                                if (vettInt[k] == 0) {
                                    // fine stringa readable
                                    break;
                                }
                                if ((vettInt[k] < 32) || (vettInt[k] > 126)) {
                                    sw_readable = false;
                                } else {
                                    dim_readable++;
                                }
                            }
                            if (sw_readable) {
                                // si tratta di un messaggio d'errore
                                byte[] msg = new byte[dim_readable];
                                for (int j = 0; j < dim_readable; j++) {
                                    msg[j] = (byte) vettInt[j];
                                }
                                s = new String(msg);
                                k = s.indexOf('\n');
                                if (k < 0) {
                                    k = s.indexOf(0);
                                }
                                if (k < 0) {
                                    k = s.length();
                                }
                                String messaggio = s.substring(0, k);
                                msgError = messaggio + "\n" + "File: " + sourceFile + "\nServer: " + server
                                        + "\nPorta: " + porta;
                                swAbort = true;
                                throw new RuntimeException("");
                            } else {
                                // mancanza sequenza di sincronizzazione
                                msgError = "Errore ricezione dati dal server (download cifrato). Carattere di sincronizzazione non presente.";
                                throw new RuntimeException("");
                            }
                        }
                        // Separa la struttura dati dal carattere \u0001
                        int[] vettTmp = new int[ind - 1];
                        for (int i = 1; i < ind; i++) {
                            vettTmp[i - 1] = vettInt[i];
                        }
                        try {
                            buff = communicationSocket.getAES().decifraStream(vettTmp);
                        } catch (AESException e) {
                            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                            msgError = "Downloader.java.\nErrore durante la decifratura dei dati.\n" + e.getMessage();
                            throw new RuntimeException("");
                        }
                        byteRicevuti = buff.length;
                    }
                } else {
                    // ricezione non cifrata
                    byteRicevuti = ricevi.read(buff, 0, buff.length);
                }

                if (byteRicevuti <= 0) {
                    done = true;
                } else {
                    // estrae dal flusso l'intestazione (<0000nnnn>)
                    if (cercaIntestazione) {
                        boolean swErroreIntestazione = false;
                        // flusso file da server (il primo buffer startIndex=0)
                        s = new String(buff, 0, byteRicevuti);
                        // primo carattere deve essere un '<'
                        if (s.charAt(0) == '<') {
                            ind = s.indexOf('>');
                            if (ind > 1) {
                                // trovato un '>' quindi estrae la stringa
                                // <nnnn>
                                try {
                                    // intestazione per directory
                                    // (<DIR000000001234>)
                                    String strNum = s.substring(1, ind);
                                    if (strNum.startsWith("DIR")) {
                                        strNum = strNum.substring("DIR".length());
                                    }
                                    currentFileSize = Long.parseLong(strNum);
                                    long byteToReceive = currentFileSize;
                                    if (!swHeaderReceived) {
                                        swHeaderReceived = true;
                                        totalByteSize = currentFileSize;
                                        if (downloaderDialog != null) {
                                            downloaderDialog.setTotalByte(totalByteSize);
                                        }
                                    }
                                    cercaIntestazione = false;
                                    offsetIntestazione = ind + 2;
                                } catch (NumberFormatException e) {
                                    swErroreIntestazione = true;
                                }
                            } else {
                                swErroreIntestazione = true;
                            }
                        } else {
                            // manca il primo carattere '<' quindi si tratta
                            // di un messaggio d'errore
                            ind = s.indexOf('\n');
                            if (ind < 0) {
                                ind = s.indexOf(0);
                            }
                            if (ind < 0) {
                                ind = s.length();
                            }
                            String messaggio = s.substring(0, ind);
                            msgError = messaggio + "\n" + "File: " + sourceFile + "\nServer: " + server + "\nPorta: "
                                    + porta;
                            swAbort = true;
                            throw new RuntimeException("");
                        }
                        if (swErroreIntestazione) {
                            msgError = "Errore intestazione file download" + "\n\n" + "File: " + sourceFile + "\n"
                                    + "Server: " + server + "\n" + "Porta: " + porta;
                            throw new RuntimeException("");
                        }
                    } else {
                        offsetIntestazione = 0;
                    }
                    if ((byteRicevuti - offsetIntestazione) > 0) {
                        // scrive il buffer su file
                        fileOut.write(buff, offsetIntestazione, (byteRicevuti - offsetIntestazione));
                        long byteToReceive = currentFileSize - (byteRicevuti - offsetIntestazione);
                        totalByteReceived = totalByteReceived + (byteRicevuti - offsetIntestazione);
                        if (downloaderDialog != null) {
                            downloaderDialog.update(totalByteReceived);
                        }
                        if (byteToReceive <= 0) {
                            done = true;
                        }
                    }
                }
            } while (!done); // ciclo lettura blocchi
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            if (!swAbort) {
                msgError = "Errore durante il download del file\n" + destinationFile + "\n" + e.getMessage();
            }
            throw e;
        }
    }

    private void renameFile() {
        boolean okRename = false;
        int ind;
        String newName = "";

        ind = destinationFile.lastIndexOf(File.separator);
        if (ind > -1) {
            newName = destinationFile.substring(0, ind + 1);
            newName = newName.concat(destinationFile.substring(ind + 2));
            // rinomina il file originale
            File fOrig = new File(destinationFile);
            File fDest = new File(newName);
            try {
                if (fDest.exists()) {
                    fDest.delete();
                }
                if (fOrig.renameTo(fDest)) {
                    okRename = true;
                }
            } catch (Exception e) {
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            }
        }
        if (!okRename) {
            msgError = "Impossibile rinominare il file.\n" + destinationFile + "\n" + newName;
        } else {
            destinationFile = newName;
        }
    }

    private void sendString(String s, boolean inChiaro) {
        try {
            if (communicationSocket.isCipherComunication() && !inChiaro) {
                int[] vett = communicationSocket.getAES().cifra(s);
                trasmettiCifrato.write(1);
                for (int i = 0; i < vett.length; i++) {
                    trasmettiCifrato.write(vett[i]);
                }
                trasmettiCifrato.write(10);
            } else {
                trasmetti.write(s + "\n");
                trasmetti.flush();
            }
        } catch (Exception e) {
            MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(null,
                    "Errore comunicazione col server.\n" + getClass() + "\n" + e.getClass() + " -2- " + e.getMessage());
        }
    }

    public void setDeleteServerFileAfterDownload(boolean status) {
        deleteServerFileAfterDownload = status;
    }
}
