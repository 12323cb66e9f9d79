package com.solsatra.android.ANMP.GloftTHM2.poker;

import java.io.ByteArrayInputStream;

/**
 * Plays an anim of a Sprite at a position (instance side), and holds the game's sounds (static
 * side): sound entries of a pack, played on channels through the sound player (SdkInit).
 */
public class PlayerView {

	/** Flags the anim is drawn with (bit 0 flip horizontally, bit 1 vertically). */
	public int flags;

	private Sprite sprite;
	private int anim = -1;
	private int aframe;
	private int ticks;
	private int elapsed;
	private int loops;
	private boolean finished;
	private int x;
	private int y;
	private int color = -1;

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public Sprite getSprite() {
		return sprite;
	}

	/**
	 * Plays anim (-1: none) `loops` times (-1: for ever). The anim restarts when it is another one
	 * or has finished; otherwise only the loop count changes.
	 */
	public void setAnim(int anim, int loops) {
		if (anim != this.anim || finished) {
			this.anim = anim;
			aframe = 0;
			ticks = 0;
			elapsed = 0;
			finished = false;
		}
		this.loops = loops;
	}

	public int getAnim() {
		return anim;
	}

	public int getAnimFrame() {
		return aframe;
	}

	public int getFrameCount() {
		return anim < 0 ? 0 : sprite.getAnimFrameCount(anim);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** The palette the sprite is drawn in (-1: the sprite's own). */
	public void setColor(int palette) {
		color = palette;
	}

	/** One game frame: the anim frame moves on once it has shown its ticks. */
	public void update() {
		if (anim < 0 || finished) {
			return;
		}
		ticks++;
		if (ticks >= sprite.getAnimTicks(anim, aframe)) {
			advanceFrame(1);
		}
	}

	/** Moves on by ms milliseconds of game frames. */
	public void update(int ms) {
		elapsed += ms;
		while (elapsed >= GameUtils.FRAME_MS) {
			elapsed -= GameUtils.FRAME_MS;
			update();
		}
	}

	/** Steps n anim frames; past the last one the anim loops or, on its last loop, finishes. */
	public void advanceFrame(int n) {
		if (anim < 0) {
			return;
		}
		ticks = 0;
		for (int i = 0; i < n && !finished; i++) {
			if (aframe + 1 < getFrameCount()) {
				aframe++;
			} else if (loops > 1 || loops < 0) {
				if (loops > 0) {
					loops--;
				}
				aframe = 0;
			} else {
				finished = true;
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isActive() {
		return anim >= 0 && !finished;
	}

	/** 0 once the anim has finished (or there is none), 1 while it plays. */
	public int getPlayState() {
		return isActive() ? 1 : 0;
	}

	/** Milliseconds one run of the anim takes. */
	public int getThreshold() {
		int total = 0;
		for (int i = 0; i < getFrameCount(); i++) {
			total += sprite.getAnimTicks(anim, i);
		}
		return total * GameUtils.FRAME_MS;
	}

	/** GameUtils.actionFinished ends the anim where it is. */
	public void triggerEvent(int event) {
		if (event == GameUtils.actionFinished) {
			finished = true;
		}
	}

	/** Draws the anim frame at the position on the current Graphics. */
	public void draw() {
		if (anim < 0) {
			return;
		}
		if (color >= 0) {
			sprite.setPalette(color);
		}
		sprite.paintAnimFrame(GameUtils.screenGraphics, anim, aframe, x, y, flags, 0, 0);
	}

	// ---------------------------------------------------------------- sounds

	private static GamePlayer[] sounds = new GamePlayer[0];
	private static final int CHANNELS = 4;
	private static final int[] channelSound = { -1, -1, -1, -1 };
	private static final int[] channelPriority = new int[CHANNELS];

	/** Makes room for `count` sound entries (ids 0..count-1), releasing the ones held. */
	public static void loadTextPartly(int count) {
		for (int id = 0; id < sounds.length; id++) {
			releaseResource(id);
		}
		sounds = new GamePlayer[count];
	}

	/** Loads sound entry `id` of a pack (an entry file, e.g. "/6" id 4 is scr320/6/4). */
	public static void addEntry(String pack, int id) throws MediaException {
		if (id >= sounds.length) {
			GamePlayer[] grown = new GamePlayer[id + 1];
			System.arraycopy(sounds, 0, grown, 0, sounds.length);
			sounds = grown;
		}
		if (sounds[id] == null) {
			byte[] data = GameUtils.readAsset(pack + "/" + id);
			if (data == null) {
				throw new MediaException("no sound " + pack + "/" + id);
			}
			sounds[id] = SoundPlayerFactory.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
			sounds[id].realize();
		}
	}

	/** Loads a sound entry and gets it ready to start at once. */
	public static void preloadAsset(String pack, int id) throws MediaException {
		addEntry(pack, id);
		sounds[id].prefetch();
	}

	public static void releaseResource(int id) {
		if (id < sounds.length && sounds[id] != null) {
			for (int ch = 0; ch < CHANNELS; ch++) {
				if (channelSound[ch] == id) {
					channelSound[ch] = -1;
				}
			}
			sounds[id].close();
			sounds[id] = null;
		}
	}

	/**
	 * Plays sound `id` on a channel, `loops` times (-1 or more than 1: for ever) at volume
	 * 0..100. A sound of lower priority does not cut one that is playing on the channel.
	 */
	public static void play(int channel, int id, int loops, int volume, int priority) throws MediaException {
		if (getState(channel) == 3 && channelPriority[channel] > priority) {
			return;
		}
		stop(channel);
		GamePlayer player = sounds[id];
		if (player == null) {
			throw new MediaException("sound " + id + " not loaded");
		}
		player.setLoopCount(loops < 0 || loops > 1 ? 2 : 1);
		player.setMediaTime(0);
		Resource control = ((ResourceOpener) player).openResource("VolumeControl");
		if (control instanceof IntResource) {
			((IntResource) control).resolveInt(volume);
		}
		player.start();
		channelSound[channel] = id;
		channelPriority[channel] = priority;
	}

	public static void stop(int channel) {
		int id = channelSound[channel];
		if (id >= 0 && sounds[id] != null) {
			sounds[id].stop();
		}
		channelSound[channel] = -1;
	}

	/** 0 nothing on the channel, 2 its sound is loaded but not playing, 3 playing. */
	public static int getState(int channel) {
		int id = channelSound[channel];
		if (id < 0 || sounds[id] == null) {
			return 0;
		}
		return sounds[id].getState() == 400 ? 3 : 2;
	}

	/** Once a frame: channels whose sound has ended become free. */
	public static void processEvents() {
		for (int ch = 0; ch < CHANNELS; ch++) {
			if (getState(ch) == 2) {
				channelSound[ch] = -1;
			}
		}
	}

	/** Whether sound entry id is loaded and can be kept ready. */
	public static boolean canSave(int id) {
		return id < sounds.length && sounds[id] != null;
	}

	/** Keeps sound entry id ready to start at once. */
	public static void save(int id) {
		sounds[id].prefetch();
	}
}
