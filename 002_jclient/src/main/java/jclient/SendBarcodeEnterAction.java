package jclient;

import java.awt.event.ActionEvent;

/**
 * Invio per la lettura da barcode: l'invio avviene solo se il cursore
 * del campo in input non si trova all'inizio.
 */
public class SendBarcodeEnterAction extends SendEnterAction
{
	private SharedObjects context;
	private static final long serialVersionUID = 1L;

	public SendBarcodeEnterAction(SharedObjects context, int tasto, int modificatore)
	{
		super(context, tasto, modificatore);
		this.context = context;
	}

	public void actionPerformed(ActionEvent e)
	{
		// With no field in input the key does nothing. A caret at position 0 also sends nothing,
		// so an empty barcode read is ignored.
		MasInputField campo = (this.context.getSessione().getCampoInInput());
		if (campo != null)
		{
			int caretP = campo.getCaretPosition();
			if (caretP == 0)
				return;

			super.actionPerformed(e);
		}
	}
}
