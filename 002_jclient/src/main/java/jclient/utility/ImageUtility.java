package jclient.utility;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Immagini della GUI lette dal jar (cartella /jclient/immagini_AJ6/) e piccole operazioni su di
 * esse. Una risorsa mancante da' null, che i chiamanti trattano come immagine assente.
 */
public class ImageUtility {

    private static final String PATH_IMMAGINI = "/jclient/immagini_AJ6/";

    /**
     * Path assoluta nel jar dell'immagine di nome dato; un nome nullo o vuoto, o gia' la path
     * assoluta di un file scaricato (MasImage), resta com'e'.
     */
    public static String getABSPathImage(String nome) {
        // Only a relative name gets the prefix. For example, "logo.png" becomes
        // "/jclient/immagini_AJ6/logo.png", while "/tmp/x.png" stays as it is.
        if (nome == null || nome.length() == 0 || new java.io.File(nome).isAbsolute()) {
            return nome;
        }
        return PATH_IMMAGINI + nome;
    }

    /** Immagine del jar gia' caricata per intero, o null se la risorsa non c'e'. */
    public static Image getJARImage(String nome) {
        URL url = getURL(nome);
        // ImageIcon waits until the image is loaded, so its size is known on return.
        return url == null ? null : new ImageIcon(url).getImage();
    }

    /** Immagine del jar come BufferedImage, o null se la risorsa non c'e' o non si legge. */
    public static BufferedImage getJARBufferedImage(String nome) {
        URL url = getURL(nome);
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            MyLogger.log(ImageUtility.class.getName(), Level.SEVERE, null, e);
            return null;
        }
    }

    /** Copia scalata; nessuna immagine (null) se manca l'originale o una dimensione e' zero. */
    public static Image getScaledInstance(Image img, int width, int height, int hints) {
        // A zero size makes Image.getScaledInstance throw IllegalArgumentException. A negative
        // size is passed on and keeps the aspect ratio.
        return img == null || width == 0 || height == 0 ? null : img.getScaledInstance(width, height, hints);
    }

    public static int getWidth(Image img) {
        // With a null observer the width is -1 while it is not yet known. Only a null image gives
        // 0.
        return img == null ? 0 : img.getWidth(null);
    }

    public static int getHeight(Image img) {
        return img == null ? 0 : img.getHeight(null);
    }

    /** Libera le risorse native dell'immagine. */
    public static void flush(Image img) {
        if (img != null) {
            img.flush();
        }
    }

    private static URL getURL(String nome) {
        String path = getABSPathImage(nome);
        // A null or empty name gives null without asking the class loader.
        return path == null || path.length() == 0 ? null : ImageUtility.class.getResource(path);
    }
}
