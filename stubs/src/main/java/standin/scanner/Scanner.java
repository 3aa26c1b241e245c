package standin.scanner;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Stand-in for jscanner.jar, the scanner acquisition ScannerAcquire runs:
 * java -jar jscanner.jar -outFile f -fileName n [-extension e] -maxSize s [-dontShow].
 * It "acquires" a page (a drawn image) into the temp directory as n.e (jpg by default), shows it
 * unless -dontShow (Cancel exits with 1), and writes FILE=n.e into f; exit status 0 on success.
 */
public class Scanner {

    public static void main(String[] args) throws Exception {
        String outFile = null, nome = "scansione", ext = "jpg";
        long maxSize = 0;
        boolean mostra = true;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "-outFile": outFile = args[++i]; break;
                case "-fileName": nome = args[++i]; break;
                case "-extension": ext = args[++i]; break;
                case "-maxSize": maxSize = Long.parseLong(args[++i]); break;
                case "-dontShow": mostra = false; break;
                default: break;
            }
        }
        File img = new File(System.getProperty("java.io.tmpdir"), nome + "." + ext);
        for (int w = 850; w >= 50; w /= 2) {
            BufferedImage b = new BufferedImage(w, w * 11 / 8, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = b.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, b.getWidth(), b.getHeight());
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SERIF, Font.PLAIN, w / 20));
            g.drawString("Documento acquisito", w / 10, w / 8);
            g.drawString(new Date().toString(), w / 10, w / 5);
            g.dispose();
            ImageIO.write(b, ext.equalsIgnoreCase("jpg") ? "jpeg" : ext, img);
            if (maxSize <= 0 || img.length() <= maxSize) {
                break;
            }
        }
        if (mostra && JOptionPane.showConfirmDialog(null, new JLabel(new ImageIcon(img.getPath())), "Scanner",
            JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            System.exit(1);
        }
        Files.writeString(new File(outFile).toPath(), "FILE=" + img.getName() + "\n");
        System.exit(0);
    }
}
