package jclient;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class SendGenericKeyAction extends AbstractAction
{
	private String tastoFunzione = null;
	private KeyStroke keyStroke;
	private String nomeCampo = null;
	private static final long serialVersionUID = 1L;
	private SharedObjects context;

	public SendGenericKeyAction(SharedObjects context, int tasto, int modificatore)
	{
		this(context, tasto, modificatore, null);
	}

	public SendGenericKeyAction(SharedObjects context, int tasto, int modificatore, String nomeCampo)
	{
		this.context = context;
		boolean shiftDown = false;
		// Shift changes the name produced by Tastiera.fKeyToString. An empty name disables the
		// action entirely.
		if ((modificatore & KeyEvent.SHIFT_MASK) != 0)
			shiftDown = true;
		tastoFunzione = Tastiera.fKeyToString(tasto, shiftDown, false);
		keyStroke = KeyStroke.getKeyStroke(tasto, modificatore);

		this.nomeCampo = nomeCampo;
	}

	public void actionPerformed(ActionEvent e)
	{
		// controllo sul flag della modalita tablet
		if (context.getClientParameter().isTabletMode())
		{
			//recupero il riferimento al campo in input
			MasInputField campo1 = (context.getSessione().getCampoInInput());
			if (campo1 != null)
			{
				//fk premuto -> riprendo il focus ogni volta

				//prendo il riferimento al KeyboardFocusManager
				KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
				// prendo il riferimento al temporary e permanent focus owner
				Component compFocusOwner = fm.getFocusOwner();
				Component compPermFocusOwner = fm.getPermanentFocusOwner();
				// Focus is taken back only when no component owns it at all, which avoids stealing
				// focus from another component.
				if (compFocusOwner == null && compPermFocusOwner == null)
				{
					JComponent jc = (JComponent)campo1;
					// riprendo il focus sul campo in input
					jc.requestFocusInWindow();
					jc.requestFocus(false);
				}
			}
		}

		if (tastoFunzione.length() > 0)
		{
			String testoCampo = "";
			boolean inputDaBuffer = false;
			MasInputField campo = null;
			campo = (context.getSessione().getCampoInInput());
			if (campo != null)
			{
				// Campo qualsiasi.

				// Controllo che i dati del campo in cui si trova il cursore siano
				// stati confermati con INVIO.
				if ((campo.isChanged()) && (!campo.isPasswordField() || (campo.isPasswordField() && (!tastoFunzione.equals("END")))))
				{
					context.getClientApplet().showMessageOnStatusBar("Campo in modifica. Confermare con INVIO.", 1000);
					return;
				}

				if (!(campo.getIsInInput() || context.getSessione().isInInputDaBuffer()))
					return;

				if (!campo.controlliDopoEnter())
					return;//non mando il tasto fk perchè input non corretto

				// Messaggio arrivato a causa ricezione di un buffer con input.
				if (context.getSessione().isInInputDaBuffer())
					inputDaBuffer = true;

				// The buffer flag is cleared after being read, so only this command is marked as
				// coming from a buffer.
				context.getSessione().setIsInInputDaBuffer(false);

				// Tolgo gli spazi in eccesso in fondo al dato.
				testoCampo = campo.getText();
				// ind stops at 0, so the first character is kept. "AB  " becomes "AB", and ""
				// stays "".
				int ind = testoCampo.length() - 1;
				while ((ind > 0) && (testoCampo.charAt(ind) == ' '))
					ind--;
				testoCampo = testoCampo.substring(0, ind + 1);
				
			}
			else
				// Se non trovo il campo con l'input, mando comunque il comando.
				testoCampo = " ";

			// The key name is prefixed with "Fk.". Unlike the enter actions, the trimmed text is
			// sent without being saved into the field.
			Comando cmd = new Comando(context,
									  "Fk." + tastoFunzione,
									  testoCampo,
									  keyStroke);

			// alla cmd di tasto generico con id associato ad un campo setto il nome nella cmd
			if (nomeCampo != null)
			{
				// The field name is attached only when the action was built with one.
				cmd.setNomeCampo(nomeCampo);
			}

			cmd.setIsEnterDaBuffer(inputDaBuffer);

			context.getSessione().sendCommand(cmd);
		}
	}
}
