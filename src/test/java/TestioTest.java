/*
 * Runs the testio programs against a three-line DATA.TXT. The checks cover their messages and the
 * files they write: the line counts, the copies, the records placed at fixed byte positions, the
 * size and format shown, and the answers that stop a run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestioTest {
	/**
	 * Line lengths 10, 6 and 25, so the format is "V 25".
	 */
	private static final List<String> DATA = List.of("first line", "second", "the third line is longest");

	@TempDir
	Path dir;

	@BeforeEach
	void data() throws Exception {
		// Each test gets its own temporary folder, so every test starts with the same fresh file.
		Files.write(dir.resolve("DATA.TXT"), DATA);
	}

	@Test
	void testio2CountsTheLinesAndLogsThem() throws Exception {
		Programs run = Programs.run(dir, "DATA.TXT\n", "testio2");
		assertTrue(run.out.contains("3 lines read from: DATA.TXT"), run.out);
		String log = Files.readString(dir.resolve("Testio2.log"));
		assertTrue(log.contains("3 lines read from: DATA.TXT") && log.contains("the log is store in: Testio2.log"), log);
	}

	@Test
	void testio3CopiesTheFile() throws Exception {
		Programs run = Programs.run(dir, "DATA.TXT\nCOPY.TXT\n", "testio3");
		assertTrue(run.out.contains("3 lines copied from: DATA.TXT to: COPY.TXT"), run.out);
		assertEquals(DATA, Files.readAllLines(dir.resolve("COPY.TXT")));
	}

	@Test
	void testio4CopiesTheFileByName() throws Exception {
		Programs run = Programs.run(dir, "DATA.TXT\nCOPY4.TXT\n", "testio4");
		assertTrue(run.out.contains("3 lines copied from: DATA.TXT to: COPY4.TXT"), run.out);
		assertEquals(DATA, Files.readAllLines(dir.resolve("COPY4.TXT")));
	}

	@Test
	void testio10WritesRecordsAtTheirPlaces() throws Exception {
		// YES and OUT.DAT go in at once, and the record count and length arrive 3 seconds later.
		Programs run = Programs.run(dir, "YES\nOUT.DAT\n", 3000, "3\n20\n", "testio10");
		assertTrue(run.out.contains("3 records written to: OUT.DAT"), run.out);
		Matcher elapsed = Pattern.compile("elapsed: (\\S+) seconds").matcher(run.out);
		// Under a second despite the 3-second pause, so the time spent waiting for answers must
		// not be counted.
		assertTrue(elapsed.find() && Double.parseDouble(elapsed.group(1)) < 1, "the time to answer is not timed: " + run.out);
		assertEquals(List.of("Record:  1 xxxxx 1 x", "Record:  2 xxxxx 2 x", "Record:  3 xxxxx 3 x"),
				Files.readAllLines(dir.resolve("OUT.DAT")));
		// Three records of 20 bytes plus a line end: 63 bytes where the separator is \n, 66 where
		// it is \r\n.
		assertEquals(3 * (20 + System.lineSeparator().length()), Files.size(dir.resolve("OUT.DAT")));
	}

	@Test
	void testio16ShowsTheSizeAndMissingFiles() throws Exception {
		Programs run = Programs.run(dir, "DATA.TXT\nNOPE.TXT\nSTOP\n", "testio16");
		assertTrue(run.out.contains("FileSize ......: " + Files.size(dir.resolve("DATA.TXT")) + " (bytes)"), run.out);
		assertTrue(run.out.contains("FileFormat ....: V 25"), run.out);
		assertTrue(run.out.contains("file does not exist"), run.out);
	}

	@Test
	void testio21ListsTheLinesOfTheNameAsEntered() throws Exception {
		// Only the lower-case name exists, so the program must open the name exactly as typed.
		Files.move(dir.resolve("DATA.TXT"), dir.resolve("data.txt"));
		Programs run = Programs.run(dir, "data.txt\n", "testio21");
		assertTrue(run.out.contains("old content:\n" + String.join("\n", DATA) + "\n--- end old content---\n3 lines read from: data.txt"), run.out);
	}

	@Test
	void testio3KeepsAnExistingOutputOnNoAndTestio10EndsOnNo() throws Exception {
		Files.write(dir.resolve("COPY.TXT"), List.of("keep"));
		// "No" answers whether to replace the existing COPY.TXT, so its content must stay.
		Programs.run(dir, "DATA.TXT\nCOPY.TXT\nNo\n", "testio3");
		assertEquals(List.of("keep"), Files.readAllLines(dir.resolve("COPY.TXT")));
		// NO as the first answer ends the run before OUT.DAT is created; the later answers go
		// unread.
		Programs.run(dir, "NO\nOUT.DAT\n3\n20\n", "testio10");
		assertFalse(Files.exists(dir.resolve("OUT.DAT")));
	}
}
