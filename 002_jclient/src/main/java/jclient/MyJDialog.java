/*
 * JDialog whose constructors each pass their arguments unchanged to the matching JDialog
 * constructor. Its only added behaviour is that setVisible and dispose assert they run on the
 * event dispatch thread. The check runs only when the JVM has assertions enabled; without them
 * both methods behave exactly like JDialog's. Callers on other threads must therefore hand these
 * calls to the event dispatch thread themselves, as MessageThread does with invokeAndWait and
 * invokeLater.
 */
package jclient;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class MyJDialog extends JDialog {
    
    /**
     * With no owner, JDialog uses a shared hidden frame as the owner.
     */
    public
    MyJDialog (
    )
    {
        super();
    }

    public
    MyJDialog (
        Frame owner
    )
    {
        super(owner);
    }


    public
    MyJDialog (
        Frame owner
        ,boolean modal
    )
    {
        super(owner, modal);
    }


    public
    MyJDialog (
        Frame owner
        ,String title

    )
    {
        super(owner, title);
    }


    public
    MyJDialog (
        Frame owner
        ,String title
        ,boolean modal
    )
    {
        super(owner, title, modal);
    }

    public
    MyJDialog (
        Frame owner
        ,String title
        ,boolean modal
        ,GraphicsConfiguration gc
    )
    {
        super(owner, title, modal, gc);

    }

    public
    MyJDialog (
        Dialog owner
    )
    {
        super(owner);
    }

    public
    MyJDialog (
        Dialog owner
        ,boolean modal
    )
    {
        super(owner, modal);
    }

    public
    MyJDialog (
        Dialog owner,
        String title
    )
    {
        super(owner, title);
    }

    public
    MyJDialog (
        Dialog owner
        ,String title
        ,boolean modal
    )
    {
        super (owner, title, modal);
    }

    public
    MyJDialog (
        Dialog owner
        ,String title
        ,boolean modal
        ,GraphicsConfiguration gc
    )
    {
        super(owner, title, modal, gc);
    }

    public
    MyJDialog (
        Window owner
    )
    {
        super(owner);
    }

    public
    MyJDialog (
        Window owner
        ,Dialog.ModalityType modalityType
    )
    {
        super(owner, modalityType);
    }

    public
    MyJDialog (
        Window owner
        ,String title
    )
    {
        super(owner, title);
    }


    public
    MyJDialog (
        Window owner
        ,String title
        ,Dialog.ModalityType modalityType
    )
    {
        super(owner, title, modalityType);
    }

    public
    MyJDialog (
        Window owner
        ,String title
        ,Dialog.ModalityType modalityType
        ,GraphicsConfiguration gc
    )
    {
        super(owner, title, modalityType, gc);

    }

    public void
    setVisible(
        boolean b
    )
    {
        // From any other thread, and with assertions on, this throws an AssertionError carrying
        // the message.
        assert SwingUtilities.isEventDispatchThread():"La richiesta deve essere fatta dall'EventDispatchThread.";
        super.setVisible(b);
    }

    public void
    dispose(
    )
    {
        // Same event dispatch thread check, made before the dialog's native resources are
        // released.
        assert SwingUtilities.isEventDispatchThread():"La richiesta deve essere fatta dall'EventDispatchThread.";
        super.dispose();
    }


    
}
