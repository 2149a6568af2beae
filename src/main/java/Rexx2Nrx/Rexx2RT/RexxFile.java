/*
 * Resolves a Rexx file id to a java.io.File and keeps one RexxFile per stripped id, so the static
 * Rexx-style functions and every direct caller of FD share one object and its open state. Reading
 * loads the whole file at open and hands lines out by the index next. lineout appends through a
 * writer opened on its first call. access switches to a RandomAccessFile that charout writes into
 * at byte positions. Buffered lineout text reaches the disk only when the file is closed, which
 * closeAllFiles does for every instance ever made.
 */
package Rexx2Nrx.Rexx2RT;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import netrexx.lang.Rexx;

/**
 * The file runtime: a file named by an id, read and written line by line or at given places.<br/>
 * An id of one word is a path; "fn ft" or "fn ft fp" names the file fn.ft in folder fp.
 */
public class RexxFile {

	public static final Rexx version = Rexx.toRexx("Rexx2RT RexxFile 1.0");

	/** The line end that lineout writes. */
	public static final String $ls = System.lineSeparator();

	/**
	 * Keyed by the stripped id text, so "CTL.LIST" and "CTL.LIST " share one object; keys are not
	 * case-folded, so "a.b" and "A.B" are two objects.
	 */
	private static final HashMap<String, RexxFile> byId = new HashMap<>();

	/**
	 * Every instance, including those made with new rather than FD, in order of creation and never
	 * removed; Fileno is a position in this list counted from 1.
	 */
	private static final List<RexxFile> made = new ArrayList<>();

	public Rexx FileName;

	public Rexx FileFullName;

	/**
	 * Taken once at construction and not updated by later writes; length() gives the current size.
	 */
	public long FileSize;

	/**
	 * Like FileSize, the stamp of the file as it was when this object was made; it is "" if the
	 * file did not exist then.
	 */
	public Rexx FileDTS;

	public int Fileno;

	private final File file;

	// The lines of a file open for reading, and the index of the next one
	private List<String> lines;

	/**
	 * Index into lines of the line that linein returns next; lines() counts from it to the end.
	 */
	private int next;

	/**
	 * Opened in append mode by the first lineout and cleared by close.
	 */
	private BufferedWriter writer;

	/**
	 * Set only by access; charout needs it, so access must be called first.
	 */
	private RandomAccessFile random;

	public RexxFile(Rexx id) {
		FileName = id.strip();
		file = path(FileName);
		FileFullName = Rexx.toRexx(file.getAbsolutePath());
		FileSize = file.length();
		FileDTS = DTS(FileName);
		made.add(this);
		Fileno = made.size();
	}

	/** The RexxFile of that id, made on the first call. */
	public static RexxFile FD(Rexx id) {
		// The key is stripped here, but the constructor receives the unstripped id and strips it
		// itself.
		return byId.computeIfAbsent(id.strip().toString(), k -> new RexxFile(id));
	}

	/**
	 * One word, or four and more, is used whole as a path, e.g. "src/PROG.REXX". Two words "PROG
	 * REXX" give PROG.REXX in the working folder. Three words "CTL SOFTPACK B1" give
	 * B1/CTL.SOFTPACK. An empty id gives new File("").
	 */
	private static File path(Rexx id) {
		Rexx w = id.strip();
		int words = w.words().toint();
		if (words < 2 || words > 3) return new File(w.toString());
		File name = new File(w.word(new Rexx(1)) + "." + w.word(new Rexx(2)));
		return words == 2 ? name : new File(w.word(new Rexx(3)).toString(), name.getPath());
	}

	/**
	 * Joins with single blanks; an empty fp is left out, so "SUB","REXXINCL","" gives "SUB
	 * REXXINCL".
	 */
	public static Rexx fileid(Rexx fn, Rexx ft, Rexx fp) {
		Rexx id = fn.OpCcblank(null, ft);
		return fp.toString().isEmpty() ? id : id.OpCcblank(null, fp);
	}

