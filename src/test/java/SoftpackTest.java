/*
 * Runs softpack on a control list of entries and checks the files packed into one output. The
 * entries come first, in list order, followed by the COPY and INCLUDE members found in them and in
 * the members themselves. Each file has a comment banner, a member is packed once however often it
 * is copied, unknown names are reported and skipped, and gzip entries are stored unpacked.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoftpackTest {
	@TempDir
	Path dir;

	private List<String> comments(String pack) throws Exception {
		return Files.readAllLines(dir.resolve(pack)).stream().filter(l -> l.startsWith("/* ")).collect(Collectors.toList());
	}

	@Test
	void packsEntriesThenTheirMembersBehindBanners() throws Exception {
		// A line starting with * is not an entry.
		Programs.write(dir, "CTL.LIST", "* comment\nMAIN.COBOL\nTOOL.REXX\n");
		Programs.write(dir, "MAIN.COBOL", "       COPY RECDEF.\n");
		Programs.write(dir, "RECDEF.COPY", "       COPY SUBDEF.\n");
		Programs.write(dir, "SUBDEF.KOOPCOPY", "       05 SUB PIC X.\n");
		Programs.write(dir, "TOOL.REXX", "/*%INCLUDE HELPER */\n");
		Programs.write(dir, "HELPER.REXXINCL", "helper: return\n");
		Programs run = Programs.run(dir, "", "softpack", "CTL.LIST");
		assertEquals(0, run.rc, run.out);
		// Two entries and three members make five files; with no output named, the pack goes to
		// B1/CTL.SOFTPACK.
		assertTrue(run.out.contains("5  files SOFT-packed to: CTL SOFTPACK B1"), run.out);
		// Entry banners show "fn.ft" and member banners "fn ft". The members follow in the order
		// found: RECDEF from MAIN and HELPER from TOOL come before SUBDEF, which only RECDEF
		// copies.
		assertEquals(List.of("/* MAIN.COBOL */", "/* TOOL.REXX */", "/* RECDEF COPY */", "/* HELPER REXXINCL */",
				"/* SUBDEF KOOPCOPY */"), comments("B1/CTL.SOFTPACK"));
		List<String> pack = Files.readAllLines(dir.resolve("B1/CTL.SOFTPACK"));
		// Six such marker lines are expected for the five files.
		assertEquals(6, pack.stream().filter(l -> l.startsWith("/*<>*")).count());
		assertTrue(pack.contains("       05 SUB PIC X."));
	}

	@Test
	void packsAMemberOnceIgnoresUnknownOnesAndUnpacksGzipEntries() throws Exception {
		Programs.write(dir, "CTL.LIST", "A.COBOL\nGONE.COBOL\nZ.COBOL\n");
		Programs.write(dir, "A.COBOL", "       COPY REC.\n       COPY NOSUCH.\n       COPY REC.\n");
		Programs.write(dir, "REC.PRODCOPY", "       01 REC.\n");
		try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(dir.resolve("Z.COBOL")))) {
			out.write("       STOP RUN.\n       COPY REC.\n".getBytes());
		}
		// The argument gives the control list, the output file and PURGE, separated by semicolons.
		Programs run = Programs.run(dir, "", "softpack", "CTL.LIST;OUT.SOFTPACK;PURGE");
		assertEquals(0, run.rc, run.out);
		assertTrue(run.out.contains("file: GONE COBOL does not exist"), run.out);
		assertTrue(run.out.contains("copy name: NOSUCH ignored"), run.out);
		// REC is copied twice by A and once by Z but packed once; the missing entry GONE gets no
		// banner.
		assertEquals(List.of("/* A.COBOL */", "/* Z.COBOL */", "/* REC PRODCOPY */"), comments("OUT.SOFTPACK"));
		// The gzip entry's text appears unpacked in the output.
		assertTrue(Files.readAllLines(dir.resolve("OUT.SOFTPACK")).contains("       STOP RUN."));
		// No file A1/Z.COBOL may be left after the run.
		assertFalse(Files.exists(dir.resolve("A1/Z.COBOL")));
	}
}
