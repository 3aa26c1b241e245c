/*
 * Runs on its own thread to start a separate terminal program. It finds terminal.jar, either
 * refreshing the cached copy from the server or taking the one beside the client's own JAR. It
 * then launches that JAR in a new JVM, pointed at the configured server on a port chosen by
 * protocol. Each error is logged and shown in a dialog.
 */
package jclient;

import java.io.File;
import java.io.IOException;
import java.security.CodeSource;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.download.DownloadException;
import jclient.download.DownloadFileIfMoreRecent;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

class TerminalDownloader extends Thread {

  private final String protocol;
  private final SharedObjects context;

  TerminalDownloader(SharedObjects context, String protocol) {
    this.context = context;
    this.protocol = protocol;
    setPriority(Thread.NORM_PRIORITY);
    setName("TerminalDownloader");
  }

  @Override
  public void run() {

    //verifica rilascio
    if (context.getSessione().getReleaseServer().compareToIgnoreCase("02.04")<0) {
        return;
    }


    String file = FileUtility.getAbsoluteCachePath("terminal.jar");
    if (!context.getClientParameter().isRunFromInstaller()) {
      //Esegui il download solo se più recente
      try {
        new DownloadFileIfMoreRecent(context,"terminal.jar");
      }
      catch(DownloadException e) {
        MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
          JOptionPane.showMessageDialog(context.getSessione(), "Errore download:\n" + e.getMessage());
          return;
      }
    } else {
      try {
        //Usa la JAR del terminale nella directory di esecuzione
        CodeSource codeSource = Sessione.class.getProtectionDomain().getCodeSource();
        File jarFile;
        jarFile = new File(codeSource.getLocation().toURI().getPath());
        String jarDir = jarFile.getParentFile().getPath();
        file = jarDir + System.getProperty("file.separator") + "terminal.jar";
      } catch (Exception e) {
        // If the JAR location cannot be resolved, file keeps the cache path set above and the
        // launch still goes ahead.
        MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
        JOptionPane.showMessageDialog(context.getSessione(), "Eccezione:\n" + e.getMessage());
      }
    }

    // Exactly seven slots, filled in order: java, -jar, file, -s, server, -p, port.
    String[] strArray = new String[7];
    int ind = 0;
    String path = "";
    // When java.home is unset, the command falls back to the bare name java.
    if (System.getProperty("java.home")!=null)
      path = System.getProperty("java.home") + System.getProperty("file.separator") + "bin" + System.getProperty("file.separator");
    path += "java";
    strArray[ind++] = path;
    strArray[ind++] = "-jar";
    strArray[ind++] = file;

    strArray[ind++] = "-s";
    strArray[ind++] = context.getClientParameter().getServerColloquio();

    strArray[ind++] = "-p";

      // Only the exact, case-sensitive string telnet selects port 23; any other value gives 22.
      if (protocol.equals("telnet")) {
        strArray[ind++] = "23";
      } else {
        strArray[ind++] = "22";

      }
      try {
        ExecuteCommand.exec(context, strArray,true);
      } catch (IOException e) {
        MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
        JOptionPane.showMessageDialog(context.getSessione(), "Errore esecuzione comando terminale.\n" + e.getMessage());
      }


  }
}
