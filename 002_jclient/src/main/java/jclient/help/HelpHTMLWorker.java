package jclient.help;

import java.awt.BorderLayout;
import java.io.File;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jclient.Maschera;
import jclient.Sessione;
import jclient.SharedObjects;
import jclient.TastiAttiviAxis;
import jclient.download.DownloadException;
import jclient.download.DownloadFileIfMoreRecent;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

/**
 * Scarica in background i file dell'help HTML e al termine mostra il pannello di help nella maschera corrente
 */
public class HelpHTMLWorker extends SwingWorker {

    private final SharedObjects context;
    private final String nomeFile;

    private final Sessione sessione;
    private final String nomeMaschera;
    private final String nomeCampo;
    private final int completo;
    
    private boolean erroreDownload = false;
    
    public HelpHTMLWorker(SharedObjects context, String nomeFile, 
										Sessione sessione, String nomeMaschera, String nomeCampo, int completo){
        this.context=context;
		this.nomeFile=nomeFile;
		
		this.sessione=sessione;
		this.nomeMaschera=nomeMaschera;
		this.nomeCampo=nomeCampo;
		this.completo=completo;
	}

    /**
     * Evitare di modificare qui l'interfaccia grafica... si usa solo per lavoro in background
     */
    @Override
    protected Object doInBackground() throws Exception {
        /* Decomprimo il file zip con i css + immagini + font, solo se non era già in cache */
        DownloadFileIfMoreRecent df = null;
        try {
            df = new DownloadFileIfMoreRecent(context, "css_help.zip");
        } catch (DownloadException e) {
            // senza gli stili la pagina di help viene mostrata comunque
            MyLogger.log(getClass().getName(), Level.WARNING, null, e);
        }
        // The zip is unpacked only when the download helper reports no cached copy, so a cached
        // archive is assumed to be already extracted beside it in the cache directory.
        if(df != null && !df.isCached()){
        	File fz = new File(FileUtility.getAbsoluteCachePath("css_help.zip"));
    		FileUtility.unzip(fz.getAbsolutePath(), fz.getParent() + File.separator);
        }
		
        // A DownloadException here only sets the flag; done() reads it on the event thread to show
        // the dialog.
        try {
			df = new DownloadFileIfMoreRecent(context, this.nomeFile);
		} catch (DownloadException e) {
			//L'errore viene segnalato nel done
            erroreDownload = true;
		}
				
        return null;
    }	
    
    /** 
     * Eseguito nell'Event Dispatching Thread al termine del worker
     */
        @Override
    protected void done() {
		// On failure the help screen is left by triggering the same action bound to the END key.
		if(erroreDownload) {
			/* Stampo errore in caso il file di help contestuale non sia disponibile */
			JOptionPane.showMessageDialog(sessione, "Help non disponibile\n (file " + nomeFile + " non disponibile sul server)", "Errore", JOptionPane.ERROR_MESSAGE);
	    	TastiAttiviAxis tastiAttiviAxis = context.getSessione().getTastiAttiviAxis();
			AbstractAction aa = tastiAttiviAxis.getAbstractAction("END");
			aa.actionPerformed(null);
		} else {
            File f = new File(FileUtility.getAbsoluteCachePath(nomeFile));
			JHelpPanel jHelpPanel = new JHelpPanel(context, f.getAbsolutePath(), nomeMaschera, nomeCampo, completo);
		
			// The help panel replaces every component of the current maschera of the current pid,
			// so the previous layout and contents are discarded.
			Maschera m = sessione.getMaschera(context.getCurrentPid(), 0);
			m.setLayout(new BorderLayout(10, 10));
			m.removeAll();
			m.add(jHelpPanel, BorderLayout.CENTER);
			// Refresh is needed after removeAll/add so the new panel is laid out and painted.
			sessione.refreshMaschera(context.getCurrentPid(), 0, false, true);
		}
    }

}
