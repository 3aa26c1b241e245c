/*
 * Form-component condition that is true whenever the installer is not running in console mode.
 * evaluate expects four arguments (context, component, environment and a Swing text area), but
 * eval uses only the context.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_456 extends Script{
	
	private static final long serialVersionUID = 1L;
	
	private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.formcomponents.FormComponent component, com.install4j.api.formcomponents.FormEnvironment environment, javax.swing.JTextArea textArea)throws Exception{
		return !context.isConsole();
	}
	
	protected Object evaluate(Object[] args)throws Exception{return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.formcomponents.FormComponent)args[1], (com.install4j.api.formcomponents.FormEnvironment)args[2], (javax.swing.JTextArea)args[3]));}
}
