package jclient.download;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import jclient.SharedObjects;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

/**
 * Classe per recuperare le immagini dal server.
 * Il recupero delle immagini è comunque sincronizzato.
 */
public class GetRemoteImage {

   private boolean check;  // indica se deve controllare se l'immagine è stata aggiornata partendo dalle informazioni sul server
   private static ArrayList<String> vettImgDownloaded = new ArrayList<>(20);
   private static ArrayList<String> vettImgChecked = new ArrayList<>(20);
   private SharedObjects  context;

   /** Costruttore 
   */
   public GetRemoteImage(SharedObjects context) {
      this(context, false);
   }

   /** Costruttore con contesto e flag di controllo
   */
   public GetRemoteImage(SharedObjects context, boolean check) {
      this.context  = context;
      this.check    = check;
   }

   public void deleteLocalImage(String imgName) {
      String nomeFile      = FileUtility.getAbsoluteCachePath(imgName);
      String nomeFileInfo  = nomeFile + "_info"; // file che serve per determinare se il file locale è aggiornato rispetto all'immagine sul server
      try {
         File f = new File(nomeFileInfo);
         f.delete();
         f = new File(nomeFile);
         f.delete();
      } catch (Exception e) {
         MyLogger.log(getClass().getName(),  Level.SEVERE, null, e);
      }
   }

   /**
    * When the all-images archive exists, a non-empty cached file is used as is, except for names
    * starting with "jlogodt", which always go through the normal checks.
    */
   public void downloadImage(String imgName) {
     // se esiste l'archivio di tutte le immagini ed il file è già in cache, esco
      if (context.existZipAllImages()){
         File file = new File(FileUtility.getAbsoluteCachePath(imgName));
         if (file.exists() && file.length()>0 && !imgName.startsWith("jlogodt")) return;
      }
      try {
         // Both lists are always locked in the same order, so image downloads are serialized
         // across all instances without deadlock between these two locks.
         synchronized(vettImgDownloaded) {
            synchronized(vettImgChecked) {
               if (!check) {
                  // se non si deve controllare l'id del file allora:
                  // - se esiste ed ha una dimensione maggiore di zero, non la scarica

                  boolean fileEsistente = false;
                  // controlla se esiste già
                  File file = new File(FileUtility.getAbsoluteCachePath(imgName));
                  if (file.exists() && file.length() > 0)
                     fileEsistente = true;

                  // Without check, a non-empty cached file is never downloaded again, and a name
                  // already attempted is not retried even if its file is still missing. The name
                  // is recorded as attempted whether or not the download succeeded.
                  if (!fileEsistente) {
                     // se non è mai stata scaricata dal download server la scarica ora
                     if (!vettImgDownloaded.contains(imgName)) {
                        new DownloadFileIfMoreRecent(context, imgName, true);
                        vettImgChecked.add(imgName);
                     }
                  }
                  // marca comunque l'immagine come scaricata o comunque
                  // già tentata
                  vettImgDownloaded.add(imgName);
               } else {
                  // se, invece, si deve controllare l'id del file, allora:
                  // - se non è stato controllato allora lo fà ora
                  if (!vettImgChecked.contains(imgName)) {
                     new DownloadFileIfMoreRecent(context, imgName, true);
                     vettImgChecked.add(imgName);
                  }
                  // marca comunque l'immagine come scaricata o comunque
                  // già tentata
                  vettImgDownloaded.add(imgName);

               }
            }
         }
      } catch (Exception e) {
          // si verifica questa eccezione quando non e' possibile
          // accedere alla directory sul server
          if (!imgName.startsWith("jlogodt"))
             MyLogger.log(getClass().getName(),  Level.SEVERE, null, e);
      }
   }


   public Image getImage(String imgName, boolean wait) {
      Image immagine = null;
      try {
         downloadImage(imgName);
         immagine = Toolkit.getDefaultToolkit().getImage(FileUtility.getAbsoluteCachePath(imgName));
         if (wait) {
            Component comp = context.getSessione();
            if (comp == null) {
               comp = new JPanel();
            }
            MediaTracker tracker = new MediaTracker (comp);
            // A random id is used only to wait on this single image. A width or height of -1 after
            // loading means the image failed, and null is returned.
            int identifyer = (int)(Math.random() * 100000);
            tracker.addImage(immagine, identifyer);

            try {
               tracker.waitForID(identifyer);
               if (immagine.getWidth (comp) == -1 || immagine.getHeight (comp) == -1) {
                   immagine = null;
               }
            } catch (InterruptedException e) {
              MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
            }
         }
      } catch (Exception e) {
         MyLogger.log(getClass().getName(),  Level.SEVERE, null, e);
      }

      return immagine;
   }


   public BufferedImage getBufferedImage(String imgName, boolean wait) {
      BufferedImage immagine = null;
      try {
         // Forces the cache-only path for this call and then restores the flag. An exception
         // inside downloadImage is swallowed there, so the restore is reached. Sharing one
         // instance across threads could still see the temporary value.
         boolean oldCheck = check;
         check = false;
         downloadImage(imgName);
         check = oldCheck;
         File f = new File(FileUtility.getAbsoluteCachePath(imgName));
         immagine = ImageIO.read(f);
      } catch (Exception e) {
         MyLogger.log(getClass().getName(),  Level.SEVERE, null, e);
      }
      return immagine;
   }
}
