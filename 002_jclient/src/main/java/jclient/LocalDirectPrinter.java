package jclient;

/**
 * Stampante della lista locale (file buttonprinter.txt): numero della stampante e nome mostrato
 * sul pulsante diretto di ChoosePrinter.
 */
public class LocalDirectPrinter {

    /**
     * The number and name are set once in the constructor and never change.
     */
    private final int number;
    private final String displayName;

    public LocalDirectPrinter(int number, String displayName) {
        this.number = number;
        this.displayName = displayName;
    }

    public int getNumber() {
        return number;
    }

    public String getDisplayName() {
        return displayName;
    }
}
