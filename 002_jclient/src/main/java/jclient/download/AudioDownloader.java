/*
 * Runs on its own thread: it installs a new MP3 player in the shared context, then fetches each
 * listed audio file in turn, downloading only those whose cached copy does not match the server.
 */
package jclient.download;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import jclient.SharedObjects;
import jclient.media.MP3Player;

public class AudioDownloader extends Thread {

    private SharedObjects context;

    public AudioDownloader(SharedObjects context) {
        this.context = context;
    }

    @Override
    public void run() {
        MP3Player mp3Player = new MP3Player(context);
        // The player is registered before the list is fetched, so it is in the context even if the
        // downloads fail.
        context.setMP3Player(mp3Player);

        InfoElencoAudio infoElencoAudio = new InfoElencoAudio(context);
        ArrayList<String> elenco_audio = infoElencoAudio.getElencoAudio();

        for (int i = 0; i < elenco_audio.size(); i++) {
            try {
                // Each call blocks until that file is done, and runs silently. A file missing on
                // the server is logged and the loop moves on to the next one.
                new DownloadFileIfMoreRecent(context, elenco_audio.get(i), true);
            } catch (DownloadException ex) {
                Logger.getLogger(AudioDownloader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

}
