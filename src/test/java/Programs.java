/*
 * Launches a program class in a fresh JVM that has the test's classpath and a working folder of
 * dir, and writes the given answers to the program's standard input. It collects standard output
 * and standard error together as out, together with the exit code rc.
 */
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a program as its README says, in a child JVM in the given folder, its answers piped in. */
class Programs {
	final int rc;
	final String out;

	private Programs(int rc, String out) {
		this.rc = rc;
		this.out = out;
	}

	static Programs run(Path dir, String input, String... program) throws Exception {
		return run(dir, input, 0, "", program);
	}

	/** Pipes in input, then waits pauseMillis, as a user typing, before the later answers. */
	static Programs run(Path dir, String input, long pauseMillis, String later, String... program) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(program));
		// Standard error is merged so that stack traces appear in out, where the tests assert
		// their absence.
		Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		p.getOutputStream().write(input.getBytes(Charset.defaultCharset()));
		p.getOutputStream().flush();
		// The pause comes after the first answers, so the child has taken them in and is waiting
		// when the later answers arrive.
		Thread.sleep(pauseMillis);
		p.getOutputStream().write(later.getBytes(Charset.defaultCharset()));
		// Closing signals the end of input; the RexxIO stub ends the program with code 0 when Ask
		// finds it.
		p.getOutputStream().close();
		// Blocks until the child closes its output, usually at exit, so the 60-second limit
		// applies only after that.
		String out = new String(p.getInputStream().readAllBytes(), Charset.defaultCharset());
		if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
		return new Programs(p.exitValue(), out);
	}

	static void write(Path dir, String name, String text) throws Exception {
		Files.writeString(dir.resolve(name), text, Charset.defaultCharset());
	}
}
