// Stand-in for the install4j installer API: a component on an installer form screen.
package com.install4j.api.formcomponents;

/** Component of a form screen; the scripts use nothing of it. */
public interface FormComponent {
}
