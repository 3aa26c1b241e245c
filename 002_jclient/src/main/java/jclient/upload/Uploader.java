/*
 * Sends one local file to the upload server over a raw socket on a background thread and reports
 * the outcome to registered listeners. A caller adds UploaderListener instances, calls upload,
 * which stores the file and target names and starts the thread, and after onUploadTerminated reads
 * getSwError and getMsgError. run connects, sends a handshake whose lines depend on the server
 * release and on whether the session encrypts traffic, waits for READY, sends a size header and
 * then streams the file in chunks. sendString, sendBytes and riceviComando carry the framing,
 * AES-encrypted through the shared communication socket when that socket is in cipher mode.
 */
package jclient.upload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.AESException;
import jclient.JTrasferDialog;
import jclient.Sessione;
import jclient.SharedObjects;
import jclient.utility.MyLogger;

/**
 * Each instance uploads only once, because upload calls Thread.start, which throws
 * IllegalThreadStateException on a second call.
 */
public class Uploader extends Thread {
  private String fileClient = null;
  private String pathServer = null;
  private String nomeServer = null;
  private InputStream ricevi;
  private OutputStream trasmetti;
  private BufferedOutputStream buffTrasmetti;
  private Socket sock;
  /**
   * Listeners are called in insertion order on the upload thread, not on the Swing event thread.
   */
  private ArrayList<UploaderListener> vettoreListener = new ArrayList<>(10);
  private JTrasferDialog uploaderDialog;
  /**
   * swError stays true until run passes every step; msgError holds the reason on failure and stays
   * null on success.
   */
  private boolean swError = true;
  private String msgError = null;
  /**
   * Holds a decrypted command that arrived on the same line as a plain one, so the next
   * riceviComando call returns it without reading the socket.
   */
  private String comandoRicevutoBufferizzato = null;
  private SharedObjects context;
  private boolean isMultifile = false;

  public Uploader(SharedObjects context, boolean isMultifile) {
    this.context = context;
    this.isMultifile = isMultifile;
    setPriority(Thread.NORM_PRIORITY);
    setName("UploaderThread");
  }

  public void addUploaderListener(UploaderListener listener) {
    vettoreListener.add(listener);
  }

  /**
   * Stores the transfer parameters and starts the thread; the dialog may be null, in which case no
   * progress is shown.
   */
  public void upload(String fileClient, String pathServer, String nomeServer, JTrasferDialog uploaderDialog) {
    this.fileClient = fileClient;
    this.pathServer = pathServer;
    this.nomeServer = nomeServer;
    this.uploaderDialog = uploaderDialog;
    start();
  }

  public String getMsgError() {
    return msgError;
  }

  public boolean getSwError() {
    return swError;
  }

  private void notifyListener() {
    for (int i = 0; i < vettoreListener.size(); i++) {
      UploaderListener listener = vettoreListener.get(i);
      listener.onUploadTerminated();
    }
  }

