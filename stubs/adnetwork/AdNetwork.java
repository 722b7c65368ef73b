package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network behind AdManager: no network and no real ads. Each request is
 * served at once with a plain placeholder, and each interstitial is only counted as shown.
 */
public final class AdNetwork {
	public static int interstitialsShown = 0;

	public static View loadAd(Context context, String unitId) {
		TextView ad = new TextView(context);
		ad.setText("Ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.LTGRAY);
		ad.setContentDescription(unitId);
		return ad;
	}

	public static void showInterstitial(Context context, String unitId) {
		interstitialsShown++;
		Log.d("AdNetwork", "interstitial shown: " + unitId);
	}
}
