/*
 * Every interval, writes a snapshot of all live JVM threads, with their locked monitors and
 * synchronizers, to a per-client text file. run loops forever: it sleeps, reopens the file through
 * createFileThreadLog, writes a timestamp and each ThreadInfo, then closes it, so the file holds
 * only the latest dump.
 */
package jclient;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import jclient.utility.MyLogger;

public class ThreadLog extends Thread 
{
	private long millisec;
	private long nsec;
	private PrintWriter fileOut;
	private String fileName;
	
	
	
	
	public ThreadLog(Sessione sessione, long millisec, String idClient)
	{
		super("ThreadLog");
		this.millisec = millisec;
		this.nsec = millisec / 1000;
		this.fileName = "ThreadLog" + idClient + ".txt";
	}
	
	
	
	
	public void run()
	{
		while(true)
		{
			try
			{
				// An interrupted or failed sleep is only logged, so the dump follows at once and
				// the loop keeps going.
				sleep(millisec);
			}
			catch(Exception e)
			{
				MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
			}
			try
			{
				createFileThreadLog();
				DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				Date date = new Date();
				String currDate = dateFormat.format(date);
				fileOut.println(currDate);
				ThreadMXBean n = ManagementFactory.getThreadMXBean();
				ThreadInfo[] t = n.dumpAllThreads(true, true);
				for (int i = 0; i < t.length; i++) {
					fileOut.println(t[i]);
				}			
				fileOut.close();
			}
			catch(Exception e)
			{
				MyLogger.log(getClass().getName(), Level.SEVERE, null, e);
			}
		}
	}
	
	
	
	
	private void createFileThreadLog() throws Exception
	{
		String dirName = SharedObjects.getDefaultDirectory();
		File dir = new File(dirName);
		if (!dir.exists())
			dir.mkdirs();
		File f = new File(dirName,fileName);
		// The file is removed when the JVM exits normally.
		f.deleteOnExit();
		// FileWriter without append truncates the file, replacing the previous dump each cycle.
		fileOut = new PrintWriter(new FileWriter(f), true); 
	}
	
}
