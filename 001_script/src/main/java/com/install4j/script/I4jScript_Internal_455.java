/*
 * Screen condition that returns the opposite of the silent variable: false in silent runs and true
 * otherwise. It consults no other input.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_455 extends Script{
	
	private static final long serialVersionUID = 1L;
	
	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen)throws Exception{
		if (context.getBooleanVariable("silent")) {
			return false;
		} else {
			return true ;
		}
}
	
	protected Object evaluate(Object[] args)throws Exception{return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1]));}
}
