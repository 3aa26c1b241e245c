package jclient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Verifica in background se il client gira in sede, cioe' se raggiunge il server web interno della
 * sede (lo stesso dell'Agenda di ReleaseAction, offerta solo in sede), e passa l'esito alla
 * sessione con setRunInSede.
 */
class CheckRunInSedeThread extends Thread {
    private static final String HOST_SEDE = "host.example";
    private static final int TIMEOUT = 5000;
    private final Sessione sessione;

    public CheckRunInSedeThread(Sessione sessione) {
        this.sessione = sessione;
        setName("CheckRunInSedeThread");
        // As a daemon thread, a slow connect never keeps the JVM alive at exit.
        setDaemon(true);
    }

    @Override
    public void run() {
        boolean inSede;
        try (Socket s = new Socket()) {
            // Only reachability of port 80 within 5 seconds is tested. Any IOException, including
            // a timeout or an unknown host, means not in the office.
            s.connect(new InetSocketAddress(HOST_SEDE, 80), TIMEOUT);
            inSede = true;
        } catch (IOException e) {
            inSede = false;
        }
        sessione.setRunInSede(inSede);
    }
}
