/*
 * On a first run, writes the updates URL into var_prima_inst_BL.cnf in the installation directory
 * as a single myUpdatesURL= line. It skips the write when that file already exists or the trimmed
 * URL is empty. Any exception is swallowed and the script still returns true.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;
import java.io.PrintWriter;

//Scrittura URL di update

public class I4jScript_Internal_474 extends Script {

	private static final long serialVersionUID = 1L;

	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {

		try {
			
			File f = new File(context.getVariable("sys.installationDir") + File.separator + "var_prima_inst_BL.cnf");
			
			// An existing file is never rewritten, so the URL stored on the first run is kept
			// through later runs.
			if (!f.exists()) {
				String myUpdatesURL = context.getVariable("myUpdatesURL").toString();
				if (myUpdatesURL.trim().length() > 0) {
					// PrintWriter(File) creates the file or truncates it. Example: a value of "u"
					// writes the line myUpdatesURL=u.
					PrintWriter pw = new PrintWriter(f);
	                pw.println("myUpdatesURL=" + myUpdatesURL);
	                pw.close();
				}
			}
			
		} catch (Exception e) {}
		
		return true;
	}

	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) args[0], (com.install4j.api.actions.InstallAction) args[1]));
	}
}
