package standin.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import jclient.AES;
import jclient.AESException;

/**
 * Stand-in for the application server: one connection with the client's framing. Lines end with
 * LF; once a session key is known (cipher mode) a line is byte 1, the bytes of jclient.AES and LF.
 */
class Linea {

    final Socket sock;
    private final InputStream in;
    private final OutputStream out;
    AES aes;
    Charset cs = StandardCharsets.ISO_8859_1;

    Linea(Socket sock) throws IOException {
        this.sock = sock;
        in = new BufferedInputStream(sock.getInputStream());
        out = sock.getOutputStream();
    }

    /** The raw bytes of the next line without its LF, or null at the end of the stream. */
    int[] leggiGrezza() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c = in.read();
        while (c != -1 && c != '\n') {
            b.write(c);
            c = in.read();
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        byte[] v = b.toByteArray();
        int[] r = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            r[i] = v[i] & 0xff;
        }
        return r;
    }

    /** The next line, decrypted when it is a cipher frame; trailing CR/LF removed. */
    String leggi() throws IOException {
        int[] v = leggiGrezza();
        if (v == null) {
            return null;
        }
        String s;
        if (aes != null && v.length > 0 && v[0] == 1) {
            try {
                s = aes.decifra(java.util.Arrays.copyOfRange(v, 1, v.length));
            } catch (AESException e) {
                throw new IOException("decifratura: " + e.getMessage());
            }
        } else {
            byte[] b = new byte[v.length];
            for (int i = 0; i < v.length; i++) {
                b[i] = (byte) v[i];
            }
            s = new String(b, cs);
        }
        while (s.endsWith("\n") || s.endsWith("\r")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /** The bytes of the next cipher frame (upload data in cipher mode), or null at the end. */
    byte[] leggiFrame() throws IOException {
        int[] v = leggiGrezza();
        if (v == null || v.length == 0 || v[0] != 1) {
            return null;
        }
        try {
            return aes.decifraStream(java.util.Arrays.copyOfRange(v, 1, v.length));
        } catch (AESException e) {
            throw new IOException("decifratura: " + e.getMessage());
        }
    }

    int leggiByte() throws IOException {
        return in.read();
    }

    /** Sends one line; the client drops the last decrypted character, so LF is encrypted too. */
    synchronized void scrivi(String s) throws IOException {
        if (aes != null) {
            frame(aes.cifra(s + "\n"));
        } else {
            out.write((s + "\n").getBytes(cs));
        }
        out.flush();
    }

    /** Sends file data: raw bytes, or cipher frames of a few hundred bytes each. */
    void scriviDati(byte[] dati) throws IOException {
        if (aes == null) {
            out.write(dati);
        } else {
            for (int i = 0; i < dati.length; i += 400) {
                int[] v = new int[Math.min(400, dati.length - i)];
                for (int j = 0; j < v.length; j++) {
                    v[j] = dati[i + j] & 0xff;
                }
                frame(aes.cifra(v));
            }
        }
        out.flush();
    }

    private void frame(int[] v) throws IOException {
        out.write(1);
        for (int x : v) {
            out.write(x);
        }
        out.write('\n');
    }

    void chiudi() {
        try {
            sock.close();
        } catch (IOException e) {
            // già chiusa
        }
    }
}
