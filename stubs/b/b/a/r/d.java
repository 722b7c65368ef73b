package b.b.a.r;

import b.b.a.r.h.j;

/**
 * Replacement for the renamed request listener: a is called with the loaded resource, b on a
 * failure; returning true means the listener has handled it.
 */
public interface d<T, R> {
	boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);

	boolean b(Exception e, T model, j<R> target, boolean isFirstResource);
}
