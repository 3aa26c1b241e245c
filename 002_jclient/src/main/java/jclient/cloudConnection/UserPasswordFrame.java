/*
 * Shows a small window that asks for a user name and a password, then wakes every thread waiting
 * on the shared response object's monitor. Ok, or Enter in the password field, accepts the input
 * only when both trimmed fields are non-empty, and then sets validInput. Annulla, the End key in
 * either field, and closing the window all notify without setting it. After waking, a waiting
 * thread reads isValidInput, getUser and getPassword. The frame is hidden and disposed only on the
 * button path, while the same monitor is held.
 */
package jclient.cloudConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jclient.MyJFrame;

public class UserPasswordFrame extends MyJFrame implements ActionListener {

    /**
     * Used only as a monitor: notifyAll on it signals that the dialog has finished, whether it was
     * confirmed or cancelled.
     */
    private final CloudConnectionResponse cloudConnectionResponse;
    private JButton annullaButton;
    private JButton okButton;
    private final JTextField userField;
    private JPasswordField passwordField;
    /**
     * Written before the synchronized notify, so a thread woken from wait on the same monitor sees
     * the final value; it stays false for every cancel path.
     */
    private boolean validInput = false;
    private static final long serialVersionUID = 1L;

    public UserPasswordFrame(CloudConnectionResponse cloudConnectionResponse, String serviceName) {

        this.cloudConnectionResponse = cloudConnectionResponse;

        // For example, a serviceName of "Drive" gives the title "Credenziali Drive".
        setTitle("Credenziali " + serviceName);

        JPanel panelClient = new JPanel();
        panelClient.setLayout(new GridBagLayout());

        // Grid layout: labels go in column 0 and fields in column 1, with user on row 0 and
        // password on row 1, all anchored west with 2-pixel insets.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        JLabel labelUser = new JLabel("Utente:");
        panelClient.add(labelUser, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        userField = new JTextField();
        userField.setPreferredSize(new Dimension(100, 20));
        panelClient.add(userField, gridBagConstraints);

        // Reuses the constraints object created for the user field. Each property it set is
        // overwritten here, so the label gets the same settings a fresh object would.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        JLabel labelPassword = new JLabel("Password:");
        panelClient.add(labelPassword, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        passwordField = new JPasswordField();
        passwordField.setPreferredSize(new Dimension(100, 20));
        panelClient.add(passwordField, gridBagConstraints);

        // Added without a constraint, so a BorderLayout content pane places this grid in the
        // center, above the button row added to SOUTH.
        getContentPane().add(panelClient);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        okButton = new JButton("Ok");
        okButton.addActionListener(this);

        annullaButton = new JButton("Annulla");
        annullaButton.addActionListener(this);

        southPanel.add(okButton);
        southPanel.add(annullaButton);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        int width = 300;
        int height = 160;
        // riquadro a tutto schermo
        Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());

        // Centers the window on the screen: on a 1920x1080 screen, x = (1920-300)/2 = 810 and y =
        // (1080-160)/2 = 460.
        setBounds((r.width - width) / 2, (r.height - height) / 2, width, height);
        setSize(new Dimension(width, height));

        // Shown from the event thread (MyJFrame asserts it), after the listeners below are attached.
        SwingUtilities.invokeLater(() -> setVisible(true));

        // In the user field, End cancels the dialog and Enter only moves focus to the password
        // field without submitting.
        userField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent event) {
                // tasto End
                if (event.getKeyCode() == KeyEvent.VK_END) {
                    // effettua azione End
                    ActionEvent actionEvent = new ActionEvent(annullaButton, 0, "automaticActionPerformed");
                    // The synthetic event's source is annullaButton, so actionPerformed skips the
                    // empty-field check and notifies with validInput still false.
                    actionPerformed(actionEvent);
                }
            }

            // keyTyped is used because VK_ENTER has the value 10, the same as the '\n' key char
            // that Swing delivers when Enter is typed.
            @Override
            public void keyTyped(KeyEvent event) {
                // tasto Enter
                if (event.getKeyChar() == KeyEvent.VK_ENTER) {
                    // effettua azione enter
                    passwordField.requestFocusInWindow();
                }
            }
        });
        passwordField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent event) {
                // tasto End
                if (event.getKeyCode() == KeyEvent.VK_END) {
                    // effettua azione End
                    ActionEvent actionEvent = new ActionEvent(annullaButton, 0, "automaticActionPerformed");
                    actionPerformed(actionEvent);
                }
            }

            @Override
            public void keyTyped(KeyEvent event) {
                // tasto Enter
                if (event.getKeyChar() == KeyEvent.VK_ENTER) {
                    // effettua azione Enter
                    ActionEvent actionEvent = new ActionEvent(okButton, 0, "automaticActionPerformed");
                    // Using okButton as the source sends Enter through the same empty-field
                    // validation as clicking Ok.
                    actionPerformed(actionEvent);
                }
            }
        });

        final CloudConnectionResponse cloudConnectionResponse2 = cloudConnectionResponse;

        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window wakes the waiter with validInput unchanged, which normally
                // means false, so the waiter treats it as a cancel.
                synchronized (cloudConnectionResponse2) {
                    cloudConnectionResponse2.notifyAll();
                }
            }
        });

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The password is trimmed, so a password made only of spaces counts as empty and is
        // rejected.
        String myPass = String.valueOf(passwordField.getPassword());
        myPass = myPass.trim();

        if (e.getSource() == okButton) {
            if (userField.getText().trim().length() == 0 || myPass.length() == 0) {
                // Returns before notifying, so the frame stays open and any waiting thread keeps
                // waiting until a valid submit or a cancel.
                JOptionPane.showMessageDialog(null, "Inserire utente e password.", "Attenzione", JOptionPane.ERROR_MESSAGE);
                return;
            }

            validInput = true;
        }

        // notifyAll must run while holding the monitor, or it throws IllegalMonitorStateException.
        // Woken threads continue only after this block has hidden and disposed the frame and
        // released the lock.
        synchronized (cloudConnectionResponse) {
            cloudConnectionResponse.notifyAll();
            this.setVisible(false);
            this.dispose();
        }

    }

    /**
     * Meaningful only after the waiting thread has been notified; before that it reads false.
     */
    public boolean isValidInput() {
        return validInput;
    }

    public String getUser() {
        return userField.getText().trim();
    }

    /**
     * Trimmed the same way as in actionPerformed, so it returns exactly the value that passed
     * validation.
     */
    public String getPassword() {
        String myPass = String.valueOf(passwordField.getPassword());
        myPass = myPass.trim();
        return myPass;
    }

}
