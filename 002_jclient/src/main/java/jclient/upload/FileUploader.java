package jclient.upload;

import java.awt.FileDialog;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.ChoosePrinter;
import jclient.CommunicationSocket;
import jclient.JTrasferDialog;
import jclient.MyJDialog;
import jclient.ScannerAcquire;
import jclient.SharedObjects;
import jclient.download.URLDownloader;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

/**
 * Interaziona con il server per per caricare un file sul server attraverso l'Uploader.
 * viene usato per gestire i comandi UPLOAD del server
 */
public class FileUploader implements UploaderListener {

    private Uploader uploader = null;
    private FileDialog fileDialog = null;
    private String pathClient = null;     // path del file sul client e' scelto dall'utente
    private String nameClient = null;     // nome del file sul client
    private String pathServer = null;     // path del file sul server
    private String nameServer = null;     // nome del file sul server
    private String urlToDownload = null;  // URL da Scaricare
    private String dirClient = null;      // directory sul client da cui fare il multifile (upload directory)

    private JTrasferDialog uploaderDialog = null;
    private SharedObjects context = null;
    private String extension = null;
    private boolean forzato = false;
    private long maxSize; //usato per la dimensione dell'immagine da scannerizzare
    private boolean isMultifile = false;

    /**
     * Costruttore della classe
     */
    public FileUploader(SharedObjects context, String pathServer, String nameServer, String extension, boolean forzato) {
        this.context = context;
        this.pathServer = pathServer;
        this.nameServer = nameServer;
        this.extension = extension;
        this.forzato = forzato;
    }

    /**
     * Costruttore della classe per upload directory
     */
    public FileUploader(SharedObjects context, String pathServer, String dirClient) {
        this.context = context;
        this.pathServer = pathServer;
        this.isMultifile = true;
        this.dirClient = dirClient.trim();
    }

