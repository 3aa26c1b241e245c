/*
 * Bold white label in the dialog font at the given point size, non-opaque so the parent's
 * background shows through.
 */
package jclient;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

class EFATextLabel extends JLabel {
  public EFATextLabel(String text, int size) {
    super(text);
    setOpaque(false);
    setFont(new Font("dialog", Font.BOLD, size));
    setForeground(Color.WHITE);
  }
}
