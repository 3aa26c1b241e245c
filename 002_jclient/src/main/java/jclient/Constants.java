package jclient;

import java.awt.Color;

public class Constants {

	public static final int DAYSOFLIFE_TMPDIR = 2;

	public static final String CARATTERESINCRONIZZAZIONE = "\u0001";

	/** Indice del valore che rappresenta il sistema operativo WINDOWS. */
	public static final int OSWINDOWS = 0;
	/** Indice del valore che rappresenta il sistema operativo l'OSLINUX. */
	public static final int OSLINUX = 1;
	/** Indice del valore che rappresenta il sistema operativo MAC. */
	public static final int OSMAC = 2;
	/** Indice del valore che rappresenta un sistema operativo sconosciuto. */
	public static final int OSOTHER = 3;

	public static int getCurrentOS() {
		String st = System.getProperty("os.name");
		st = st.toLowerCase();
		if(st.indexOf("windows")!=-1) {
			return OSWINDOWS;
		} else if(st.indexOf("linux")!=-1) {
			return OSLINUX;
		} else if(st.indexOf("mac")!=-1) {
			return OSMAC;
		}
		// prova a capire dal punto di vista della formattazione del path
		st = System.getProperty("file.separator");
		if(st.equals("\\")) return OSWINDOWS;
		else if(st.equals("/")) return OSLINUX;
		return OSOTHER;
	}

	public static final int DELACK_DONTCARE = 0;
	// richiede un ACK per ogni pacchetto
	public static final int DELACK_NO = 1;
	public static final int DELACK_YES = 2;
	public static final int DELACK_AUTOMATIC = 3;

	// quante volte provare il download file
	public static final int DOWNLOAD_MAX_TRIES = 5;

	// scorrimento messaggi
	/** Valore per lo scorrimento veloce. */
	public static final int MSG_SLIDING_FAST = 10;
	/** Valore per lo scorrimento normale. */
	public static final int MSG_SLIDING_NORMAL = 25;
	/** Valore per lo scorrimento lento. */
	public static final int MSG_SLIDING_SLOW = 40;

	/** Valore di scorrimento indicante lo scorrimento da sinistra verso destra. */
	public static final int MSG_SLIDING_LEFT_TO_RIGHT = 1;
	/** Valore di scorrimento indicante lo scorrimento da destra verso
	 * sinistra. */
	public static final int MSG_SLIDING_RIGHT_TO_LEFT = 2;

	// tipo di catturada immagine di una finestra
	/** Salva l'immagine nella memoria. */
	public static final int SCREENCAPTURE_MEMORY = 0;
	/** Salva l'immagine in un file. */
	public static final int SCREENCAPTURE_FILE = 1;

	// tipo di cattura di schermo
	/** Salva l'immagine interna allo schermo. */
	public static final int SCREENCAPTURE_SCREENSIZE = 0;
	/** Salva l'immagine consutale nella finestra. */
	public static final int SCREENCAPTURE_WINDOWSIZE = 1;

	public static final int SPLIT_LEFT = 0;
	public static final int SPLIT_RIGHT = 1;

	public static final int BORDO_PIATTO = 0;
	public static final int BORDO_RILIEVO = 1;

	// parti da visualizzare sopra il riquadro della maschera
	public static final int BARRA_NESSUNA = 0;
	public static final int BARRA_BOTTONI = 1;
	public static final int BARRA_BOTTONI_E_FUN = 2;

