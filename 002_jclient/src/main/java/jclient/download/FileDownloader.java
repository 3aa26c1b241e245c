/*
 * Downloads one server file to a local destination chosen by mode and, when the transfer ends,
 * post-processes it. download() picks the destination, optionally opens a progress dialog, and
 * starts a Downloader that calls back onDownloadTerminated on this object. That callback closes
 * the dialog, may unpack a multi-file archive, and then does one of three things: hands off to
 * registered listeners, reports an error, or runs a command on the received file. A static counter
 * and mutex, shared by every instance, let a "start" command wait until all running downloads have
 * finished. The setters must be called before download() to take effect.
 */
package jclient.download;

import java.awt.FileDialog;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.ChoosePrinter;
import jclient.Constants;
import jclient.ExecuteCommand;
import jclient.JTrasferDialog;
import jclient.MyJDialog;
import jclient.MyJFrame;
import jclient.SharedObjects;
import jclient.Starter;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

public final class FileDownloader implements DownloaderListener {
   private Downloader         downloader        = null;
   /**
    * Post-download action: null or "*" means a save dialog and no command; "start", "u_winprt" and
    * "null" are handled specially; any other value is run as an executable with the file as its
    * argument.
    */
   private String             comando           = null;
   private JTrasferDialog     downloaderDialog  = null;
   /**
    * When this list is non-empty, onDownloadTerminated only notifies these listeners and skips
    * error dialogs and command execution.
    */
   private ArrayList<DownloaderListener> vettoreListener = new ArrayList<>(10);
   /**
    * Counts downloads started but not yet terminated across all instances; it is guarded by the
    * class lock, while objMutex is used for wait/notify on it.
    */
   private static int         downloadCounter   = 0;
   private static final Object objMutex = new Object();
   private SharedObjects      context;
   private boolean            deleteOnServer    = false;
   private boolean            deleteOnExit      = false;
   /**
    * Selects the mode: 3 unpacks a multi-file archive into pathProposto, 2 saves as nomeProposto
    * in pathProposto, and any other value defers to comando.
    */
   private int                numeroTentativo   = 0;
   private boolean            silentMode        = false; // non mostra dialog download

   private String   nomeOrigine;
   private String   pathProposto;
   private String   nomeProposto;
   private String   keyForDownload;

   public FileDownloader(SharedObjects context, String nameOrigine, String pathProposto, String nomeProposto, String keyForDownload) {
      this.context        = context;
      nomeOrigine         = nameOrigine;
      this.pathProposto   = pathProposto;
      this.nomeProposto   = nomeProposto;
      this.keyForDownload = keyForDownload;
   }

   public void setDeleteOnServer(boolean status) {
      deleteOnServer = status;
   }

   public void setDeleteOnExit(boolean status) {
      deleteOnExit = status;
   }

   public void setSilentMode(boolean status) {
      silentMode = status;
   }

   public void setNumeroTentativo(int num) {
      numeroTentativo = num;
   }

   public void setComando(String comando) {
      this.comando = comando;
   }

