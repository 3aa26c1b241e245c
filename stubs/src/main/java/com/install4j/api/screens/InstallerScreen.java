// Stand-in for the install4j installer API: the installer screen a script condition belongs to.
package com.install4j.api.screens;

/** Screen of the installer; the scripts use nothing of it. */
public interface InstallerScreen {
}
