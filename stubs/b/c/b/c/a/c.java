package b.c.b.c.a;

/**
 * Stand-in for the YouTube player: it keeps the style, the flag and the video it is given, and
 * play() only marks it playing.
 */
public class c {
	b_2 style;
	boolean flag;
	String videoId;
	boolean playing;

	/** Listener of the player's initialization: a on failure, b on success. */
	public interface a_2 {
		void a(c_2 provider, b.c.b.c.a.b_2 errorReason);

		void b(c_2 provider, c player, boolean wasRestored);
	}

	/** The player's control style. */
	public enum b_2 {
		DEFAULT
	}

	/** What provides a player. */
	public interface c_2 {
	}

	public void b(b_2 style) {
		this.style = style;
	}

	public void a(boolean flag) {
		this.flag = flag;
	}

	/** Cues the video with this id. */
	public void c(String videoId) {
		this.videoId = videoId;
	}

	public void play() {
		playing = true;
	}
}
