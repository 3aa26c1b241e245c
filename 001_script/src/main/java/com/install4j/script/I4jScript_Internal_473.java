/*
 * Keeps a marker file, NO_UPDATE.bl, in the installation directory in step with
 * aggiorna_automaticamente_field. When the flag is true, an existing marker is deleted; when it is
 * false, the marker is created. The script always returns true, and the outcomes of delete and
 * createNewFile are ignored.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_473 extends Script {

	private static final long serialVersionUID = 1L;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {

		String file_name = "NO_UPDATE.bl";
		
		String dir = context.getVariable("sys.installationDir").toString();
		// The separator is added only when missing, so a directory given with or without a
		// trailing separator yields the same file path.
		if (!dir.endsWith(context.getVariable("sys.fileSeparator").toString())) dir = dir + context.getVariable("sys.fileSeparator").toString();
		File f = new File(dir + file_name);
		
		// The cast and the unboxing in the test require a Boolean, so an unset variable or one of
		// another type throws.
		Boolean bln_aggiorna_automaticamente = (Boolean) context.getVariable("aggiorna_automaticamente_field");
		if (bln_aggiorna_automaticamente) {
			//disattivazione marker
			if (f.exists()) {
				f.delete();
			}
		} else {
			//attivazione marker
			f.createNewFile();
		}

		return true;
	}

	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) args[0], (com.install4j.api.actions.InstallAction) args[1]));
	}
}
