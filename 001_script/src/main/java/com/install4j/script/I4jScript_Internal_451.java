/*
 * Decides the automatic-update flag and writes it back into the installer variable
 * aggiorna_automaticamente_field. An update installation keeps the flag already stored there, and
 * a fresh install starts at true. In both cases, an aggiornamento_automatico variable whose text
 * equals NO overrides the flag to false. The script itself always returns true.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

//Impostazione della variabile di aggiornamento automatico durante la prima installazione e ad ogni aggiornamento


public class I4jScript_Internal_451 extends Script {

	private static final long serialVersionUID = 1L;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
		
		// Boxed Boolean, so on an update it holds whatever getBooleanVariable returns for the
		// stored field.
		Boolean bln_aggiorna_automaticamente;
		
		if (context.isUpdateInstallation()) {
			bln_aggiorna_automaticamente = context.getBooleanVariable("aggiorna_automaticamente_field");
		} else {
			bln_aggiorna_automaticamente = true; //di default l'aggiornamento automatico è attivo ad ogni installazione
		}

		Object obj_aggiornamento_automatico = context.getVariable("aggiornamento_automatico");
		if (obj_aggiornamento_automatico != null) {
			String aggiornamento_automatico_var = obj_aggiornamento_automatico.toString();
			// The match ignores case, so "no" or "No" also disable updates; any other text, such
			// as "SI", leaves the earlier choice unchanged.
			if (aggiornamento_automatico_var != null && aggiornamento_automatico_var.equalsIgnoreCase("NO")) {
				bln_aggiorna_automaticamente = false;
			}
		}
		// Written even when unchanged, so on a fresh install the variable also ends up holding a
		// Boolean for any later reader.
		context.setVariable("aggiorna_automaticamente_field", bln_aggiorna_automaticamente);
		
		return true;
	}

	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) args[0], (com.install4j.api.actions.InstallAction) args[1]));
	}
}
