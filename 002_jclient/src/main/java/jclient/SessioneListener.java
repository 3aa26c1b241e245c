package jclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * Classe adibita ad ascoltare i cambiamenti di stato di una Sessione.
 */
class SessioneListener implements ContainerListener
{
	/**
	 * Fa rivalidare il contenitore padre della sessione.
	 */
	public void componentAdded(ContainerEvent e)
	{
		Container sessione = e.getContainer();
		// This assumes the sessione always has a parent, or it throws a NullPointerException.
		Container splitPane = sessione.getParent();
		splitPane.validate();
	}

	/**
	 * Ridipinge l'area del componente appena rimosso, tranne durante
	 * un cambio di livello.
	 */
	public void componentRemoved(ContainerEvent e)
	{
		Container container = e.getContainer();

		// Prendo il componente appena tolto.
		Component c = e.getChild();

		Rectangle r = c.getBounds();

		// The container is cast to Sessione, so this listener must be registered only on a
		// Sessione.
		Sessione sessione = (Sessione)container;
		// Non ridipingo se fa parte del cambio di livello.
		if (!(sessione.getCambioLivello()))
			container.repaint(r.x, r.y, r.width, r.height);
	}
}
