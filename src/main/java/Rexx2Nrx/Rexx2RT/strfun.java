/*
 * Two Rexx string functions built on java.lang.String.
 */
package Rexx2Nrx.Rexx2RT;

import netrexx.lang.Rexx;

/**
 * String functions of Rexx that the Rexx class lacks.
 */
public class strfun {

	/** The text with every old replaced by new. */
	public static Rexx changestr(Rexx text, Rexx old, Rexx new_) {
		// Literal replacement, not a regular expression; an empty old puts new before and after
		// every character.
		return Rexx.toRexx(text.toString().replace(old.toString(), new_.toString()));
	}

	public static Rexx upper(Rexx text) {
		return text.upper();
	}
}
