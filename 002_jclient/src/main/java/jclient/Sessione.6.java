package jclient;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import jclient.buttonPanel.ButtonPanelInterface;
import jclient.buttonPanel.ButtonPanelMaschera;
import jclient.download.DownloaderListener;
import jclient.download.GetRemoteImage;
import jclient.slidingMessage.LookForLocalMessageThread;
import jclient.slidingMessage.LookForWebMessageThread;
import jclient.slidingMessage.MessageSchedulator;
import jclient.slidingMessage.MessageShowThread;
import jclient.temi.Tema;
import jclient.utility.ImageUtility;
import jclient.utility.MyKey;
import jclient.utility.MyLogger;

public final class Sessione extends JLayeredPane implements Runnable, KeyListener, DownloaderListener {

  private SplittablePanel splittablePanel;
  private LookForLocalMessageThread lflmt = null;
  private LookForWebMessageThread lfwmt = null;
  private MessageShowThread messageShowThread = null;
  private MessageSchedulator messageSchedulator;
  private HashMap<Integer, ArrayList<ButtonPanelInterface>> pidButtonPanel = new HashMap<>(10);
  private HashMap<Integer, ArrayList<ButtonPanelMaschera>> pidButtonPanmas = new HashMap<>(10);
  private Image[] vettButtonImageIcon = new Image[17];
  private String[] vettButtonImageName = new String[18];
  private static String idClient = "";
  private SharedObjects context;
  
  // Barcode
  private boolean inputDaBarcode = false;
  private final ArrayList<MyKey> barcodeCharacterList = new ArrayList<>();
  private Timer timer = null;
  
  // Messaggio
  private Component componentMessageDialog;
  private String messageMessageDialog;
  private String titleMessageDialog;
  private int tipoMessageDialog;
  
  // Ausiliario
  private boolean utenteBielle = false;
  private boolean allertaJclient = false;

  

  public Image getButtonImageIcon(final int type) {
    String imageName = null;
    switch (type) {
      case 0:
        if (Look.AJ6) {
          imageName = "iconnone.png";
        } else {
          imageName = "iconnone.gif";
        }
        break;
      case 1:
        if (Look.AJ6) {
          imageName = "iconempty.png";
        } else {
          imageName = "iconempty.gif";
        }
        break;
      case 2:
        Tema tema = context.getClientParameter().getTemaCorrente();
        if (!Look.AJ6) {
          imageName = tema.getAJ5ImgIconFullName();
        } else {
          imageName = tema.getAJ6ImgIconFullName();
        }
        break;
      case 3:
        imageName = "tel-fisso.png";
        break;
      case 4:
        imageName = "cell.png";
        break;
      case 5:
        imageName = "email.png";
        break;
      case 6:
        imageName = "mappa.png";
        break;
    }
    // Looks up by name in the table filled by one of the loaders. An unknown type leaves imageName
    // null, which never matches, so null comes back, as it does when the image failed to load.
    for (int i = 0; i < vettButtonImageName.length; i++) {
      if (vettButtonImageName[i] != null) {
        if (vettButtonImageName[i].equals(imageName)) {
          return vettButtonImageIcon[i];
        }
      }
    }
    return null;
  }

  /**
   * Fills names and images side by side: slot i of vettButtonImageIcon matches slot i of
   * vettButtonImageName. The name table has 18 slots and the image table 17, so 17 is the highest
   * count whose slots all get an image.
   */
  private void loadImgButtonIcon() {
    ArrayList<Tema> temi = context.getClientParameter().getTemiDisponibili();
    int j = 0;
    vettButtonImageName[j++] = "iconnone.gif";
    vettButtonImageName[j++] = "iconempty.gif";
    for (int i = 0; i < temi.size(); i++) {
      Tema t = temi.get(i);
      if (!t.isOnlyAJ6()) {
        vettButtonImageName[j++] = temi.get(i).getAJ5ImgIconFullName();
      }
    }
    vettButtonImageName[j++] = "cell.png";
    vettButtonImageName[j++] = "tel-fisso.png";
    vettButtonImageName[j++] = "email.png";
    vettButtonImageName[j++] = "mappa.png";
    for (int i = 0; i < vettButtonImageName.length; i++) {
      String imgName = vettButtonImageName[i];
      if (imgName != null) {
        // A resource that cannot be found leaves its image slot null, and getButtonImageIcon
        // returns null for that name.
        URL url = MasImage.class.getResource(ImageUtility.getABSPathImage(imgName));
        // Load image
        if (url != null) {
          vettButtonImageIcon[i] = Toolkit.getDefaultToolkit().getImage(url);
        }
      }
    }
  }
  
