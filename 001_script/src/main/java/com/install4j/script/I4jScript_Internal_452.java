/*
 * Screen condition that returns the negation of the boolean installer variable silent. It is true
 * in interactive runs and false in silent ones. evaluate casts its two arguments to context and
 * screen.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_452 extends Script{
	
	private static final long serialVersionUID = 1L;
	
	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen)throws Exception{
		return !context.getBooleanVariable("silent") ;}
	
	protected Object evaluate(Object[] args)throws Exception{return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1]));}
}
