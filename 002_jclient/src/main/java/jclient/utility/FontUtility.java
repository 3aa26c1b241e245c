/*
 * Reports whether an installed font family matches the name, ignoring case, by scanning every
 * family name from the local graphics environment.
 */
package jclient.utility;

import java.awt.GraphicsEnvironment;

public class FontUtility {

	/*
	 * Non consigliato: carica tutti i font installati
	 */
	public static boolean existsFont(String name) {
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment(); 
		String[] familynames = env.getAvailableFontFamilyNames();

		for (int i = 0; i < familynames.length; i++){ 
			if(familynames[i].equalsIgnoreCase(name)){
				return true;
			}
		}
		return false;
	}

}
