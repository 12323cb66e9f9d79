/*
 * Marker interface with no methods; it is returned by ResourceOpener and extended by IntResource.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public interface Resource
{
}
