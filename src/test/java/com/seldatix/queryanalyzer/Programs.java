package com.seldatix.queryanalyzer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the project's programs the way their users do, from the repository root, and gives back
 * what they print.
 */
final class Programs {

	interface Body {
		void run() throws Exception;
	}

	/** Runs body in this JVM with input as standard input. */
	static String console(String input, Body body) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes(UTF_8)));
		System.setOut(new PrintStream(bytes, true, UTF_8));
		try {
			body.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return bytes.toString(UTF_8);
	}

	/** Runs mainClass in a JVM of its own, for the programs that end with System.exit. */
	static String java(String input, String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), mainClass));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (OutputStream stdin = process.getOutputStream()) {
			stdin.write(input.getBytes(UTF_8));
		}
		String output = new String(process.getInputStream().readAllBytes(), UTF_8);
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		return output;
	}

	/** A QA home in a new folder: the sample conf/qa.properties with the given lines added, and avList. */
	static Path home(String avList, String... properties) throws Exception {
		Path home = Files.createTempDirectory("qahome");
		Files.createDirectories(home.resolve("dic"));
		Files.createDirectories(home.resolve("conf"));
		List<String> lines = new ArrayList<String>(Files.readAllLines(Path.of("conf/qa.properties"), UTF_8));
		lines.addAll(Arrays.asList(properties));
		Files.write(home.resolve("conf/qa.properties"), lines, UTF_8);
		Files.writeString(home.resolve("conf/avlist.xml"), "<avlist>" + avList + "</avlist>", UTF_8);
		Files.copy(Path.of("dic/semantic.qa.bmd"), home.resolve("dic/semantic.qa.bmd"));
		return home;
	}
}
