package b.c.b.c.a;

/**
 * Stand-in for the YouTube player's initialization result.
 */
public enum b_2 {
	SUCCESS, SERVICE_MISSING
}
