package jclient.media;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

import jclient.SharedObjects;
import jclient.utility.FileUtility;

/**
 * Plays cached mp3 files through JavaFX, one at a time; a new play waits for the current one to
 * finish unless the current one is looping.
 */
public class MP3Player {
    
    private SharedObjects context;
    private boolean ready;
    
    MediaPlayer mediaPlayer = null;
    // flag che indica che sto riproducendo in ciclo..interrompibile..
    boolean repeat = false;
    // flag che indica che sto riproducendo
    private boolean isPlaying;
    // lock per la sincronizzazione
    private final Object lockObject = new Object();

    public MP3Player(SharedObjects context) {

        this.context = context;
        ready = false;
        isPlaying = false;

        // Creating a JFXPanel starts the JavaFX toolkit; without it MediaPlayer cannot be used
        // from a Swing application.
        new JFXPanel(); // init the toolkit (so that Platform.runLater(..) would initialize it)

        try {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                }
            });
            // Reached only if the JavaFX classes load and runLater accepts a task; otherwise
            // play() refuses every file.
            ready = true;
        } catch (Exception e) {
            // JavaFX non disponibile: ready resta false
        } catch (NoClassDefFoundError e) {
            // JavaFX non disponibile: ready resta false
        }
    }
    
    /**
     * Stopping fires the onStopped hook, which clears the flags and wakes any waiting play().
     */
    public synchronized void stop() {
        if (isPlaying) {
            mediaPlayer.stop();
        }
    }

    /**
     * A looping track is stopped at once, so a new play never waits behind a loop that would not
     * end by itself.
     */
    public synchronized void play(String nomeFile, boolean rep) {

        // interrompo l'eventuale riproduzione ciclica in corso
        if (isPlaying && repeat) {
            // blocco anticipatamente
            mediaPlayer.stop();
            isPlaying = false;
            repeat = false;
            // notifico altri eventuali in attesa di play
            synchronized (lockObject) {
                lockObject.notifyAll();
            }
        }
        
        // Only the extension is checked, ignoring case and surrounding spaces.
        if (!nomeFile.trim().toLowerCase().endsWith(".mp3")) {
            context.getSessione().setMessageDialog(context.getSessione(),
                    "Impossibile riprodurre il file \"" + nomeFile
                    + "\"\nTipo di estensione non valida.",
                    "Errore", JOptionPane.ERROR_MESSAGE);            
            return;
        }  

        if (!ready) {
            context.getSessione().setMessageDialog(context.getSessione(),
                    "Impossibile riprodurre il file \"" + nomeFile
                    + "\"\nVerificare la versione della JVM",
                    "Errore", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Plain string comparison, so release values must share the "NN.NN" format to compare in
        // order.
        if (context.getSessione().getReleaseServer().compareToIgnoreCase("03.10") < 0) {
            context.getSessione().setMessageDialog(context.getSessione(),
                    "Impossibile riprodurre il file \"" + nomeFile
                    + "\"\nRelease jserver inferiore a \"03.10\".\nContattare la Esempio.",
                    "Errore", JOptionPane.ERROR_MESSAGE);            
            return;
        }
        
        String absPath = FileUtility.getAbsoluteCachePath(nomeFile);
        
        File file = new File(absPath);
        
        if (!file.exists()) {
            context.getSessione().setMessageDialog(context.getSessione(),
                    "Impossibile riprodurre il file \"" + nomeFile
                    + "\"\nFile non presente nella cartella cache.\n(Verificare la configurazione del server)",
                    "Errore", JOptionPane.ERROR_MESSAGE);            
            return;
        }
        
        // With audio disabled the method returns silently after all checks.
        if (context.getClientParameter().isAudioEnabled()) {
            Media hit = new Media(file.toURI().toString());
            // attendo se già sto riproducendo
            if (isPlaying) {
                // Waits on lockObject while still holding the MP3Player monitor; the end hooks
                // only take lockObject, so they can still wake it.
                try {
                    synchronized (lockObject) {
                        while (isPlaying) {
                            lockObject.wait();
                        }
                    }} catch (InterruptedException ex) {
                    Logger.getLogger(MP3Player.class.getName()).log(Level.SEVERE, null, ex);
                }    
            }
            mediaPlayer = new MediaPlayer(hit);
            repeat = rep;
            // hook di fine riproduzione
            mediaPlayer.setOnEndOfMedia(new Runnable() {
                @Override
                public void run() {
                    // disabilito solo se non è in riproduzione ciclica
                    if (!repeat) {
                        isPlaying = false;
                        repeat = false;
                        // notifico altri eventuali in attesa di play
                        synchronized (lockObject) {
                            lockObject.notifyAll();
                        }
                    }
                }
            });
            
            // forzo lo stop
            mediaPlayer.setOnStalled(new Runnable() {
                @Override
                public void run() {
                    // disabilito solo se non è in riproduzione ciclica
                    if (!repeat) {
                        isPlaying = false;
                        repeat = false;
                        // notifico altri eventuali in attesa di play
                        synchronized (lockObject) {
                            lockObject.notifyAll();
                        }
                    }
                }
            });
            
            // altri casi..
            mediaPlayer.setOnStopped(new Runnable() {
                @Override
                public void run() {
                    isPlaying = false;
                    repeat = false;
                    // notifico altri eventuali in attesa di play
                    synchronized (lockObject) {
                        lockObject.notifyAll();
                    }
                }
            });
            // riproduzione ciclica
            if (repeat) {
                // INDEFINITE makes onEndOfMedia keep the loop going until stop() is called.
                mediaPlayer.setCycleCount(MediaPlayer.INDEFINITE);
            }
            // Set before play() so a concurrent play() sees it and waits.
            isPlaying = true;
            // attivo la riproduzione..e la ripetizione ciclica in base al flag..
            // solo se abilitato
            mediaPlayer.play();
        }
    }
}
