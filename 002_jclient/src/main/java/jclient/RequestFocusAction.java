/*
 * Action that asks for keyboard focus on the component given at construction whenever it fires.
 */
package jclient;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RequestFocusAction extends AbstractAction
{
   private Component component = null;
   private static final long serialVersionUID = 1L;
   public RequestFocusAction(Component component)
   {
       this.component = component;
   }

   public void actionPerformed(ActionEvent e)
   {
       component.requestFocus();
   }
}
