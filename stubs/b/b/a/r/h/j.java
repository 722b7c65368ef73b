package b.b.a.r.h;

import com.bumptech.glide.request.target.Target;

/**
 * Replacement for the renamed load target handed to a listener: wraps Glide 3.7.0's Target.
 */
public final class j<Z> {
	private final Target<Z> target;

	public j(Target<Z> target) {
		this.target = target;
	}
}
