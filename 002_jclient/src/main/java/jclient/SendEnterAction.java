package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class SendEnterAction extends AbstractAction
{
	private KeyStroke keyStroke;
	private static final long serialVersionUID = 1L;
	private SharedObjects context;

	public SendEnterAction(SharedObjects context, int tasto, int modificatore)
	{
		this.context = context;
		keyStroke = KeyStroke.getKeyStroke(tasto, modificatore);
	}

	public void actionPerformed(ActionEvent e)
	{
		// There are two outcomes: "In" with the field text when a field is in input, otherwise
		// "Inv" with a single space.
		String tastoFunzione = "";
		String testoCampo = "";
		MasInputField campo = null;
		boolean inputDaBuffer = false;

		campo = (context.getSessione().getCampoInInput());
		if (campo != null)
		{
			// Campo qualsiasi.
			if (!(campo.getIsInInput() ||
				  context.getSessione().isInInputDaBuffer()))
				return;
			// Controllo l'input.
			if (!campo.controlliDopoEnter())
				//input non corretto
				return;

			// Messaggio arrivato a causa ricezione di un buffer con input.
			if (context.getSessione().isInInputDaBuffer())
				inputDaBuffer = true;

			// The buffer flag is consumed here, so it applies to this one command only.
			context.getSessione().setIsInInputDaBuffer(false);

			// Tolgo gli spazi in eccesso in fondo al dato.
			String datoFlat = campo.getText();
			// ind stops at 0, so the first character is never removed. "AB  " becomes "AB", "   "
			// becomes " ", and "" stays "".
			int ind = datoFlat.length() - 1;
			while ((ind > 0) && (datoFlat.charAt(ind) == ' '))
				ind--;
			datoFlat = datoFlat.substring(0, ind + 1);

			// salvataggio nel campo del valore del buffer
			campo.setDatoFlat(datoFlat);

			tastoFunzione = "In";
			testoCampo = campo.getText();
		}
		else
		{
			// Se non trovo il campo con l'input, mando comunque il comando.
			tastoFunzione = "Inv";
			testoCampo = " ";
		}

		Comando cmd = new Comando(context,
								  tastoFunzione,
								  testoCampo,
								  keyStroke);
		cmd.setIsEnterDaBuffer(inputDaBuffer);
		// Invio il comando al server.
		context.getSessione().sendCommand(cmd);
	}
}
