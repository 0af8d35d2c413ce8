/*
 * Stand-in for the host platform's ResManager: no translations here, so the text itself is returned.
 */
package kd.bos.dataentity.resource;

public class ResManager {

	/** Returns the text, formatted only when args are given. */
	public static String loadKDString(String text, String key, String project, Object... args) {
		return args.length == 0 ? text : String.format(text, args);
	}
}
