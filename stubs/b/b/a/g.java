package b.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Replacement for the renamed image loader's entry point: hands on to Glide 3.7.0's RequestManager.
 */
public final class g {
	private final RequestManager manager;

	private g(RequestManager manager) {
		this.manager = manager;
	}

	public static g u(Context context) {
		return new g(Glide.with(context));
	}

	public c q(String url) {
		return new c(manager.load(url));
	}
}
