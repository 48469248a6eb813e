/*
 * Unchecked exception type that only forwards its no-argument, cause and message-plus-cause
 * constructors to RuntimeException.
 */
package com.zalnenia.checkupdate.utils;

public class InstallException extends RuntimeException {
  public InstallException() {
    super();
  }

  public InstallException(Throwable cause) {
    super(cause);
  }

  public InstallException(String message, Throwable cause) {
    super(message, cause);
  }
}
