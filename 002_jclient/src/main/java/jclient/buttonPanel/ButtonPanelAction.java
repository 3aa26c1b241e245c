/*
 * Turns a click on a panel button into a "Fk.JBUT" command sent through the session, carrying
 * "panel name|button code" plus the field and mask currently in input. A Ctrl-click instead only
 * shows the panel and button identifiers in a dialog. When built for a split nested panel, a click
 * on its control button toggles the collapse state, and the click also reaches the server only if
 * the panel allows it and the click lies right of x 19. That path reads the position stored by
 * setClickPoint, so that method must run before actionPerformed.
 */
package jclient.buttonPanel;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import jclient.Comando;
import jclient.JButtonHtml;
import jclient.MasInputField;
import jclient.Maschera;
import jclient.SharedObjects;

public class ButtonPanelAction implements ActionListener {
	private SharedObjects context;
	private String codiceBottone;
	private ButtonPanelInterface bpi;
    private ButtonPanelSplitNested buttonPanelSplitNested;
    private Point clickPoint;

	private static final long serialVersionUID = 1L;

	public ButtonPanelAction(SharedObjects context, ButtonPanelInterface bpi, String codiceBottone) {
		this.context = context;
		this.bpi = bpi;
		this.codiceBottone = codiceBottone;
        // A null split panel marks the plain-panel case, so the collapse handling in
        // actionPerformed is skipped.
        this.buttonPanelSplitNested = null;
	}
    
    public ButtonPanelAction(SharedObjects context, ButtonPanelSplitNested bpi, String codiceBottone) {
        this.context = context;
        this.bpi = bpi;
        this.codiceBottone = codiceBottone;
        this.buttonPanelSplitNested = bpi;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
        boolean sendCommand = true;
		if ((e.getModifiers() & ActionEvent.CTRL_MASK) == ActionEvent.CTRL_MASK) {
			JOptionPane.showMessageDialog(context.getSessione(), "Pannello: " + this.bpi.getNome() + "\nBottone: " + codiceBottone, "Messaggio", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
        
        if (buttonPanelSplitNested != null) {
            JButtonHtml jb = (JButtonHtml) e.getSource();
            if (jb.getName().equals(buttonPanelSplitNested.getControlButton().getName())) {
                // For example, a press at x 10 (the leftmost 20 pixels) only toggles collapse,
                // while x 25 with server forwarding enabled leaves sendCommand true.
                if (clickPoint.x > 19 && buttonPanelSplitNested.isInviaClickAlServer()) {
                // invia click anche al server
                } else {
                    buttonPanelSplitNested.changeCollapseStatus();
                    sendCommand=false;
                }
            } else {
                // A click on any other button of a split panel can also collapse it, when the
                // panel asks for that.
                if (buttonPanelSplitNested.isCloseClick()) {
                    buttonPanelSplitNested.changeCollapseStatus();
                }
            }
        }
        if (sendCommand) {
            Comando cmd = new Comando(context, "Fk.JBUT", bpi.getNome() + "|" + this.codiceBottone, null);
            
            String nome = null;
            MasInputField campo = context.getSessione().getCampoInInput();
            if (campo != null) {
                nome = campo.getNome();
            }
            
            int num = -1;
            Maschera m = context.getSessione().getMascheraInInput();
            if (m != null) {
                num = m.getNumero();
                // When a mask is in input but the panel is tied to other masks, the whole command
                // is dropped, not just the mask number.
                if (bpi.esisteMascheraAssociata() && !bpi.isMascheraAssociata(m)) {
                    return;
                }
            }
            cmd.setNomeCampo(nome);
            cmd.setNumeroMaschera(num);
            if (context.getSessione().isInInputDaBuffer()) {
                cmd.setIsEnterDaBuffer(true);
            }
            context.getSessione().sendCommand(cmd);
        }
	}

    public void setClickPoint(Point p) {
        this.clickPoint = p;
    }
}
