/*
 * Holds permission names in a nested permission class that declares none.
 */
package welrero.messages.dpstatus.jokes.gif;

public final class Manifest {

	public static final class permission {
	}
}
