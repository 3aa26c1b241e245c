/*
 * Shows a modal, always-on-top message dialog sized as a percentage of the main interface frame
 * and centred over it. The constructor clamps the percentage and wraps plain text in HTML with the
 * default colours. It then scans the resulting HTML for a bgcolor attribute, so a caller's own
 * HTML can choose the panel colour. show() must run on the event dispatch thread. It builds a
 * JOptionPane around a label and an OK button and blocks until the dialog closes. The OK button
 * and the End key both call chiudi, which disposes every dialog whose content is a single
 * JOptionPane.
 */
package jclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class JBlockingMessage implements ActionListener
{
  private SharedObjects context;
  private String titolo;
  private String messaggio;

  /**
   * Share of the frame's width and height used for the panel, kept between 20 and 90, with 0
   * meaning 70.
   */
  private int percentuale;

  /**
   * Hex colour used both inside the generated HTML and for the panel, content pane and option pane
   * backgrounds; setColoreBackground may replace it.
   */
  private String defaultBackgroundColor = "#FF0000";

  private final String defaultForegroundColor = "#FFFFFF";

  public JBlockingMessage(final SharedObjects context, String titolo, String messaggio, int percentuale)
  {
    this.context = context;
    this.titolo = titolo;
    // Wrapping happens before setColoreBackground, so plain text is wrapped with the default red
    // and the later scan finds that same value.
    this.messaggio = getHTMLMessage(messaggio);

    // Examples: 0 becomes 70, 10 or any negative value becomes 20, 95 becomes 90, and 50 is kept.
    if (percentuale == 0)
    {
      this.percentuale = 70;
    }
    else if (percentuale < 20)
    {
      this.percentuale = 20;
    }
    else if (percentuale > 90)
    {
      this.percentuale = 90;
    }
    else
    {
      this.percentuale = percentuale;
    }

    setColoreBackground();
  }

  private String getHTMLMessage(String messaggio)
  {
    boolean isHtml = false;
    try
    {
      // Text shorter than six characters after trimming makes substring throw; the catch leaves
      // isHtml false, so "Ciao" gets wrapped.
      final String inizioMessaggio = messaggio.trim().substring(0, 6).toLowerCase();
      if (inizioMessaggio.equalsIgnoreCase("<html>"))
      {
        isHtml = true;
      }
    }
    catch (Exception e)
    {
    }

    if (isHtml)
    {
      return messaggio;
    }
    else
    {
      final String inizio = "<html><body bgcolor=\"" + defaultBackgroundColor + "\"><font color=\""
          + defaultForegroundColor + "\"><center>";
      final String end = "</center></font> </body></html>";

      return inizio + messaggio + end;
    }
  }

  /**
   * Create a color object from the given hex value
   *
   * @param colorStr the hex value in a string of the following format: '#xxxxxx', where xx is one byte of the RGB value
   * in hex form
   * @return the color object
   */
  public static Color hex2Rgb(String colorStr)
  {
    // Reads characters 1–2, 3–4 and 5–6 as hex bytes, either case, so "#FF0000" gives (255,0,0); a
    // string shorter than seven characters throws.
    return new Color(Integer.valueOf(colorStr.substring(1, 3), 16), Integer.valueOf(colorStr.substring(3, 5), 16),
        Integer.valueOf(colorStr.substring(5, 7), 16));
  }

  /**
   * Create a hex value from a given Color object
   *
   * @param color the Color object
   * @return the hex value in a string of the following format: '#xxxxxx', where xx is one byte of the RGB value in hex
   * form
   */
  public static String rgb2Hex(Color color)
  {
    int r = color.getRed();
    int g = color.getGreen();
    int b = color.getBlue();
    // Produces lower-case digits, so (255,0,0) gives "#ff0000".
    return String.format("#%02x%02x%02x", r, g, b);
  }

  /**
   * Setta il colore di background
   *
   * @param color
   */
  private void setBackgroundColor(String color)
  {
    defaultBackgroundColor = color;
  }

  /**
   * Setta il colore di background del messaggio in base al messaggio HTML passato alla classe
   */
  private void setColoreBackground()
  {
    try
    {
      // Spaces are removed and the text is upper-cased so that "bgcolor = \"" also matches; the 7
      // characters after the quote are used only when they form "#RRGGBB".
      String mess2 = messaggio.replaceAll(" ", "").toUpperCase();
      int s = mess2.indexOf("BGCOLOR=\"");
      if (s >= 0)
      {
        // The scan takes seven characters after the quote; if fewer remain, substring throws and
        // the catch keeps the current colour. The stored value is upper case, which hex2Rgb
        // accepts.
        final String colore = mess2.substring(s + 9, s + 9 + 7);
        if (colore.matches("#[0-9A-F]{6}"))
        {
          setBackgroundColor(colore);
        }
      }
    }
    catch (Exception e)
    {
    }

  }

  public void show()
  {
    // The empty border applies only to panes created while it is set; the saved value is restored
    // after the modal dialog returns.
    Object borderSave = UIManager.get("OptionPane.border");
    UIManager.put("OptionPane.border", new EmptyBorder(0, 0, 0, 0));

    // crea il panello col messaggio
    JPanel myPanel = new JPanel(new GridBagLayout());
    final JLabel jLabel = new JLabel(messaggio);
    final Font f = jLabel.getFont();
    // The label font is enlarged by 20 points, so a 12-point default becomes 32.
    final Font f2 = new Font(f.getName(), f.getStyle(), f.getSize() + 20);
    jLabel.setFont(f2);

    final GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.ipadx = 0;
    gbc.ipady = 0;
    // The label's weight of 100 takes all spare space, while the button row below has weight 0 and
    // keeps its natural height at the bottom.
    gbc.weightx = 100.0;
    gbc.weighty = 100.0;

    myPanel.add(jLabel, gbc);

    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;

    final JPanel pannelloBottone = new JPanel();
    pannelloBottone.setOpaque(false);
    BoxLayout bl = new BoxLayout(pannelloBottone, BoxLayout.LINE_AXIS);
    pannelloBottone.setLayout(bl);
    // Glue on both sides of the OK button centres it horizontally.
    pannelloBottone.add(Box.createHorizontalGlue());

    final JButton okButton = new JButton("OK");
    okButton.addActionListener(this);
    pannelloBottone.add(okButton);

    pannelloBottone.add(Box.createHorizontalGlue());
    myPanel.add(pannelloBottone, gbc);

    final Rectangle r = context.getFrameInterfaccia().getBounds();
    // Example: a 1000×800 frame at 70 gives (1000/100)*70 = 700 by 560.
    myPanel.setPreferredSize(new Dimension((int) ((r.getWidth() / 100) * percentuale),
        (int) ((r.getHeight() / 100) * percentuale)));

    myPanel.setBackground(hex2Rgb(defaultBackgroundColor));

    // An empty options array stops JOptionPane from adding its own buttons, leaving only the OK
    // button inside the panel.
    final Object[] options = new Object[] {};
    final JOptionPane optionPane = new JOptionPane(myPanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION,
        null, options);

    final JDialog dialog = optionPane.createDialog(titolo);
    dialog.setAlwaysOnTop(true);
    dialog.setFocusable(true);

    // Centres the dialog over the frame using the dialog's preferred size, not the panel's.
    final int x = (int) (r.x + (r.getWidth() - dialog.getPreferredSize().width) / 2);
    final int y = (int) (r.y + (r.getHeight() - dialog.getPreferredSize().height) / 2);
    dialog.setBounds(new Rectangle(x, y, dialog.getPreferredSize().width, dialog.getPreferredSize().height));
    dialog.toFront();
    dialog.getRootPane().getContentPane().setBackground(hex2Rgb(defaultBackgroundColor));
    // The option pane that holds myPanel is recoloured too, so no default-coloured margin shows
    // around the panel.
    myPanel.getParent().setBackground(hex2Rgb(defaultBackgroundColor));

    dialog.addKeyListener(new KeyListener()
    {
      @Override
      public void keyTyped(KeyEvent e)
      {
      }

      @Override
      public void keyReleased(KeyEvent e)
      {
      }

      @Override
      public void keyPressed(KeyEvent e)
      {
        // Escape is consumed; End with no modifier closes the dialog.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
          e.consume();
        }
        if ((e.getKeyCode() == KeyEvent.VK_END) && (e.getModifiers() == 0))
        {
          chiudi();
        }
      }
    });

    assert SwingUtilities.isEventDispatchThread() : "La richiesta deve essere fatta dall'EventDispatchThread.";

    // createDialog returns a modal dialog, so this call blocks until chiudi disposes it.
    dialog.setVisible(true);

    UIManager.put("OptionPane.border", borderSave);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    chiudi();
  }

  public void chiudi()
  {
    final Window[] windows = Window.getWindows();
    for (Window window : windows)
    {
      if (window instanceof JDialog)
      {
        final JDialog dialog = (JDialog) window;
        // Matches every open dialog made of a single JOptionPane, so other such dialogs open at
        // the same time are disposed too.
        if (dialog.getContentPane().getComponentCount() == 1
            && dialog.getContentPane().getComponent(0) instanceof JOptionPane)
        {
          dialog.dispose();
        }
      }
    }
  }

}