	public static final String BORDI_TIPI[] = {
	"Piatto",
	"Rilievo"
	};
	public static final int BORDI_VALORI[] = {
	BORDO_PIATTO,
	BORDO_RILIEVO
	};
	public static final String BARREAJ6_TIPI[] = {
	"Bottoni",
	"Bottoni e tasti funzione"
	};
	public static final int BARREAJ6_VALORI[] = {
	BARRA_BOTTONI,
	BARRA_BOTTONI_E_FUN
	};
	public static final String BARRE_TIPI[] = {
	"Nessuna",
	"Bottoni",
	"Bottoni e tasti funzione"
	};
	public static final int BARRE_VALORI[] = {
	BARRA_NESSUNA,
	BARRA_BOTTONI,
	BARRA_BOTTONI_E_FUN
	};
	public static final String AREA_BORDO_TIPI[] = {
	"Nessun bordo",
	"Bordo interno",
	"Bordo esterno"
	};
	public static final int AREA_BORDO_VALORI[] = {
	Constants.BORDO_NONE,
	Constants.BORDO_CAMPO_INTERNO,
	Constants.BORDO_CAMPO_ESTERNO
	};
	public static final String ARROTONDAMENTO_BORDO_TIPI[] = {
	"Rettangolare",
	"Arrotondato 1 pixel",
	"Arrotondato 2 pixel",
	"Arrotondato 3 pixel"
	};
	public static final int ARROTONDAMENTO_BORDO_VALORI[] = {
	Constants.BORDO_CAMPI_ARROT_0_PIXEL,
	Constants.BORDO_CAMPI_ARROT_1_PIXEL,
	Constants.BORDO_CAMPI_ARROT_2_PIXEL,
	Constants.BORDO_CAMPI_ARROT_3_PIXEL
	};
	public static final String STILE_BOTTONI_TIPI[] = {
	"Con tasto funzione",
	"Senza tasto funzione",
	"Legacy"
	};
	public static final int STILE_BOTTONI_VALORI[] = {
	Constants.STILE_BOTTONE_CON_TASTO_FUNZIONE,
	Constants.STILE_BOTTONE_SENZA_TASTO_FUNZIONE,
	Constants.STILE_BOTTONE_LEGACY
	};

	public static final String SOTTOLINEATURA_CAMPO_TIPI[] = {
	"Nessuna sottolineatura",
	"Stile AJ5",
	"Ombreggiatura 1 pxl",
	"Sfumata"
	};
	public static final int SOTTOLINEATURA_CAMPO_VALORI[] = {
	Constants.SOTTOLINEATURA_CAMPO_NONE,
	Constants.SOTTOLINEATURA_CAMPO_AJ5,
	Constants.SOTTOLINEATURA_CAMPO_OMBRA1,
	Constants.SOTTOLINEATURA_CAMPO_SFUMATA
	};

	public static final String INDICAZIONE_SF1_TIPI[] = {
	"Spigolo colorato",
	"Indicazione graduale",
	"Indicazione graduale esterna",
	"Indicazione esterna",
	"Indicazione bordo colorato"
	};
	public static final int INDICAZIONE_SF1_VALORI[] = {
	Constants.INDICAZIONE_SF1_SPIGOLO_COLORATO,
	Constants.INDICAZIONE_SF1_GRADUALE,
	Constants.INDICAZIONE_SF1_GRADUALE_ESTERNA,
	Constants.INDICAZIONE_SF1_OUT,
	Constants.INDICAZIONE_SF1_BORDO_COLORATO
	};

	public static final String PUNTINI_SU_FIXED_TIPI[] = {
	"Puntini",
	"No puntini allineamento a sx",
	"No puntini allineamento a dx"
	};
	public static final int PUNTINI_SU_FIXED_VALORI[] = {
	Constants.LABEL_CON_PUNTINI,
	Constants.LABEL_SX_NO_PUNTINI,
	Constants.LABEL_DX_NO_PUNTINI
	};

	// --------------------------------------------------------
	// ICONA UTENTE CONNESSO
	// --------------------------------------------------------
	/** Nessuna icona. */
	public static final int ICON_NONE = 0;
	/** Icona vuota. */
	public static final int ICON_EMPTY = 1;
	/** Icona piena. */
	public static final int ICON_FULL = 2;
	/** Icona tel. */
	public static final int ICON_TEL = 3;
	/** Icona telefonino. */
	public static final int ICON_CELL = 4;
	/** Icona email. */
	public static final int ICON_EMAIL = 5;
	/** Icona geovista. */
	public static final int ICON_MAP = 6;

	public static Color COLORE_GRIGIO_PANNELLI_LATERALI = new Color(192, 192, 192);

	// --------------------------------------------------------
	// var grafiche
	// --------------------------------------------------------
	public static Color COLORE_FIN_MENU_AJ6_LATERALI = new Color(192, 192, 192);
	public static Color COLORE_OMBRA_MENU_AJ6_LATERALI = new Color(137, 137, 137);

	// --------------------------------------------------------
	// var grafiche maschere
	// --------------------------------------------------------
	public static final int MAX_COL_MASCHERE = 80;
	public static final int MAX_ROW_MASCHERE = 24;
	public static final int MAX_ROW_MASCHERE_PRG = 22;

	public static final Color COLORE_BORDO_FIELD = new Color(150, 150, 150);
	public static final Color COLORE_SFONDO_MASCHERA = new Color(235, 235, 235);

