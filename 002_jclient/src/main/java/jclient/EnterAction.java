/*
 * Action that moves keyboard focus to the component after the one given at construction, following
 * the current focus traversal order. The triggering event's content is ignored.
 */
package jclient;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;

class EnterAction extends AbstractAction {
  private Component component = null;
  private static final long serialVersionUID = 1L;

  public EnterAction(Component component) {
    this.component = component;
  }

  @Override
  public void actionPerformed(ActionEvent	e) {
    KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
    fm.focusNextComponent(component);
  }
}
