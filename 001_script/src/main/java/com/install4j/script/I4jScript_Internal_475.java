/*
 * Removes metodo_aggiornamento and usa_direttiva_default from the variables registered for the
 * response file, so their values are left out of it, then returns true.
 */
package com.install4j.script;

import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_475 extends Script
{
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception
    {
        context.unregisterResponseFileVariable("metodo_aggiornamento");
        context.unregisterResponseFileVariable("usa_direttiva_default");
        return true;
    }

    protected Object evaluate(Object[] args) throws Exception
    {
        return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext) args[0], (com.install4j.api.actions.InstallAction) args[1]));
    }
}
