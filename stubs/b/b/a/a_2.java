package b.b.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import b.b.a.r.d;
import b.b.a.r.h.j;

/**
 * Replacement for the renamed bitmap request: hands on to Glide 3.7.0's BitmapTypeRequest.
 */
public final class a_2 {
	private final BitmapTypeRequest<String> request;

	a_2(BitmapTypeRequest<String> request) {
		this.request = request;
	}

	public void E(int placeholder) {
		request.placeholder(placeholder);
	}

	public void B(final d<String, Bitmap> listener) {
		request.listener(new RequestListener<String, Bitmap>() {
			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
				return listener.b(e, model, new j<>(target), isFirstResource);
			}

			@Override
			public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				return listener.a(resource, model, new j<>(target), isFromMemoryCache, isFirstResource);
			}
		});
	}

	public void z(b.b.a.n.i.b_2 strategy) {
		request.diskCacheStrategy(strategy.strategy);
	}

	public void k(ImageView view) {
		request.into(view);
	}
}
