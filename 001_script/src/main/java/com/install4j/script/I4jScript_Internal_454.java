/*
 * Screen condition that is true only for an update installation that is not silent. A fresh
 * install returns false whatever silent holds.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_454 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen)throws Exception {

        boolean bln_eval = false;
        // Read before the update test, so silent is fetched even on fresh installs, where its
        // value cannot change the result.
        boolean bln_silent = context.getBooleanVariable("silent");

        if (context.isUpdateInstallation()) {
            if (!bln_silent) bln_eval = true; 
        }
        return bln_eval;
    }

    protected Object evaluate(Object[] args)throws Exception{return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.screens.InstallerScreen)args[1]));}

}
