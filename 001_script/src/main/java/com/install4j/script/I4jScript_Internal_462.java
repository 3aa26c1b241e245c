/*
 * Returns the switch "-s" only when no cloud service is compiled in and ambiente or server differs
 * from "?". In every other case it returns an empty string.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_462 extends Script {

	private static final long serialVersionUID = 1L;

	private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
		if (context.getCompilerVariable("CLOUD_SERVICE").length()==0) {
			// Both must trim to "?" for the switch to be dropped, so ambiente "?" with server
			// "srv1" still yields "-s". toString throws if either variable is null.
			if (context.getVariable("ambiente").toString().trim().equals("?") && context.getVariable("server").toString().trim().equals("?")) {
				return "";
			}
			else {
				return "-s";
			}
		}
		else {
			return "";
		}
	}

	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) args[0], (com.install4j.api.actions.InstallAction) args[1]));
	}
}
