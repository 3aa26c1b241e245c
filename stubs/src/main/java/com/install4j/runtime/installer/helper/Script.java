// Stand-in for the install4j installer API: the base class of the compiled installer scripts.
package com.install4j.runtime.installer.helper;

import java.io.Serializable;

/** Script the installer loads by class name and runs through evaluate. */
public abstract class Script implements Serializable {

    /** Runs the script; args[0] is the installer context, then action, screen or form component. */
    protected abstract Object evaluate(Object[] args) throws Exception;
}