	public static final Color COLORE_VELATURA = new Color(0.5f, 0.5f, 0.5f, 0.6f);
	public static final Color COLORE_RIGHE_LEGGIBILITA = new Color(1f, 1f, 1f, 0.99f);

	/** Fixed allineato a sinistra con puntini. */
	public static final int LABEL_CON_PUNTINI = 0;
	/** Fixed allineato a sinistra senza puntini. */
	public static final int LABEL_SX_NO_PUNTINI = 1;
	/** Fixed allineato a destra senza puntini. */
	public static final int LABEL_DX_NO_PUNTINI = 2;
	/** Evidenziatura tipo SF1 per la parte un po' fuori. */
	public static final int INDICAZIONE_SF1_OUT = 0;
	/** Evidenziatura tipo SF1 per la parte graduale in un campo cosi' sfumato. */
	public static final int INDICAZIONE_SF1_GRADUALE = 1;
	/** Evidenziatura tipo SF1 per la parte graduale ma esterna al campo stesso. */
	public static final int INDICAZIONE_SF1_GRADUALE_ESTERNA = 2;
	/** Evidenziatura della SF1 colorando il bordo del campo e la parte di
	 * sfondo. */
	public static final int INDICAZIONE_SF1_BORDO_COLORATO = 3;
	/** Evidenziatura della SF1 con lo spigolo colorato. */
	public static final int INDICAZIONE_SF1_SPIGOLO_COLORATO = 4;

	public static final int INDICAZIONE_SF1_IN = 100;

	public static final int BORDO_CAMPI_ARROT_0_PIXEL = 0;
	public static final int BORDO_CAMPI_ARROT_1_PIXEL = 1;
	public static final int BORDO_CAMPI_ARROT_2_PIXEL = 2;
	public static final int BORDO_CAMPI_ARROT_3_PIXEL = 3;

	public static final int BORDO_CAMPO_INTERNO = 0;
	public static final int BORDO_CAMPO_ESTERNO = 1;
	public static final int BORDO_NONE = 2;

	public static final int NUM_RIGHE_INTERR = 4;
	public static final int NUM_PIXEL_VUOTI_SF1_SPIGOLO = 1;
	
	public static final Color COLORE_RIGHE_INTERR_DARK = new Color(1f, 0.0f, 0.0f, 1f);
	public static final Color COLORE_RIGHE_INTERR_LIGHT = new Color(1f, 0.0f, 0.0f, 0.2f);
		
	public static final Color GRIGIO_SCURO = new Color(117, 135, 151);
	public static final Color GRIGIO_CHIARO = new Color(194, 204, 215);
	public static final Color GRIGIO_MOLTO_CHIARO = new Color(219, 225, 232);
	public static final Color GRIGIO_MEDIO = new Color(73, 98, 115);
	public static final Color GRIGIO_SCURO_BORDO_MASCHERA = new Color(95, 103, 96);
	public static final Color BIANCO = new Color(255, 255, 255);
	public static final Color TESTO_SCURO = new Color(0, 40, 58);

	public static final Color COLORE_OMBRA_MASCHERA = new Color(90, 90, 90, 150);
	public static final Color COLORE_BORDO_MASCHERA = Color.GRAY;

	// BEGIN : colore dei nodi di albero / tabDispo / accordion
	public static final Color COLORE_NODI_SPECIALI = new Color(0, 0, 255);
	public static final Color COLORE_NODI_NON_ATTIVI = new Color(160, 160, 160);
	// END : colore dei nodi di albero / tabDispo / accordion

	// costanti per il tipo di sottolineatura del modo grafico normale
	public static final int SOTTOLINEATURA_CAMPO_AJ5 = 0;
	public static final int SOTTOLINEATURA_CAMPO_NONE = 1;
	public static final int SOTTOLINEATURA_CAMPO_OMBRA1 = 2;
	public static final int SOTTOLINEATURA_CAMPO_SFUMATA = 3;

	// stile tasti
	/** Stile bottoni gui con le lettere del tasto funzione associato. */
	public static final int STILE_BOTTONE_CON_TASTO_FUNZIONE = 0;
	/** Stile bottoni gui senza le lettere del tasto funzione associato. */
	public static final int STILE_BOTTONE_SENZA_TASTO_FUNZIONE = 1;
	/** Stile bottoni di stile "legacy" per Java. */
	public static final int STILE_BOTTONE_LEGACY = 2;

