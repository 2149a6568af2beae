/* A small replacement of the NetRexx runtime class RexxIO, holding only the members this
 * project calls: lines to standard output, answers from standard input. */
package netrexx.lang;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RexxIO {
	/* One reader for the whole run, so answers piped in one after another all arrive. */
	private static final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

	public static void Say(String s) { System.out.println(s); }

	public static void Say(Rexx s) { Say(s.toString()); }

	public static void Say(char c) { Say(String.valueOf(c)); }

	/** The next line of standard input; when the input has ended, the run ends. */
	public static Rexx Ask() {
		try {
			String line = in.readLine();
			if (line == null) System.exit(0);
			return new Rexx(line);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
