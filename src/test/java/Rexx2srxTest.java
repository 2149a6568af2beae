/*
 * Runs rexx2srx as a separate program. The tests check that it turns ! into |, ^ into \ and $ into
 * __ outside literals and comments, and that it copies included members after their INCLUDE lines,
 * following nested includes. They also check that it ends with code 99 for inputs it refuses and
 * with code 8 for an unclosed literal.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Rexx2srxTest {
	@TempDir
	Path dir;

	@Test
	void convertsOutsideLiteralsAndCommentsWithNestedIncludes() throws Exception {
		// The ! and ^ inside quotes and inside the trailing comment must survive, while ! and $
		// outside them change.
		Programs.write(dir, "PROG.REXX", "/* demo */\nsay 'a!b' ! \"c^d\" /* x!y */ $v\n/*%INCLUDE SUB */\nif a ! b then say $z\n");
		// The comment spans two lines, so the ! on its second line stays, while the ^ after its
		// end becomes \.
		Programs.write(dir, "SUB.REXXINCL", "sub$1 = 'q!' ! 1\n/* open\n   comment ! */ a = ^b\n/*%INCLUDE DEEP */\n");
		Programs.write(dir, "DEEP.EXEC", "deep$ = ^x\n");
		Programs run = Programs.run(dir, "", "rexx2srx", "PROG.REXX");
		assertEquals(0, run.rc, run.out);
		assertTrue(run.out.contains("including:  DEEP EXEC"), run.out);
		// Each included member's lines follow its INCLUDE line, and DEEP's follow SUB's; the
		// result goes to PROG.SRX.
		assertEquals(List.of("/* demo */", "say 'a!b' | \"c^d\" /* x!y */ __v", "/*%INCLUDE SUB */",
				"sub__1 = 'q!' | 1", "/* open", "   comment ! */ a = \\b", "/*%INCLUDE DEEP */",
				"deep__ = \\x", "if a | b then say __z"), Files.readAllLines(dir.resolve("PROG.SRX")));
	}

	@Test
	void refusesOtherFileTypesAndMissingIncludes() throws Exception {
		Programs.write(dir, "PROG.TXT", "say 1\n");
		Programs run = Programs.run(dir, "", "rexx2srx", "PROG.TXT");
		assertEquals(99, run.rc, run.out);
		assertTrue(run.out.contains("is no EXEC or REXX file"), run.out);
		Programs.write(dir, "MISS.REXX", "/*%INCLUDE NOPE */\n");
		// The id is given as the two words "MISS" "REXX".
		run = Programs.run(dir, "", "rexx2srx", "MISS", "REXX");
		assertEquals(99, run.rc, run.out);
		assertTrue(run.out.contains("missing INCLUDE_file NOPE EXEC"), run.out);
	}

	@Test
	void unclosedLiteralEndsTheRunWithAnError() throws Exception {
		Programs.write(dir, "LIT.EXEC", "say 'open\n");
		Programs run = Programs.run(dir, "", "rexx2srx", "LIT.EXEC");
		// Code 8 is the one RexxMsg.error exits with.
		assertEquals(8, run.rc, run.out);
		assertTrue(run.out.contains("*** error: literal goes beyond end of line"), run.out);
		// The error must be reported as a message, not as a stack trace.
		assertFalse(run.out.contains("Exception"), run.out);
	}
}
