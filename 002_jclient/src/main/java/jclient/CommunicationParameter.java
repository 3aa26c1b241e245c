package jclient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.logging.Level;

import jclient.utility.MyLogger;

/**
 * Parametri della comunicazione col server imparati nell'handshake (release del server, porte e
 * indirizzi per download e upload, intervallo dei messaggi, ritardo ack, versione AJ, chiavi
 * della cifratura) e letti poi da download, upload e messaggi. L'id del client identifica
 * l'installazione: si crea al primo avvio e resta nel file jclient.id della directory di default.
 */
public class CommunicationParameter {

    private static final String FILE_CLIENT_ID = "jclient.id";

    private String releaseServer = "";
    private String clientId;
    /**
     * Both ports default to 13013 until the handshake sets them.
     */
    private int portDownload = 13013;
    private int portUpload = 13013;
    private String ipAddressDownload;
    private String ipAddressUpload;
    /**
     * Worked example: 5 × 60 × 1000 = 300000 ms, that is five minutes, until the server sends its
     * own interval.
     */
    private int messageInterval = 5 * 60 * 1000;   // millisecondi
    /**
     * Stays 0 until negotiated, the value the getter documents as not negotiated.
     */
    private int delayedAck;
    private int ajversion;
    private String publicKey;
    private String simmetricKey;

    public String getReleaseServer() {
        return releaseServer;
    }

    public void setReleaseServer(String releaseServer) {
        this.releaseServer = releaseServer;
    }

    /** Id del client letto dal file jclient.id, creato e salvato la prima volta. */
    public String getClientId() {
        if (clientId == null) {
            File f = new File(SharedObjects.getDefaultDirectory(), FILE_CLIENT_ID);
            try {
                if (f.exists()) {
                    // trim drops a trailing newline or spaces in the file. An existing but empty
                    // file yields an empty id, which is kept and not replaced.
                    clientId = new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII).trim();
                } else {
                    clientId = UUID.randomUUID().toString();
                    // The result of mkdirs is not checked. If the directory is still missing,
                    // Files.write throws IOException and the catch below takes over.
                    f.getParentFile().mkdirs();
                    Files.write(f.toPath(), clientId.getBytes(StandardCharsets.US_ASCII));
                }
            } catch (IOException e) {
                // senza il file l'id vale solo per questa esecuzione
                MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
                clientId = UUID.randomUUID().toString();
            }
        }
        // After the first call the cached value is returned without touching the file again.
        return clientId;
    }

    public int getPortDownload() {
        return portDownload;
    }

    public void setPortDownload(int portDownload) {
        this.portDownload = portDownload;
    }

    public int getPortUpload() {
        return portUpload;
    }

    public void setPortUpload(int portUpload) {
        this.portUpload = portUpload;
    }

    /** Indirizzo per i download, null se il server non ne ha dato uno. */
    public String getIpAddressDownload() {
        return ipAddressDownload;
    }

    public void setIpAddressDownload(String ipAddressDownload) {
        this.ipAddressDownload = ipAddressDownload;
    }

    /** Indirizzo per gli upload, null se il server non ne ha dato uno. */
    public String getIpAddressUpload() {
        return ipAddressUpload;
    }

    public void setIpAddressUpload(String ipAddressUpload) {
        this.ipAddressUpload = ipAddressUpload;
    }

    /** Ogni quanti millisecondi chiedere i messaggi al server. */
    public int getMessageInterval() {
        return messageInterval;
    }

    public void setMessageInterval(int messageInterval) {
        this.messageInterval = messageInterval;
    }

    /** 1 senza Nagle, 2 con Nagle, 3 automatico (risposta del server), 0 non negoziato. */
    public int getDelayedAck() {
        return delayedAck;
    }

    public void setDelayedAck(int delayedAck) {
        this.delayedAck = delayedAck;
    }

    public void setAjversion(int ajversion) {
        this.ajversion = ajversion;
    }

    /** Modulo RSA del server, in decimale. */
    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /** Chiave AES della sessione, 32 cifre esadecimali. */
    public String getSimmetricKey() {
        return simmetricKey;
    }

    public void setSimmetricKey(String simmetricKey) {
        this.simmetricKey = simmetricKey;
    }
}