  /**
   * Themes come first here and the fixed icons after them, the reverse of the other loader; lookup
   * is by name, so order does not matter.
   */
  private void loadImgButtonIconAJ6() {
    ArrayList<Tema> temi = context.getClientParameter().getTemiDisponibili();
    int j = 0;
    for (int i = 0; i < temi.size(); i++) {
      vettButtonImageName[j++] = temi.get(i).getAJ6ImgIconFullName();
    }
    vettButtonImageName[j++] = "iconnone.png";
    vettButtonImageName[j++] = "iconempty.png";
    vettButtonImageName[j++] = "cell.png";
    vettButtonImageName[j++] = "tel-fisso.png";
    vettButtonImageName[j++] = "email.png";
    vettButtonImageName[j++] = "mappa.png";
    // Stops at the first empty name, since this loader fills the table with no gaps.
    for (int i = 0; i < vettButtonImageName.length; i++) {
      if (vettButtonImageName[i] == null) {
        break;
      }
      vettButtonImageIcon[i] = ImageUtility.getJARImage(vettButtonImageName[i]);
    }
  }

  /**
   * Appends six upper-case letters to the static id shared by all sessions. (int)(num*25) runs
   * from 0 to 24, so letters run from 'A' (65) to 'Y' (89). A second call makes the id 12 letters.
   */
  public void generaIdClient() {
    for (int i = 0; i < 6; i++) {
      double num = Math.random();
      int n = (int) (num * 25) + 65;
      char c = (char) n;
      idClient = idClient + c;
    }
  }

  public String getIdClient() {
    return idClient;
  }

  public void initSlidingMessage() {
    messageSchedulator.reset();
    
    // Assegno messaggi locali
    if (context.getCommunicationSocket().getCommunicationParameter().getReleaseServer().compareToIgnoreCase("02.15") > 0) {
      // Stops the old poller first so only one local poller runs.
      if (lflmt != null) {
        lflmt.stopRunning();
      }
      lflmt = new LookForLocalMessageThread(context, context.getCommunicationSocket().
              getCommunicationParameter().getMessageInterval());
      lflmt.start();
    }
    // Mi riattacco al WebMutex
    if (lfwmt != null) {
      lfwmt.stopRunning();
    }
    lfwmt = new LookForWebMessageThread(context, context.getClientParameter().getMsgWebMutex());
    lfwmt.start();
    try {
      // Gives the new pollers a short start before the show thread is marked ready.
      Thread.sleep(100);
    } catch (Exception e) {
      MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
    }
    messageShowThread.setReady(true);
  }

  private void downloadLogoDittaAJ6() {
    if (!Look.AJ6) {
      return;
    }
    GetRemoteImage gri = new GetRemoteImage(context, true);
    Image img = gri.getImage(getLogoFileName(), true);
    context.getClientApplet().getTopBarAJ6().setLogoCliente(img);
  }

  public TopBarAJ6 getTopBarAJ6() {
    return context.getClientApplet().getTopBarAJ6();
  }

  private String getLogoFileName() {
    Integer i = context.getProgrammaAttivo().getNumeroDitta();
    String s = i.toString();
    // Pads the company number to four digits, so 7 becomes jlogodt0007.jpg; numbers with more
    // digits are used as they are.
    while (s.length() < 4) {
      s = "0" + s;
    }
    return "jlogodt" + s + ".jpg";
  }

  public void setInputDaBarcode(boolean status) {
    // Shares the buffer's lock so the mode flag and timer change together with buffer edits.
    synchronized (barcodeCharacterList) {
      inputDaBarcode = status;
      if (status) {
        context.getClientApplet().showPermanentMessageOnStatusBar("Modalit\u00ef\u00bf\u00bd input da lettore di barcode attiva");
        // Cancels any running timer so only the latest activation closes input; each call restarts
        // the 3-second window.
        if (timer != null) {
          timer.cancel();
        }
        timer = new Timer();
        // After 3000 ms, appends CTRL plus end-input key pressed and released, leaves barcode
        // mode, then replays the buffer. The appended keys get later stamps, so they are replayed
        // last.
        TimerTask task = new TimerTask() {
          @Override
          public void run() {
            context.getSessione().addBarcodeCharacter(KeyEvent.VK_CONTROL, true);
            context.getSessione().addBarcodeCharacter(context.getClientParameter().getKeyFineInputBarcode().getKeyCode(), true);
            context.getSessione().addBarcodeCharacter(context.getClientParameter().getKeyFineInputBarcode().getKeyCode(), false);
            context.getSessione().addBarcodeCharacter(KeyEvent.VK_CONTROL, false);
            setInputDaBarcode(false);
            applyBarcodeCharacter();
          }
        };
        timer.schedule(task, 3000);
      } else {
        context.getClientApplet().deleteMessageOnStatusBar();
        if (timer != null) {
          timer.cancel();
        }
        timer = null;
      }
    }
  }
  
