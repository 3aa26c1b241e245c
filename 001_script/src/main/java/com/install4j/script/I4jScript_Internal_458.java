/*
 * Screen condition for builds with a cloud service. It is true only when the run is not silent,
 * the trimmed compiler variable CLOUD_SERVICE is non-empty, and either this is a fresh install or
 * metodo_aggiornamento equals nuova_icona.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_458 extends Script{
	
	private static final long serialVersionUID = 1L;
	
	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen)throws Exception{
		// Evaluated before the silent test, so a null metodo_aggiornamento throws even in silent
		// runs.
		String s = context.getVariable("metodo_aggiornamento").toString(); 
		if (context.getBooleanVariable("silent")) {
			return false;
		}
		else {		
			// Example: a CLOUD_SERVICE of only spaces trims to length 0 and falls to the else
			// branch, returning false.
			if (context.getCompilerVariable("CLOUD_SERVICE").trim().length() > 0) {
				if (context.isUpdateInstallation() && !s.equals("nuova_icona")) {
					return false;
				}
				else {
					return true;
				}
			}
			else {
				return false;
			}
		}
		
		
	}
	
	protected Object evaluate(Object[] args)throws Exception{return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1]));}

}
