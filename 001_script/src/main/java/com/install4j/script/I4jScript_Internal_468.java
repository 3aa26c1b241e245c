/*
 * Returns "-CLOUDSERVICE" when the compiler variable CLOUD_SERVICE is non-empty and an empty
 * string when it is empty. The length test is not trimmed, so a value of spaces counts as set.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_468 extends Script {

	private static final long serialVersionUID = 1L;

	private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
		if (context.getCompilerVariable("CLOUD_SERVICE").length()==0) {
			return "";
		}
		else {
			return "-CLOUDSERVICE";
		}
	}

	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) args[0], (com.install4j.api.actions.InstallAction) args[1]));
	}
}
