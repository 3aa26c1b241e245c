/*
 * Action whose handler ignores every event, so firing it has no effect.
 */
package jclient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class
NullAction
extends
AbstractAction
{

	private static final long serialVersionUID = 1L;

	public void
	actionPerformed(
		ActionEvent   evt
	)
	{
	}
}
