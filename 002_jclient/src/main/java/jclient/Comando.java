package jclient;

import javax.swing.KeyStroke;

/**
 * Un input dell'utente per il server: tipo (In, Inv, Ch, CMD, Fine, Fk.F1, Fk.JBUT...), testo,
 * pid del programma attivo quando e' nato, maschera e campo a cui si riferisce, e se viene
 * dall'input bufferizzato. Sul filo e' il byte 1 seguito da "tipo|pid|numeroMaschera|nomeCampo|testo"
 * e da "\n" (maschera -1 e campo vuoto se non dati); il testo e' l'ultimo campo e puo' contenere
 * "|".
 */
public class Comando {

    private final String tipo;
    private final String testo;
    private final int pid;
    private String nomeCampo = null;
    private int numeroMaschera = -1;
    private boolean isEnterDaBuffer = false;

    /** Il tasto che ha dato il comando non va sul filo. */
    public Comando(SharedObjects context, String tipo, String testo, KeyStroke keyStroke) {
        this.tipo = tipo;
        this.testo = testo;
        this.pid = context.getCurrentPid();
    }

    public boolean getIsEnterDaBuffer() {
        return isEnterDaBuffer;
    }

    public void setIsEnterDaBuffer(boolean isEnterDaBuffer) {
        this.isEnterDaBuffer = isEnterDaBuffer;
    }

    public void setNomeCampo(String nomeCampo) {
        this.nomeCampo = nomeCampo;
    }

    public void setNumeroMaschera(int numeroMaschera) {
        this.numeroMaschera = numeroMaschera;
    }

    @Override
    public String toString() {
        return "\u0001" + tipo + "|" + pid + "|" + numeroMaschera + "|" + (nomeCampo == null ? "" : nomeCampo) + "|"
                + testo + "\n";
    }
}
