/*
 * Rewrites the installation directory. It keeps the parent path of the current absolute directory,
 * appends a fixed folder prefix and then the icon_name variable with spaces turned into
 * underscores. It then sets the result as the new installation directory and returns true.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_471 extends Script{
	
	private static final long serialVersionUID = 1L;
	
	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action)throws Exception{ 
		
	String installation_dir = context.getInstallationDirectory().getAbsolutePath();
	
	// tabella costanti ------------------------------------
	
	String nome_cartella_aj6 = "EXAMPLECO_AJ6_";
	
	// end tabella costanti ---------------------------------

	int separatore = installation_dir.lastIndexOf(File.separator);
	
	// Example: /opt/apps/old with icon_name "Sede Roma" becomes /opt/apps/ plus the prefix plus
	// Sede_Roma. When the separator is missing or at index 0, the whole path is kept, no prefix is
	// added, and the name is glued on directly, so /old gives /oldSede_Roma.
	if (separatore>0) {
		installation_dir = installation_dir.substring(0,separatore+1);
		installation_dir = installation_dir + nome_cartella_aj6;
	}
	
	// replaceAll swaps each single space for an underscore and leaves tabs untouched; a null
	// icon_name throws here.
	File installation_dir_post = new File(installation_dir + context.getVariable("icon_name").toString().replaceAll(" ","_"));
	
    context.setInstallationDirectory(installation_dir_post);
	
	return true;}
	
	protected Object evaluate(Object[] args)throws Exception{return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));}

}