  /**
   * Every return in run, and its normal end, is preceded by notifyListener, so a listener gets one
   * callback per upload on those paths.
   */
  public void run() {
    long fileSize;
    BufferedInputStream fileIn = null;
    String server;
    int porta = context.getCommunicationSocket().getCommunicationParameter().getPortUpload();
    server = context.getCommunicationSocket().getCommunicationParameter().getIpAddressUpload();
    // The connection falls back to getServerColloquio when no upload address is set or when
    // connecting to it throws; a failure on that second attempt is reported by the outer catch.
    try {
      try {
        if (server != null) {
          sock = new Socket(server, porta);
        }
        else {
          server = context.getClientParameter().getServerColloquio();
          sock = new Socket(server, porta);
        }
      }
      catch (Exception e) {
        server = context.getClientParameter().getServerColloquio();
        sock = new Socket(server, porta);
      }
      ricevi = sock.getInputStream();
      trasmetti = sock.getOutputStream();
      buffTrasmetti = new BufferedOutputStream(trasmetti);
      // If the file cannot be opened, the already-open socket is closed before reporting, so no
      // handshake is sent.
      try {
        File f = new File(fileClient);
        fileIn = new BufferedInputStream(new FileInputStream(f));
        fileSize = f.length();
      } catch (IOException e) {
        MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
        msgError = "Impossibile accedere al file " + fileClient +
            " per l'upload.\n\n" +
            "File: " + fileClient + "\n" +
            "Server: " + server + "\n" +
            "Porta: " + porta;
        try {
          ricevi.close();
          buffTrasmetti.close();
          trasmetti.close();
          sock.shutdownInput();
          sock.shutdownOutput();
          sock.close();
        } catch (IOException e1) {
          MyLogger.log( getClass().getName(), Level.SEVERE, null, e1 );
        }
        notifyListener();
        return;
      }
    } catch (Exception e) {
      MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
      msgError = "Collegamento al server per upload fallito.\n\n" +
          "File: " + fileClient + "\n" +
          "Server: " + server + "\n" +
          "Porta: " + porta + "\n" +
          e.getMessage();
      notifyListener();
      return;
    }

    // Releases are compared as text: with "02.20" the server is at least "02.15" but below
    // "02.24", so the client-release suffix and ambiente are sent, but the IP lines and BYTESTART
    // are not.
    String stringReleaseClient = "";
    if (context.getSessione().getReleaseServer().compareToIgnoreCase("02.15") >= 0) {
      stringReleaseClient = "_" + Sessione.getReleaseClient();
    }

    // The symmetric key, read as hex, is raised to 65537 (F4) modulo the public key, read as
    // decimal, and sent in clear as a decimal string; key "ff", for example, is the number 255.
    // Without encryption the first line is "*" plus the same suffix.
    if (context.getCommunicationSocket().isCipherComunication()) {
      // invio in chiaro la chiave simmetrica cifrata con la chiave pubblica RSA
      String simmetricKey = context.getCommunicationSocket().getCommunicationParameter().getSimmetricKey();
      String publicKey = context.getCommunicationSocket().getCommunicationParameter().getPublicKey();
      BigInteger messaggio = new BigInteger(simmetricKey, 16);
      BigInteger tmp = messaggio.modPow(RSAKeyGenParameterSpec.F4, new BigInteger(publicKey));
      sendString("" + tmp + stringReleaseClient, true);
    }
    else {
      sendString("*" + stringReleaseClient, false);
    }
    // These lines go through sendString, so they are encrypted when the session is; they follow
    // the order command, target path, target name, then the release-dependent lines.
    sendString("# UPLOAD", false);
    sendString(pathServer, false);
    sendString(nomeServer, false);
    if (context.getSessione().getReleaseServer().compareToIgnoreCase("02.15") >= 0) {
      sendString(context.getClientParameter().getAmbiente(), false);
    }
    // se la release del server è almeno la 02.24 devo inviare l'IP del client
    if (context.getSessione().getReleaseServer().compareToIgnoreCase("02.24") >= 0) {
      sendString("IP_CLIENT_CONNECTION="+sock.getLocalAddress().getHostAddress(), false);
      sendString("IP_SERVER_CONNECTION="+sock.getRemoteSocketAddress(), false);
    }

    if (context.getSessione().getReleaseServer().compareToIgnoreCase("03.00") >= 0) {
      // manca il BYTESTART. Lo invio simulando la ripartenza da 0
      sendString("BYTESTART=0", false);
    }

    try {
      // Any reply other than exactly READY aborts the upload, and the reply text goes into
      // msgError.
      String readed = riceviComando();
      if (!readed.equals("READY")) {
        msgError = "Uploader.java.\n" +
            "Errore (" + readed + ").";
        notifyListener();
        return;
      }
    } catch (Exception e) {
      MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
      msgError = "Uploader.java.\n" +
          "Errore durante la lettura da socket.\n" +
          e.getMessage();
      notifyListener();
      return;
    }
    String buffer;
    // A 2048-byte file gives the header "<2048>", or "<DIR2048>" in multifile mode, sent as raw
    // characters through sendBytes.
    if (isMultifile) {
      buffer = "<DIR" + fileSize + ">";
    }
    else {
      buffer = "<" + fileSize + ">";
    }
    try {
      sendBytes(getIntVett(buffer), false);
    } catch (Exception e) {
      MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
      msgError = "Uploader.java.\n" +
          "Errore di comunicazione con il server.\n" +
          e.getMessage();
      notifyListener();
      return;
    }
    if (uploaderDialog != null) {
      uploaderDialog.setTotalByte(fileSize);
    }
    // The file goes out in chunks of up to 1024 bytes, each in its own sendBytes call, so in
    // encrypted mode every chunk is a separate frame; an empty file sends only the header.
    if (fileSize > 0) {
      int letti = 0;
      long byteToSend = fileSize;
      long byteInviati = 0;
      byte[] arrayByte = new byte[1024];
      do {
        try {
          letti = fileIn.read(arrayByte, 0, arrayByte.length);
        } catch (IOException e) {
          MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
          msgError = "Uploader.java.\n" +
              "Errore durante la lettura del file da inviare.\n" +
              e.getMessage();
          notifyListener();
          return;
        }
        try {
          int[] arrayEffective = new int[letti];
          for (int i = 0; i < letti; i++) {
            // The mask maps a signed byte into 0..255, so byte -1 becomes 255, which sendBytes
            // narrows back to the same byte in plain mode.
            arrayEffective[i] = (((short) arrayByte[i]) & 0x000000ff);
          }
          sendBytes(arrayEffective, false);
        } catch (Exception e) {
          MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
          msgError = "Uploader.java.\n" +
              "Errore di comunicazione con il server.\n" +
              e.getMessage();
          notifyListener();
          return;
        }
        // Progress counts bytes read from the file, before any encryption overhead.
        byteInviati += letti;
        if (uploaderDialog != null) {
          uploaderDialog.update(byteInviati);
        }
        byteToSend -= letti;
      } while (byteToSend > 0);
    }
    // Close errors are ignored, and the upload still counts as successful.
    try {
      ricevi.close();
      buffTrasmetti.close();
      trasmetti.close();
      fileIn.close();
      sock.shutdownInput();
      sock.shutdownOutput();
      sock.close();
    } catch (IOException e) {
    }
    swError = false;
    notifyListener();
  }