	/** Visualizzazione menu classico. */
	public static final int VISUALIZZA_MENU_CLASSICO = 0;
	/** Visualizzazione menu moderno. */
	public static final int VISUALIZZA_MENU_MODERNO = 1;
	/** Visualizzazione menu tablet. */
	public static final int VISUALIZZA_MENU_TABLET = 2;

	/** Fattore di ingrandimento del menu per i tablet. */
	public static final double DEFAULT_TABLET_ZOOM_MENU_FACTOR = 1.5;

	/** Altezza della toolbar visualizzata nelle sessioni di tipo tablet. */
	public static final int DEFAULT_TABLET_TOOLBAR_HEIGHT = 35;

	// effetto particolare per evidenziare il campo su cui si scrive
	public static final int PIXEL_VUOTI_EVIDENZIATURA = 5;

	// ==========================================================================
	// COSTANTI MODERNE
	// ==========================================================================
	/** Colore della status bar AJ6. */
	public static final Color AJ6_COLORE_STATUS_BAR = new Color(168, 168, 168);

	/** Colore del label della status bar AJ6. */
	public static final Color AJ6_COLORE_LABEL_STATUS_BAR = new Color(110, 110, 110);

	/** Colore sfondo menu di navigazione. */
	public static final Color AJ6_COLORE_SFONDO_MENU = new Color(112, 112, 112);

	/** Colore bordo menu di navigazione. */
	public static final Color AJ6_COLORE_BORDO_MENU = Constants.AJ6_COLORE_SFONDO_MENU.brighter().brighter();

	/** Colore separatore menu di navigazione. */
	public static final Color AJ6_COLORE_SEPARATORE_MENU = new Color(160, 160, 160);

	/** Colore background voce menu. */
	public static final Color AJ6_COLORE_MENU_BACKGROUND = Constants.AJ6_COLORE_SFONDO_MENU;
	/** Colore background voce menu evidenziata. */
	public static final Color AJ6_COLORE_MENU_BACKGROUND_SELECTED = new Color(64, 64, 64);

	/** Colore foreground voce menu. */
	public static final Color AJ6_COLORE_MENU_FOREGROUND = Color.WHITE;
	/** Colore foreground voce menu evidenziata. */
	public static final Color AJ6_COLORE_MENU_FOREGROUND_SELECTED = Color.WHITE;
	/** Colore voce menu disabilitata. */
	public static final Color AJ6_COLORE_MENU_FOREGROUND_DISABLED = Color.GRAY;

	/** Colore titolo maschera. */
	public static final Color AJ6_COLORE_TITOLO_MASCHERA = new Color(50, 50, 50, 150);

	// parametri arrotondamento della maschera e del titolo
	/** Curvatura in pixel degli angoli del titolo maschere AJ6. */
	public static final int AJ6_ARCO_CURVA_TITOLO = 26;

	/** Curvatura in pixel degli angoli della maschera AJ6. */
	public static final int AJ6_ARCO_CURVA_MASCHERA = 10;

	public static final Color AJ6_COLORE_SLIDINGPANEL = new Color(100, 100, 100, 225);
	public static final Color AJ6_COLORE_SFONDO_SCROLLBAR = new Color(214, 214, 214);

	/** Font menu. */
	public static final String AJ6_FONT_MENU = "/jclient/immagini_AJ6/fontMenu.ttf";

	// costanti che contengono la path delle immagini utilizzate nella GUI

	// immagini di background del desktop
	public static final String IMG_CRUSCOTTO = "cruscotto.png";
	public static final String IMG_TEXTURE = "trama.png";
	public static final String IMG_B_GRANDE = "B_grande.png";
	public static final String IMG_SPLIT_SX = "splitterSX.png";
	public static final String IMG_SPLIT_DX = "splitterDX.png";
	public static final String IMG_LOGOAJ6 = "jlogoAJ6.jpg";
	public static final String IMG_LOGOAJ6SMALL = "jlogoAJ6small.png";

	// AGENDA
	public static final String IMG_KEYEMPTY = "keyempty.png";
	public static final String KEY_AGENDA_SCADENZE = "keyspillo.png";

	public static final String IMG_SPILLO = "spillo.png";

	public static final String IMG_OMBRA_RIGHT = "ombra_dx.png";
	public static final String IMG_OMBRA_LEFT = "ombra_sx.png";

