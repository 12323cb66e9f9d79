/*
 * Plays one audio resource through an Android MediaPlayer backed by a private file, using a state
 * number (0, 300, 400) to mark the player as unprepared or released, prepared, or started. The
 * constructor copies the given stream into that file only when the file can't already be opened,
 * and prepares the player only in that case. start rebuilds or prepares the player as the state
 * requires, while stop, deallocate and close move the state back down. init deletes ".tmp" files
 * from the app's private files.
 */
package com.solsatra.android.ANMP.GloftTHM2.poker;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SdkInit implements ResourceOpener, GamePlayer {
	// 0 = unrealized, 300 = prefetched, 400 = started
	public int state;

	/**
	 * A single static buffer is reused by every construction, so the copy moves the stream in 4 KB
	 * chunks.
	 */
	private static final byte[] copyBuffer = new byte[4096];

	protected SdkInit(String fileName, InputStream stream)
			throws MediaException {

		this.state = 0;
		this.player = null;
		this.looping = false;
		this.fileName = fileName;

		player = new MediaPlayer();
		player.setOnCompletionListener(new LoopOnCompletion(this));

		try {
			// If the file can already be opened, the player is left unprepared with state 0, and
			// the first start() rebuilds it through recreatePlayer.
			reopenSource(fileName);
		} catch (Exception e) {
			FileOutputStream fos;
			try {
				fos = GameContext.getContext().openFileOutput(fileName,
						Context.MODE_PRIVATE);
			} catch (Exception ex) {
				player.release();
				player = null;
				throw new MediaException("openFileOutput FAILED");
			}

			// Copies until read() reports end of stream; a failed copy deletes the partial file,
			// so a later construction copies again.
			try {
				for (;;) {
					int count = stream.read(copyBuffer);
					if (count < 0)
						break;
					fos.write(copyBuffer, 0, count);

				}
				fos.close();
			} catch (IOException ex) {
				try {
					fos.close();
				} catch (IOException ce) {
				}
				GameContext.getContext().deleteFile(fileName);
				player.release();
				player = null;
				throw new MediaException("Copy FAILED");
			}

			reopenSource(fileName);

			// Only a freshly copied source is prepared here, reaching state 300.
			try {
				player.prepare();
				state = 300;
			} catch (Exception ie) {
				player.release();
				player = null;

				throw new MediaException("Unsupport this format!");
			}

		}

	}

	/**
	 * MediaPlayer lets the caller close the descriptor once setDataSource returns, so the stream
	 * is closed right away.
	 */
	private void reopenSource(String fileName) throws MediaException {
		try {
			FileInputStream fis = GameContext.getContext().openFileInput(
					fileName);
			try {
				player.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			throw new MediaException("setDataSource FAILED");
		}
	}

	/**
	 * Deletes each file in the app's private file list whose name ends in ".tmp", logging every
	 * name found; errors are logged and swallowed.
	 */
	public static void init(Context context) {
		Log.d("CLEAN", "Cleaning temp files...");
		try {
			String[] files = context.fileList();
			String file;

			if (files != null) {

				for (int i = 0; i < files.length; i++) {
					System.out.println("file found: " + files[i]);

					file = files[i];

					if (file != null && file.endsWith(".tmp"))
						if (context.deleteFile(file))
							Log.d("CLEAN", "Cleaning temp file " + file);

				}
			}
		} catch (Exception e) {
			Log.e("CLEAN ERROR", "Error while cleaning temp files: " + e);
			e.printStackTrace();
		}
		Log.d("CLEAN", "Cleaning done.");
	}

	/**
	 * The old player is released first. A failure is rethrown, so start() does not mark the new
	 * player prepared.
	 */
	private void recreatePlayer() {
		try {
			if (player != null)
				player.release();
			player = null;
			player = new MediaPlayer();
			player.setOnCompletionListener(new RewindOnCompletion(this));
			reopenSource(fileName);
			player.prepare();

		} catch (Exception ie) {
			throw new IllegalStateException(ie);
		}
	}

	public MediaPlayer player;
	protected boolean looping;

	private String fileName;
	public static boolean useReset = false;

	@Override
	public Resource openResource(String type) {
		// Only "VolumeControl" is supported, wrapping the system AudioManager; any other type
		// gives null.
		if ("VolumeControl".equals(type)) {
			AudioManager audio = (AudioManager) GameContext.getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			return new VolumeControl(audio);
		}
		return null;
	}

	@Override
	public long setMediaTime(long time) {

		// Seeking needs a prepared player, so below state 300 nothing happens and -1 is returned;
		// otherwise 0 is returned even if the seek throws.
		if (state < 300) {
			return -1;
		}

		// The time is given in microseconds and converted to milliseconds for seeking.
		int pos = (int) (time / 1000);
		// For example, 2,500,000 microseconds seeks to 2500 ms.
		try {
			player.seekTo(pos);
		} catch (Exception e) {
		}

		return 0;

	}

	@Override
	public void setLoopCount(int count) {
		// Any count above 1 means endless looping, and once looping such calls are skipped; counts
		// of 1 or less, including negative ones, switch looping off.
		if (this.looping && count > 1)
			return;

		if (count > 1) {
			this.looping = true;
			player.setLooping(true);
		} else {
			this.looping = false;
			player.setLooping(false);
		}
	}

	@Override
	public void close() {
		// Releases the player, deletes its backing file and resets the state to 0; errors are
		// swallowed.
		try {
			looping = false;
			player.release();
			state = 0;
			GameContext.getContext().deleteFile(fileName);
		} catch (Exception e) {
		}
	}

	@Override
	public void realize() {
	}

	@Override
	public void prefetch() {
		// Prepares only below state 300, so a started player (400) is simply set back to 300; if
		// prepare throws, the state stays as it was.
		try {
			if (state < 300)
				player.prepare();
			state = 300;
		} catch (Exception e) {
		}
	}

	@Override
	public void deallocate() {
		try {
			// State 0 means the player was never prepared or was already released, so it is not
			// released again; afterwards start() rebuilds it.
			if (state != 0)
				player.release();

			looping = false;
			state = 0;
		} catch (Exception e) {
		}
	}

	@Override
	public int getState() {
		// A player nulled by a failed setup reports state 0.
		return player != null ? state : 0;
	}

	@Override
	public void start() {
		MediaPlayer p = player;
		try {

			if (p != null) {
				// By default a released player (state 0) is rebuilt and prepared; with useReset,
				// every start resets, reopens and prepares the same player.
				if (!useReset) {
					if (state == 0) {
						recreatePlayer();
						state = 300;
					} else if (state < 300)
						prefetch();
				} else {
					player.reset();
					reopenSource(fileName);
					player.prepare();
				}
				// Playback begins only while the window has focus, yet the state still becomes
				// 400; an exception skips that step and is swallowed.
				if (GameContext.windowFocused) {
					player.start();
				}
				state = 400;
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void stop() {
		// A playing player is paused in place, otherwise it seeks back to 0; either way looping is
		// cleared and the state becomes 300.
		this.looping = false;
		if (player.isPlaying())
			player.pause();
		else
			setMediaTime(0);

		state = 300;
	}

}
