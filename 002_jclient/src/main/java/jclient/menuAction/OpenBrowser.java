/*
 * Launches an external browser on a URL by filling the command template from the client parameters
 * and running it as a process. If no template is set, it shows a dialog and then reads the
 * parameters again. The template is split into a program and its arguments, with a double-quoted
 * program path taken as one piece. If running fails and the program is "start", the launch is
 * retried through the Windows command interpreter.
 */
package jclient.menuAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.ClientParameter;
import jclient.ExecuteCommand;
import jclient.SharedObjects;
import jclient.utility.MyLogger;

public class OpenBrowser {

	private SharedObjects context = null;

	public OpenBrowser(SharedObjects context) {
		super();
		this.context = context;
	}

	public void openURL(String url) {

		// --------------------------------------------------------------------------
		// comando di avvio del browser
		// --------------------------------------------------------------------------
		String comando = null;

		// --------------------------------------------------------------------------
		// richiesta dei parametri
		// --------------------------------------------------------------------------
		ClientParameter par = context.getClientParameter();
		if (par != null) {
			comando = par.getComandoStartBrowser();
		}

		// --------------------------------------------------------------------------
		// se non trovo nessun comando lo richiedo mostrando il dialog
		// --------------------------------------------------------------------------
		if (comando == null || comando.length() == 0 || comando.equals("null")) {
    		// Blank, empty and the literal text "null" all count as no template; the dialog is
    		// expected to store a new one, which is read back just below.
    		new MailDialog(context);
    		// Ottengo il nuovo comando se c'e'
    		par = context.getClientParameter();
    		if (par != null) {
    			comando = par.getComandoStartBrowser();
    		}
		}
			
		if (comando != null) {
   		// Every "%url" placeholder is replaced by the address before the template is split.
   		comando = comando.replace("%url", url);

   		String cmd = null;
   		// A quoted program path may contain spaces: for "\"C:\\Program Files\\b.exe\" -new %url"
   		// the program becomes C:\Program Files\b.exe and the trimmed rest, "-new" plus the URL, is
   		// split on spaces; an opening quote with no closing quote shows an error and stops.
   		int indApici = comando.indexOf('\"', 0);
   		if (indApici >= 0) {
   			int indApici2 = comando.indexOf('\"', indApici + 1);
   			if (indApici2 > 0) {
   				cmd = comando.substring(indApici + 1, indApici2);
   				comando = comando.substring(indApici2 + 1);
   				comando = comando.trim();
   			}
   			else {
   				JOptionPane.showMessageDialog(context.getClientApplet(), "Errore nelle parametrazioni del client di posta", "Errore", JOptionPane.ERROR_MESSAGE);
   				return;
   			}
   		}

   		StringTokenizer st = new StringTokenizer(comando," ");
   		// Without quotes, the first space-separated token is the program.
   		if (cmd == null)
   			cmd = st.nextToken();

   		ArrayList<String> vettoreParam = new ArrayList<String>(100);
   		while(st.hasMoreTokens())
   			vettoreParam.add(st.nextToken());

   		String[] args;
   		// .. alloco l'array
   		args = new String[1 + vettoreParam.size()];
   		int ind=0;
   		args[ind++]=cmd;
   		for(int i=0;i<vettoreParam.size();i++)
   			args[ind++]=vettoreParam.get(i);

   		try {
   			ExecuteCommand.exec(context,args,true);
   		} catch(IOException ex) {

   			// The retry applies only when the program is "start", which is a shell built-in and
   			// not a program file; in that case it is run through "cmd /C".
   			if (args[0].equals("start"))
   			{
   				int size=vettoreParam.size();

   				if (size>0)
   					size++;
                 			// The array holds cmd, /C, start and every parameter, plus one extra
                 			// slot when there is at least one parameter: "start %url" with one URL
                 			// gives 5 slots, while no parameters gives 3.
                 			args = new String[3 + size];
                 			int index=0;
                 			args[index++]="cmd";
                 			args[index++]="/C";
                 			args[index++]="start";
                 			for(int i=0;i<vettoreParam.size();i++)
                 			{
                 				if (i == 0)
                 				{
                 					// start treats its first quoted argument as the window title,
                 					// so the first parameter goes in quoted twice, once as the
                 					// title and once as the target.
                 					args[index++]="\""+vettoreParam.get(i)+"\"";
                 					args[index++]="\""+vettoreParam.get(i)+"\"";
                 				}
                 				else
                 					args[index++]=vettoreParam.get(i);
                 			}
                 			try
                 			{
                 				ExecuteCommand.exec(context,args,true);
                 			} catch (IOException e) {
                 				MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
                 			}
   			}
   		}
      }
	}

}
