/*
 * Checked media error whose message always starts with MediaException, e.g. MediaException x for
 * the detail x.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public class MediaException extends Exception
{
  public MediaException()
  {
    super("MediaException");
  }

  public MediaException(String message) {
    super("MediaException " + message);
  }
}
