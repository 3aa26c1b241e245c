/*
 * A menu action that opens a fixed address in the browser; the address is set at construction, and
 * each time the action fires it is handed to a new OpenBrowser.
 */
package jclient.menuAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.SharedObjects;

public class NavigateAction extends AbstractAction{
	private static final long serialVersionUID = 1L;
  // --------------------------------------------------------------------------
  // parametri condivisi
  // --------------------------------------------------------------------------
  private SharedObjects context = null;
  private String url = null;
  // --------------------------------------------------------------------------
  // costruttore
  // --------------------------------------------------------------------------
  public NavigateAction(SharedObjects context, String url) {
    super();
    this.context = context;
    this.url = url;
  }
  
  public void actionPerformed(ActionEvent evt) {
	// A new helper is built on each run, so a browser command changed in the client parameters is
	// picked up the next time.
	OpenBrowser openBrowser = new OpenBrowser(context);
	openBrowser.openURL(url);  
  }

}
