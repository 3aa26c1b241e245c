/*
 * Runs a scanner acquisition by launching jscanner.jar in a separate Java process with the output
 * file, file name, optional extension and size limit as arguments. The constructor blocks until
 * that process exits. Afterwards, isOk reports whether it ended with exit code 0.
 */
package jclient;

import java.io.File;
import java.security.CodeSource;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.download.DownloadException;
import jclient.download.DownloadFileIfMoreRecent;
import jclient.utility.FileUtility;
import jclient.utility.MyLogger;

public class ScannerAcquire {

	/**
	 * Stays false on every early return: a JVM that is too old, or a failed launch or wait. It
	 * becomes true only when the process exit code is 0.
	 */
	private boolean isOk = false;

	// fileName senza estensione
	public ScannerAcquire(SharedObjects context, String fileOut, String fileName, String extension, final long maxSize) {

		String nomeJar = "jscanner.jar";
		String pathAssoluto = "";

		// Normally the jar is refreshed into the local cache before use. When run from the
		// installer, it is looked up next to the jar that contains Sessione.
		if (!context.getClientParameter().isRunFromInstaller()) {
			try {
				new DownloadFileIfMoreRecent(context, nomeJar);
			} catch (DownloadException e) {
				MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
				JOptionPane.showMessageDialog(context.getSessione(), "Impossibile scaricare il file " + nomeJar,
						"Attenzione", JOptionPane.ERROR_MESSAGE);
			}
			// The cache path is set even when the download failed. After the error dialog, the
			// launch goes ahead with that path.
			pathAssoluto = FileUtility.getAbsoluteCachePath(nomeJar);
		} else {
			// lanciati dall'installer: il jar dello scanner si trova nella
			// stessa directory del jar che contiene Sessione
			try {
				CodeSource codeSource = Sessione.class.getProtectionDomain().getCodeSource();
				File jarFile = new File(codeSource.getLocation().toURI().getPath());
				String jarDir = jarFile.getParentFile().getPath();
				pathAssoluto = jarDir + System.getProperty("file.separator") + nomeJar;
			} catch (Exception e) {
				MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
				JOptionPane.showMessageDialog(context.getSessione(), "Eccezione:\n" + e.getMessage());
			}
		}

		// Uses the java launcher of the running JVM. If java.home is not set, plain "java" is left
		// for the OS to resolve.
		String pathExe = "";
		if (System.getProperty("java.home") != null) {
			pathExe = System.getProperty("java.home") + System.getProperty("file.separator") + "bin"
					+ System.getProperty("file.separator");
		}
		pathExe += "java";

		int ind = 0;
		// 9 is the fixed argument count: executable, -jar, jar path, and the -outFile, -fileName
		// and -maxSize pairs. A missing extension drops 2 and preview mode drops -dontShow. For
		// example, extension "pdf" with preview off gives 12 slots, and every one is filled.
		int numArg = 9;
		if (!context.getClientParameter().isPreviewOnScanModality()) {
			numArg++;
		}
		if (extension != null) {
			numArg += 2;
		}

		String strArray[] = new String[numArg];
		strArray[ind++] = pathExe;
		strArray[ind++] = "-jar";
		strArray[ind++] = pathAssoluto;
		strArray[ind++] = "-outFile";
		strArray[ind++] = fileOut;
		strArray[ind++] = "-fileName";
		strArray[ind++] = fileName;
		if (extension != null) {
			strArray[ind++] = "-extension";
			strArray[ind++] = extension;
		}
		strArray[ind++] = "-maxSize";
		strArray[ind++] = "" + maxSize;
		if (!context.getClientParameter().isPreviewOnScanModality()) {
			strArray[ind++] = "-dontShow";
		}

		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		int ret = 0;

		String jvm_version = System.getProperty("java.specification.version");

		// This is a string comparison. "1.4" sorts below "1.5" and stops here, while "1.8" or "11"
		// pass.
		if (jvm_version.compareTo("1.5") < 0) {
			JOptionPane.showMessageDialog(context.getSessione(),
					"Per utilizzare lo scanner occorre la versione 1.5 o successiva della Java Virtual Machine.\n"
							+ "E' possibile aggiornarla su:\n" + "http://www.java.com",
					"Attenzione", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			// waitFor blocks the calling thread until the scanner process ends. Its exit code
			// decides isOk.
			process = runtime.exec(strArray);
			// Con questo metodo sincronizziamo il chiamante col "process".
			ret = process.waitFor();
		} catch (Exception e) {
			MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
			return;
		}
		if (ret == 0) {
			isOk = true;
		}
	}

	public boolean isOk() {
		return isOk;
	}
}
