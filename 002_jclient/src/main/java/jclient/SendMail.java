/*
 * Launches the external mail client named by the client parameters, addressed to the given
 * recipients. If no command is configured, it opens MailDialog and then reads the parameters
 * again. It then replaces %ind, %cc and %bcc in the command and splits it into a program and its
 * arguments. The program is either a leading double-quoted part or the first space-separated
 * token, and the result is run through ExecuteCommand. If that fails and the program is "start",
 * it retries through cmd /C start.
 */
package jclient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import jclient.menuAction.MailDialog;
import jclient.utility.MyLogger;

public class SendMail
{
	private SharedObjects context;

	public SendMail(SharedObjects context)
	{
		this.context = context;
	}

	public void send(String to)
	{
		send(to, "", "");
	}

	public void send(String to, String cc, String bcc)
	{
		String comando = null;
		ClientParameter par = context.getClientParameter();

		if (par != null)
			comando = par.getComandoStartClientMail();

		if (comando == null || comando.length() == 0 || comando.equals("null"))
		{
			// The dialog is expected to store a command in the parameters, which is why they are
			// read again afterwards.
			new MailDialog(context);
			//prendo nuovamente il comando
			par = context.getClientParameter();
			if (par != null)
				comando = par.getComandoStartClientMail();
		}

		// Creo il comando da eseguire sostituendo ai parametri %ind,%cc, e %bcc
		// il valore dei parametri passati alla funzione.
		if (to == null || to.trim().length() == 0)
			// I valori mancanti vengono sostituiti con lo spazio codificato
			// in esadecimale.
			to = "%20";
		if (cc == null || cc.trim().length() == 0)
			cc = "%20";
		if (bcc == null || bcc.trim().length() == 0)
			bcc = "%20";
		String cmd = null;

		if (comando != null)
		{
			comando = comando.replaceAll("%ind", to);
			comando = comando.replaceAll("%cc", cc);
			comando = comando.replaceAll("%bcc", bcc);
			// Se presente, il comando da eseguire e' tra doppi apici,
			// altrimenti e' il primo token.
			int indApici = comando.indexOf((int)'\"', 0);
			if (indApici >= 0)
			{
				 int indApici2 = comando.indexOf((int)'\"', indApici + 1);
				 // The search starts after the opening quote, so a missing closing quote gives -1
				 // and stops here with an error message.
				 if (indApici2 <= 0)
				 {
					 JOptionPane.showMessageDialog(context.getClientApplet(),"Errore nelle parametrazioni del client di posta","Errore",JOptionPane.ERROR_MESSAGE);
					 return;
				 }
				 // For "\"my mail\" -c x" this yields cmd "my mail", and "-c x" is left to be
				 // split into arguments.
				 cmd = comando.substring(indApici + 1, indApici2);
				 comando = comando.substring(indApici2 + 1);
				 comando = comando.trim();
			}
			StringTokenizer st = new StringTokenizer(comando, " ");

			if (cmd == null)
				cmd = st.nextToken();

			ArrayList<String> vettoreParam = new ArrayList<>(30);

			while (st.hasMoreTokens())
				vettoreParam.add(st.nextToken());

			// Slot 0 holds the program, followed by every argument in order.
			String[] strArray = new String[1 + vettoreParam.size()];
			int ind = 0;
			strArray[ind++] = cmd;

			for (int i = 0; i < vettoreParam.size(); i++)
				strArray[ind++] = vettoreParam.get(i);

			try
			{
				ExecuteCommand.exec(context, strArray, true);
			}
			catch (IOException ex)
			{
				if (strArray[0].equals("start"))
				{
					// Nel formato Microsoft Windows
					int size = vettoreParam.size();
					if (size > 0)
						// Il primo parametro viene passato due volte.
						size++;

					// With arguments [a, b], size becomes 3 and the array "cmd /C start \"a\"
					// \"a\" b" has 6 slots.
					strArray = new String[3 + size];

					ind = 0;
					strArray[ind++] = "cmd";
					strArray[ind++] = "/C";
					strArray[ind++] = "start";

					for (int i = 0; i < vettoreParam.size(); i++)
					{
						if (i == 0)
						{
							strArray[ind++] = "\"" + vettoreParam.get(i) + "\"";
							strArray[ind++] = "\"" + vettoreParam.get(i) + "\"";
						}
						else
							strArray[ind++] = vettoreParam.get(i);
					}

					try
					{
						ExecuteCommand.exec(context, strArray, true);
					}
					catch (IOException e)
					{
						MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e);
					}
				}
			}
		}
	}
}