  /**
   * An encrypted frame is byte 1, the AES output with each int written as one byte, then byte 10;
   * plain text goes out in the platform charset with a trailing newline. inChiaro forces plain
   * text even in an encrypted session. Failures are logged and shown in a dialog but not rethrown,
   * so run carries on.
   */
  private void sendString(String s, boolean inChiaro) {
    try {
      if (context.getCommunicationSocket().isCipherComunication() && !inChiaro) {
        int[] vett = context.getCommunicationSocket().getAES().cifra(s);
        trasmetti.write(1);
        for (int i = 0; i < vett.length; i++) {
          trasmetti.write(vett[i]);
        }
        trasmetti.write(10);
      }
      else {
        trasmetti.write((s + '\n').getBytes());
        trasmetti.flush();
      }
    }
    catch (Exception e) {
      MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
      JOptionPane.showMessageDialog(context.getSessione(), "Errore comunicazione col server.\n" + this.getClass() + "\n" + e.getClass() +" "+ e.getMessage() );
    }
  }

  /**
   * Flushes first so bytes already in the buffer leave before this frame. Plain mode writes the
   * bytes with no terminator or marker; encrypted mode wraps them in the same byte 1 ... byte 10
   * framing as sendString.
   */
  private void sendBytes(int[] vettBytes, boolean inChiaro) throws IOException {
    buffTrasmetti.flush();
    if (context.getCommunicationSocket().isCipherComunication() && !inChiaro) {
      int[] vett = context.getCommunicationSocket().getAES().cifra(vettBytes);
      buffTrasmetti.write(1);
      for (int i = 0; i < vett.length; i++) {
        buffTrasmetti.write(vett[i]);
      }
      buffTrasmetti.write(10);
      buffTrasmetti.flush();
    }
    else {
      byte vettTmp[] = new byte[vettBytes.length];
      for (int i = 0; i < vettTmp.length; i++) {
        vettTmp[i] = (byte) vettBytes[i];
      }
      buffTrasmetti.write(vettTmp, 0, vettTmp.length);
      buffTrasmetti.flush();
    }
  }

