/*
 * Splits a host command at its first blank into a verb and a file id and applies the verb to the
 * shared RexxFile from RexxFile.FD.
 */
package Rexx2Nrx.Rexx2RT;

import netrexx.lang.Rexx;

/**
 * The host commands OPEN, SCRATCH and CLOSE, each followed by a file id.
 */
public class SysCmd {

	/** Returns 0, or -3 for a command that is not known. */
	public static int cmd(Rexx command) {
		String c = command.strip().toString();
		int blank = c.indexOf(' ');
		// Everything after the first blank is the id: "close  DATA TXT" gives " DATA TXT", which
		// FD strips. A verb alone gives an empty id.
		Rexx id = Rexx.toRexx(blank < 0 ? "" : c.substring(blank + 1));
		// Verbs match in any case.
		switch ((blank < 0 ? c : c.substring(0, blank)).toUpperCase()) {
			case "OPEN": RexxFile.FD(id).open(); return 0;
			case "SCRATCH": RexxFile.FD(id).scratch(); return 0;
			case "CLOSE": RexxFile.FD(id).close(); return 0;
			default: return -3;
		}
	}
}
