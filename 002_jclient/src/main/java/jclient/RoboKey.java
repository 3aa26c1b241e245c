/*
 * Simulates a key press for the application, either from a text action code or from a Swing
 * KeyStroke. Each call creates its own java.awt.Robot, which produces real keyboard events at the
 * operating system level. If the Robot cannot be created, the failure is logged and a KEY_PRESSED
 * KeyEvent is dispatched directly to the component that currently holds keyboard focus. Modifiers
 * are held down around the main key and released afterwards. On Mac, the Ctrl shortcuts are sent
 * with META. The last two methods press or release a single key, so callers must pair them.
 */
package jclient;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.KeyStroke;

import jclient.utility.MyLogger;

public class RoboKey {

	/**
	 * Maps a text code to a key. The codes are F1 to F12, PUP, PDN, HOM, END, invio or ENTER, INS,
	 * the arrows FLF, FRG, FUP and FDN, and CTRL+X, CTRL+C, CTRL+V and ^Z. shiftPremuto only has
	 * an effect on function keys. For every other code it is ignored.
	 */
	public static void premi(String azione, boolean shiftPremuto) {

		Robot robot = null;

		// Il Robot viene creato a ogni pressione; se non è disponibile
		// si ricade sull'invio diretto di un KeyEvent al componente con il focus.
		try {
			robot = new Robot();
		} catch (Exception e) {
			MyLogger.log(RoboKey.class.getName(), Level.SEVERE, null, e);
			robot = null;
		}

		if (robot != null) {

			int keyCode = 0;

			boolean robotShiftPremuto = false;
			boolean robotCtrlPremuto = false;
			boolean robotMetaPremuto = false;

			// A lowercase "f" prefix forces Shift and uppercases the code, so "f5" becomes
			// Shift+F5 whatever the caller passed. The pattern also matches a lone "f" or "F".
			// That leaves keyCode at 0, so only Shift goes down and comes back up.
			if (azione.matches("f[0-9]*")) {
				shiftPremuto = true;
				azione = azione.toUpperCase();
				robot.keyPress(KeyEvent.VK_SHIFT);
				robotShiftPremuto = true;
			} else if (azione.matches("F[0-9]*")) {
				// An uppercase function key gets Shift only when the caller asked for it. For
				// example, ("F3", true) sends Shift+F3 and ("F3", false) sends plain F3.
				if (shiftPremuto) {
					robot.keyPress(KeyEvent.VK_SHIFT);
					robotShiftPremuto = true;
				}
			}

			// An unknown code leaves keyCode at 0, so no key is typed. Any modifier already
			// pressed above is still released below, because the release flags were set when it
			// was pressed.
			if ("F1".equals(azione)) {
				keyCode = KeyEvent.VK_F1;
			} else if ("F2".equals(azione)) {
				keyCode = KeyEvent.VK_F2;
			} else if ("F3".equals(azione)) {
				keyCode = KeyEvent.VK_F3;
			} else if ("F4".equals(azione)) {
				keyCode = KeyEvent.VK_F4;
			} else if ("F5".equals(azione)) {
				keyCode = KeyEvent.VK_F5;
			} else if ("F6".equals(azione)) {
				keyCode = KeyEvent.VK_F6;
			} else if ("F7".equals(azione)) {
				keyCode = KeyEvent.VK_F7;
			} else if ("F8".equals(azione)) {
				keyCode = KeyEvent.VK_F8;
			} else if ("F9".equals(azione)) {
				keyCode = KeyEvent.VK_F9;
			} else if ("F10".equals(azione)) {
				keyCode = KeyEvent.VK_F10;
			} else if ("F11".equals(azione)) {
				keyCode = KeyEvent.VK_F11;
			} else if ("F12".equals(azione)) {
				keyCode = KeyEvent.VK_F12;
			} else if ("PUP".equals(azione)) {
				keyCode = KeyEvent.VK_PAGE_UP;
			} else if ("PDN".equals(azione)) {
				keyCode = KeyEvent.VK_PAGE_DOWN;
			} else if ("HOM".equals(azione)) {
				keyCode = KeyEvent.VK_HOME;
			} else if ("END".equals(azione)) {
				keyCode = KeyEvent.VK_END;
			} else if ("invio".equals(azione)) {
				keyCode = KeyEvent.VK_ENTER;
			} else if ("ENTER".equals(azione)) {
				keyCode = KeyEvent.VK_ENTER;
			} else if ("INS".equals(azione)) {
				keyCode = KeyEvent.VK_INSERT;
			} else if ("FLF".equals(azione)) {
				keyCode = KeyEvent.VK_LEFT;
			} else if ("FRG".equals(azione)) {
				keyCode = KeyEvent.VK_RIGHT;
			} else if ("FUP".equals(azione)) {
				keyCode = KeyEvent.VK_UP;
			} else if ("FDN".equals(azione)) {
				keyCode = KeyEvent.VK_DOWN;
			} else if ("CTRL+X".equals(azione)) {
				// On Mac the shortcut uses META (Command) instead of CTRL. The matching flag
				// records which modifier to release later, so exactly the one pressed is let go.
				if (Constants.getCurrentOS() == Constants.OSMAC) {
					robot.keyPress(KeyEvent.VK_META);
					robotMetaPremuto = true;
				} else {
					robot.keyPress(KeyEvent.VK_CONTROL);
					robotCtrlPremuto = true;
				}
				keyCode = KeyEvent.VK_X;
			} else if ("CTRL+C".equals(azione)) {
				if (Constants.getCurrentOS() == Constants.OSMAC) {
					robot.keyPress(KeyEvent.VK_META);
					robotMetaPremuto = true;
				} else {
					robot.keyPress(KeyEvent.VK_CONTROL);
					robotCtrlPremuto = true;
				}
				keyCode = KeyEvent.VK_C;
			} else if ("CTRL+V".equals(azione)) {
				if (Constants.getCurrentOS() == Constants.OSMAC) {
					robot.keyPress(KeyEvent.VK_META);
					robotMetaPremuto = true;
				} else {
					robot.keyPress(KeyEvent.VK_CONTROL);
					robotCtrlPremuto = true;
				}
				keyCode = KeyEvent.VK_V;
			} else if ("^Z".equals(azione)) {
				if (Constants.getCurrentOS() == Constants.OSMAC) {
					robot.keyPress(KeyEvent.VK_META);
					robotMetaPremuto = true;
				} else {
					robot.keyPress(KeyEvent.VK_CONTROL);
					robotCtrlPremuto = true;
				}
				keyCode = KeyEvent.VK_Z;
			}

			// The main key is pressed and released while the modifiers are still down. The
			// modifiers are released only after this.
			if (keyCode != 0) {
				robot.keyPress(keyCode);
				robot.keyRelease(keyCode);
			}

			// Dobbiamo rilasciare, se abbiamo un tasto ctrl precedentemente premuto:
			if (robotCtrlPremuto) {
				robot.keyRelease(KeyEvent.VK_CONTROL);
			}
			// ...shift:
			if (robotShiftPremuto) {
				robot.keyRelease(KeyEvent.VK_SHIFT);
			}
			// Analogamente se è stato premuto il tasto META
			if (robotMetaPremuto) {
				robot.keyRelease(KeyEvent.VK_META);
			}
		} else {
			// Abbiamo problemi a premere un tasto generato "artificialmente"
			// ma almeno ce lo autoproduciamo:
			Component compFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

			// No Robot is available, so events can only reach this JVM's focused component. If
			// nothing has focus, the call does nothing.
			if (compFocusOwner != null) {
				KeyEvent event = null;
				int keyCode = 0;
				// Same Shift rule as the Robot branch: lowercase "f" codes force it, uppercase F
				// codes keep the caller's flag, and any other code clears it.
				if (azione.matches("f[0-9]*")) {
					shiftPremuto = true;
					azione = azione.toUpperCase();
				} else if (!azione.matches("F[0-9]*") && shiftPremuto) {
					shiftPremuto = false;
				}

				if ("F1".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F1;
				} else if ("F2".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F2;
				} else if ("F3".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F3;
				} else if ("F4".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F4;
				} else if ("F5".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F5;
				} else if ("F6".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F6;
				} else if ("F7".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F7;
				} else if ("F8".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F8;
				} else if ("F9".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F9;
				} else if ("F10".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F10;
				} else if ("F11".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F11;
				} else if ("F12".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_F12;
				} else if ("PUP".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_PAGE_UP;
				} else if ("PDN".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_PAGE_DOWN;
				} else if ("HOM".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_HOME;
				} else if ("END".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_END;
				} else if ("invio".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_ENTER;
				} else if ("ENTER".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_ENTER;
				} else if ("INS".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_INSERT;
				} else if ("FLF".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_LEFT;
				} else if ("FRG".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_RIGHT;
				} else if ("FUP".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_UP;
				} else if ("FDN".equals(azione)) {
					keyCode = java.awt.event.KeyEvent.VK_DOWN;
				} else if ("CTRL+X".equals(azione)) {
					if (Constants.getCurrentOS() == Constants.OSMAC) {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.META_DOWN_MASK, java.awt.event.KeyEvent.VK_X, ' ');
					} else {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_X, ' ');
					}
					compFocusOwner.dispatchEvent(event);
					return;
				} else if ("CTRL+C".equals(azione)) {
					if (Constants.getCurrentOS() == Constants.OSMAC) {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.META_DOWN_MASK, java.awt.event.KeyEvent.VK_C, ' ');
					} else {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_C, ' ');
					}
					compFocusOwner.dispatchEvent(event);
					return;
				} else if ("CTRL+V".equals(azione)) {
					if (Constants.getCurrentOS() == Constants.OSMAC) {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.META_DOWN_MASK, java.awt.event.KeyEvent.VK_V, ' ');
					} else {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_V, ' ');
					}
					compFocusOwner.dispatchEvent(event);
					return;
				} else if ("^Z".equals(azione)) {
					if (Constants.getCurrentOS() == Constants.OSMAC) {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.META_DOWN_MASK, java.awt.event.KeyEvent.VK_Z, ' ');
					} else {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_Z, ' ');
					}
					compFocusOwner.dispatchEvent(event);
					return;
				}

				// Only a KEY_PRESSED event is dispatched here. SHIFT_DOWN_MASK is set when the
				// Shift rule above kept shiftPremuto true.
				if (keyCode != 0) {
					if (shiftPremuto) {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
								KeyEvent.SHIFT_DOWN_MASK, keyCode, ' ');
					} else {
						event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
								keyCode, ' ');
					}
					compFocusOwner.dispatchEvent(event);
				}

			}
		}

	}

	/**
	 * Replays a KeyStroke by pressing every modifier present in its mask, then the key, then
	 * releasing the modifiers in reverse order. For example, Ctrl+Shift+S goes Ctrl down, Shift
	 * down, S down/up, Shift up, Ctrl up.
	 */
	public static void premi(KeyStroke keyStroke) {

		Robot robot = null;

		try {
			robot = new Robot();
		} catch (Exception e) {
			MyLogger.log(RoboKey.class.getName(), Level.SEVERE, null, e);
			robot = null;
		}

		if (robot != null) {

			int modificatore = keyStroke.getModifiers();

			if ((modificatore & KeyEvent.CTRL_MASK) != 0) {
				robot.keyPress(KeyEvent.VK_CONTROL);
			}
			if ((modificatore & KeyEvent.META_MASK) != 0) {
				robot.keyPress(KeyEvent.VK_META);
			}
			if ((modificatore & KeyEvent.SHIFT_MASK) != 0) {
				robot.keyPress(KeyEvent.VK_SHIFT);
			}
			if ((modificatore & KeyEvent.ALT_MASK) != 0) {
				robot.keyPress(KeyEvent.VK_ALT);
			}
			if ((modificatore & KeyEvent.ALT_GRAPH_MASK) != 0) {
				robot.keyPress(KeyEvent.VK_ALT_GRAPH);
			}
			// A KeyStroke with key code 0 only presses and releases its modifiers.
			if (keyStroke.getKeyCode() != 0) {
				robot.keyPress(keyStroke.getKeyCode());
				robot.keyRelease(keyStroke.getKeyCode());
			}
			if ((modificatore & KeyEvent.ALT_GRAPH_MASK) != 0) {
				robot.keyRelease(KeyEvent.VK_ALT_GRAPH);
			}
			if ((modificatore & KeyEvent.ALT_MASK) != 0) {
				robot.keyRelease(KeyEvent.VK_ALT);
			}
			if ((modificatore & KeyEvent.SHIFT_MASK) != 0) {
				robot.keyRelease(KeyEvent.VK_SHIFT);
			}
			if ((modificatore & KeyEvent.META_MASK) != 0) {
				robot.keyRelease(KeyEvent.VK_META);
			}
			if ((modificatore & KeyEvent.CTRL_MASK) != 0) {
				robot.keyRelease(KeyEvent.VK_CONTROL);
			}
		} else {
			// Fallback path: the KeyStroke's modifiers, key code and key char are passed unchanged
			// into a single KEY_PRESSED event.
			Component compFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

			if (compFocusOwner != null) {
				KeyEvent event = null;
				event = new KeyEvent(compFocusOwner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
						keyStroke.getModifiers(), keyStroke.getKeyCode(), keyStroke.getKeyChar());
				compFocusOwner.dispatchEvent(event);
			}
		}

	}

	/**
	 * Presses the key and leaves it down. The key stays held at OS level until rilascia is called
	 * with the same code. If the Robot cannot be created, nothing happens.
	 */
	public static void premi(int key) {

		Robot robot = null;

		try {
			robot = new Robot();
		} catch (Exception e) {
			MyLogger.log(RoboKey.class.getName(), Level.SEVERE, null, e);
			robot = null;
		}

		if (robot != null) {
			robot.keyPress(key);
		}

	}

	/**
	 * Releases a key previously pressed with premi(int). It uses a new Robot, since none is kept
	 * between calls.
	 */
	public static void rilascia(int key) {

		Robot robot = null;

		try {
			robot = new Robot();
		} catch (Exception e) {
			MyLogger.log(RoboKey.class.getName(), Level.SEVERE, null, e);
			robot = null;
		}

		if (robot != null) {
			robot.keyRelease(key);
		}

	}

}
