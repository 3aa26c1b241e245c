package jclient;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import jclient.buttonPanel.ButtonPanelInterface;
import jclient.buttonPanel.ButtonPanelMaschera;
import jclient.buttonPanel.ButtonPanelSplit;
import jclient.download.DownloadException;
import jclient.download.DownloadFileIfMoreRecent;
import jclient.download.DownloaderListener;
import jclient.temi.Tema;
import jclient.utility.FileUtility;
import jclient.utility.ImageUtility;

public final class Sessione extends JLayeredPane implements Runnable, KeyListener, DownloaderListener
{
	private SplittablePanel splittablePanel;
	private FramePositions framePositions=new FramePositions();
	private ArrayList<Maschera> maschere=null;
	private boolean cambioLivello = false;
	private int lastBoundPosX=-1;
	private int lastBoundPosY=-1;
	private int lastBoundMaxX=-1;
	private int lastBoundMaxY=-1;
	private TastiAttiviAxis tastiAttivi=null;
	private MasInputField campoInInput=null;
	private FrameDebug frameDebug=null;
	private FrameMail frameMail=null;

	private boolean replaceMode=true;

	private int maxVettoreComandi;


	private boolean inputDaBuffer=false;

	private Maschera mascheraInInput=null;
	private double pixCol;
	private double pixRow;
	private Image immagineSfondoFinestraDitta=null;
	private Image immagineSfondoLogo=null;
	private Image immagineSfondoMenu=null;
	private Image immagineSfondoProgramma=null;
	private long lastPrintScreenAction=0;
	private HashMap<Integer,ArrayList<ButtonPanelInterface>> pidButtonPanel=new HashMap<Integer,ArrayList<ButtonPanelInterface>>(10);
	private HashMap<Integer,ArrayList<ButtonPanelMaschera>> pidButtonPanmas=new HashMap<Integer,ArrayList<ButtonPanelMaschera>>(10);
	private static String idClient="";
	private SharedObjects context;

	private Image immagineHasNext;
	private Image immagineHasNextScaled;
	private Image immagineLogoBielleGrande;

	private Image immagineHasNextWhite;
	private Image immagineHasNextWhiteScaled;
	private Image immagineLogoBielleGrandeScaled;

	private HashMap<String, java.awt.Font> aj5Font=new HashMap<String,java.awt.Font>();
	private HashMap<String, java.awt.Font> fieldFont=new HashMap<String,java.awt.Font>();
	private HashMap<String, java.awt.Font> labelFont=new HashMap<String,java.awt.Font>();
	private HashMap<String, java.awt.Font> buttonFont=new HashMap<String,java.awt.Font>();
	private HashMap<String, java.awt.Font> titoloMascheraFont=new HashMap<String,java.awt.Font>();
	private HashMap<String, java.awt.Font> menuAJ6CentralFont=new HashMap<String,java.awt.Font>();
	private HashMap<String, java.awt.Font> menuAJ6LateralFont=new HashMap<String,java.awt.Font>();

	// valore di defaul per lo spazio sopra l'immagine "hasnext"
	public static int PIXEL_VUOTI_HAS_NEXT=10;

	// override JLayeredPane.setBounds
	@Override
	public void setBounds(int posX, int posY, int maxX, int maxY)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		assert posX>=0 && posY>=0 && maxX>=0 && maxY>=0:new RuntimeException("Sessione.setBounds posX="+posX+" posY="+posY+" maxX="+maxX+" maxY="+maxY);
		boolean dimensioniCambiate=false;

		// Grid cell size in pixels: the session area is treated as 80 columns by 24 rows, so a
		// width of 800 and height of 480 give pixCol 10.0 and pixRow 20.0. These are recomputed on
		// every call, even when the bounds are unchanged.
		pixCol=maxX/80d;
		pixRow=maxY/24d;