   public void download() {
      String fileDestinationName = null;
      String pathDestination     = null;
      boolean abort = false;
      // Mode 3: the archive is received into a fresh temp file, and nomeProposto is overwritten
      // with its name so that onDownloadTerminated can find and delete it.
      if (numeroTentativo == 3){ //estrae file compressi
         if (!pathProposto.contains(File.separator)) {
            // A bare folder name is placed under the user's home, e.g. "tmp" becomes home +
            // separator + "tmp".
            pathProposto = System.getProperty("user.home") + File.separator + pathProposto;
         }
         File dir = new File(pathProposto);
         if (!dir.exists()) {
            dir.mkdirs();
         }
         try {
            File f = File.createTempFile("multifile", ".tmp", new File(pathProposto));
            this.nomeProposto = f.getName();
            fileDestinationName = f.getAbsolutePath();
            pathDestination = pathProposto;
         } catch (Exception e) {
            // On failure no Downloader is created, so the counter is not touched and no listener
            // is ever called.
            JOptionPane.showMessageDialog(null, "Errore download (creazione multifile temporaneo):\n" + e.getMessage());
            return;
         }
      } else if (numeroTentativo == 2) { // download file salvato con nome proposto in un determinato path
         File dir = new File(pathProposto);
         if (!dir.exists()) {
            dir.mkdirs();
         }
         // Mode 2 needs both pathProposto and nomeProposto to be non-null, since the File
         // constructor rejects a null child name.
         File f = new File(pathProposto, nomeProposto);
         fileDestinationName = f.getAbsolutePath();
         pathDestination = pathProposto;
      }
      else if (comando == null || comando.equals("*")) {

         // dialogo save con nome per download

         boolean okPathProposto = false;
         MyJFrame         f      = null;
         FileDialog fileDialog = new FileDialog(f, "Salva con nome", FileDialog.SAVE);

         if (pathProposto != null) {
            int currentOS = Constants.getCurrentOS();
            if (currentOS == Constants.OSWINDOWS) {
               String pathPropostoLower = pathProposto.toLowerCase();
               // A proposed Windows path is accepted if it starts with a drive letter such as "d:"
               // or contains a backslash; otherwise the last path remembered in the context is
               // used.
               if (pathPropostoLower.charAt(0) >= 'a' && pathPropostoLower.charAt(0) <= 'z' && pathPropostoLower.charAt(1) == ':')
                  okPathProposto = true;

               if (pathProposto.indexOf('\\') != -1)
                  okPathProposto = true;
            }
            else {
               if (pathProposto.indexOf('/') != -1)
                  okPathProposto = true;
            }
         }

         if (okPathProposto)
            fileDialog.setDirectory(pathProposto);
            else {
              fileDialog.setDirectory(context.getLastPath());
            }
         if (nomeProposto != null)
            fileDialog.setFile(nomeProposto);

         fileDialog.setVisible(true);
         // FileDialog returns null for file and directory when the user cancels, which sets abort
         // so that nothing is downloaded.
         fileDestinationName = fileDialog.getFile();
         pathDestination = fileDialog.getDirectory();
         // The chosen directory is stored before the cancel check, so a cancel also updates the
         // remembered path.
         context.setLastPath(pathDestination);
         if (fileDestinationName == null || pathDestination == null)
            abort = true;
      }
      else if (comando.equals("start") && nomeProposto != null) {

         // se siamo nel comando "start" e si è specificato un nome,
         // lo mette come nome del file destinazione.

         fileDestinationName = nomeProposto;
      }

      if (!abort) {

         // lancia il processo di download

         // inizializza il download dialog con il nome del file
         if (!silentMode)
           downloaderDialog = new JTrasferDialog(context, "Ricezione file in corso", nomeOrigine);

         // The Downloader is created on each call, so getDestinationFile only works after
         // download() has run at least once.
         downloader = new Downloader(context);
         downloader.setDeleteServerFileAfterDownload(deleteOnServer);
         downloader.addDownloaderListener(this);
         // Incremented before the transfer starts, so a "start" command that finishes early still
         // waits for this download.
         incrementDownloadCunter();
         if (numeroTentativo == 2 || numeroTentativo == 3) {
            // Modes 2, 3 and "start" pass a full destination file name. Other commands use
            // pathProposto with the origin name if it is set, or the Downloader's own choice if
            // not. The save-dialog case passes the chosen directory and name separately.
            downloader.download(nomeOrigine, keyForDownload, fileDestinationName, downloaderDialog, deleteOnExit, numeroTentativo);
         }
         else if (comando != null && !comando.equals("*")) {
            if (comando.equals("start")) {
               downloader.download(nomeOrigine, keyForDownload, fileDestinationName, downloaderDialog, deleteOnExit, numeroTentativo);
            }
            else if (pathProposto != null)
               downloader.download(nomeOrigine, keyForDownload, pathProposto, nomeOrigine, downloaderDialog);
            else
               downloader.download(nomeOrigine, keyForDownload, downloaderDialog, deleteOnExit, numeroTentativo);
         }
         else {
            downloader.download(nomeOrigine, keyForDownload, pathDestination, fileDestinationName, downloaderDialog);
         }
      }
   }

   public void addDownloaderListener(DownloaderListener listener) {
      vettoreListener.add(listener);
   }

   public String getDestinationFile() {
      return downloader.getDestinationFile();
   }

