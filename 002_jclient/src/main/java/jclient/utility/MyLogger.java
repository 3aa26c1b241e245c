/*
 * Writes exception records to a JClientLogException file in a LOGS folder under the temp
 * directory. It also offers helpers that read the class, method and line number at a fixed depth
 * of the current stack.
 */
package jclient.utility;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("unused")
public class MyLogger {
	private static String dirTemp="LOGS";
	private static String nomeFile="JClientLogException";
	
	public static void log(String name, Level level, String message, Throwable thrown) {
		
		FileHandler fh = null;
		try {
			File dir= new File(FileUtility.getAbsoluteTmpPath(dirTemp));
			if(!dir.exists()){
				dir.mkdir();			
			}			
			File file=new File(FileUtility.getAbsoluteTmpPath(dirTemp+File.separator+nomeFile));
			// A FileHandler is added for this call and is removed and closed once the record
			// has been written.
			fh = new FileHandler(file.getAbsolutePath(), true);
			Logger.getLogger(name).addHandler(fh);
		} catch (IOException ex1) {
			// If the FileHandler can't be opened, the error goes to the logger's other handlers,
			// and the record below is still logged, just not to the file.
			Logger.getLogger(name).log(Level.SEVERE,null,ex1);
		} catch (SecurityException ex1) {
			Logger.getLogger(name).log(Level.SEVERE,null,ex1);
		}
		
		// The level argument goes unused; every record is logged at SEVERE.
		Logger.getLogger(name).log(Level.SEVERE, message,thrown);
		if (fh != null) {
			Logger.getLogger(name).removeHandler(fh);
			fh.close();
		}
	}

	public static String __FILE__() {
		String ret = "";
		try {
			Thread curr = Thread.currentThread();
			Map<Thread, StackTraceElement[]> hash = Thread.getAllStackTraces();
			StackTraceElement[] vettSte = hash.get(curr);
			// Index 3 picks a fixed depth in the current thread's trace. If the trace is shorter,
			// the exception is swallowed and an empty string comes back.
			StackTraceElement ste = vettSte[3];
			
			String className = ste.getClassName();
			String methodName = ste.getMethodName();
			ret = className + "." + methodName;
			
		} catch (Exception e) {

		}

		return ret;
	}

	public static int __LINE__() {
		int line = 0;
		try {
			Thread curr = Thread.currentThread();
			Map<Thread, StackTraceElement[]> hash = Thread.getAllStackTraces();
			StackTraceElement[] vettSte = hash.get(curr);
			// Uses the same fixed depth as __FILE__ and returns 0 on failure.
			StackTraceElement ste = vettSte[3];
			line = ste.getLineNumber();
		} catch (Exception e) {

		}
		return line;
	}

}
