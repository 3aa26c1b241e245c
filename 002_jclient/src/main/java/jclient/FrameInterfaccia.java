/*
 * Main application window that hosts the client applet panel and ties it to the session. The
 * constructor attaches the applet, gives it this frame and runs its init. It then sizes the frame
 * from ClientParameter, runs start and installs the focus listener. In AJ6 mode it also routes key
 * presses to keyPressed, where Escape closes the sliding panels. setBounds writes each new
 * position back into ClientParameter, getParameter answers option names from that same object, and
 * keyTyped forwards printable characters to the session as "Ch" commands.
 */
package jclient;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import jclient.utility.ImageUtility;
import jclient.utility.MyLogger;

public final class FrameInterfaccia extends MyJFrame implements KeyListener{

    private SharedObjects context = null;
    private static final long serialVersionUID = 1L;

    public FrameInterfaccia(SharedObjects context) {
        super();
        this.context = context;
        
        if(Look.AJ6) {
            addKeyListener(this);
            setFocusable(true); // affinché abbiamo il keypressed non solo quando il componente è "attivo"
            // The frame's own listener hears no key of a focused maschera, field or panel: those
            // presses are passed to keyPressed too (Esc closes the sliding panels).
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
                if (e.getID() == KeyEvent.KEY_PRESSED && SwingUtilities.getWindowAncestor(e.getComponent()) == this) keyPressed(e);
                // Returning false leaves the event to normal dispatch, so the focused component
                // still receives the key after keyPressed has run.
                return false;
            });
        }         
        
        // icona
        Image immagineIcona; 
        if(Look.AJ6) immagineIcona=ImageUtility.getJARImage("jlogoAJ6small.png"); else immagineIcona=ImageUtility.getJARImage("iconaaj5.jpg"); 
        setIconImage(immagineIcona);
        
        addWindowListener(new MyWindowAdapter(context));
        // The window system does not close the frame on its own; closing is left to the
        // MyWindowAdapter registered just above.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        Container contentPane = getContentPane();
        contentPane.add(context.getClientApplet());

        // The applet gets its frame reference before init runs, and start is called only after the
        // title and bounds are set.
        context.getClientApplet().setFrameInterfaccia(this);  
        context.getClientApplet().init();

        ClientParameter clientParameter = context.getClientParameter();
        setTitle();        
        setBounds(clientParameter.getStartX(), clientParameter.getStartY(), clientParameter.getWidth(), clientParameter.getHeight());
        if (clientParameter.isFullScreenMode())
          setExtendedState(Frame.MAXIMIZED_BOTH);
        
        // Only outside AJ6 mode does the constructor make the frame visible, and it defers that to
        // the event thread through invokeLater.
        if (!Look.AJ6) {
            try {
              SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                      setVisible(true);
                  }
              });    
            } 
            catch (Exception e_l) {
                MyLogger.log(this.getClass().getName(), Level.SEVERE, null, e_l);
            }
        }

        context.getClientApplet().start();
        
        context.getSessione().checkAllertaJclient();

        // rimette il focus al campo in input quando si ritorna nell'applicazione dall'esterno
        addFocusListener(new FrameFocusListener(context.getSessione()));
    }

    /**
     * Reports the frame as active whatever its real focus state is.
     */
    public boolean isActive(){
        return true;
    }
    
    /**
     * Maps option names to ClientParameter values as strings; for example, "-p" with port 8080
     * returns "8080". A name it does not know yields an empty string rather than null.
     */
    public String getParameter(String name) {
        ClientParameter clientParameter = context.getClientParameter();
        if (name.equals("-s"))
          return (clientParameter.getServerColloquio());
        if (name.equals("-p"))
          return ("" + clientParameter.getPortaColloquio());
        if (name.equals("-a"))
          return (clientParameter.getAmbiente());
        
        // parametro di avvio per il font affine
        if (name.equals("-TRYFONTAFFINE"))
          return ("" + clientParameter.isTryFontAffine());
        
        return ("");
    }

    /**
     * When an applet and a session are present, the title becomes the base text, then the server
     * in parentheses, then the session's client id, e.g. base + " (srv1) 7". Otherwise the title
     * is only the base text.
     */
    public void setTitle() {
        String prefix="Nova Client";
        if (context.getClientApplet() != null) {
          Sessione sessione = context.getSessione();
          if (sessione!=null){
              prefix += " (" + context.getClientParameter().getServerColloquio() + ")";
              prefix += " " + sessione.getIdClient();
          }
        }
        super.setTitle(prefix);
    }
    
    public void setBounds(int x, int y, int width, int height) {
        // With assertions enabled, a negative width or height fails here, and the detail carries
        // all four values. The null checks send calls made before context or its ClientParameter
        // exist straight to super.setBounds. After that, every move or resize is mirrored into
        // ClientParameter.
        assert(width>=0&&height>=0):new RuntimeException("FrameInterfaccia.setBounds x="+x+" y="+y+" width="+width+" height="+height);
        
        if (context!=null){
            ClientParameter clientParameter = context.getClientParameter();
            if (clientParameter!=null){
                clientParameter.setStartX(x);
                clientParameter.setStartY(y);
                clientParameter.setWidth(width);
                clientParameter.setHeight(height);
            }
        }
        super.setBounds(x, y, width, height);
    }
    
    // listener su tutto il FrameInterfaccia (anziché sul Campo in input)
    @Override
    public void keyPressed(KeyEvent evt) {
        if (!Look.AJ6)
           return;  
        
        int keyCode = evt.getKeyCode();
            
        // keyCode non in lettere né numeri, non gestito da keyTyped di AWT
        if (keyCode==KeyEvent.VK_ESCAPE)
            context.getClientApplet().chiudiPannelliScorrevoli(null);	  
    }

    public void keyReleased(KeyEvent evt) {}

    /**
     * Reached only through the frame's own key listener, which is registered only in AJ6 mode.
     * Ctrl+C therefore sends nothing while Shift+a sends "A". Control characters such as Backspace
     * or Enter are filtered out before a character goes out as a "Ch" command.
     */
    public void keyTyped(KeyEvent evt) {
        // accetta solo nessun modificatore, Shift, AltGr o Shift+AltGr
        if (evt.isActionKey() || evt.getModifiers() != 0 && evt.getModifiers() != KeyEvent.SHIFT_MASK
                && evt.getModifiers() != KeyEvent.ALT_GRAPH_MASK
                && evt.getModifiers() != (KeyEvent.SHIFT_MASK | KeyEvent.ALT_GRAPH_MASK)) 
            return;

        char carattereDigitato = evt.getKeyChar();
        if (Character.getType(carattereDigitato) != Character.CONTROL) {
            {        
                Comando cmd = new Comando(context, "Ch", ""+carattereDigitato,null);
                context.getSessione().sendCommand(cmd);
            }
        }
    }
    
}