    /**
     * Upload di una directory:
     * Il client crea un multifile temporaneo con i file della directory e poi lo trasferisce al server.
     *
     * @param delete se true, dopo l'invio cancella i file della directory sul client
     */
    public void uploadDirectory(boolean delete) {
        CommunicationSocket communicationSocket = context.getCommunicationSocket();
        if (dirClient == null || dirClient.length() == 0) {
            if (isMultifile == false) JOptionPane.showMessageDialog(context.getSessione(),
                    "Errore: manca l'indicazione della directory di cui fare l'upload\n", "Attenzione", JOptionPane.ERROR_MESSAGE);
            communicationSocket.sendString("\u0001ABORTED\n");

            return;
        } else {
            // prendo la directory settata da comando come directory da cui fare il multifile
            // se non e' un path completo la considero relativa alla home dell'utente
            if (!dirClient.contains(File.separator)) {
                dirClient = System.getProperty("user.home") + File.separator + dirClient;
            }
            File dir = new File(dirClient);
            if (!dir.isDirectory()) {
                // directory locale non esistente o non valida
                JOptionPane.showMessageDialog(context.getSessione(), "Errore: la directory di cui fare l'upload non esiste\n" + dir + "\n",
                        "Attenzione", JOptionPane.ERROR_MESSAGE);
                communicationSocket.sendString("\u0001ABORTED\n"); // annullo per il server
                return;
            }
        }
        final MyJDialog dialog = new MyJDialog();
        try {
            // per prima cosa genero un file multiplo per l'invio di una directory ad un passo
            // ogni file e' preceduto da un'intestazione <lunghezza nome;dimensione>nome
            // avro' un multifile di nome generato da File.createTempFile() su directory temp di java
            final JOptionPane optionPane = new JOptionPane("Compressione file per trasferimento  ", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[]{}, null);
            dialog.setTitle("Attendere");
            dialog.setModal(false);
            dialog.setContentPane(optionPane);
            Rectangle r = context.getFrameInterfaccia().getBounds();
            final int w = 350;
            final int h = 200;
            dialog.setBounds(r.x + (r.width - w) / 2, r.y + (r.height - h) / 2, w, h);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            dialog.setResizable(false);
            try {
                java.awt.EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        dialog.setVisible(true);
                    }
                });
            } catch (InterruptedException ex) {
                Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
            }
            File f = File.createTempFile("multifile", ".tmp");
            File folder = new File(dirClient);
            File[] listOfFiles = folder.listFiles();
            FileOutputStream fos = new FileOutputStream(f.getAbsolutePath());
            for (int i = 0; i < listOfFiles.length; i++) {
                if (i % 10 == 0) {
                    final int k = i;
                    try {
                        java.awt.EventQueue.invokeAndWait(new Runnable() {
                            public void run() {
                                optionPane.setMessage("Compressione file per trasferimento " + k + " / " + listOfFiles.length);
                            }
                        });
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (InvocationTargetException ex) {
                        Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (listOfFiles[i].isFile()) {
                    String nome = listOfFiles[i].getName();
                    long size = listOfFiles[i].length();
                    String intestazione = "<" + nome.getBytes().length + ";" + size + ">" + nome;
                    fos.write(intestazione.getBytes());
                    Path path = Paths.get(dirClient + File.separator + nome);
                    byte[] fileContent = Files.readAllBytes(path);
                    fos.write(fileContent);
                } else if (listOfFiles[i].isDirectory()) {
                    // le sottodirectory vengono ignorate
                }
            }
            try {
                java.awt.EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        dialog.dispose();
                    }
                });
            } catch (InterruptedException ex) {
                Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
            }
            fos.close();
            f.deleteOnExit();

            nameServer = f.getName();  // modifico perche il file da trasferire e' un multifile temporaneo
            // e il suo nome sara' anche quello sul server
            communicationSocket.sendString("\u0001OK " + nameServer + "\n");   // OK PROCEDI
            String risposta = communicationSocket.riceviComando(); // attende la risposta dal server
            if (risposta.equals("\u0001EXISTS")) {
                // il file esiste gia' sul server: chiedo di rimpiazzarlo
                communicationSocket.sendString("\u0001REWRITE " + nameServer + "\n");
            }
            this.sendFile(f.getAbsolutePath(), null); // trasferisco il multifile
            if (delete) { // rimuovo dal client tutti i files della dir senza sottodirs
                File[] contents = folder.listFiles();
                if (contents != null) {
                    for (File fil : contents) {
                        if (fil.isFile()) {
                            fil.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            dialog.dispose();
            communicationSocket.sendString("\u0001ABORTED\n");
            JOptionPane.showMessageDialog(null, "Errore upload (creazione multifile temporaneo):\n" + e.getMessage());
        }
    }

    /**
     * Scelta del file e uplod file al server:
     */
    public void uploadFileScelto() {
        CommunicationSocket communicationSocket;
        boolean abort = false;
        boolean okNome = false;
        fileDialog = new FileDialog(context.getFrameInterfaccia(), "Scegliere un file", FileDialog.LOAD);
        if (extension != null && extension.length() > 0) {
            if (extension.startsWith("*")) {
                extension = extension.substring(1);
            }

            if (!extension.startsWith(".")) {
                extension = "." + extension;
            }
        } else {
            extension = null;
            forzato = false;
        }

        fileDialog.setDirectory(context.getLastPath());

        communicationSocket = context.getCommunicationSocket();
        while (!okNome && !abort) {

            if (extension != null) {
                //forziamo apertura solo per determinato formato
                fileDialog.setFile("*" + extension);
            }

            try {
                //apertura modale del dialog
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        fileDialog.setVisible(true);
                    }
                });
            } catch (InterruptedException ex) {
                Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
            }

            nameClient = fileDialog.getFile();
            pathClient = fileDialog.getDirectory();
            context.setLastPath(pathClient);

            if (nameClient == null || pathClient == null) {
                abort = true;
            }

            if (abort) {
                //annullo
                communicationSocket.sendString("\u0001ABORTED\n");   // ABORTED operazione abortita
                return;
            }

            if (forzato && (!forzato || !nameClient.endsWith(extension))) {
                //errore nome file
                JOptionPane.showMessageDialog(context.getSessione(), "File con estensione non valida.\n", "Attenzione", JOptionPane.ERROR_MESSAGE);
                continue;
            }

            File f = new File(pathClient, nameClient);
            if (f.exists()) {
                communicationSocket.sendString("\u0001OK " + nameClient + "\n");
                try {
                    String risposta = communicationSocket.riceviComando();
                    if (risposta.equals("\u0001OK")) {
                        //il server ha dato il consenso per il caricamento
                        okNome = true;
                    }
                    if (risposta.equals("\u0001EXISTS")) {
                        //il server ha dato okay e ora chiedo se si vuole rimpiazzare il file
                        int ret = JOptionPane.showConfirmDialog(context.getSessione(), nameClient + "\nFile gia' presente sul server. Si desidera sovrascriverlo?",
                                "Attenzione", JOptionPane.YES_NO_OPTION);
                        if (ret == JOptionPane.OK_OPTION) {
                            okNome = true;
                            //rimpiazzo il file
                            communicationSocket.sendString("\u0001REWRITE " + nameClient + "\n");
                        }
                    }
                } catch (Exception e) {
                    MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(context.getSessione(), "Errore comunicazione con il server\n" + e.getMessage(),
                            "Attenzione", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else {
                JOptionPane.showMessageDialog(context.getSessione(), "Nome file non valido", "Attenzione", JOptionPane.ERROR_MESSAGE);
                continue;
            }
        }

        //ottengo il nome completo del file da trasferire
        String fileClient = pathClient + File.separator + nameClient;

        //trasferimento del file
        sendFile(fileClient, null);
    }

    /**
     * Costruttore della classe.
     */
    public FileUploader(SharedObjects context, String pathServer, String nameServer, String urlToDownload,
            boolean forzato, boolean isURL) {
        this.context = context;
        this.pathServer = pathServer;
        this.nameServer = nameServer;
        this.urlToDownload = urlToDownload;
        this.forzato = forzato;
    }

    /**
     * Download di una url.
     * Il client scarica il file in locale e poi lo trasferisce al server.
     * Viene usato per gestire il comando UPLOADURL del server
     */
    public void uploadFromURL() {
        CommunicationSocket communicationSocket = context.getCommunicationSocket();
        try {
            URLDownloader ud = new URLDownloader(context, urlToDownload);
            ud.download();
            if (ud.getNomeFile() == null) {
                // download non riuscito: richiede abort al server
                communicationSocket.sendString("\u0001ABORTED\n");
                return;
            }
        } catch (FileNotFoundException e) {
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(context.getSessione(), "URL non trovata:\n" + e.getMessage());
            communicationSocket.sendString("\u0001ABORTED\n");
            return;
        } catch (UnknownHostException u) {
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, u);
            communicationSocket.sendString("\u0001ABORTED\n");
            return;
        } catch (Exception e) {
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(context.getSessione(), "Errore:\n" + e);
            communicationSocket.sendString("\u0001ABORTED\n");
            return;
        }

        boolean okNome = false;

        //cerco il nome del file nella url
        int ind = this.urlToDownload.lastIndexOf('/');
        if (ind > 0) {
            nameClient = urlToDownload.substring(ind + 1);
        } else {
            nameClient = urlToDownload;
        }

        File f = new File(FileUtility.getAbsoluteTmpPath(nameClient));
        if (f.exists()) {
            communicationSocket.sendString("\u0001OK " + nameClient + "\n");
            try {
                String risposta = communicationSocket.riceviComando();
                if (risposta.equals("\u0001OK")) {
                    //il server ha dato il consenso per il caricamento
                    okNome = true;
                }
                if (risposta.equals("\u0001EXISTS")) {
                    //il server ha dato okay e ora chiedo se si vuole rimpiazzare il file
                    int ret = 0;
                    if (!forzato) {
                        ret = JOptionPane.showConfirmDialog(context.getSessione(), nameClient + "\nFile gia' presente sul server. Si desidera sovrascriverlo?",
                                "Attenzione", JOptionPane.YES_NO_OPTION);
                    }
                    if (!forzato && ret != JOptionPane.OK_OPTION) {
                        communicationSocket.sendString("\u0001ABORTED\n");
                    } else {
                        okNome = true;
                        //rimpiazzo il file
                        communicationSocket.sendString("\u0001REWRITE " + nameClient + "\n");
                    }
                }
            } catch (Exception e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(context.getSessione(), "Errore comunicazione con il server\n" + e.getMessage(),
                        "Attenzione", JOptionPane.ERROR_MESSAGE);
                return;
            }

        } else {
            communicationSocket.sendString("\u0001ABORTED\n");
        }

        if (okNome) {
            //ottengo il nome completo del file da trasferire
            String fileClient = FileUtility.getAbsoluteTmpPath(nameClient);

            //trasferimento del file
            sendFile(fileClient, null);
        }
    }

    /**
     * Costruttore della classe.
     */
    public FileUploader(SharedObjects context, String pathServer, String nameServer, String extension,
                        boolean forzato, long maxSize) {
        this.context = context;
        this.pathServer = pathServer;
        this.nameServer = nameServer;
        this.extension = extension;
        this.forzato = forzato;
        this.maxSize = maxSize;
    }

    /**
     * Acquisizione di un'immagine con lo scanner.
     * Il client acquisisce in locale l'immagine con il plugin di scanner e poi fa l'upload del file al server.
     * Viene usato per gestire il comando UPLOADSCANNER
     */
    public void uploadFromScanner() {
        nameClient = null;
        File f = new File(FileUtility.getAbsoluteTmpPath("" + System.currentTimeMillis()));
        f.deleteOnExit();
        CommunicationSocket communicationSocket = context.getCommunicationSocket();
        try {
            //acquisizione dell'immagine attraverso il plugin di acquisizione di immagini
            ScannerAcquire sa = new ScannerAcquire(context, f.getAbsolutePath(),
                    nameServer, extension, maxSize);
            if (!sa.isOk()) {
                communicationSocket.sendString("\u0001ABORTED\n");
                return;
            }
            //estraggo il nome del file
            BufferedReader fileIn;
            try {
                fileIn = new BufferedReader(new FileReader(f));
                String strLine = null;
                do {
                    strLine = fileIn.readLine();
                    if (strLine != null) {
                        String key = "FILE";
                        if (strLine.startsWith(key)) {
                            nameClient = strLine.substring(key.length() + 1);
                        }
                    }
                } while (strLine != null);
                fileIn.close();
            } catch (Exception e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                communicationSocket.sendString("\u0001ABORTED\n");
                return;
            }

        } catch (Exception e) {
            MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(context.getSessione(), "Impossibile acquisire l'immagine:\n" + e.getMessage());
            communicationSocket.sendString("\u0001ABORTED\n");
            return;
        }

        if (nameClient == null) {
            JOptionPane.showMessageDialog(context.getSessione(), "Impossibile acquisire l'immagine.");
            communicationSocket.sendString("\u0001ABORTED\n");
            return;
        }

        //l'acquisizione ha avuto successo, procedo con il  trasferimento
        //qualunque sia il nome dell'immagine;
        String tmpDir = System.getProperty("java.io.tmpdir");
        if (!tmpDir.endsWith(System.getProperty("file.separator"))) {
            tmpDir += System.getProperty("file.separator");
        }
        f = new File(tmpDir + nameClient);
        f.deleteOnExit();
        boolean okNome = false;

        if (f.exists()) {
            communicationSocket.sendString("\u0001OK " + nameClient + "\n");
            try {
                //attende la risposta dal server
                String risposta = communicationSocket.riceviComando();
                //il server ha dato okay per l'upload
                if (risposta.equals("\u0001OK")) {
                    okNome = true;
                }
                //il server ha dato okay e ora chiedo se si vuole sovrascrivere il file
                if (risposta.equals("\u0001EXISTS")) {

                    int ret = 0;
                    if (!forzato) {
                        ret = JOptionPane.showConfirmDialog(context.getSessione(), nameClient + "\nFile gia' presente sul server. Si desidera sovrascriverlo?",
                                "Attenzione", JOptionPane.YES_NO_OPTION);
                    }

                    if (!forzato && ret != JOptionPane.OK_OPTION) {
                        communicationSocket.sendString("\u0001ABORTED\n");
                    } else {
                        okNome = true;
                        //il client conferma di rimpiazzare il file
                        communicationSocket.sendString("\u0001REWRITE " + nameClient + "\n");
                    }
                }
            } catch (Exception e) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                JOptionPane.showMessageDialog(context.getSessione(), "Errore comunicazione con il server\n" + e.getMessage(),
                        "Attenzione", JOptionPane.ERROR_MESSAGE);
                return;
            }

        } else {
            communicationSocket.sendString("\u0001ABORTED\n");
        }

        if (okNome) {
            String fileClient = f.getAbsolutePath();
            //estrarre l'estensione
            int ind = fileClient.lastIndexOf('.');
            if (ind >= 0) {
                extension = fileClient.substring(ind + 1);
            } else {
                extension = null;
            }
            sendFile(fileClient, extension);
        }
    }

    /**
     * Funzione privata usata per trasferire il file scelto localmente verso il server.
     *
     * @param fileClient path completo del file locale da trasferire
     * @param extension estensione da aggiungere al nome sul server, oppure null
     */
    private void sendFile(String fileClient, String extension) {
        if (nameServer == null) {
            //se non e' stato indicato il nome del file sul server, viene impostato
            //al nome del file scelto
            nameServer = nameClient;
        }
        if (extension != null) {
            // forzo l'estensione finale per il nome del file da salvare sul server
            nameServer += "." + extension;
        }

        //dialog messaggio di attesa e controllo del trasferimento
        uploaderDialog = new JTrasferDialog(context, "Invio file in corso", nameClient);

        //istanzio un objetto upload per il file scelto
        uploader = new Uploader(context, this.isMultifile);

        //attivo l'evento che segnalera' la fine dell'upload
        uploader.addUploaderListener(this);

        //trasferimento del file e nome per il server
        uploader.upload(fileClient, pathServer, nameServer, uploaderDialog);
    }

    /**
     * implementazione del metodo che segnalera' la fine dell'upload dal client al server.
     */
    public void onUploadTerminated() {
        if (uploaderDialog != null) {
            uploaderDialog.dispose();
        }

        // comunicazione ACK di fine trasferimento al server
        CommunicationSocket communicationSocket = context.getCommunicationSocket();
        if (uploader.getSwError()) {
            communicationSocket.sendString("\u0001NOT DONE\n");
            //messaggio di errore
            JOptionPane.showMessageDialog(context.getSessione(), uploader.getMsgError());
            return;
        }
        communicationSocket.sendString("\u0001DONE\n");
    }
}
