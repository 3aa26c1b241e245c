/*
 * Builds a descriptive label. With no cloud service, it returns a fixed generic label when
 * ambiente and server are both "?" after trimming, and otherwise joins ambiente, server and porta
 * with spaces. With a cloud service, it returns CLOUD_SERVICE followed by user_field.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_461 extends Script {

	private static final long serialVersionUID = 1L;

	private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
		// Not trimmed here, so a CLOUD_SERVICE of only spaces counts as a cloud service.
		if (context.getCompilerVariable("CLOUD_SERVICE").length()==0) {
			if (context.getVariable("ambiente").toString().trim().equals("?") && context.getVariable("server").toString().trim().equals("?")) {
				return "AJ6 generico";
			}
			else {
				// Example: ambiente "PROD", server "srv1" and porta 8080 give "PROD srv1 8080"; a
				// null variable appears as "null" in the text.
				return context.getVariable("ambiente") + " " + context.getVariable("server") + " " + context.getVariable("porta");
			}
		}
		else {
			return context.getCompilerVariable("CLOUD_SERVICE") + " " + context.getVariable("user_field");
		}
	}

	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) args[0], (com.install4j.api.actions.InstallAction) args[1]));
	}
}
