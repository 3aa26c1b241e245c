package jclient;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Esegue la stampa
 */
class StartStampaAction extends AbstractAction
{
	private Component component = null;
	private ChoosePrinter choosePrinter = null;

	private static final long serialVersionUID = 1L;

	public StartStampaAction( ChoosePrinter choosePrinter, Component component )
	{
		this.component = component;
		this.choosePrinter = choosePrinter;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// se il campo di ricerca è in modifica devo confermare prima di stampare
		if( !choosePrinter.isReadyToPrint() )
			choosePrinter.showMessageOnStatusBar( "Campo in modifica. Confermare con INVIO." );
		else
		{
			// The print is delegated to choosePrinter with component as the event source.
			choosePrinter.actionPerformed( new ActionEvent( component, 0, "" ) );
		}
	}
}
