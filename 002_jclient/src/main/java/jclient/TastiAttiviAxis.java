/*
 * Builds the table of keyboard shortcuts the client reacts to, as a list of TastoAzione entries.
 * Each entry pairs a KeyStroke and a label with an Action, plus two flags saying whether it
 * applies when a mask or an input field has focus. The constructor fills the list in a fixed
 * order: cut/copy/paste keys and the platform chords, then control and alt commands, navigation
 * keys, Tab variants, F1 to F24 with and without Shift, Enter, Backspace and Delete, and last the
 * optional barcode terminator. Callers walk the table through getIteratore or fetch one Action by
 * label with getAbstractAction. The same KeyStroke can appear twice when one entry is mask-only
 * and the other field-only, so a lookup by key alone can find more than one entry.
 */
package jclient;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

import jclient.menuAction.DatiMascheraAction;
import jclient.menuAction.EuroAction;
import jclient.menuAction.HelpAction;
import jclient.menuAction.NoteProgrammaAction;
import jclient.menuAction.ReleaseAction;

/**
 * Tiene traccia dei KeyStroke attivi
 *
 */
public final class TastiAttiviAxis {
  /**
   * Entries in insertion order, added only in the constructor; both lookup methods return the
   * earliest added match.
   */
  private ArrayList<TastoAzione> tasti = null;