	public static final String IMG_INGRUTENTE = "ingrutente.png";
	public static final String LOGIN_INIZIALE = "login_iniziale.png";

	public static final String IMG_SF1_UP = "sf1_up.png";
	public static final String IMG_SF1_DOWN = "sf1_down.png";
	public static final String IMG_SF1_PGUP = "sf1_pgup.png";
	public static final String IMG_SF1_PGDOWN = "sf1_pgdw.png";
	public static final String IMG_SF1_ORDER = "sf1_order.png";
	public static final String IMG_SF1_OK = "sf1_ok.png";
	public static final String IMG_SF1_CANCEL = "sf1_annulla.png";

	// img caselle immissione dati
	public static final String IMG_FIELD_NAME_EMPTY = "field_nome_e.png";
	public static final String IMG_FIELD_NAME_NOT_EMPTY = "field_nome_ne.png";
	public static final String IMG_FIELD_PASSWORD_EMPTY = "field_password_e.png";
	public static final String IMG_FIELD_PASSWORD_NOT_EMPTY = "field_password_ne.png";

	public static final String AJ6_IMG_ICON_NONE = "iconnone.png";
	public static final String AJ6_IMG_ICON_EMPTY = "iconempty.png";

	// immagini di scroller
	public static final String IMG_TAB_SINISTRA = "tab_sinistra.png";
	public static final String IMG_SCROLL_DOWN = "scroll_down.png";
	public static final String IMG_SCROLL_UP = "scroll_up.png";
	public static final String IMG_SCROLL_LEFT = "scroll_left.png";
	public static final String IMG_SCROLL_RIGHT = "scroll_right.png";
	public static final String IMG_SCROLL_THUMB_V = "scroll_thumb_v.png";
	public static final String IMG_SCROLL_TRACK_V = "scroll_track_v.png";
	public static final String IMG_SCROLL_THUMB_O = "scroll_thumb_o.png";
	public static final String IMG_SCROLL_TRACK_O = "scroll_track_o.png";
	public static final String IMG_BOTTONE_FINE = "bottone_exit.png";

	public static final String IMG_PREFERITI = "preferiti.png";
	public static final String IMG_SCHEDULATORE = "schedulatore.png";
	public static final String IMG_FIND = "cerca.png";
	public static final String IMG_FIND_NEXT = "cerca_next.png";
	public static final String IMG_FIND_PREV = "cerca_prev.png";
	public static final String IMG_IMPOSTAZIONI = "impostazioni.png";

	public static final String IMG_ADD_PREFERITI = "add_preferiti.png";
	public static final String IMG_ADD_PREFERITI_OFF = "add_preferiti_off.png";
	public static final String IMG_MOD_PREFERITI = "mod_preferiti.png";
	public static final String IMG_MOD_PREFERITI_OFF = "mod_preferiti_off.png";

	public static final String IMG_SCHEDULABILE = "schedulabile.png";
	public static final String IMG_SCHEDULATO = "schedulato.png";
	public static final String IMG_HAS_NEXT = "hasnext.png";
	public static final String IMG_HAS_NEXT_WHITE = "hasnextw.png";

	public static final String IMG_LOGO_BIELLE_GRANDE = "logo_bielle_grande.png";
	public static final String IMG_CHIUDI = "chiudi.png";

	public static final String IMG_OPTAUDIO = "sound.png";
	public static final String IMG_CUT = "cut.png";
	public static final String IMG_COPY = "copy.png";
	public static final String IMG_PASTE = "paste.png";
	public static final String IMG_COPY_SCREEN = "copyscreen.png";
	public static final String IMG_SAVE_SCREEN = "savescreen.png";
	public static final String IMG_INTERNET = "internet.png";

