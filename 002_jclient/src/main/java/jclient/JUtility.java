package jclient;

import java.text.Normalizer;

/**
 * Funzioni di utilita' del client: il contesto condiviso, la riduzione di un testo ai soli
 * caratteri ASCII e i puntini di riempimento delle etichette secondo Look.letturaFacilitataCampi.
 */
public class JUtility {

    private static SharedObjects context;

    public static void setContext(SharedObjects context) {
        JUtility.context = context;
    }

    /** Toglie gli accenti ("José" diventa "Jose") e scarta gli altri caratteri non ASCII. */
    public static String getOnlyASCIICharacters(String s) {
        // NFD splits "é" into "e" plus a combining accent, which the pattern drops. Letters with
        // no decomposition disappear entirely, so "Straße" becomes "Strae".
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "");
    }

    /**
     * Adatta i puntini di riempimento di un'etichetta ("Codice......:") secondo
     * Look.letturaFacilitataCampi: con LABEL_CON_PUNTINI resta com'e'; con LABEL_SX_NO_PUNTINI i
     * puntini diventano spazi ("Codice      :"); con LABEL_DX_NO_PUNTINI il testo si allinea a
     * destra ("      Codice:"). I puntini di riempimento sono una sequenza di punti e spazi con
     * almeno due punti, in fondo al testo o subito prima dei due punti finali; la lunghezza non
     * cambia.
     */
    public static String adaptStringFullStopLabel(String s) {
        if (s == null || Look.letturaFacilitataCampi == Constants.LABEL_CON_PUNTINI) {
            return s;
        }
        int fine = s.length();
        // Trailing spaces and the colon are skipped here, but s.substring(fine) keeps them in the
        // result.
        while (fine > 0 && s.charAt(fine - 1) == ' ') {
            fine--;
        }
        if (fine > 0 && s.charAt(fine - 1) == ':') {
            fine--;
        }
        int inizio = fine;
        int punti = 0;
        // Spaces inside the run are absorbed, and only the dots are counted.
        while (inizio > 0 && (s.charAt(inizio - 1) == '.' || s.charAt(inizio - 1) == ' ')) {
            inizio--;
            if (s.charAt(inizio) == '.') {
                punti++;
            }
        }
        // With fewer than two dots, a text ending in "etc." is left unchanged.
        if (punti < 2) {
            return s;
        }
        // Worked example: "Codice......:" has inizio 6 and fine 12, giving 6 spaces, so the length
        // stays 13.
        String spazi = " ".repeat(fine - inizio);
        if (Look.letturaFacilitataCampi == Constants.LABEL_DX_NO_PUNTINI) {
            return spazi + s.substring(0, inizio) + s.substring(fine);
        }
        return s.substring(0, inizio) + spazi + s.substring(fine);
    }
}
