package b.b.a.n.i;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Replacement for the renamed disk cache strategy: Glide 3.7.0's DiskCacheStrategy.
 */
public enum b_2 {
	ALL(DiskCacheStrategy.ALL), SOURCE(DiskCacheStrategy.SOURCE);

	public final DiskCacheStrategy strategy;

	b_2(DiskCacheStrategy strategy) {
		this.strategy = strategy;
	}
}