  public boolean isInInputDaBarcode() {
    return inputDaBarcode;
  }
  
  public void addBarcodeCharacter(int character, boolean pressed) {
    long nano = System.nanoTime();
    // Takes a nanoTime stamp before locking, so the key is ordered by when it arrived, not by when
    // the lock was free.
    synchronized (barcodeCharacterList) {
      barcodeCharacterList.add(new MyKey(character, pressed, nano));
      // Riordino i caratteri in funzione del tempo
      Collections.sort(barcodeCharacterList, new Comparator<MyKey>() {
        @Override
        public int compare(MyKey obj2, MyKey obj1) {
          if (obj2.getNanoTime() > obj1.getNanoTime()) {
            return 1;
          } else if (obj2.getNanoTime() == obj1.getNanoTime()) {
            return 0;
          } else {
            return -1;
          }
        }
      });
    }
  }
  
  public void applyBarcodeCharacter() {
    Runnable myRunnable = new Runnable() {
      @Override
      public void run() {
        synchronized (barcodeCharacterList) {
          // Holds the lock for the whole replay, inter-character sleeps included, so keys added
          // meanwhile wait until it ends.
          while (!barcodeCharacterList.isEmpty()) {
            MyKey myKey = barcodeCharacterList.remove(0);
            int key = myKey.getKey();
            boolean pressed = myKey.getPressed();
            // Scarto il CTRL seguito dal tasto di inizio input barcode
            if (key == KeyEvent.VK_CONTROL && barcodeCharacterList.size() > 0 &&
                    barcodeCharacterList.get(0).getKey() == context.getClientParameter().getKeyInizioInputBarcode().getKeyCode()) {
              barcodeCharacterList.remove(0);
              continue;
            } else {
              if (pressed) {
                RoboKey.premi(key);
              } else {
                RoboKey.rilascia(key);
              }
            }
            try {
              // Waits between synthetic key events so the receiver sees them spaced out, not as
              // one burst.
              Thread.sleep(context.getClientParameter().getBarcodeInterCharacterDelay());
            } catch (InterruptedException ex) {
              Logger.getLogger(Sessione.class.getName()).log(Level.SEVERE, null, ex);
            }
          }
        }
      }
    };
    Thread thread = new Thread(myRunnable);
    thread.start();
  }

  public ArrayList<ButtonPanelInterface> getPidButtonPanel(final int pid) {
    final ArrayList<ButtonPanelInterface> elencoPannelli = pidButtonPanel.get(pid);
    return elencoPannelli;
  }

  public ArrayList<ButtonPanelMaschera> getPidButtonPanmas(final int pid) {
    final ArrayList<ButtonPanelMaschera> elencoPanmas = pidButtonPanmas.get(pid);
    return elencoPanmas;
  }

  public String getReleaseServer() {
    return context.getCommunicationSocket().getCommunicationParameter().getReleaseServer();
  }

  public SplittablePanel getSplittablePanel() {
    return this.splittablePanel;
  }

  public void setMessageDialog(Component c, String m, String t, int tipo) {
    componentMessageDialog = c;
    messageMessageDialog = m;
    titleMessageDialog = t;
    tipoMessageDialog = tipo;
  }

  public boolean isUtenteBielle() {
    return utenteBielle;
  }

  public void setUtenteBielle(boolean utenteBielle) {
    // Re-checks the alert only when the value changes.
    if (this.utenteBielle != utenteBielle) {
      this.utenteBielle = utenteBielle;
      checkAllertaJclient();
    }
  }

  public void setAllertaJclient(boolean status) {
    // When red bars are off, the call does nothing and the flag keeps its value.
    if (context.getClientParameter().isBarreRosseAbilitate()) {
      allertaJclient = status;
      if (status) {
        // The repaint and applet update run on the Swing event thread. Clearing the flag sets it
        // but redraws nothing.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            TopBarAJ6 tbaj6 = getTopBarAJ6();
            if (tbaj6 != null) {
              getTopBarAJ6().repaint();
            }
            context.getClientApplet().updateAllertaJclient();
          }
        });
      }
    }
  }
  
  public boolean isAllertaJclient() {
    return allertaJclient;
  }
}
