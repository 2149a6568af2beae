/*
 * Checks that parsefid and path agree, so converting an id to CMS form and back names the same
 * file, and that FD is keyed by the stripped id.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import Rexx2Nrx.Rexx2RT.RexxFile;
import netrexx.lang.Rexx;

class RexxFileTest {
	private static Rexx id(String s) {
		return Rexx.toRexx(s);
	}

	@Test
	void fileIdsAndTheirPathsRoundTrip() {
		// Blanks around the id are stripped, and the folder becomes fp.
		assertEquals("PROG REXX src", RexxFile.parsefid(id(" src/PROG.REXX ")).toString());
		assertEquals("PROG REXX", RexxFile.parsefid(id("PROG.REXX")).toString());
		// A doubled blank collapses, since the words are joined again by fileid.
		assertEquals("CTL SOFTPACK B1", RexxFile.parsefid(id("CTL  SOFTPACK B1")).toString());
		assertEquals("SUB REXXINCL", RexxFile.fileid(id("SUB"), id("REXXINCL"), id("")).toString());
		// "A.B.C" becomes "A.B C", which path turns back into A.B.C.
		for (String path : new String[] {"src/PROG.REXX", "B1/CTL.SOFTPACK", "A.B.C"})
			assertEquals(new RexxFile(id(path)).FileFullName.toString(), new RexxFile(RexxFile.parsefid(id(path))).FileFullName.toString());
		assertSame(RexxFile.FD(id("CTL.LIST")), RexxFile.FD(id("CTL.LIST ")));
	}
}
