/*
 * Collects mail addresses into a scrollable list and sends them when the Invia mail button is
 * pressed. Each row is a combo box choosing A, Cc or Ccn beside an editable text area.
 * appendAddress adds rows, and vettoreIndirizzi and vettoreModi grow together, so index i in one
 * belongs to index i in the other. actionPerformed groups the rows by their chosen role and hands
 * the three lists to SendMail. Both sending and closing the window clear the session's FrameMail
 * reference.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FrameMail extends MyJFrame implements ActionListener {

  private SharedObjects context;
  private JPanel scrollablePanel;
  private JScrollPane jScrollPane;
  private ArrayList<JTextArea> vettoreIndirizzi;
  private ArrayList<JComboBox> vettoreModi;
  private final static String TO = "A";
  private final static String CC = "Cc";
  private final static String BCC = "Ccn";
  private static final long serialVersionUID = 1L;

  public FrameMail(SharedObjects context) {
    super();
    this.context = context;
    vettoreIndirizzi = new ArrayList<JTextArea>(50);
    vettoreModi = new ArrayList<JComboBox>(50);
    setTitle("Indirizzi mail");
    Rectangle r = context.getFrameInterfaccia().getBounds();
    int width = 400;
    int height = 300;
    // Centres the 400x300 window over the main frame; for example, a main frame at (0, 0) sized
    // 1200x900 puts it at (400, 300).
    int x = (int) ((r.getWidth() - width) / 2 + r.getX());
    int y = (int) ((r.getHeight() - height) / 2 + r.getY());
    setBounds(x, y, width, height);
    final Sessione sessione = context.getSessione();
    addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        sessione.setFrameMail(null);
      }
    });
    Container panel = getContentPane();
    scrollablePanel = new JPanel();
    scrollablePanel.setLayout(new BoxLayout(scrollablePanel, BoxLayout.Y_AXIS));
    jScrollPane = new JScrollPane(scrollablePanel);
    
    // scrollbar in stile AJ6
    if(Look.AJ6) {
        JScrollBar sbv = jScrollPane.getVerticalScrollBar();
        sbv.setUI(new MyScrollBarUI(context,MyScrollBarUI.VERTICALE));
        sbv.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR); 
        
        JScrollBar sbo = jScrollPane.getHorizontalScrollBar();
        sbo.setUI(new MyScrollBarUI(context,MyScrollBarUI.ORIZZONTALE));
        sbo.setBackground(Constants.AJ6_COLORE_SFONDO_SCROLLBAR); 
    }    
    panel.add(jScrollPane);
    JPanel south = new JPanel();
    JButton invia = new JButton("Invia mail");
    invia.addActionListener(this);
    south.add(invia, BorderLayout.CENTER);
    panel.add(south, BorderLayout.SOUTH);
  }

  /**
   * Blank input is ignored, and an address equal to the trimmed current text of an existing row is
   * not added again. Because the areas are editable, the comparison uses what the rows hold now,
   * not what was first appended.
   */
  public void appendAddress(String address) {
    address = address.trim();
    if (address.length() == 0) {
      return;
    }
    boolean found = false;
    for (int i = 0; i < vettoreIndirizzi.size(); i++) {
      JTextArea jta = vettoreIndirizzi.get(i);
      if (jta.getText().trim().equals(address)) {
        found = true;
      }
    }
    if (found) {
      return;
    }
    JTextArea add = new JTextArea(address);
    add.setBorder(BorderFactory.createEtchedBorder());
    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
    String[] ele = new String[3];
    ele[0] = TO;
    ele[1] = CC;
    ele[2] = BCC;
    JComboBox jcb = new JComboBox(ele);
    Dimension d3 = jcb.getPreferredSize();
    // The combo is capped at 30 px wide and the row at its preferred height, so the vertical
    // BoxLayout stretches rows across the panel but never makes them taller.
    jcb.setMaximumSize(new Dimension(30, (int) d3.getHeight()));
    p.add(Box.createHorizontalStrut(10));
    p.add(jcb);
    p.add(Box.createHorizontalStrut(2));
    p.add(add);
    p.add(Box.createHorizontalStrut(10));
    Dimension d2 = p.getPreferredSize();
    p.setMaximumSize(new Dimension(2000, (int) d2.getHeight()));
    // 10 px of space go above the first row, and 2 px between later rows.
    int height = 2;
    if (vettoreIndirizzi.isEmpty()) {
      height = 10;
    }
    scrollablePanel.add(Box.createVerticalStrut(height));
    scrollablePanel.add(p);
    // Revalidating makes the scroll pane lay out the new row and update its scroll range.
    jScrollPane.revalidate();
    vettoreIndirizzi.add(add);
    vettoreModi.add(jcb);
  }

  /**
   * Example: rows a@x as A, b@y as Cc and c@z as A give to "a@x,c@z", cc "b@y" and bcc "". Rows
   * the user has emptied are skipped. When all three lists are empty, or there is no session,
   * nothing is sent and the window stays open.
   */
  public void actionPerformed(ActionEvent e) {
    StringBuilder to = new StringBuilder(200);
    StringBuilder cc = new StringBuilder(200);
    StringBuilder bcc = new StringBuilder(50);
    for (int i = 0; i < vettoreIndirizzi.size(); i++) {
      JTextArea jta = vettoreIndirizzi.get(i);
      if (jta.getText().trim().length() > 0) {
        JComboBox jcb = vettoreModi.get(i);
        if (jcb.getSelectedItem().equals(TO)) {
          if (to.length() > 0) {
            to.append(",");
          }
          to.append(jta.getText().trim());
        } else if (jcb.getSelectedItem().equals(CC)) {
          if (cc.length() > 0) {
            cc.append(",");
          }
          cc.append(jta.getText().trim());
        } else if (jcb.getSelectedItem().equals(BCC)) {
          if (bcc.length() > 0) {
            bcc.append(",");
          }
          bcc.append(jta.getText().trim());
        }
      }
    }
    Sessione sessione = context.getSessione();
    if ((to.length() > 0 || cc.length() > 0 || bcc.length() > 0) && sessione != null) {
      SendMail sender = new SendMail(context);
      sender.send(to.toString(), cc.toString(), bcc.toString());
      sessione.setFrameMail(null);
      setVisible(false);
      dispose();
    }
  }
}
