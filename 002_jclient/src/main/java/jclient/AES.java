package jclient;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifratura della "Comunicazione cifrata": AES-128 in GCM con la chiave di sessione di 32 cifre
 * esadecimali. Ogni messaggio e' a se': vettore iniziale casuale di 12 byte, dati cifrati e tag di
 * 16 byte, scritti in cifre esadecimali maiuscole (un int per carattere ASCII), cosi' che nella
 * trama 1 ... 10 non compaiano mai i byte 10 e 1. Il testo e' ISO-8859-1, un carattere per byte.
 */
public class AES {

    /**
     * 12 bytes is the IV length GCM handles directly; decifraStream reads exactly this many bytes
     * from the front.
     */
    private static final int LUNGHEZZA_IV = 12;
    private static final int BIT_TAG = 128;
    private static final SecureRandom random = new SecureRandom();
    private static final HexFormat hex = HexFormat.of().withUpperCase();

    private final SecretKeySpec chiave;

    /**
     * parseHex throws IllegalArgumentException for an odd digit count or a non-hex character. A
     * key of the wrong byte length fails only later, at Cipher.init.
     */
    public AES(String chiaveEsadecimale) {
        chiave = new SecretKeySpec(hex.parseHex(chiaveEsadecimale), "AES");
    }

    public int[] cifra(String s) {
        return cifra(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Cifra dei byte dati come int da 0 a 255. */
    public int[] cifra(int[] dati) {
        byte[] b = new byte[dati.length];
        for (int i = 0; i < dati.length; i++) {
            // Only the low 8 bits are kept, so 256 becomes 0.
            b[i] = (byte) dati[i];
        }
        return cifra(b);
    }

    public String decifra(int[] dati) throws AESException {
        return new String(decifraStream(dati), StandardCharsets.ISO_8859_1);
    }

    /** Byte in chiaro di un messaggio cifrato; AESException se e' malformato, alterato o di un'altra chiave. */
    public byte[] decifraStream(int[] dati) throws AESException {
        char[] cifre = new char[dati.length];
        for (int i = 0; i < dati.length; i++) {
            // Any int that is not a hex digit makes parseHex throw, and the catch below reports it
            // as AESException.
            cifre[i] = (char) dati[i];
        }
        try {
            byte[] b = hex.parseHex(new String(cifre));
            // With fewer bytes than the IV, the parameter spec could not be built. A message
            // holding the IV but no full tag fails later, in doFinal.
            if (b.length < LUNGHEZZA_IV) {
                throw new AESException("Dati cifrati troppo corti.");
            }
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, chiave, new GCMParameterSpec(BIT_TAG, b, 0, LUNGHEZZA_IV));
            // doFinal checks the tag before returning anything, so altered data or a different key
            // yields AESException and no partial plaintext.
            return c.doFinal(b, LUNGHEZZA_IV, b.length - LUNGHEZZA_IV);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new AESException("Decifratura non riuscita: " + e.getMessage());
        }
    }

    private int[] cifra(byte[] chiaro) {
        // A fresh IV on every call, because GCM must never reuse an IV with the same key.
        byte[] iv = new byte[LUNGHEZZA_IV];
        random.nextBytes(iv);
        byte[] cifrato;
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, chiave, new GCMParameterSpec(BIT_TAG, iv));
            cifrato = c.doFinal(chiaro);
        } catch (GeneralSecurityException e) {
            // AES/GCM c'e' in ogni JRE e la chiave e' di 16 byte: qui non si arriva
            throw new IllegalStateException(e);
        }
        // Worked example: 5 bytes of text give 12 + 5 + 16 = 33 bytes, which is 66 characters.
        String s = hex.formatHex(iv) + hex.formatHex(cifrato);
        int[] ret = new int[s.length()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = s.charAt(i);
        }
        return ret;
    }
}