	/** "fn ft fp" for any id; fp is left out when a path has no folder. */
	public static Rexx parsefid(Rexx id) {
		Rexx w = id.strip();
		int words = w.words().toint();
		// Ids already in CMS form come back with their words joined by single blanks; for two
		// words word 3 is "", so no fp is added.
		if (words == 2 || words == 3) return fileid(w.word(new Rexx(1)), w.word(new Rexx(2)), w.word(new Rexx(3)));
		File f = new File(w.toString());
		String name = f.getName(), folder = f.getParent();
		// The last dot splits name and type, so "A.B.C" gives fn "A.B" and ft "C", and path()
		// rebuilds A.B.C from that. Without a dot, ft is "" and the result is "fn " with a
		// trailing blank, which path strips back to a one-word path.
		int dot = name.lastIndexOf('.');
		Rexx fn = Rexx.toRexx(dot < 0 ? name : name.substring(0, dot));
		Rexx ft = Rexx.toRexx(dot < 0 ? "" : name.substring(dot + 1));
		return fileid(fn, ft, Rexx.toRexx(folder == null ? "" : folder));
	}

	public boolean exists() {
		// isFile, so a folder of that name counts as missing.
		return file.isFile();
	}

	/** Opens the file for reading from its first line. */
	public void open() {
		// The whole file is read now, so lines written after open are not seen until the next
		// open, and a second open restarts at the first line.
		lines = readLines();
		next = 0;
	}

