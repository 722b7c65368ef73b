package b.c.b.c.a;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player fragment: no video plays here. Initializing answers success at
 * once with a stand-in player, and the fragment's view is a plain placeholder.
 */
public class d extends Fragment implements c.c_2 {
	private final c player = new c();

	public static d c() {
		return new d();
	}

	/** Initializes the player with a developer key. */
	public void b(String developerKey, c.a_2 listener) {
		listener.b(this, player, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView placeholder = new TextView(getActivity());
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.BLACK);
		placeholder.setText("YouTube " + player.videoId);
		return placeholder;
	}
}
