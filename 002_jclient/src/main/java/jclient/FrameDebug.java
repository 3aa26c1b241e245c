/*
 * Opens a diagnostic window with a growing text log, a search bar and maintenance buttons. create
 * builds the frame and only then registers its listeners. The constructor places the window at a
 * saved position or centers it at 400x600 over the main interface, and writes INFO lines about the
 * system, connection, directories, active program and deadlocked threads. appendString caps the
 * log by trimming the oldest lines, and before a program's output it writes a header naming the
 * active program. Closing the window or pressing Chiudi clears the session's reference to the
 * frame.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.management.ThreadMXBean;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import jclient.download.FileDownloader;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

/**
 * Finestra per visualizzare informazioni sul client e sulla connessione. Utile per fini
 * diagnostici
 *
 */
public class FrameDebug extends MyJFrame implements ActionListener, MouseListener {

	private JTextArea jText = null;
	private JButton sblocca;
	private JButton cancellaCache;
	private JButton chiudi;
	private JButton trova;
	private static final long serialVersionUID = 1L;
	/**
	 * Once count reaches 10000, 20% of that, 2000 lines, is removed from the top of the log.
	 */
	private static final long MAX_LINE = 10000;
	private static final int PERCENT_REMOVE = 20;
	/**
	 * Strings starting with this prefix never trigger the program header; appendStringInfo adds
	 * one more space after it.
	 */
	public final static String PREFISSO_INFO = "INFO:   ";
	/**
	 * Counts appended strings that contain at least one newline, so a string with several newlines
	 * counts once.
	 */
	private long count;
	private SharedObjects context;
	/**
	 * Static, so it is shared by every FrameDebug: a window reopened while the same program is
	 * active shows no new header.
	 */
	private static Programma lastProgramma = null;
	private static String lastTextOutput = "";
	private JTextField toFind;
	/**
	 * Offset of the last match; -1 makes the next search start from position 0.
	 */
	private int startSearch = -1;