	private List<String> readLines() {
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			// Lines end at \n, \r or \r\n, and are decoded with the platform's default charset.
			return in.lines().collect(Collectors.toList());
		} catch (IOException e) {
			// A missing file surfaces here as UncheckedIOException.
			throw new UncheckedIOException(e);
		}
	}

	/** The number of lines left to read. */
	public int lines() {
		// 0 before open and after close, since both leave lines null.
		return lines == null ? 0 : lines.size() - next;
	}

	public Rexx linein() {
		// Past the end it returns "" without advancing, so only lines() tells an empty line from
		// the end.
		return Rexx.toRexx(lines() > 0 ? lines.get(next++) : "");
	}

	/** Appends the text and $ls, opening the file for writing at its end when it isn't. */
	public int lineout(Rexx text) {
		try {
			// Appends even to a file that has text, because the stream is opened with append set
			// to true.
			if (writer == null) {
				makeFolder();
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
			}
			writer.write(text + $ls);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Always 0; failures throw instead.
		return 0;
	}

	private void makeFolder() {
		// getAbsoluteFile gives a bare name such as "X.Y" the working folder as parent; mkdirs
		// failing is not reported.
		File folder = file.getAbsoluteFile().getParentFile();
		if (folder != null) folder.mkdirs();
	}

	/** Makes the file empty, creating it. */
	public void scratch() {
		// Closing first flushes and drops a pending writer, so its buffered lines cannot be
		// written into the emptied file later.
		close();
		makeFolder();
		try {
			// Opening without append truncates to 0 bytes or creates the file.
			new FileOutputStream(file).close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void close() {
		// Drops the read state; a later linein returns "" until open is called again.
		lines = null;
		try {
			// Closing the BufferedWriter flushes lines that lineout has not yet written to the
			// disk.
			if (writer != null) writer.close();
			if (random != null) random.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		writer = null;
		random = null;
	}

	public long length() {
		return file.length();
	}

	/** "WRITE RANDOM": opens the file for writing at given places, replacing an existing one. */
	public void access(Rexx mode) {
		close();
		makeFolder();
		try {
			random = new RandomAccessFile(file, "rw");
			random.setLength(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the text from character position pos, 1 being the first. */
	public void charout(Rexx text, long pos) {
		try {
			// Position 1 is byte offset 0. A position past the end extends the file, and the bytes
			// in the gap are not defined by RandomAccessFile. Offsets are bytes of the default
			// charset, so a multi-byte character shifts later text.
			random.seek(pos - 1);
			random.write(text.toString().getBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** "F n" when all lines have the length n, else "V n" with n the longest line's length. */
	public Rexx FileFormat() {
		if (!exists()) return Rexx.toRexx("");
		// An empty file keeps longest 0 and shortest at MAX_VALUE, so it gives "F 0".
		int longest = 0, shortest = Integer.MAX_VALUE;
		for (String line : readLines()) {
			longest = Math.max(longest, line.length());
			shortest = Math.min(shortest, line.length());
		}
		// Lines of lengths 10, 6 and 25 give shortest 6 < longest 25, so "V 25".
		return Rexx.toRexx((shortest < longest ? "V " : "F ") + longest);
	}

	/** One line as CMS LISTFILE shows the file: fn ft fp, format, lines and date-time stamp. */
	public Rexx FileInfo() {
		if (!exists()) return Rexx.toRexx("");
		// Reads the file twice, once inside FileFormat and once for the line count, e.g. "DATA TXT
		// V 25 3 " followed by FileDTS.
		return parsefid(FileName).OpCcblank(null, FileFormat()).OpCcblank(null, new Rexx(readLines().size()))
				.OpCcblank(null, FileDTS);
	}

	/** The last change in milliseconds since 1970-01-01. */
	public Rexx FileTimeStamp() {
		return Rexx.toRexx(exists() ? String.valueOf(file.lastModified()) : "");
	}

	public Rexx FileDateTime() {
		// Month names are English abbreviations whatever the default locale is.
		return stamp(file, "dd MMM yyyy HH:mm:ss");
	}

	private static Rexx stamp(File f, String form) {
		// A missing file or a folder gives "".
		return Rexx.toRexx(f.isFile() ? new SimpleDateFormat(form, Locale.ENGLISH).format(new Date(f.lastModified())) : "");
	}

	// The old I/O functions, each acting on FD(id)

	public static boolean exists(Rexx id) {
		return FD(id).exists();
	}

	public static void open(Rexx id, Rexx mode) {
		// mode is ignored; every open is for reading.
		FD(id).open();
	}

	public static int lines(Rexx id) {
		return FD(id).lines();
	}

	public static Rexx linein(Rexx id) {
		return FD(id).linein();
	}

	public static int lineout(Rexx id, Rexx text) {
		return FD(id).lineout(text);
	}

	public static void scratch(Rexx id) {
		FD(id).scratch();
	}

	public static void close(Rexx id) {
		FD(id).close();
	}

	/** The date-time stamp of now, "yyyy-mm-dd hh:mm:ss". */
	public static Rexx DTS() {
		// Uses the JVM's default time zone.
		return Rexx.toRexx(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	/** The date-time stamp of the file's last change, "" when it is missing. */
	public static Rexx DTS(Rexx id) {
		return stamp(path(id), "yyyy-MM-dd HH:mm:ss");
	}

	/** True when the file begins with the gzip signature. */
	public static boolean ispacked(Rexx id) {
		try (InputStream in = new FileInputStream(path(id))) {
			// Checks the two gzip magic bytes; && stops after a wrong first byte, and an empty or
			// one-byte file reads -1 and gives false, as does a missing file.
			return in.read() == 0x1F && in.read() == 0x8B;
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes the unpacked text of id into toid, which may be id itself. */
	public static void unpack(Rexx id, Rexx toid) {
		try {
			byte[] text;
			try (InputStream in = new GZIPInputStream(new FileInputStream(path(id)))) {
				// The whole unpacked text is held in memory before the target is touched, which
				// lets toid be id itself.
				text = in.readAllBytes();
			}
			RexxFile to = FD(toid);
			// scratch closes any open writer of the target and makes its folders before the bytes
			// overwrite it.
			to.scratch();
			Files.write(to.file.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Erases the file. */
	public static void purge(Rexx id) {
		// The result of delete is ignored, so a missing file is no error; the RexxFile in byId is
		// neither closed nor removed.
		path(id).delete();
	}

	/** Closes every RexxFile still open. */
	public static void closeAllFiles() {
		// Closing an instance already closed does nothing, since its fields are null.
		for (RexxFile f : made) f.close();
	}
}
