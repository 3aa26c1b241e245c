/*
 * Callback that Uploader invokes when an upload ends, whether it succeeded or not.
 */
package jclient.upload;

public interface UploaderListener {
  void onUploadTerminated();
}
