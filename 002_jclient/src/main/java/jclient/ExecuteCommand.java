/*
 * Starts a MessageThread, then launches the command array as an external process. The process's
 * stdout and stderr each go to their own OutputEater thread, so neither pipe fills up.
 */
package jclient;

import java.io.IOException;

public class ExecuteCommand {
  public static void exec(SharedObjects context, String[] strArray, boolean output) throws IOException {

    MessageThread messageThread = new MessageThread(context);
  	messageThread.start();

  	// If the launch throws IOException, the message thread is already running. The method never
  	// waits for the process to finish.
  	Runtime runtime = Runtime.getRuntime();
    Process process = runtime.exec(strArray);
    new OutputEater(context, process.getInputStream(), "OUTSTREAM: ", output).start();
    new OutputEater(context, process.getErrorStream(), "ERRSTREAM: ", output).start();
  }
}
