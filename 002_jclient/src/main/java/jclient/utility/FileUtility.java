/*
 * Static helpers for the client's temp and cache folders, zip extraction, lock files and recursive
 * deletion. getTmpDir and getCacheDir work out their path once and keep it in a static field. The
 * absolute-path helpers create the folder on their first call and then just append the name, so
 * callers pass bare names. deleteOldTemporaryFile prunes the temp folder on the event dispatch
 * thread. lockFile holds a FileLock on a companion .lock file.
 */
package jclient.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Date;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.Constants;
import jclient.SharedObjects;

public class FileUtility {

	private static boolean checked = false;
	private static String tempDir = null;
	private static boolean checkedCache = false;
	private static String cacheDir = null;

	/**
	 * Ritorna il path assoluto per il nome file richiesto. Se la cartella di temp non era gia'
	 * stata creata, verra' creata. Questo metodo viene richiamato per tutti i file temporanei.
	 * Il boolean checked serve appunto per far si' che il controllo della cartella di tmp venga fatto una volta sola.
	 * @param file
	 * @return
	 */
	public static String getAbsoluteTmpPath(String file) {
		if (!checked) {
			checkTmpPath();
			checked = true;
		}
		return getTmpDir() + file;
	}

	public static String getAbsoluteCachePath(String file) {
		if (!checkedCache) {
			checkCachePath();
			checkedCache = true;
		}
		return getCacheDir() + file;
	}

	public static String getTmpDir() {
		// Later calls return the cached path and recreate the folder if it has gone; mkdir makes
		// only the last level.
		if (tempDir != null) {
			File f = new File(tempDir);
			if (!f.exists()) {
				f.mkdir();
			}
			return tempDir;
		} else {
			if (Constants.getCurrentOS() == Constants.OSMAC) {
				tempDir = SharedObjects.getDefaultDirectory() + File.separator;
			} else {
				tempDir = System.getProperty("java.io.tmpdir");
				if (!tempDir.endsWith(System.getProperty("file.separator"))) {
					tempDir = tempDir + System.getProperty("file.separator");
				}
			}
		}
		// This line is reached only on the first call, so the subfolder is appended once. For
		// example, java.io.tmpdir /tmp gives /tmp/, then /tmp/ plus CARTELLA_TEMP_JCLIENT plus a
		// separator.
		tempDir = tempDir + Constants.CARTELLA_TEMP_JCLIENT + System.getProperty("file.separator");
		return tempDir;
	}

	public static boolean deleteCacheDir() {
		File f = new File(getCacheDir());
		return deleteDir(f);
	}

	public static boolean deleteDir(File file) {
		// Children are deleted before the folder itself, and the result reports only the top-level
		// delete. listFiles is null for a plain file, which ends the recursion.
		File[] contents = file.listFiles();
		if (contents != null) {
			for (File f : contents) {
				deleteDir(f);
			}
		}
		return file.delete();
	}

	public static String getCacheDir() {
		if (cacheDir != null) {
			return cacheDir;
		} else {
			cacheDir = SharedObjects.getDefaultDirectory() + File.separator + "cache" + File.separator;
		}
		return cacheDir;
	}

	private static void checkTmpPath() {
		File f = new File(getTmpDir());
		if (!f.exists()) {
			f.mkdir();
		}
	}

	private static void checkCachePath() {
		File f = new File(getCacheDir());
		if (!f.exists()) {
			f.mkdir();
		}
	}

