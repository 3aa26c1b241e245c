// Stand-in for the install4j installer API: the installer action a script condition or value belongs to.
package com.install4j.api.actions;

/** Action of the installer; the scripts use nothing of it. */
public interface InstallAction {
}