   private void notifyListener() {
      for (int i=0; i<vettoreListener.size(); i++) {
         DownloaderListener listener = vettoreListener.get(i);
         listener.onDownloadTerminated();
      }
   }

   @Override
   public void onDownloadTerminated() {
      // Error state is read first, while the downloader still holds it, and the progress dialog is
      // disposed even if the transfer failed.
      boolean erroreDownload = downloader.getSwError();
      String msgError = downloader.getMsgError();
      try {
         if (downloaderDialog != null) {
            downloaderDialog.dispose();
         }
      } catch (Exception e){
           MyLogger.log(getClass().getName(),  Level.SEVERE, null, e);
      }
      // Decremented before notifying objMutex, so a waiter rechecking downloadCounter sees the
      // updated value.
      decrementDownloadCunter();
      if (numeroTentativo == 3) { //estrae file compressi
          final MyJDialog dialog = new MyJDialog();
          try {
              JOptionPane optionPane = new JOptionPane("Estrazione file compressi in corso   0% ", JOptionPane.INFORMATION_MESSAGE, JOptionPane.CLOSED_OPTION, null, new Object[]{}, null);
              dialog.setTitle("Attendere");
              dialog.setModal(false);
              dialog.setContentPane(optionPane);
              Rectangle r = context.getFrameInterfaccia().getBounds();
              int w = 350;
              int h = 200;
              // Centres a 350x200 dialog on the main frame, e.g. for a frame at x=100 with width
              // 1000 the dialog x is 100 + (1000 - 350) / 2 = 425.
              dialog.setBounds(r.x + (r.width - w) / 2, r.y + (r.height - h) / 2, w, h);
              dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
              dialog.setResizable(false);
              try {
                  // invokeAndWait shows the non-modal dialog before extraction begins; if this
                  // code already ran on the event thread, invokeAndWait would throw instead.
                  SwingUtilities.invokeAndWait(new Runnable() {
                      @Override
                      public void run() {
                          dialog.setVisible(true);
                      }
                  });
              } catch (InterruptedException ex) {
                  Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
              } catch (InvocationTargetException ex) {
                  Logger.getLogger(ChoosePrinter.class.getName()).log(Level.SEVERE, null, ex);
              }

              int progresso = 0;
              int last_progresso = 0;
              String absPath = pathProposto + File.separator + nomeProposto;
              Path path = Paths.get(absPath);
              // The whole archive is loaded into memory, and creaFile is called repeatedly, each
              // call returning the offset of the next entry.
              byte[] vettOrig = Files.readAllBytes(path);
              int posNext = 0;
              while (posNext < vettOrig.length) {
                  // The message changes only when the integer percentage changes, e.g. offset 500
                  // of 2000 gives 25, and later offsets that still round to 25 leave it alone.
                  progresso = (int) (posNext * 100.0 / vettOrig.length);
                  if (progresso != last_progresso) {
                      optionPane.setMessage("Estrazione file compressi in corso " + progresso + " %");
                      last_progresso = progresso;
                  }
                  posNext = creaFile(vettOrig, posNext);
              }
              File file = new File(absPath);
              // The temp archive is deleted only after every entry is written; any exception skips
              // the delete and leaves it on disk.
              file.delete();

          } catch (IOException | RuntimeException ex) {
              Logger.getLogger(FileDownloader.class.getName()).log(Level.SEVERE, null, ex);
          } finally {
              // Disposal is queued on the event thread whether extraction succeeded or not.
              SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                      dialog.dispose();
                  }
              });
          }
      }
      // Wakes every "start" handler blocked below so it can recheck whether any download is still
      // running.
      synchronized(objMutex) {
         objMutex.notifyAll();
      }

      if (!vettoreListener.isEmpty()) {
         notifyListener();
         return;
      }

      // On error the message is shown and the configured command is not run.
      if (erroreDownload) {
         JOptionPane.showMessageDialog(context.getSessione(), msgError);
         return;
      }

      if (comando != null && !comando.equals("*")) {
         String comandoExec = null;
         try {
            String[] strArray = null;
            int      ind      = 0;
            comandoExec = comando +" "+ downloader.getDestinationFile();

            if (comando.equals("u_winprt")) {
               // Release strings are compared lexically ignoring case, so "02.10" counts as newer
               // than "02.04".
               if (context.getCommunicationSocket().getCommunicationParameter().getReleaseServer().compareToIgnoreCase("02.04") >= 0) {

                  String vettoreStringhe[] = { "u_winprt.exe", "blfont.0", "blfont.1", "blfont.2", "blfont.3", "blfont.4", "blfont.5", "blfont.6", "blfont.7", "blfont.8", "blfont.9" };
                  context.getInfoDownloadedFiles();
                  String file = FileUtility.getCacheDir();
                  context.setU_winprtPath(file);
                  file += vettoreStringhe[0];
                  boolean downloaded = true;
                  // Creating DownloadFileIfMoreRecent for each name fetches the program and its
                  // ten font files into the cache directory.
                  for (int i=0; i<vettoreStringhe.length; i++) {
                     try {
                        new DownloadFileIfMoreRecent(context, vettoreStringhe[i]);
                     } catch (DownloadException e) {
                        // If the program itself cannot be fetched, the fixed local install is used
                        // when it exists, and "-p" is dropped because downloaded becomes false. If
                        // it does not exist, the error is shown and nothing runs. A failure on a
                        // later font file stops the loop but keeps downloaded true.
                        if (i == 0) {
                           File fil = new File("c:\\programmi\\acme\\u_winprt.exe");
                           if (!fil.exists()) {
                              context.setU_winprtPath("");
                              JOptionPane.showMessageDialog(null, "Errore download:\n" + e.getMessage() + "\n (non disponibile neanche in \"c:\\programmi\\acme\\\")");
                              return;
                           }
                           downloaded = false;
                           file       = "c:\\programmi\\acme\\u_winprt.exe";
                           context.setU_winprtPath("c:\\programmi\\acme\\");
                           continue;
                        }
                        break;
                     }
                  }
                  // Array size follows the optional flags, e.g. downloaded, with a local printer
                  // and no preview: 3 + 2 + 2 = 7.
                  int num_arg = 3;
                  if (downloaded)
                     num_arg += 2;
                  if (context.getLocalPrinter() != null)
                     num_arg += 2;
                  if (context.isPreview())
                     num_arg++;
                  strArray = new String[num_arg];
                  ind      = 0;
                  strArray[ind++] = file;
                  strArray[ind++] = "-f";
                  strArray[ind++] = downloader.getDestinationFile();
                  if (downloaded) {
                     strArray[ind++] = "-p";
                     strArray[ind++] = FileUtility.getCacheDir();
                  }
                  if (context.getLocalPrinter() != null) {
                     strArray[ind++] = "-s";
                     strArray[ind++] = context.getLocalPrinter();
                  }
                  if (context.isPreview()) {
                     strArray[ind++] = "-PREVIEW";
                  }
                  // The local printer is cleared after use, so it applies to this print job only.
                  if (context.getLocalPrinter() != null)
                     context.setLocalPrinter(null, false);
               }
               else {
                  strArray = new String[3];
                  ind      = 0;
                  strArray[ind++] = "c:\\programmi\\acme\\u_winprt";
                  strArray[ind++] = "-f";
                  strArray[ind++] = downloader.getDestinationFile();
                  context.setU_winprtPath("c:\\programmi\\acme\\");
               }

               // The joined string is used only in the error message; the process receives
               // strArray as separate arguments.
               StringBuilder buf = new StringBuilder(50);
               for (int i=0; i<strArray.length; i++) {
                  if (i != 0)
                     buf.append(" ");
                  buf.append(strArray[i]);
               }
               comandoExec = buf.toString();
               boolean output = true;
               if (context.getClientParameter().isNoOutputWinPrint())
                  output = false;
               ExecuteCommand.exec(context, strArray, output);
            }
            else {
               if (comando.equals("start")) {
                  // Prima di far partire l'applicazione, attende che tutti i download siano terminati
                  synchronized (objMutex) {
                     // Loops until no download in any instance is still counted. The wait releases
                     // objMutex, and the notifyAll in onDownloadTerminated wakes it.
                     while (downloadCounter > 0) {
                        try {
                           objMutex.wait();
                        } catch (InterruptedException e){
                           MyLogger.log(getClass().getName(),  Level.SEVERE, null, e);
                        }
                     }
                  }
                  Starter starter = new Starter(context, downloader.getDestinationFile(), false);
                  try {
                     starter.run();
                  } catch (IOException e) {
                     MyLogger.log(getClass().getName(),  Level.SEVERE, null, e);
                     JOptionPane.showMessageDialog(null, "Errore esecuzione " + starter.getComandoExec() + "\n" + e.getMessage());
                  }
               }
               else if (comando.equals("null"))
                  return;
               else {
                  strArray = new String[2];
                  // Other commands run with the downloaded file as their single argument.
                  strArray[ind++] = comando;
                  strArray[ind++] = downloader.getDestinationFile();
                  ExecuteCommand.exec(context, strArray, true);
               }
            }
         } catch (IOException e) {
            MyLogger.log(getClass().getName(),  Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(context.getSessione(), "Errore esecuzione "+ comandoExec +"\n"+ e.getMessage());
         }
      }
   }

   /**
    * Parses one entry laid out as '<' name-length ';' data-length '>' followed by the name bytes
    * and the data bytes, writes the data, and returns the offset just past the entry. For
    * "<5;3>a.txtxyz" at start 0, end is 4 and the separator is 2, the name is "a.txt", the data is
    * "xyz", and it returns 4+5+3+1 = 13.
    */
   private int creaFile(byte[] vettByte, int start) throws FileNotFoundException, IOException {
        // Any entry must start with '<'. Garbage or a misread length therefore stops the whole
        // extraction with a RuntimeException, which the handler in the caller logs.
        if (vettByte[start] != '<') {
            throw new RuntimeException("Formato file non valido. Atteso \"<\" al byte " +start);
        }
        int end = start;
        int indSep = -1;
        while (end < vettByte.length) {
            if (vettByte[end] == '>') {
                break;
            }
            else if (vettByte[end] == ';') {
                // The last ';' before '>' becomes the separator, so a ';' inside the length text
                // shifts the split.
                indSep = end;
            }
            end++;
        }
        if (indSep == -1)
            throw new RuntimeException("Formato file non valido. Impossibile trovare \";\" dal byte " +start);
        if (end >= vettByte.length) {
            throw new RuntimeException("Formato file non valido. Impossibile trovare \">\" dal byte "+ start);
        }
        // Both lengths are parsed from the bytes between the markers using the platform charset; a
        // non-numeric value throws NumberFormatException, which stops extraction.
        String strSizeName = new String(vettByte, start + 1, indSep-start-1);
        String strSizeFile = new String(vettByte, indSep + 1, (end - indSep - 1));
        int sizeName = Integer.parseInt(strSizeName);
        int sizeFile = Integer.parseInt(strSizeFile);
        String nomeFile = new String(vettByte, end+1, sizeName);
        byte[] contenuto = Arrays.copyOfRange(vettByte, (end + 1 + sizeName), (end + 1 + sizeName + sizeFile));
        // The entry name is resolved against the normalized destination folder and rejected if it
        // leaves that folder or names the folder itself, e.g. "../x" or "".
        Path baseDir = Paths.get(pathProposto).toAbsolutePath().normalize();
        Path target = baseDir.resolve(nomeFile).normalize();
        if (!target.startsWith(baseDir) || target.equals(baseDir)) {
            throw new RuntimeException("Formato file non valido. Nome file \"" + nomeFile + "\" non ammesso al byte " + start);
        }
        // An existing file with the same name is overwritten.
        FileOutputStream fos = new FileOutputStream(target.toFile());
        fos.write(contenuto);
        fos.close();
        return (end + sizeName + sizeFile + 1);
    }
   
   /**
    * Returns no error before download() has created a downloader.
    */
   public boolean getSwError() {
      if (downloader != null)
         return downloader.getSwError();
      return false;
   }

   /**
    * Returns null before download() has created a downloader.
    */
   public String getMsgError() {
      if (downloader != null)
         return downloader.getMsgError();
      return null;
   }

   private static synchronized void incrementDownloadCunter() {
      downloadCounter++;
   }

   private static synchronized void decrementDownloadCunter() {
      downloadCounter--;
   }

   /**
    * The read is not synchronized, so a caller may see a value that is about to change.
    */
   public static int getDownloadCunter() {
      return downloadCounter;
   }
}