		// Only a real change of position or size rebuilds the scaled font caches and forces every
		// Maschera to be re-laid out below. The -1 initial values make the first call always count
		// as a change.
		if (lastBoundPosX!=posX || lastBoundPosY!=posY
				|| lastBoundMaxX!=maxX || lastBoundMaxY!=maxY)
		{
			dimensioniCambiate=true;
			lastBoundPosX=posX;
			lastBoundPosY=posY;
			lastBoundMaxX=maxX;
			lastBoundMaxY=maxY;

			// On resize the font caches are emptied without being refilled; fonts are then
			// recreated lazily at the new scale by the getXxxFont calls.
			ricalcolaFontScalati(true);

		}

		super.setBounds(posX, posY, maxX, maxY);

		if (Look.AJ6)
		{

			// definisce l'altezza a cui dovra' arrivare l'immagine
			int hasNextH=(int)(pixRow-PIXEL_VUOTI_HAS_NEXT);

			// ricava la larghezza proporzionalmente
			int hOri =immagineHasNext.getHeight(this) ;
			// getHeight returns -1 while the image is still loading and can be 0; forcing 1 avoids
			// a division by zero, although the width then comes out wrong until the image is
			// available.
			if (hOri==0) hOri=1;
			// Keeps the aspect ratio: an original of 40x20 scaled to height 10 gives width 20.
			int hasNextW=(hasNextH*immagineHasNext.getWidth(this))/hOri;


			// The previous scaled copies are flushed before being replaced so their native image
			// resources are released on every resize.
			ImageUtility.flush(immagineHasNextScaled);
			immagineHasNextScaled=ImageUtility.getScaledInstance(immagineHasNext, hasNextW, hasNextH, Image.SCALE_AREA_AVERAGING);

			ImageUtility.flush(immagineHasNextWhiteScaled);
			immagineHasNextWhiteScaled=ImageUtility.getScaledInstance(immagineHasNextWhite, hasNextW, hasNextH, Image.SCALE_AREA_AVERAGING);

			ImageUtility.flush(immagineLogoBielleGrandeScaled);
			immagineLogoBielleGrandeScaled=
				ImageUtility.getScaledInstance(
						immagineLogoBielleGrande,
						(int)(this.getWidth()*immagineLogoBielleGrande.getWidth(this)/1021d),
						(int)(this.getHeight()*immagineLogoBielleGrande.getHeight(this)/735d),
						Image.SCALE_AREA_AVERAGING
				);
		}



		for (int i=0;maschere!=null && i<maschere.size();i++)
		{
			Maschera mas=maschere.get(i);
			// Maschere not yet validated are positioned even when the size has not changed, so new
			// ones get bounds on the next setBounds.
			if (mas!=null && (!mas.isValid() || dimensioniCambiate==true))
			{
				// AJ6 menu windows use fractional pixCol and pixRow for their position as well as
				// their size.
				if (mas.isAj6IsMenuCenterWindows() || mas.isAj6IsMenuLeftWindows() || mas.isAj6IsMenuRightWindows() )
				{
					mas.setBounds( (int)(mas.getPosCol()*pixCol),(int)(mas.getPosRow()*pixRow),
							(int)(mas.getMaxCol()*pixCol),(int)(mas.getMaxRow()*pixRow) );
				}
				else
				{
					int start;
					// Bottom-key masks are placed on the fractional row so they stay at the bottom
					// edge; other masks use the truncated row size so they line up with the text
					// grid.
					if (mas.isMascheraTastiFondo()) start=(int)(mas.getPosRow()*pixRow);
					else start=mas.getPosRow()*getTruncatedPixRow();
					mas.setBounds(mas.getPosCol()*getTruncatedPixCol(),start,
							(int)(mas.getMaxCol()*pixCol),(int)(mas.getMaxRow()*pixRow));
				}
			}
		}

