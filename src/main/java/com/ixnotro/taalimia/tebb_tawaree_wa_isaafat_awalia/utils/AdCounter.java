package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils;

/**
 * Counts the screens opened in this process; an interstitial shows when it is a multiple of 5.
 */
public class AdCounter {
	public static int count = 0;
}