  /**
   * Costruttore - Crea l'arraylist dei tasti
   * @param context Contesto
   */
  public TastiAttiviAxis(SharedObjects context) {
    // Capacity 100 covers every entry: 83 are always added, plus one when a barcode terminator key
    // is configured, so the list never has to grow here.
    tasti = new ArrayList<>(100);
    // Azione di copia
    AbstractAction copyAction = new CopyAction(context, new DefaultEditorKit.CopyAction(), new SelectionCopyAction(context));
    // Tasto Cut
    tasti.add(new TastoAzione(false, true,"TagliaCampo",KeyStroke.getKeyStroke(KeyEvent.VK_CUT, 0), new CutFieldValueAction(context)));
    tasti.add(new TastoAzione(true, false,"TagliaMaschera",KeyStroke.getKeyStroke(KeyEvent.VK_CUT, 0), new NullAction()));
    // Tasto Copy
    tasti.add(new TastoAzione(true, true,"Copia",KeyStroke.getKeyStroke(KeyEvent.VK_COPY, 0), copyAction));
    // Tasto Paste
    tasti.add(new TastoAzione(true, true,"Incolla",KeyStroke.getKeyStroke(KeyEvent.VK_PASTE, 0), new PasteActionOnGetChar(context)));

    // Only on the OS that Constants reports as OSMAC are the cut/copy/paste chords built on META;
    // every other OS gets CTRL. The two branches register the same four roles under labels ending
    // in M or W, so a lookup by label must use the suffix of the running OS or it gets null.
    if(Constants.getCurrentOS()==Constants.OSMAC) { //Stranezze per mac
      tasti.add(new TastoAzione(false, true,"TagliaCampoM",KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.META_DOWN_MASK), new CutFieldValueAction(context)));
      tasti.add(new TastoAzione(true, false,"TagliaMascheraM",KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.META_DOWN_MASK), new NullAction()));
      // The single copyAction instance built above serves both the Copy key and this chord,
      // whereas each paste entry gets its own PasteActionOnGetChar.
      tasti.add(new TastoAzione(true, true,"CopiaM",KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_DOWN_MASK), copyAction));
      tasti.add(new TastoAzione(true, true,"IncollaM",KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_DOWN_MASK), new PasteActionOnGetChar(context)));
    } else {
      tasti.add(new TastoAzione(false, true,"TagliaCampoW",KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), new CutFieldValueAction(context)));
      tasti.add(new TastoAzione(true, false,"TagliaMascheraW",KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), new NullAction()));
      tasti.add(new TastoAzione(true, true,"CopiaW",KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), copyAction));
      tasti.add(new TastoAzione(true, true,"IncollaW",KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), new PasteActionOnGetChar(context)));
    }
    tasti.add(new TastoAzione(true, true, "Esc", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), new EscAction(context)));
    // The control and alt commands use CTRL on every OS, Mac included, unlike the clipboard chords
    // above; several of these actions receive the same key code and mask again as constructor
    // arguments.
    tasti.add(new TastoAzione(true, true, "Control_D",
            KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), new BreakAction(context)));
    tasti.add(new TastoAzione(true, true, "Control_P",
            KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK), new PrintScreenAction(context, KeyEvent.VK_P, InputEvent.CTRL_MASK)));
    tasti.add(new TastoAzione(true, true, "Control_T",
            KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK), new RequestPathAction(context, KeyEvent.VK_T, InputEvent.CTRL_MASK)));
    tasti.add(new TastoAzione(true, true, "Control_Z",
            KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), new HelpAction(context, KeyEvent.VK_Z, InputEvent.CTRL_MASK)));
    tasti.add(new TastoAzione(true, true, "Alt_R",
            KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK), new ReleaseAction(context)));
    // Control_M is field-only (first flag false), so it has no entry for a mask.
    tasti.add(new TastoAzione(false, true, "Control_M",
            KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK), new DatiMascheraAction(context)));

    tasti.add(new TastoAzione(true, true, "Control_E",
            KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK), new EuroAction(context, KeyEvent.VK_E, InputEvent.CTRL_MASK)));
    tasti.add(new TastoAzione(true, true, "Control_N",
            KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK), new NoteProgrammaAction(context, KeyEvent.VK_N, InputEvent.CTRL_MASK)));

    // Navigation keys apply in both focus states, except INS below, which is mask-only; each
    // forwards its own key code with no modifier.
    tasti.add(new TastoAzione(true, true, "Home", KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0),new SendGenericKeyAction(context, KeyEvent.VK_HOME, 0)));
    tasti.add(new TastoAzione(true,false, "INS", KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),new SendGenericKeyAction(context, KeyEvent.VK_INSERT, 0)));
    tasti.add(new TastoAzione(true,true, "END", KeyStroke.getKeyStroke(KeyEvent.VK_END, 0),new SendGenericKeyAction(context, KeyEvent.VK_END, 0)));
    tasti.add(new TastoAzione(true,true,"PUP", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),new SendGenericKeyAction(context, KeyEvent.VK_PAGE_UP, 0)));
    tasti.add(new TastoAzione(true,true,"PDN", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),new SendGenericKeyAction(context, KeyEvent.VK_PAGE_DOWN, 0)));
    tasti.add(new TastoAzione(true,true,"Su", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),new SendGenericKeyAction(context, KeyEvent.VK_UP, 0)));
    tasti.add(new TastoAzione(true,true,"Giu", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),new SendGenericKeyAction(context, KeyEvent.VK_DOWN, 0)));
    // Left and Right are split by focus like Cut: on a mask these two entries forward the key with
    // SendGenericKeyAction, while the two field-only entries that follow use MoveCaretField, with
    // true on SinistraCampo and false on DestraCampo.
    tasti.add(new TastoAzione(true,false,"SinistraMaschera", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),new SendGenericKeyAction(context, KeyEvent.VK_LEFT, 0)));
    tasti.add(new TastoAzione(true,false,"DestraMaschera", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),new SendGenericKeyAction(context, KeyEvent.VK_RIGHT, 0)));
    tasti.add(new TastoAzione(false,true, "SinistraCampo",KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), new MoveCaretField(context, true)));
    tasti.add(new TastoAzione(false,true, "DestraCampo",KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), new MoveCaretField(context, false)));
    tasti.add(new TastoAzione(true, true,"Tab", KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0),new SendSimilEnterAction(context, KeyEvent.VK_TAB, 0)));
    // Ctrl+Tab passes modifier 0 to its action and Ctrl+Shift+Tab passes only SHIFT_MASK, so
    // SendSimilEnterAction receives exactly what it gets for plain Tab and Shift+Tab; the Control
    // bit only widens which keystrokes trigger them.
    tasti.add(new TastoAzione(true, true,"Control_Tab", KeyStroke.getKeyStroke(KeyEvent.VK_TAB,InputEvent.CTRL_MASK),new SendSimilEnterAction(context, KeyEvent.VK_TAB, 0)));
    tasti.add(new TastoAzione(true, true,"Shift_Tab", KeyStroke.getKeyStroke(KeyEvent.VK_TAB,InputEvent.SHIFT_MASK),new SendSimilEnterAction(context, KeyEvent.VK_TAB, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true,"Control_Shift_Tab", KeyStroke.getKeyStroke(KeyEvent.VK_TAB,InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK),new SendSimilEnterAction(context, KeyEvent.VK_TAB, InputEvent.SHIFT_MASK)));
    // F1 to F24 are active in both focus states, each forwarding its own key code with no
    // modifier.
    tasti.add(new TastoAzione(true, true, "F1", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),new SendGenericKeyAction(context, KeyEvent.VK_F1, 0)));
    tasti.add(new TastoAzione(true, true, "F2", KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),new SendGenericKeyAction(context, KeyEvent.VK_F2, 0)));
    tasti.add(new TastoAzione(true, true, "F3", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),new SendGenericKeyAction(context, KeyEvent.VK_F3, 0)));
    tasti.add(new TastoAzione(true, true, "F4", KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),new SendGenericKeyAction(context, KeyEvent.VK_F4, 0)));
    tasti.add(new TastoAzione(true, true, "F5", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),new SendGenericKeyAction(context, KeyEvent.VK_F5, 0)));
    tasti.add(new TastoAzione(true, true, "F6", KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),new SendGenericKeyAction(context, KeyEvent.VK_F6, 0)));
    tasti.add(new TastoAzione(true, true, "F7", KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0),new SendGenericKeyAction(context, KeyEvent.VK_F7, 0)));
    tasti.add(new TastoAzione(true, true, "F8", KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0),new SendGenericKeyAction(context, KeyEvent.VK_F8, 0)));
    tasti.add(new TastoAzione(true, true, "F9", KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0),new SendGenericKeyAction(context, KeyEvent.VK_F9, 0)));
    tasti.add(new TastoAzione(true, true, "F10", KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0),new SendGenericKeyAction(context, KeyEvent.VK_F10, 0)));
    tasti.add(new TastoAzione(true, true, "F11", KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0),new SendGenericKeyAction(context, KeyEvent.VK_F11, 0)));
    tasti.add(new TastoAzione(true, true, "F12", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),new SendGenericKeyAction(context, KeyEvent.VK_F12, 0)));
    tasti.add(new TastoAzione(true, true, "F13", KeyStroke.getKeyStroke(KeyEvent.VK_F13, 0),new SendGenericKeyAction(context, KeyEvent.VK_F13, 0)));
    tasti.add(new TastoAzione(true, true, "F14", KeyStroke.getKeyStroke(KeyEvent.VK_F14, 0),new SendGenericKeyAction(context, KeyEvent.VK_F14, 0)));
    tasti.add(new TastoAzione(true, true, "F15", KeyStroke.getKeyStroke(KeyEvent.VK_F15, 0),new SendGenericKeyAction(context, KeyEvent.VK_F15, 0)));
    tasti.add(new TastoAzione(true, true, "F16", KeyStroke.getKeyStroke(KeyEvent.VK_F16, 0),new SendGenericKeyAction(context, KeyEvent.VK_F16, 0)));
    tasti.add(new TastoAzione(true, true, "F17", KeyStroke.getKeyStroke(KeyEvent.VK_F17, 0),new SendGenericKeyAction(context, KeyEvent.VK_F17, 0)));
    tasti.add(new TastoAzione(true, true, "F18", KeyStroke.getKeyStroke(KeyEvent.VK_F18, 0),new SendGenericKeyAction(context, KeyEvent.VK_F18, 0)));
    tasti.add(new TastoAzione(true, true, "F19", KeyStroke.getKeyStroke(KeyEvent.VK_F19, 0),new SendGenericKeyAction(context, KeyEvent.VK_F19, 0)));
    tasti.add(new TastoAzione(true, true, "F20", KeyStroke.getKeyStroke(KeyEvent.VK_F20, 0),new SendGenericKeyAction(context, KeyEvent.VK_F20, 0)));
    tasti.add(new TastoAzione(true, true, "F21", KeyStroke.getKeyStroke(KeyEvent.VK_F21, 0),new SendGenericKeyAction(context, KeyEvent.VK_F21, 0)));
    tasti.add(new TastoAzione(true, true, "F22", KeyStroke.getKeyStroke(KeyEvent.VK_F22, 0),new SendGenericKeyAction(context, KeyEvent.VK_F22, 0)));
    tasti.add(new TastoAzione(true, true, "F23", KeyStroke.getKeyStroke(KeyEvent.VK_F23, 0),new SendGenericKeyAction(context, KeyEvent.VK_F23, 0)));
    tasti.add(new TastoAzione(true, true, "F24", KeyStroke.getKeyStroke(KeyEvent.VK_F24, 0),new SendGenericKeyAction(context, KeyEvent.VK_F24, 0)));

    // The Shift block repeats F1 to F24 with SHIFT_MASK passed both to the KeyStroke and to the
    // action, so the forwarded mask matches the stroke that fired.
    tasti.add(new TastoAzione(true, true, "Shift_F1", KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F1, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F2", KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F2, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F3", KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F3, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F4", KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F4, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F5", KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F5, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F6", KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F6, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F7", KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F7, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F8", KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F8, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F9", KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F9, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F10", KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F10, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F11", KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F11, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F12", KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F12, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F13", KeyStroke.getKeyStroke(KeyEvent.VK_F13, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F13, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F14", KeyStroke.getKeyStroke(KeyEvent.VK_F14, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F14, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F15", KeyStroke.getKeyStroke(KeyEvent.VK_F15, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F15, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F16", KeyStroke.getKeyStroke(KeyEvent.VK_F16, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F16, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F17", KeyStroke.getKeyStroke(KeyEvent.VK_F17, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F17, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F18", KeyStroke.getKeyStroke(KeyEvent.VK_F18, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F18, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F19", KeyStroke.getKeyStroke(KeyEvent.VK_F19, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F19, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F20", KeyStroke.getKeyStroke(KeyEvent.VK_F20, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F20, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F21", KeyStroke.getKeyStroke(KeyEvent.VK_F21, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F21, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F22", KeyStroke.getKeyStroke(KeyEvent.VK_F22, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F22, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F23", KeyStroke.getKeyStroke(KeyEvent.VK_F23, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F23, InputEvent.SHIFT_MASK)));
    tasti.add(new TastoAzione(true, true, "Shift_F24", KeyStroke.getKeyStroke(KeyEvent.VK_F24, InputEvent.SHIFT_MASK),new SendGenericKeyAction(context, KeyEvent.VK_F24, InputEvent.SHIFT_MASK)));
    // Enter has its own SendEnterAction; the barcode entry below also passes VK_ENTER with no
    // modifier, but to a different action.
    tasti.add(new TastoAzione(true, true,"invio", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),new SendEnterAction(context, KeyEvent.VK_ENTER, 0)));


    // Backspace and Delete, like INS, are mask-only (second flag false), so the table has no entry
    // for them when a field has focus.
    tasti.add(new TastoAzione(true, false,"Backspace", KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0),new SendGenericKeyAction(context, KeyEvent.VK_BACK_SPACE, 0)));
    tasti.add(new TastoAzione(true, false,"Delete", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),new SendGenericKeyAction(context, KeyEvent.VK_DELETE, 0)));


    // Tasto di fine input barcode, se configurato: non deve essere gia' in uso
    if (context.getClientParameter().getKeyFineInputBarcode()!=null) {
      // existKeyStroke scans only what has been added so far, so this check must stay after every
      // other add; placed earlier, a later entry could share the key unnoticed. Example: a
      // configured Ctrl+D collides with the Control_D entry.
      if (existKeyStroke(context.getClientParameter().getKeyFineInputBarcode())) 
        {

         // A conflict is fatal: the modal dialog is parented on the session window, and after it
         // closes the JVM exits with status 0, so no later startup code runs.
         JOptionPane.showMessageDialog(context.getSessione(), "Il tasto di fine input barcode e' gia' in uso.", "Errore argomenti", JOptionPane.ERROR_MESSAGE);
         System.exit(0);
      }
     // Field-only entry: the configured KeyStroke is used as is, while its action is given
     // VK_ENTER with no modifier.
     tasti.add(new TastoAzione(false,true, "FineInputBarcode",context.getClientParameter().getKeyFineInputBarcode(), new SendBarcodeEnterAction(context, KeyEvent.VK_ENTER, 0)));
     
    }

   }

  /**
   * Verifica se un KeyStroke è già nell'array dei KeyStroke
   * @param toFind KeyStroke da cercare
   * @return true se il KeyStroke è presente
   */

  private boolean existKeyStroke(KeyStroke toFind) {
   // Linear scan of the whole list; a miss costs one full pass over up to 83 entries.
   Iterator<TastoAzione> iterator = getIteratore();
     while (iterator.hasNext()) {
       TastoAzione tastoAzione = iterator.next();
       // Uses equals rather than identity, so a KeyStroke built elsewhere with the same key char,
       // key code, modifiers and release flag counts as a match.
       if (tastoAzione.getKeyStroke().equals(toFind))
         return true;
     }

     return false;
  }


  /**
   * Ritorna l'Iterator sull'ArrayList
   * @return Iterator
   */
  public Iterator<TastoAzione> getIteratore() {
    // Returns a live iterator over the internal list, not a copy: its remove call would alter the
    // table, and adding entries during iteration makes it fail fast.
    return (tasti.iterator());
  }

  /**
   * Cerca nell'Arraylist l'Action legata all'etichetta
   * @param etichetta Etichetta chiave
   * @return Action
   */
  public AbstractAction getAbstractAction(String etichetta) {
    // Returns the Action of the first entry whose label matches exactly, case included, or null
    // when none does; labels such as CopiaM and CopiaW exist only on their own OS, so callers must
    // expect null.
    Iterator<TastoAzione> iterator = getIteratore();
    while (iterator.hasNext()) {
      TastoAzione ta = iterator.next();

      // A null argument matches no entry, so the method returns null.
      if (ta.getEtichetta().equals(etichetta)) {
        return ta.getAbstractAction();
      }
    }
    return null;
  }
}
