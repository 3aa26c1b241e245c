/*
 * JFrame whose constructors pass straight to JFrame's. Its setVisible and dispose assert, when
 * assertions are enabled, that the caller is on the event dispatch thread, the same guard
 * MyJDialog applies to dialogs.
 */
package jclient;

import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class MyJFrame extends JFrame {
    
    public
    MyJFrame (
    ) throws HeadlessException
    {
        super();
    }

    public
    MyJFrame (
        GraphicsConfiguration gc
    )
    {
        super(gc);
    }

    public
    MyJFrame (
        String title
    ) throws HeadlessException
    {
        super(title);
    }

    public
    MyJFrame (
        String title
        ,GraphicsConfiguration gc
    )
    {
        super(title, gc);
    }

    public void
    setVisible(
        boolean b
    )
    {
        // Without -ea this assert is skipped and the frame is shown or hidden from any thread.
        assert SwingUtilities.isEventDispatchThread():"La richiesta deve essere fatta dall'EventDispatchThread.";
        super.setVisible(b);
    }

    public void
    dispose(
    )
    {
        assert SwingUtilities.isEventDispatchThread():"La richiesta deve essere fatta dall'EventDispatchThread.";
        super.dispose();
    }
    
    
}