		if (Look.AJ6)
		{
			JPanel cruscotto=context.getClientApplet().getCruscottoPanel();
			Dimension dim=cruscotto.getPreferredSize();
			// The dashboard is anchored 5 pixels from the bottom-right corner of the session area,
			// using its preferred size.
			cruscotto.setBounds( getBounds().x+maxX-(dim.width+5),maxY-(dim.height+5),dim.width,dim.height);
			cruscotto.repaint();
		}
	}

	private void setCambioLivello(boolean val)
	{
		cambioLivello=val;
	}

	public void setCampoInInput(MasInputField c)
	{
		campoInInput=c;
	}

	public void setFontCambiato()
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";

		// Unlike a resize, a font change rebuilds every font already cached at the current scale,
		// so panels see the new fonts immediately.
		ricalcolaFontScalati(false);

		invalidate();
		revalidate();
		// Throws if maschere has not been set yet.
		for (Maschera m:maschere)
		{
			m.invalidate();
			m.revalidate();
		}
	}

	private void ricalcolaFontScalati(boolean isResized)
	{
		// The old maps are kept only on a font change, to know which keys must be rebuilt; on
		// resize they stay null and are never read.
		HashMap<String, java.awt.Font> aj5FontOld=null;
		HashMap<String, java.awt.Font> fieldFontOld=null;
		HashMap<String, java.awt.Font> labelFontOld=null;
		HashMap<String, java.awt.Font> buttonFontOld=null;
		HashMap<String, java.awt.Font> titoloMascheraFontOld=null;
		HashMap<String, java.awt.Font> menuAJ6CentralFontOld=null;
		HashMap<String, java.awt.Font> menuAJ6LateralFontOld=null;
		if (!isResized)
		{
			aj5FontOld=aj5Font;
			fieldFontOld=fieldFont;
			labelFontOld=labelFont;
			buttonFontOld=buttonFont;
			titoloMascheraFontOld=titoloMascheraFont;
			menuAJ6CentralFontOld=menuAJ6CentralFont;
			menuAJ6LateralFontOld=menuAJ6LateralFont;
		}
		aj5Font=new HashMap<String,java.awt.Font>();
		fieldFont=new HashMap<String,java.awt.Font>();
		labelFont=new HashMap<String,java.awt.Font>();
		buttonFont=new HashMap<String,java.awt.Font>();
		titoloMascheraFont=new HashMap<String,java.awt.Font>();
		menuAJ6CentralFont=new HashMap<String,java.awt.Font>();
		menuAJ6LateralFont=new HashMap<String,java.awt.Font>();

		if (!isResized)
		{
			Set<String> keys;
			int[] v;
			keys=aj5FontOld.keySet();
			for (String k:keys)
			{
				// A cache key is decoded back into the four int arguments it was built from;
				// calling the getter with them repopulates the new map.
				v=getDecodeKeyFontHashMap(k);
				getAj5Font(v[0], v[1], v[2], v[3]);
			}
			keys=fieldFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getFieldFont(v[0], v[1], v[2], v[3]);
			}
			keys=labelFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getLabelFont(v[0], v[1], v[2], v[3]);
			}
			keys=buttonFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getButtonFont(v[0], v[1], v[2], v[3]);
			}
			keys=titoloMascheraFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getTitoloMascheraFont(v[0], v[1], v[2], v[3]);
			}
			keys=menuAJ6CentralFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getMenuAJ6CentralFont(v[0], v[1], v[2], v[3]);
			}
			keys=menuAJ6LateralFontOld.keySet();
			for (String k:keys)
			{
				v=getDecodeKeyFontHashMap(k);
				getMenuAJ6LateralFont(v[0], v[1], v[2], v[3]);
			}
		}
	}

	public void setFrameDebug(FrameDebug f)
	{
		// When the frame is closed (null is passed) the position of the frame being closed is
		// saved before the reference is dropped.
		if (f==null) getFramePositions().updatePosition("jclient","FrameDebug.class", frameDebug);
		frameDebug=f;
	}

	public void setFrameMail(FrameMail f)
	{
		frameMail=f;
	}

	public void setImmagineSfondoFinestraDitta(Tema tema)
	{

		if (Look.AJ6) return;


		// Without a menu background there is no company-window image or logo either, so
		// setImmagineSfondoMenu must be called before these two setters.
		if (immagineSfondoMenu==null)
		{
			immagineSfondoFinestraDitta=null;
			return;
		}

		String fileName=tema.getNomeImmagineSfondoDitta();


		immagineSfondoFinestraDitta=ImageUtility.getJARImage(fileName);
	}

	public void setImmagineSfondoLogo()
	{

		if (immagineSfondoMenu==null)
		{
			immagineSfondoLogo=null;
			return;
		}

		immagineSfondoLogo=ImageUtility.getJARImage("logo.jpg");
	}

	public void setImmagineSfondoMenu(String fileName)
	{
		if (Look.AJ6)
		{
			immagineSfondoMenu=null;
			return;
		}

		if (fileName!=null)immagineSfondoMenu=ImageUtility.getJARImage(fileName);
	}

	public void setImmagineSfondoProgramma(String fileName)
	{
		if (Look.AJ6)
		{
			immagineSfondoProgramma=null;
			return;
		}

		if (fileName!=null)immagineSfondoProgramma=ImageUtility.getJARImage(fileName);
	}

	public void setIsInInputDaBuffer(boolean status)
	{
		inputDaBuffer=status;
	}

	public void setIsInReplaceMode(boolean state)
	{
		replaceMode=state;
		context.getClientApplet().aggiornaStatusBarView();
	}

	public void setLastPrintScreenAction(long lastPrintScreenAction)
	{
		this.lastPrintScreenAction = lastPrintScreenAction;
	}

	private void aggiornaVelatura()
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";

		Maschera m;


		// Children that are not a Maschera fail the cast and are skipped by the empty catch.
		Component[] child=getComponents();
		for (int i=0;i<child.length;i++)
		{
			try
			{
				m=(Maschera) child[i];
				if (m.isChangeVeiled()==true) m.repaint();
			}
			catch (Exception e) {}
		}
	}


	public void setMascheraInInput(Maschera m)
	{
		mascheraInInput=m;
		if (Look.AJ6)aggiornaVelatura();
	}

	public synchronized void setMaxVettoreComandi(int percent)
	{
		// The value is stored unchanged.
		this.maxVettoreComandi = 1 * percent;
	}

	// inserisce nella barra del titolo della finestra applet la ragione sociale
	public void visuaRagioneSocialeDitta()
	{
		if (context.getClientApplet()!=null)
		{
			Programma p=context.getProgrammaAttivo();
			String ragSoc="";
			if (p!=null) ragSoc=p.getRagioneSocialeDitta();
			String prefix="Acme ("+context.getClientParameter().getServerColloquio()+")";
			context.getClientApplet().setTitle(prefix+" "+idClient+"   "+ragSoc);
		}
		// ridisegno lo sfondo del menu
		for (int i = 0; i < maschere.size(); i++)
		{
			Maschera mas=maschere.get(i);
			if (mas.isMascheraSfondoMenu() && !Look.AJ6) mas.repaint();
		}
	}



	public void switchReplaceMode()
	{
		boolean newState;
		if (isInReplaceMode()) newState=false;
		else newState=true;

		setIsInReplaceMode(newState);
	}

	public char[][] toCharMatrix()
	{
		return toCharMatrix(false);
	}

	public char[][] toCharMatrix(boolean showFrames)
	{
		// The buffer is fixed at 256x256 filled with spaces; a mask whose position plus size goes
		// past 256 throws ArrayIndexOutOfBoundsException.
		char[][] ret=new char[256][256];
		for (int i=0;i<ret.length;i++)
		{
			for (int j=0;j<ret[i].length;j++)
			{
				ret[i][j]=' ';
			}
		}

		// disegna sulla matrice le maschere in ordine di layer

		Component[] vettComp;
		Maschera m;
		int maxLayer=highestLayer();
		int startRow;
		int startCol;
		char[][] masMatrix;
		// Layers are painted from lowest to highest so higher masks overwrite lower ones. Only the
		// first component of each layer is drawn, and every component in a layer is assumed to be
		// a Maschera.
		for (int layer=0;layer<=maxLayer;layer++)
		{
			vettComp=getComponentsInLayer(layer);
			if (vettComp.length>0)
			{
				m=(Maschera)vettComp[0];
				if (m.isVisible()==true)
				{
					startRow=m.getPosRow();
					startCol=m.getPosCol();
					masMatrix=m.toCharMatrix(showFrames);
					for (int i=0;i<masMatrix.length;i++)
					{
						for (int j=0;j<masMatrix[i].length;j++)
						{
							ret[i+startRow][j+startCol]=masMatrix[i][j];
						}
					}
				}
			}
		}

		return ret;
	}

	@Override
	public void onDownloadTerminated()
	{
		// Tells the server that the download has finished; the message starts with control
		// character 001 and ends with a newline.
		context.getCommunicationSocket().sendString("\001"+"DONE"+"\n");
	}

	/**
	 * Legge dal file buttonprinter.txt (scaricato dal server se il
	 * release lo permette) la lista delle stampanti locali.
	 * Se la lista risulta vuota aggiunge le voci PDF, MAIL e FAX.
	 * @return la lista delle stampanti locali
	 */
	public ArrayList<LocalDirectPrinter> readLocalDirectPrinterList()
	{
		ArrayList<LocalDirectPrinter> vett=new ArrayList<LocalDirectPrinter>(10);
		String filename="buttonprinter.txt";

		// The file is refreshed from the server only for server releases 02.04 and above, compared
		// as strings ignoring case. A failed download is ignored and any cached copy is read
		// instead.
		if (context.getCommunicationSocket().getCommunicationParameter().getReleaseServer().
				compareToIgnoreCase("02.04")>=0)
		{
			try
			{
				new DownloadFileIfMoreRecent(context,filename);
			}
			catch (DownloadException e)
			{
			}
		}


		try {
			File f;
			String pathTotale=FileUtility.getAbsoluteCachePath(filename);
			f=new File(pathTotale);
			BufferedReader fileIn=new BufferedReader(new FileReader (f));
			String strLine=null;
			do
			{
				strLine=fileIn.readLine();
				if (strLine!=null)
				{
					// Each line is "number name": runs of tabs and spaces are collapsed to a
					// single space. Lines with no space after the number, or whose number does not
					// parse, are skipped.
					strLine=strLine.replaceAll("\t+", " ");
					strLine=strLine.replaceAll("[  ]+", " ");
					strLine=strLine.trim();

					int ind=strLine.indexOf(' ');
					if (ind>0)
					{
						try
						{
							int num=Integer.parseInt(strLine.substring(0, ind));
							String name=strLine.substring(ind+1);
							LocalDirectPrinter ldp=new LocalDirectPrinter(num,name);
							vett.add(ldp);
						}
						catch (NumberFormatException e) {}
					}

				}

			} while (strLine!=null);
			// If readLine throws, the reader is not closed and the printers read so far are kept.
			fileIn.close();

		}
		catch (IOException e){}
		// A missing, unreadable or empty file falls back to the PDF, MAIL and FAX entries with
		// codes 81, 82 and 83.
		if (vett.isEmpty())
		{
			vett.add(new LocalDirectPrinter(81,"PDF"));
			vett.add(new LocalDirectPrinter(82,"MAIL"));
			vett.add(new LocalDirectPrinter(83,"FAX"));
		}

		return vett;
	}

	public TastiAttiviAxis getTastiAttiviAxis() {
		return this.tastiAttivi;
	}

	public void addButtonPanel(ButtonPanelInterface bpi)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		Integer pid=bpi.getPid();
		// Panels are grouped by pid; the list for a pid is created on first use. Adding the same
		// name twice creates two entries.
		ArrayList<ButtonPanelInterface> elencoPannelli=pidButtonPanel.get(pid);
		if (elencoPannelli==null)
		{
			elencoPannelli=new ArrayList<ButtonPanelInterface>(10);
			pidButtonPanel.put(pid, elencoPannelli);
		}
		elencoPannelli.add(bpi);
		if (bpi instanceof ButtonPanelSplit)
		{

			// Split panels are also attached to the splittable panel as lateral panels.
			splittablePanel.addLateralPanel((ButtonPanelSplit)bpi);
		}
	}

	private void addButtonPanmas(ButtonPanelMaschera bpm)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		Integer pid=bpm.getPid();
		ArrayList<ButtonPanelMaschera> elencoPanmas=pidButtonPanmas.get(pid);
		if (elencoPanmas==null)
		{
			elencoPanmas=new ArrayList<ButtonPanelMaschera>(10);
			pidButtonPanmas.put(pid, elencoPanmas);
		}
		elencoPanmas.add(bpm);
	}

	private int getButtonPanmasNumber()
	{
		Integer pid=context.getCurrentPid();
		ArrayList<ButtonPanelMaschera> elencoPanmas=pidButtonPanmas.get(pid);
		if (elencoPanmas==null) return 0;
		return elencoPanmas.size();
	}

	public void delButtonPanel(int p, String nome)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		Integer pid=p;
		ArrayList<ButtonPanelInterface> elencoPannelli=pidButtonPanel.get(pid);
		if (elencoPannelli==null) 
		{
			JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo "+nome+" da cancellare.",
					"Errore", JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean found=false;
		for (int i=0;i<elencoPannelli.size();i++)
		{
			ButtonPanelInterface bpi=elencoPannelli.get(i);
			if (bpi.getNome().equals(nome))
			{
				// Removing inside an ascending loop skips the element that follows each removed
				// one, so with consecutive duplicates of the same name some can remain. Any one
				// match counts as found.
				elencoPannelli.remove(i);
				bpi.destroy();
				found=true;
			}
		}
		if (!found)
			JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello di bottoni aggiuntivo "+nome+" da cancellare.",
					"Errore", JOptionPane.ERROR_MESSAGE);


	}

	public void delButtonPanmas(int p, String nome)
	{
		assert SwingUtilities.isEventDispatchThread()==true: "La richiesta deve essere fatta dall'EventDispatchThread.";
		Integer pid=p;
		ArrayList<ButtonPanelMaschera> elencoPanmas=pidButtonPanmas.get(pid);
		if (elencoPanmas==null) 
		{
			JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello maschera "+nome+" da cancellare.",
					"Errore", JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean found=false;
		for (int i=0;i<elencoPanmas.size();i++)
		{
			ButtonPanelMaschera bpm=elencoPanmas.get(i);
			if (bpm.getNome().equals(nome))
			{
				elencoPanmas.remove(i);
				bpm.destroy();
				found=true;
			}
		}
		if (!found)
			JOptionPane.showMessageDialog(this, "Impossibile trovare il pannello maschera "+nome+" da cancellare.",
					"Errore", JOptionPane.ERROR_MESSAGE);
	}
	public ButtonPanelInterface getButtonPanel(int p, String nome)
	{
		Integer pid=p;
		ArrayList<ButtonPanelInterface> elencoPannelli=pidButtonPanel.get(pid);
		// Returns the first panel with that name for the pid, or null.
		if (elencoPannelli==null) return null;
		for (int i=0;i<elencoPannelli.size();i++)
		{
			ButtonPanelInterface bpi=elencoPannelli.get(i);
			if (bpi.getNome().equals(nome)) return bpi;
		}
		return null;
	}

	private ButtonPanelMaschera getButtonPanmas(int p, String nome)
	{
		Integer pid=p;
		ArrayList<ButtonPanelMaschera> elencoPanmas=pidButtonPanmas.get(pid);
		if (elencoPanmas==null) return null;
		for (int i=0;i<elencoPanmas.size();i++)
		{
			ButtonPanelMaschera bpm=elencoPanmas.get(i);
			if (bpm.getNome().equals(nome)) return bpm;
		}
		return null;
	}

	public FramePositions getFramePositions()
	{
		return framePositions;
	}

	/**
	 * Data una stringa sostituisce il punto con lo spazio
	 * e rende maiuscola la prima lettera della stringa
	 * @param s la stringa da elaborare
	 * @return la stringa modifica nel modo appena descritto
	 */
	private String convertStringForPannelliAggiuntivi(String s)
	{
		String ret=s.replace('.', ' ');
		ret=ret.trim();
		// An empty or all-dot string gives back an empty string; for example "stampa.pdf" becomes
		// "Stampa pdf".
		if (ret.length()>0)
		{
			char chr=ret.charAt(0);
			ret=""+Character.toUpperCase(chr)+ret.substring(1);

		}
		return ret;
	}


}
