package b.b.a;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;

/**
 * Replacement for the renamed image request: hands on to Glide 3.7.0's DrawableTypeRequest.
 */
public final class c {
	private final DrawableTypeRequest<String> request;

	c(DrawableTypeRequest<String> request) {
		this.request = request;
	}

	/** Placeholder drawable while loading. */
	public void F(int placeholder) {
		request.placeholder(placeholder);
	}

	/** Loads a thumbnail of this size multiplier first. */
	public void J(float sizeMultiplier) {
		request.thumbnail(sizeMultiplier);
	}

	public void x() {
		request.centerCrop();
	}

	public void z() {
		request.crossFade();
	}

	public void B(b.b.a.n.i.b_2 strategy) {
		request.diskCacheStrategy(strategy.strategy);
	}

	/** Animation played when the image shows. */
	public void w(int animation) {
		request.animate(animation);
	}

	public void k(ImageView view) {
		request.into(view);
	}

	/** Loads the image as a Bitmap. */
	public a_2 L() {
		return new a_2(request.asBitmap());
	}
}
