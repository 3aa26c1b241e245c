/*
 * Builds a dialog for two ClientParameter settings: the buffer capacity as a 0-100 percentage on a
 * slider, and whether to beep when the buffer is full. Both controls start from the stored values.
 * Ok writes both back and Annulla discards the changes, and either button closes the dialog. The
 * constructor lays out, centres and shows the dialog itself.
 */
package jclient.menuAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import jclient.MyJDialog;
import jclient.SharedObjects;

public class SpeedDialog extends MyJDialog
{
    private SharedObjects context;
    /**
     * Kept as fields because the listener reads their state only when Ok is pressed.
     */
    private JSlider jslider;
    private JCheckBox jCheckBox;
    
    private static final long serialVersionUID = 1L;

    public SpeedDialog(SharedObjects context)
    {
        super(context.getFrameInterfaccia(),"Buffer tastiera",true);

        this.context = context;

        JTextArea areaUp = new JTextArea("Queste impostazioni consentono di auto-limitare la capacit\u00e0 del buffer di memorizzazione dei comandi.\n");
        areaUp.setBorder(BorderFactory.createEmptyBorder());
        areaUp.setEditable(false);
        areaUp.setFocusable(false);
        areaUp.setWrapStyleWord(true);
        areaUp.setLineWrap(true);
        areaUp.setOpaque(true);
        areaUp.setBackground(getBackground());

        jslider = new JSlider(JSlider.HORIZONTAL,0,100,0);
        jslider.setPaintTicks(false);
        jslider.setPaintLabels(true);
        // A major spacing of 20 puts painted labels at 0, 20, 40, 60, 80 and 100. With a minor
        // spacing of 1 and snapping on, the knob still stops on every whole number.
        jslider.setMajorTickSpacing(20);
        jslider.setMinorTickSpacing(1);
        jslider.setSnapToTicks(true);
        // The slider model clamps to 0..100, so a stored capacity of 150 shows as 100 and pressing
        // Ok then saves 100.
        jslider.setValue(context.getClientParameter().getBufferCapacity());
        JPanel panelSlider = new JPanel();
        panelSlider.setBorder(new TitledBorder("Percentuale di utilizzo"));
        panelSlider.add(jslider);

        jCheckBox = new JCheckBox("Segnalazione acustica avvenuto riempimento",context.getClientParameter().isBeepOnBufferFull());
        JPanel panelCheck = new JPanel();
        panelCheck.add(jCheckBox);

        // Glue between the sections takes up spare height. The blank labels at top and bottom and
        // the 30-pixel rigid areas east and west act as margins.
        Box verticalBox = Box.createVerticalBox();
        verticalBox.add(new JLabel(" "));
        verticalBox.add(areaUp);
        verticalBox.add(Box.createGlue());
        verticalBox.add(panelSlider);
        verticalBox.add(Box.createGlue());
        verticalBox.add(panelCheck);
        verticalBox.add(new JLabel(" "));

        getContentPane().add(verticalBox, BorderLayout.CENTER);
        getContentPane().add(Box.createRigidArea(new Dimension(30, 0)), BorderLayout.EAST);
        getContentPane().add(Box.createRigidArea(new Dimension(30, 0)), BorderLayout.WEST);

        JButton okButton = new JButton("Ok");
        JButton annullaButton = new JButton("Annulla");
        okButton.setActionCommand("Ok");
        okButton.addActionListener(new MyActionListener());
        annullaButton.setActionCommand("Annulla");
        annullaButton.addActionListener(new MyActionListener());

        JPanel southPanel = new JPanel();

        southPanel.add(okButton);
        southPanel.add(annullaButton);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        Rectangle r = context.getFrameInterfaccia().getBounds();
        final int LARGHEZZA = 360;
        final int ALTEZZA = 260;

        // Centres the 360x260 dialog on the frame's bounds; a frame at x 0 that is 800 pixels wide
        // gives offX 220.
        int offX = (r.width - LARGHEZZA)/2;
        int offY = (r.height - ALTEZZA)/2;

        setBounds(r.x + offX, r.y + offY,LARGHEZZA, ALTEZZA);
        setResizable(false);
        setVisible(true);
    }


    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String cmd = e.getActionCommand();
            // The values are saved before dispose. Unlike in ShellStartDialog, focus moves up one
            // cycle after the dialog is disposed.
            if (cmd.equals("Ok"))
            {
                context.getClientParameter().setBufferCapacity(jslider.getValue());
                context.getClientParameter().setBeepOnBufferFull(jCheckBox.isSelected());

                dispose(); // Chiude la finestra.

                KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
                fm.upFocusCycle();
            }

            // The two commands are exclusive, so this second if runs only for Annulla and saves
            // nothing.
            if (cmd.equals("Annulla"))
            {
                dispose(); // Chiude la finestra.

                KeyboardFocusManager fm = FocusManager.getCurrentKeyboardFocusManager();
                fm.upFocusCycle();
            }
        }
    }
}