	public static final String IMG_OPTTERMINALE = "optterm.png";
	public static final String IMG_OPTMESSAGGI = "optmess.png";
	public static final String IMG_OPTSTART = "optstart.png";
	public static final String IMG_OPTCALCULATOR = "optcalc.png";
	public static final String IMG_OPTKEYBOARD = "optkeyboard.png";
	public static final String IMG_OPTPHONE = "telefono.png";
	public static final String IMG_RITRASMISSIONETCP = "ritrasmissionetcp.png";
	public static final String IMG_FONT = "font.png";
	public static final String IMG_TEMA = "tema.png";
	public static final String IMG_ZOOM = "zoom.png";
	public static final String IMG_BORDI = "bordi.png";
	public static final String IMG_CALIBRA = "calibra.png";
	public static final String IMG_EURO = "euro.png";
	public static final String IMG_CALC = "calc.png";
	public static final String IMG_NOTE = "note.png";
	public static final String IMG_TERMINALE = "term.png";
	public static final String IMG_NUOVA_SESSIONE = "newsess.png";
	public static final String IMG_BIELLEWEB = "bielleweb.png";
	public static final String IMG_ASSISTENZA = "assistenza.png";
	public static final String IMG_INFO = "info.png";
	public static final String IMG_HELP_TASTI_MENU = "helptastimenu.png";
	public static final String IMG_HELP = "help.png";
	public static final String IMG_JVM = "jvm.png";
	public static final String IMG_STATO_INTERNO = "statointerno.png";

	public static final String IMG_HOME = "home.png";
	public static final String IMG_KEYLEFT = "keyleft.png";
	public static final String IMG_KEYRIGHT = "keyright.png";
	public static final String IMG_KEYUP = "keyup.png";
	public static final String IMG_KEYDOWN = "keydown.png";
	public static final String IMG_PGDOWN = "pgdown.png";
	public static final String IMG_PGUP = "pgup.png";
	public static final String IMG_DASHB = "dashboard.png";

	public static final String IMG_EXIT = "exit.png";
	public static final String IMG_UP = "up.png";
	public static final String IMG_DOWN = "down.png";
	public static final String IMG_ORDER = "order.png";
	public static final String IMG_CANCEL = "cancel.png";
	public static final String IMG_OK = "ok.png";

	public static final String IMG_LOADING = "loading.gif";
	public static final String IMG_LOCK = "lock.png";
	public static final String IMG_NOLOCK = "nolock.png";
	public static final String IMG_EFA = "efa.png";
	public static final String IMG_LOGOBL_EFA = "logoBLEFA.png";
	public static final String IMG_LOGO_EFA = "logoEFA.png";
	public static final String IMG_MAIL = "mail.gif";
	public static final String IMG_OPTTERMINALEBIG = "termbig.gif";

	public static final String IMG_BROWSER = "browser.gif";

	public static final String IMG_SFONDOMENU = "sfondome.jpg";
	public static final String IMG_SFONDOPRG = "sfondopr.jpg";
	public static final String IMG_SFONDOLOGO = "logo.jpg";
	public static final String IMG_ICONAAJ5 = "iconaaj5.jpg";
	public static final String IMG_LOGO_BIELLE_ABOUT = "logobielleabout.gif";
	// logo faircom
	public static final String IMG_LOGO_FAIRCOM = "logofaircom.gif";
	// logo mysql
	public static final String IMG_LOGO_MYSQL = "logomysql.gif";
	public static final String IMG_ICON_NONE = "iconnone.gif";
	public static final String IMG_ICON_EMPTY = "iconempty.gif";
	public static final String IMG_CELL = "cell.png";
	public static final String IMG_GEOVISTA = "mappa.png";
	public static final String IMG_TEL_FISSO = "tel-fisso.png";
	public static final String IMG_EMAIL = "email.png";

	/** Offset orizzontale del cruscotto AJ6. */
	public static final int AJ6_OFFSET_CURSCOTTO_O = 5;
	/** Offset verticale del cruscotto AJ6. */
	public static final int AJ6_OFFSET_CURSCOTTO_V = 5;

	/** Larghezza preferita del menu verticale. */
	public static final int AJ6_PREFFERRED_W_VERTICAL_MENU = 100;
	public static final int AJ6_PREFFERRED_H_VERTICAL_MENU = 30;

	/** Il tasto fine sarà allineato a destra. */
	public static final boolean TASTO_FINE_ALLINEATO_A_DESTRA = true;

	public static final int AJ6_LARGHEZZA_BOTTONI_SCROLL = 20;

	// NOME cartella temporanea di installazione JCLIENT
	public static String CARTELLA_TEMP_JCLIENT = "jclient_tmp";

	// -------------------------------
	// FILE IMPOSTAZIONI
	// -------------------------------
	public static String FILE_IMPOSTAZIONI_AJ5 = "jclient.cfg";
	public static String FILE_IMPOSTAZIONI_AJ6 = "jclient6.cfg";
	public static String FILE_IMPOSTAZIONI_COMMON = "jcommon.cfg";
	public static String FILE_IMPOSTAZIONI_ZOOM = "zoom.cfg";
}