	public static boolean unzip(String zipFile, String outputFolder) {
		final int BUFFER = 2048;
		try {
			ZipFile zipfile = new ZipFile(zipFile);
			Enumeration e = zipfile.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				BufferedInputStream  is = new BufferedInputStream(zipfile.getInputStream(entry));
				byte[] data = new byte[BUFFER];
				// The entry name is appended with no separator added.
				File target = new File(outputFolder + entry.getName());
				// An entry that resolves outside the base folder stops the whole extraction.
				// Entries already written stay on disk, and unzip returns false.
				if (!isInsideFolder(outputFolder, target)) {
					zipfile.close();
					throw new IOException("Voce zip fuori dalla cartella di destinazione: " + entry.getName());
				}
				// A folder entry becomes a folder; a file's folders are made before it is written.
				if (entry.isDirectory()) {
					target.mkdirs();
					is.close();
					continue;
				}
				// Parents are made here because a zip may list a file without listing its folder.
				target.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(target);
				BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
				int count = 0;
				while((count = is.read(data, 0, BUFFER)) != -1) {
					dest.write(data, 0, count);
				}
				dest.flush();
				dest.close();
				is.close();
			}
			zipfile.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean isInsideFolder(String outputFolder, File target) throws IOException {
		File baseDir = new File(outputFolder).getAbsoluteFile();
		// Without a trailing separator, outputFolder acts as a name prefix, so the base is its
		// parent. For example, /data/out with entry a.txt gives /data/outa.txt, which is checked
		// against /data/.
		if (!outputFolder.isEmpty() && !outputFolder.endsWith("/") && !outputFolder.endsWith(File.separator)) {
			baseDir = baseDir.getParentFile();
		}
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// Canonical paths resolve .. and links, so entry ../x under /data/out/ becomes /data/x and
		// fails the test.
		return target.getCanonicalPath().startsWith(basePath);
	}

	public static void deleteOldTemporaryFile(){
		SwingUtilities.invokeLater(new Runnable() {			
			@Override
			public void run() {
				File file = new File(FileUtility.getTmpDir());
				deleteFileRecoursively(file);				
			}
			private void deleteFileRecoursively(File file) {
				if(file.isDirectory()){
					for (File f : file.listFiles() ) {
						deleteFileRecoursively(f);
					}
					// A folder is deleted only once it is empty after pruning, and only when its
					// absolute path differs from getTmpDir().
					if(file.listFiles().length == 0 && 
							!file.getAbsolutePath().equals(FileUtility.getTmpDir()) ){
						file.delete();
					}
				}else{
					// file piu' vecchi di 48 ore
					final long diff = new Date().getTime() - file.lastModified();
					// 172800000 ms is 48 hours (48 × 3600 × 1000).
					if(diff > 172800000L){
						file.delete();
					}
				}				
			}			
		});
	}

	public static FileLock lockFile( String path, String nomeFile ) {
		String absPath = path;
		if( ! absPath.endsWith( System.getProperty( "file.separator" ) ) ) {
			absPath = absPath + System.getProperty( "file.separator" );
		}
		absPath = absPath + nomeFile;
		// Create/acquire the lock file
		File file = new File( absPath + ".lock" );
		FileChannel fileChannel = null;
		FileLock fileLock = null;
		boolean loccato = false;
		try {
			// If opening fails, the file is created and opening is tried once more. A second
			// failure shows an error dialog and returns null.
			fileChannel = new FileOutputStream( file, true ).getChannel( );
		} catch( FileNotFoundException e ) {
			try {
				file.createNewFile();
				//Riprovo dopo aver creato il file
				fileChannel = new FileOutputStream( file, true ).getChannel( );
			} catch( IOException e1 ) {
				MyLogger.log( "FileUtility", Level.SEVERE, null, e );
				JOptionPane.showMessageDialog( null, "Impossibile creare il file di lock per la sincronizzazione di\n" + absPath + "\n" + e1.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
				fileChannel = null;
				return fileLock;
			}
		}
		if( fileChannel != null ) {
			int count = 0;
			// Makes up to 10 tryLock attempts 200 ms apart. tryLock returns null while another
			// process holds the lock, so null comes back if the lock never frees up. A lock
			// already held inside this JVM makes tryLock throw, which leads to the error dialog.
			while( ! loccato && count < 10 ) {
				count++;
				try {
					fileLock = fileChannel.tryLock();
				} catch( Exception e ) {
					MyLogger.log( "FileUtility", Level.SEVERE, null, e );
					JOptionPane.showMessageDialog( null, "Impossibile loccare il file\n" + absPath + "\n" + e.getMessage(), "Errore", JOptionPane.ERROR_MESSAGE );
					return fileLock;
				}
				if( fileLock != null && fileLock.isValid() ) {
					loccato = true;
				} else {
					try {
						Thread.sleep( 200 );
					} catch( InterruptedException ex ) {
						MyLogger.log( "FileUtility", Level.SEVERE, null, ex );
					}
				}
			}
		}
		return fileLock;
	}

	public static void writeLog( String str ) {
		try {
			File file = new File( "/tmp/devuser.log" );
			FileWriter fr = new FileWriter( file, true );
			fr.write( str + "\n" );
			fr.close();
		} catch( Exception e ) {
			System.out.println( "Eccezione " + e.getMessage() );
		}
	}
}