	private FrameDebug(SharedObjects context) {
		super();

		this.context = context;
		setTitle("Debug  "+Sessione.getDetailedReleaseClient()+"  "+context.getCommunicationSocket().getCommunicationParameter().getReleaseServer()+"  "+System.getProperty("java.version"));

		/*
		 * prendo posizione del frame debug che oltre alla posizione ho anche
		 * dimensione finestra
		 */

		Rectangle r = context.getSessione().getFramePositions().getPosition("jclient", "FrameDebug.class");
		int x, y;
		final int width, height;

		if (r == null) {
			r = context.getFrameInterfaccia().getBounds();
			width = 400;
			height = 600;
			// Centers over the main interface: an interface 1000 wide at x=100 gives x =
			// (1000-400)/2+100 = 400.
			x = (int) (((r.getWidth() - width) / 2) + r.getX());
			y = (int) (((r.getHeight() - height) / 2) + r.getY());
		} else {
			x = r.x;
			y = r.y;
			width = r.width;
			height = r.height;

		}

		setBounds(x, y, width, height);

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				// Clearing the session's reference on close lets a new debug window be created
				// later.
				context.getSessione().setFrameDebug(null);
			}
		});
		Container panel = getContentPane();
		panel.setLayout(new BorderLayout());
		jText = new JTextArea();
		jText.setEditable(false);

		JScrollPane jScrollPane = new JScrollPane(jText);
		panel.add(jScrollPane, BorderLayout.CENTER);
		JPanel south = new JPanel();
		sblocca = new JButton("Sblocca");
		sblocca.setActionCommand("Sblocca");

		cancellaCache = new JButton("Cancella cache immagini");
		cancellaCache.setActionCommand("Cancella_cache_immagini");

		south.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));

		// Chiudi exists only in tablet mode; otherwise chiudi stays null, which initialize checks
		// before adding a listener.
		if (context.getClientParameter().isTabletMode()) {
			chiudi = new JButton("Chiudi");
			chiudi.setActionCommand("Chiudi");
			south.add(chiudi);
		} else {
			chiudi = null;
		}
		
		south.add(sblocca);
		south.add(cancellaCache);

		/********************* BLOCCO PER LA RICERCA ***********************/
		JPanel north = new JPanel();
		trova = new JButton("Trova");
		trova.setActionCommand("Trova");
		toFind = new JTextField();
		north.setLayout(new BoxLayout(north, BoxLayout.X_AXIS));
		north.add(Box.createRigidArea(new Dimension(5, 0)));
		north.add(trova);
		north.add(Box.createRigidArea(new Dimension(5, 0)));
		north.add(toFind);
		panel.add(north, BorderLayout.NORTH);
		/**************** FINE BLOCCO PER LA RICERCA **********************/

		panel.add(south, BorderLayout.SOUTH);

		// Showing is deferred to the event thread while the constructor keeps filling the text
		// area.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				setVisible(true);
			}
		});
		

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		r.width = d.width;
		r.height = d.height;
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy  HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		appendStringInfo(formatter.format(date) + " [ " + System.getProperty("os.name") + " " + d.width + "x" + d.height + " ]\n");

		// Prints only the delayed-ack value that matches one of the three constants; any other
		// value prints nothing.
		if (context.getCommunicationSocket().getCommunicationParameter().getDelayedAck() == Constants.DELACK_YES) {
			appendStringInfo("DELAY ON\n");
		}
		if (context.getCommunicationSocket().getCommunicationParameter().getDelayedAck() == Constants.DELACK_NO) {
			appendStringInfo("DELAY OFF\n");
		}
		if (context.getCommunicationSocket().getCommunicationParameter().getDelayedAck() == Constants.DELACK_AUTOMATIC) {
			appendStringInfo("DELAY AUTOMATIC\n");
		}

		String user = System.getProperty("user.name");
		// Only the ASCII characters of the system user name are shown.
		user = jclient.JUtility.getOnlyASCIICharacters(user);
		appendStringInfo("SYSUSER = " + user + "\n");

		if (context.getU_winprtPath().length() > 0) {
			appendStringInfo("u_winprt.exe = " + context.getU_winprtPath() + "\n");
		}

		// A failure while reading server, port or environment skips those lines so the remaining
		// information is still printed.
		try {
			appendStringInfo("server = " + context.getClientParameter().getServerColloquio() + ":" + context.getClientParameter().getPortaColloquio()
					+ "\n");
			appendStringInfo("ambiente = " + context.getClientParameter().getAmbiente() + "\n");
		} catch (Exception ex) {
		}

		appendStringInfo("directory cliente = " + context.getClientParameter().getDircli() + "\n");

		appendStringInfo("DIRECTORY TEMPORANEA   = " + FileUtility.getTmpDir() + "\n");
		appendStringInfo("DIRECTORY CACHE        = " + FileUtility.getCacheDir() + "\n");
		appendStringInfo("DIRECTORY IMPOSTAZIONI = " + SharedObjects.getDefaultDirectory() + "\n");

		if (FileDownloader.getDownloadCunter() > 0) {
			appendStringInfo("CONTATORE DOWNLOAD = " + FileDownloader.getDownloadCunter() + "\n");
		}

		if (context.getProgrammaAttivo() != null) {
			appendStringInfo("PROGRAMMA CORRENTE = " + context.getProgrammaAttivo().getName() + " "
					+ context.getProgrammaAttivo().getRelease() + " (pid " + context.getCurrentPid() + ")\n");
		}

		/* Nel debug si aggiunge verifica deadlock */
		ThreadMXBean t = java.lang.management.ManagementFactory.getThreadMXBean();
		// Returns null when no threads are deadlocked; otherwise each thread id gets its own line.
		long v[] = t.findMonitorDeadlockedThreads();
		if (v != null) {
			for (int i = 0; i < v.length; i++) {
				appendStringInfo("Thread" + " " + v[i] + " in deadlock\n");
			}
		}

		// Reset after the startup lines, so they don't count toward the MAX_LINE limit.
		count = 0;
	}

	/**
	 * Listeners are registered on the finished object, after the constructor has returned.
	 */
	public static FrameDebug create(SharedObjects context) {
		FrameDebug instance = new FrameDebug(context);
		instance.initialize();
		return instance;
	}

	private void initialize() {
		jText.addMouseListener(this);
		sblocca.addActionListener(this);
		cancellaCache.addActionListener(this);
		if (chiudi != null) {
			chiudi.addActionListener(this);
		}

		/********************* BLOCCO PER LA RICERCA ***********************/
		trova.addActionListener(this);
		/**************** FINE BLOCCO PER LA RICERCA **********************/
	}

	public final void appendStringInfo(String stringToAppend) {
		appendString(PREFISSO_INFO + " " + stringToAppend);
	}

	public void appendString(String stringToAppend) {

		if (stringToAppend == null) {
			return;
		}

		try {
			// Trimming happens only when the incoming string holds a newline; the text after the
			// 2000th newline is kept and count drops by 2000.
			if ((count >= MAX_LINE) && (stringToAppend.indexOf('\n') >= 0)) {
				// elimino PERCENT_REMOVE % righe dall'inizio del
				// documento
				long toRemove = (MAX_LINE * PERCENT_REMOVE) / 100;
				String text = jText.getText();
				int ind = -1;
				for (int i = 0; i < toRemove; i++) {
					ind = text.indexOf('\n', ind + 1);
				}
				text = text.substring(ind + 1, text.length());
				jText.setText(text);
				count -= toRemove;
			}
		} catch (Exception ex) {
			// A failure while trimming is logged and the string is still appended.
			MyLogger.log(getClass().getName(), Level.SEVERE, null, ex);
		}

		// INFO lines never trigger the header. A header comes when the active program differs from
		// the last one seen; it is printed only if its text changed. No header is printed while
		// no program is active.
		if (!stringToAppend.startsWith(PREFISSO_INFO) && (context.getProgrammaAttivo() != null)
				&& (lastProgramma != context.getProgrammaAttivo())) {
			jText.append("\n");

			/*
			 * Se la stringa da appendere comincia con \n, non aggiunge un altro
			 * ritorno a capo prima di appendere la riga di debug
			 */
			String suff = "";
			// An empty string or one without a leading newline gets a newline after the header so
			// the output starts on its own line.
			if ((stringToAppend.length() == 0) || (stringToAppend.charAt(0) != '\n')) {
				suff = "\n";
			}
			final String textOutput = PREFISSO_INFO + "Output da [" + context.getProgrammaAttivo().getName() + "] rel: "
					+ context.getProgrammaAttivo().getRelease() + " del " + context.getProgrammaAttivo().getDataRelease() + suff;
			// A header whose text matches the last one printed is skipped, even when the program
			// object is different.
			if (textOutput.compareTo(lastTextOutput) != 0) {
				jText.append(textOutput);
				lastTextOutput = textOutput;
			}
			lastProgramma = context.getProgrammaAttivo();
		}

		jText.append(stringToAppend);

		// Only strings with a newline advance the counter checked against MAX_LINE.
		if (stringToAppend.indexOf('\n') >= 0) {
			count++;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// A right click passes the event to a new PopUpMenu on both press and release.
		if (SwingUtilities.isRightMouseButton(e)) {
			PopUpMenu pop = new PopUpMenu();
			pop.dispatchEvent(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			PopUpMenu pop = new PopUpMenu();
			pop.dispatchEvent(e);
		}
	}

	public void setString(String stringToSet) {
		jText.setText(stringToSet);
		// The counter restarts at 1 whatever the new text holds.
		count = 1;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		/********************* BLOCCO PER LA RICERCA ***********************/
		if (e.getActionCommand().equals("Trova")) {
			Highlighter highlighter = jText.getHighlighter();
			highlighter.removeAllHighlights();
			String text = jText.getText();
			// Searches onward from just after the last match and wraps to the top: with matches at
			// 10 and 50, clicks yield 10, 50, then 10 again.
			startSearch = text.indexOf(toFind.getText(), startSearch + 1);

			if (startSearch == -1) {
				startSearch = text.indexOf(toFind.getText(), 0);
			}
			if (startSearch != -1) {
				try {
					/*
					 * Inizio evidenziazione
					 */
					jText.setCaretPosition(0);
					// The caret is placed at the start of the match, and the match gets a yellow
					// highlight after the old highlights are cleared.
					jText.setCaretPosition(startSearch);

					Highlighter.HighlightPainter yellowPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW);
					highlighter.addHighlight(startSearch, startSearch + toFind.getText().length(), yellowPainter);
				} catch (BadLocationException ex) {
					Logger.getLogger(FrameDebug.class.getName()).log(Level.SEVERE, null, ex);
				}
			} else {
				javax.swing.JOptionPane.showMessageDialog(this, "Nessun risultato corrispondente", "Risultato ricerca",
						javax.swing.JOptionPane.INFORMATION_MESSAGE);
			}
			// Returns so a search click never falls through to the other command checks.
			return;
		}
		/**************** FINE BLOCCO PER LA RICERCA **********************/

		if (e.getActionCommand().equals("Chiudi")) {
			context.getSessione().setFrameDebug(null);
			dispose();
		}

		if (e.getActionCommand().equals("Sblocca")) {

			MasInputField campoInInput = context.getSessione().getCampoInInput();
			Maschera masInInput = context.getSessione().getMascheraInInput();

			boolean confirm = true;
			// Confirmation is asked only while a field or mask waits for input; only a No answer
			// cancels, so closing the dialog still sends the repeat.
			if ((campoInInput != null && campoInInput.getIsInInput()) || (masInInput != null && masInInput.getIsInGetChar())) {
				if (javax.swing.JOptionPane.showConfirmDialog(this, "Si desidera ripetere l'input corrente ?\n"
						+ "(Consigliato SOLO nelle situazioni di blocco).", "Attenzione", javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.NO_OPTION) {
					confirm = false;
				}
			}
			if (confirm) {
				context.getSessione().sendRepeatInput();
			}
		}

		if (e.getActionCommand().equals("Cancella_cache_immagini")) {
			if (javax.swing.JOptionPane.showConfirmDialog(
				    this
				    ,"La cancellazione forzerà l'uscita dall'applicazione.\nLe immagini saranno ricreate automaticamente al prossimo avvio\nSi desidera procedere?\n"
				    		+ "(Operazione consigliata solo se vi sono problemi di visualizzazione)."
				    ,"Attenzione"
				    ,javax.swing.JOptionPane.YES_NO_OPTION) == javax.swing.JOptionPane.YES_OPTION)
			{
				// The application exits even when deletion fails, after the error message is
				// shown.
				if (!FileUtility.deleteCacheDir()) {
					javax.swing.JOptionPane.showMessageDialog(this, "Cancellazione cache immagini NON riuscita", "Attenzione", javax.swing.JOptionPane.ERROR_MESSAGE);
				}
				System.exit(0);
			}
		}
	}
}