  /**
   * Reads one newline-terminated command. In encrypted mode a line starting with byte 1 is
   * decrypted whole; any other line is returned as plain text up to its first byte 1, and what
   * follows is decrypted and kept for the next call. For example, "BYTESTART=0" followed by byte 1
   * and ciphertext returns "BYTESTART=0" now and the decrypted text on the next call.
   */
  private String riceviComando() throws IOException {
    String ricevuto = null;
    if (comandoRicevutoBufferizzato != null) {
      ricevuto = comandoRicevutoBufferizzato;
      comandoRicevutoBufferizzato = null;
      return ricevuto;
    }
    if (context.getCommunicationSocket().isCipherComunication()) {
      int chr;
      // At most 1000 bytes are gathered per call; the rest of a longer line is left for the next
      // read.
      int[] vettO = new int[1000];
      int ind = 0;
      chr = ricevi.read();
      while (ind < vettO.length && chr != -1 && chr != 10) {
        vettO[ind++] = chr;
        chr = ricevi.read();
      }
      // An empty line yields a one-character string holding the newline itself; end of stream with
      // nothing read yields null.
      if (ind == 0 && chr != -1) {
        ricevuto = "" + (char) chr;
      }

      if (ind > 0) {
        if (vettO[0] == 1) {
          int[] vett2 = new int[ind - 1];
          for (int i = 1; i < ind; i++) {
            vett2[i - 1] = vettO[i];
          }
          try {
            ricevuto = context.getCommunicationSocket().getAES().decifra(vett2);
            // The final character of the decrypted text is removed before the command is returned.
            ricevuto = ricevuto.substring(0, ricevuto.length() - 1);
          }
          catch (AESException e) {
            MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
            JOptionPane.showMessageDialog(context.getSessione(), "Sessione.java" + "     riceviComando()" + "     (1)." + "\n" + "Errore durante la decifratura del comando." + "\n" + e.getMessage());
            ricevuto = "";
          }
        }
        else { //    stringa non cifrata tipo BYESTART=nnnnnn seguita da un carattere di controllo(=1) e da una altra stringa "* " oppure in indiretto
          StringBuilder bufRic = new StringBuilder(100);
          int i = 0;
          for (i = 0; i < ind && vettO[i]!= 1; i++) {
            bufRic.append((char) vettO[i]);
          }
          ricevuto = bufRic.toString();
          if (vettO[i] == 1) {
            int[] vett2 = new int[ind - i - 1];
            for (int j = 1; j < ind - i; j++) {
              vett2[j - 1] = vettO[j + i];
            }
            try {
              String ricevuto2 = context.getCommunicationSocket().getAES().decifra(vett2);
              comandoRicevutoBufferizzato = ricevuto2.substring(0, ricevuto2.length() - 1);
            }
            catch (AESException e) {
              MyLogger.log( getClass().getName(), Level.SEVERE, null, e );
              JOptionPane.showMessageDialog(context.getSessione(), "Sessione.java" + "     riceviComando()" + "     (2)." + "\n" + "Errore durante la decifratura del comando." + "\n" + e.getMessage());
              comandoRicevutoBufferizzato = "";
            }
          }
        }
      }
    }
    else {
      // Bytes are appended one by one as chars until a newline or end of stream; the newline is
      // then stripped, and end of stream before any byte returns null.
      int chr = ' ';
      while (chr != '\n' && chr != -1) {
        chr = ricevi.read();
        if (chr != -1) {
          if (ricevuto == null) {
            ricevuto = "" + (char) chr;
          }
          else {
            ricevuto += (char) chr;
          }
        }
      }
      if (ricevuto != null && ricevuto.endsWith("\n")) {
        ricevuto = ricevuto.substring(0, ricevuto.lastIndexOf('\n'));
      }
    }
    return ricevuto;
  }

  /**
   * Copies each UTF-16 code unit into an int, so an ASCII header maps one char to one byte value.
   */
  private int[] getIntVett(String buffer) {
    int[] vett = new int[buffer.length()];
    for (int i = 0; i < buffer.length(); i++) {
      vett[i] = buffer.charAt(i);
    }
    return vett;
  }

}
