/*
 * Plays one sound through an Android MediaPlayer backed by an app-private file named fileName. The
 * constructor reuses that file if it already opens; otherwise it copies the given stream into it,
 * loads it and prepares the player. The state field tracks the lifecycle as 0 (nothing prepared,
 * or released), 300 (prepared or stopped) and 400 (started). start() rebuilds or re-prepares the
 * player as the state requires, stop() pauses or rewinds, and close() releases the player and
 * deletes the cached file. Most operations swallow exceptions, so callers see failures only
 * through state or getState().
 */
package com.solsatra.android.ANMP.GloftTHM2.battle;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioPlayer implements ControlProvider, Player {
	public int state;

	public MediaPlayer mediaPlayer;

	protected boolean looping;

	/**
	 * One 4096-byte buffer shared by every instance, used only while copying the stream into the
	 * cache file.
	 */
	private static final byte[] copyBuffer = new byte[4096];

	private String fileName;

	/**
	 * When true, each start() on an existing player resets, reloads and re-prepares it instead of
	 * reusing the prepared state.
	 */
	public static boolean resetOnStart = false;

	protected AudioPlayer(String fileName, InputStream dataSource)
			throws SoundException {

		state = 0;
		looping = false;
		mediaPlayer = null;
		this.fileName = fileName;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));

		try {

			// If the cache file already opens, the data source is set but prepare is not called
			// and state stays 0, so start() later rebuilds the player through recreatePlayer().
			FileInputStream in = App.getContext().openFileInput(fileName);
			try {
				mediaPlayer.setDataSource(in.getFD());
			} finally {
				in.close();
			}

		} catch (Exception e) {

			FileOutputStream out;
			try {
				out = App.getContext().openFileOutput(fileName,
						Context.MODE_PRIVATE);
			} catch (Exception e1) {
				throw new SoundException("openFileOutput FAILED");
			}
			try {

				while (true) {

					int nread = dataSource.read(copyBuffer);
					if (nread < 0)
						break;
					out.write(copyBuffer, 0, nread);
				}
				out.close();
			} catch (IOException e1) {
				try {
					out.close();
				} catch (IOException e2) {
				}
				// A partially written cache file is removed so the next construction copies again
				// rather than reusing truncated data.
				App.getContext().deleteFile(fileName);
				throw new SoundException("Unable to cache sound data");
			}

			loadSource(fileName);

			try {
				mediaPlayer.prepare();
				state = 300;
			} catch (Exception e1) {
				mediaPlayer = null;
				throw new SoundException("Unsupport this format!");
			}
		}
	}

	private void loadSource(String fileName) throws SoundException {
		try {
			FileInputStream in = App.getContext().openFileInput(fileName);
			try {
				mediaPlayer.setDataSource(in.getFD());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new SoundException("setDataSource FAILED");
		}
	}
	
	public static void cleanTempFiles(Context context) {
		Log.d("CLEAN", "Cleaning temp files...");
		try {
			String list[] = context.fileList();
			if (list != null) {
				for (int i=0;i<list.length;i++) {
					System.out.println("file found: "+list[i]);
					String filename = list[i];
					if (filename == null) continue;
					if (!(filename.endsWith(".tmp"))) continue;
					if (context.deleteFile(filename)) Log.d("CLEAN", "Cleaning temp file "+filename);
				}
			}
		} catch (Exception e) {
			Log.e("CLEAN ERROR","Error while cleaning temp files: "+e);
			e.printStackTrace();
		}
		Log.d("CLEAN", "Cleaning done.");
	}
	
	private void recreatePlayer() {
		try {
			if (this.mediaPlayer != null)
				this.mediaPlayer.release();
			this.mediaPlayer = null;
			this.mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new ReplayListener(this));
			loadSource(this.fileName);
			mediaPlayer.prepare();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Control getControl(String controlName) {
		return "VolumeControl".equals(controlName) ? new AudioVolume(App
				.getContext().getSystemService(Context.AUDIO_SERVICE)) : null;

	}

	public long seek(long seekTime) {

		if (this.state < 300)
			return -1L;

		// seekTime is divided by 1000 before seekTo, e.g. 2,500,000 becomes 2500; the result is 0
		// even if seekTo throws.
		int newpos = (int) (seekTime / 1000L);

		try {
			this.mediaPlayer.seekTo(newpos);
		} catch (Exception e) {

		}

		return 0L;

	}

	public void setLooping(int count) {
		// Repeated requests with a count above 1 while already looping do nothing; any count of 1
		// or less turns looping off.
		if (looping && count > 1)
			return;

		if (count > 1) {
			looping = true;
			mediaPlayer.setLooping(true);

		} else {
			looping = false;
			mediaPlayer.setLooping(false);
		}
	}

	public void close() {
		try {
			this.looping = false;
			mediaPlayer.release();
			this.state = 0;
			App.getContext().deleteFile(fileName);
		} catch (Exception e) {
		}

	}

	public void onPause() {
	}

	public void ensurePrepared() {

		try {

			if (this.state < 300) {
				mediaPlayer.prepare();

			}
			this.state = 300;

		} catch (Exception e) {
		}

	}

	public void releasePlayer() {

		try {

			// Unlike close(), this keeps the cache file, so start() can rebuild from it when state
			// is 0.
			if (this.state != 0) {
				mediaPlayer.release();
			}
			this.looping = false;
			this.state = 0;
		} catch (Exception e) {
		}

	}

	public int getState() {
		return mediaPlayer != null ? state : 0;
	}

	public void start() {
		MediaPlayer mp = mediaPlayer;
		try {
			if (mp != null) {
				if (!resetOnStart) {
					if (this.state == 0) {
						recreatePlayer();
						this.state = 300;
					} else if (this.state < 300)
						ensurePrepared();
				} else if (this.state == 0) {
					recreatePlayer();
				} else {
					mediaPlayer.reset();
					loadSource(fileName);
					mediaPlayer.prepare();
				}

				if (App.soundEnabled) {
					mediaPlayer.start();
				}
				// State becomes 400 even when App.soundEnabled is false and mediaPlayer.start()
				// was skipped.
				this.state = 400;
			}
		} catch (Exception e) {

		}

	}

	public void stop() {

		looping = false;

		if (this.mediaPlayer.isPlaying())
			this.mediaPlayer.pause();
		else
			this.seek(0L);

		this.state = 300;

	}

}
