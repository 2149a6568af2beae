/*
 * Measures elapsed seconds with System.nanoTime from a start kept in a static field that the first
 * call sets.
 */
package Rexx2Nrx.Rexx2RT;

import java.math.BigDecimal;
import java.math.RoundingMode;

import netrexx.lang.Rexx;

/**
 * Rexx's elapsed-time clock.
 */
public class RexxTime {

	private static long start = -1;

	/** 'E': the seconds since the clock was last reset; 'R': the same, and resets it. */
	public static Rexx time(Rexx option) {
		long now = System.nanoTime();
		// The first call starts the clock, so it returns "0.000000".
		if (start < 0) start = now;
		// Nanoseconds scaled by 9 decimals are seconds, truncated to 6 places: 1234567890 ns gives
		// "1.234567". Any option but R acts as E.
		Rexx seconds = Rexx.toRexx(BigDecimal.valueOf(now - start, 9).setScale(6, RoundingMode.DOWN).toPlainString());
		if (option.upper().OpEq(null, new Rexx('R'))) start = now;
		return seconds;
	}
}
