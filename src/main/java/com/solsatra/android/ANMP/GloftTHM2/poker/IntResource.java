/*
 * A Resource whose contents can be read as ints at a given offset.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public interface IntResource extends Resource
{
  int resolveInt(int offset);
}
