/*
 * Maps a path string to a Resource through openResource.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

public interface ResourceOpener
{
	Resource openResource(String path);
}
