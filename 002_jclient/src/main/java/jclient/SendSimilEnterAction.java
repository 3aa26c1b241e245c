package jclient;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * This action is like SendEnterAction but sends "Fk." plus the key name, which fKeyToString builds
 * with its third argument set to true.
 */
public class SendSimilEnterAction extends AbstractAction
{
	private SharedObjects context;
	private String tastoFunzione = null;
	private KeyStroke keyStroke;
	private static final long serialVersionUID = 1L;

	public SendSimilEnterAction(SharedObjects context, int tasto, int modificatore)
	{
		this.context = context;
		boolean shiftDown = false;
		if ((modificatore & KeyEvent.SHIFT_MASK) != 0)
			shiftDown = true;
		tastoFunzione = Tastiera.fKeyToString(tasto, shiftDown, true);
		keyStroke = KeyStroke.getKeyStroke(tasto, modificatore);
	}

	public void actionPerformed(ActionEvent e)
	{
		// When the key maps to no name, the action does nothing.
		if (tastoFunzione.length() > 0)
		{
			String testoCampo = "";
			boolean inputDaBuffer = false;
			MasInputField campo = null;

			campo = (context.getSessione().getCampoInInput());
			if (campo != null)
			{
				// Campo qualsiasi.
				if (!(campo.getIsInInput() ||
					  context.getSessione().isInInputDaBuffer()))
					return;

				if (!campo.controlliDopoEnter())
					return;//non mando il tasto perchè input non corretto

				// Messaggio arrivato a causa ricezione di un buffer con input.
				if (context.getSessione().isInInputDaBuffer())
					inputDaBuffer = true;

				context.getSessione().setIsInInputDaBuffer(false);

				// Tolgo gli spazi in eccesso in fondo al dato.
				String datoFlat = campo.getText();
				// Trailing spaces are trimmed, but the first character is always kept, so "   "
				// becomes " ".
				int ind = datoFlat.length() - 1;
				while ((ind > 0) && (datoFlat.charAt(ind) == ' '))
					ind--;
				datoFlat = datoFlat.substring(0, ind + 1);
				// Salvataggio nel campo del valore giusto.
				campo.setDatoFlat(datoFlat);

				// The text sent is read back from the field after setDatoFlat, not taken from the
				// local trimmed string.
				testoCampo = campo.getText();
			}
			else
				// Se non trovo il campo con l'input, mando comunque il comando.
				testoCampo = " ";

			Comando cmd = new Comando(context,
									  "Fk." + tastoFunzione,
									  testoCampo,
									  keyStroke);

			cmd.setIsEnterDaBuffer(inputDaBuffer);
			// Invio il comando al server.
			context.getSessione().sendCommand(cmd);
		}
	}

}
