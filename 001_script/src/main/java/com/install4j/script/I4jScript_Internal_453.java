/*
 * Screen condition that is false in a silent run and otherwise returns the negation of
 * usa_direttiva_default. It is therefore true only when neither silent nor usa_direttiva_default
 * is set.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_453 extends Script{
	private static final long serialVersionUID = 1L;
	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen)throws Exception{
		// Checked first, so usa_direttiva_default is never read in silent runs.
		if (context.getBooleanVariable("silent")){
			return false;
		}
		else {
			return !context.getBooleanVariable("usa_direttiva_default") ;
		}
	}
	
	protected Object evaluate(Object[] args)throws Exception{return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1]));}

}
