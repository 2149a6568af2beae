/*
 * Sends every message to standard output through RexxIO and, when LogFile is not empty, also
 * appends it to that file, opening and closing the log on each call. error ends the JVM with code
 * 8 after logging, and askfor reads one answer line from standard input.
 */
package Rexx2Nrx.Rexx2RT;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import netrexx.lang.Rexx;
import netrexx.lang.RexxIO;

/**
 * Messages to the terminal and the log file, and questions asked on the terminal.
 */
public class RexxMsg {

	/** The log file that info, info2 and error append to, "" for none. */
	public static String LogFile = "";

	public static void setLogFile(Rexx name) {
		LogFile = name.toString();
	}

	public static void info(Rexx text) {
		RexxIO.Say(text);
		if (LogFile.isEmpty()) return;
		// Opened in append mode per call, so earlier runs' lines stay and nothing is held open
		// between messages.
		try (FileWriter log = new FileWriter(LogFile, true)) {
			log.write(text + RexxFile.$ls);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void info() {
		info(Rexx.toRexx(""));
	}

	/** A heading line. */
	public static void info2(Rexx text) {
		info(text);
	}

	public static void say(Rexx text) {
		RexxIO.Say(text);
	}

	/** Writes the error message and ends the program with return code 8. */
	public static void error(Rexx text) {
		info(Rexx.toRexx("*** error:").OpCcblank(null, text));
		// Nothing after an error runs; the message is logged first because exit skips everything
		// after.
		System.exit(8);
	}

	/** Writes the prompt and returns the answer as typed. */
	public static Rexx askfor(Rexx prompt) {
		RexxIO.Say(prompt);
		return RexxIO.Ask();
	}

	public static Rexx askfor(Rexx prompt, Rexx choices) {
		// The choices are shown in parentheses after the prompt, e.g. "Replace? (YES NO)".
		return askfor(prompt.OpCcblank(null, Rexx.toRexx("(").OpCc(null, choices).OpCc(null, Rexx.toRexx(")"))));
	}
}
