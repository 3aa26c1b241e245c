// Stand-in for the install4j installer API: the form screen that holds a form component.
package com.install4j.api.formcomponents;

/** Environment of a form component; the scripts use nothing of it. */
public interface FormEnvironment {
}
