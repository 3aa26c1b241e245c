package jclient;

/**
 * Aspetto del client: gli interruttori della build (questa e' la build AJ6) e le impostazioni di
 * stile dei campi e dei bottoni, che i menu cambiano per riflessione e ClientParameter azzera,
 * salva e ricarica.
 */
public class Look {

    /** Aspetto AJ6 (build AJ6). */
    public static final boolean AJ6 = true;
    /** Aspetto AJ7. */
    public static final boolean AJ7 = false;

    /** Area del bordo dei campi (Constants.BORDO_*). */
    public static int areaBordoCampi = Constants.BORDO_NONE;
    /** Pixel di arrotondamento degli spigoli del bordo dei campi. */
    public static int pixelArrotondamentoBordoCampi = 2;
    /** Stile dei bottoni (Constants.STILE_BOTTONE_*). */
    public static int stileBottone = Constants.STILE_BOTTONE_CON_TASTO_FUNZIONE;
    /** Sottolineatura dei campi (Constants.SOTTOLINEATURA_CAMPO_*). */
    public static int sottolineaturaCampo = Constants.SOTTOLINEATURA_CAMPO_SFUMATA;
    /** Indicazione dei campi con elenco SF1 (Constants.INDICAZIONE_SF1_*). */
    public static int indicazioneSF1 = Constants.INDICAZIONE_SF1_SPIGOLO_COLORATO;
    /** Puntini sulle etichette (Constants.LABEL_*). */
    public static int letturaFacilitataCampi = Constants.LABEL_SX_NO_PUNTINI;
    /** Righe di lettura facilitata sulla maschera. */
    public static boolean righeMascheraletturaFacilitataCampi = false;
}
