package standin.terminale;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Stand-in for terminal.jar, the terminal the client starts from "Utilità &gt; Terminale"
 * (TerminalDownloader): java -jar terminal.jar -s server -p port. It opens a window with a plain
 * TCP connection to server:port, shows what arrives (telnet option bytes left out) and sends what
 * is typed.
 */
public class Terminale {

    public static void main(String[] args) throws Exception {
        String server = "localhost";
        int porta = 23;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("-s")) {
                server = args[++i];
            } else if (args[i].equals("-p")) {
                porta = Integer.parseInt(args[++i]);
            }
        }
        JTextArea testo = new JTextArea(24, 80);
        testo.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        testo.setEditable(false);
        JFrame f = new JFrame("Terminale " + server + ":" + porta);
        f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        f.add(new JScrollPane(testo), BorderLayout.CENTER);
        f.pack();
        f.setVisible(true);
        try (Socket s = new Socket(server, porta)) {
            OutputStream out = s.getOutputStream();
            testo.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    try {
                        out.write(e.getKeyChar() == '\n' ? '\r' : e.getKeyChar());
                        out.flush();
                    } catch (Exception ex) {
                        testo.append("\n[" + ex.getMessage() + "]");
                    }
                }
            });
            InputStream in = s.getInputStream();
            for (int c = in.read(); c != -1; c = in.read()) {
                // Byte 255 starts a telnet command; the two bytes after it are dropped and no
                // reply is sent, so option requests go unanswered and a doubled 255 loses the next
                // byte.
                if (c == 255) {
                    in.read();
                    in.read();
                } else if (c != '\r') {
                    String t = String.valueOf((char) c);
                    SwingUtilities.invokeLater(() -> testo.append(t));
                }
            }
            SwingUtilities.invokeLater(() -> testo.append("\n[connessione chiusa]"));
        } catch (Exception e) {
            SwingUtilities.invokeLater(() -> testo.append("[collegamento a " + f.getTitle() + " fallito: " + e.getMessage() + "]"));
        }
    }
}
