// Stand-in for the engine common library's repository factory: lists, opens, creates and deletes the repositories of the file store under rtdm.repository.root, seeding it from the sample data on first use.
package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class RDMRepositoryFactory {
	private static final String SAMPLE = "sample-repository/";

	private RDMRepositoryFactory() {
	}

	private static synchronized Path root() {
		Path root = MdStore.repositoryRoot();
		if (!Files.exists(root))
			seed(root);
		return root;
	}

	// Copies the files listed in the sample index into a fresh folder, then moves it in place (another
	// process seeding at the same time leaves one complete copy).
	private static void seed(Path root) {
		Path tmp = root.resolveSibling(root.getFileName() + ".seeding" + System.nanoTime());
		ClassLoader cl = RDMRepositoryFactory.class.getClassLoader();
		try (BufferedReader index = new BufferedReader(new InputStreamReader(cl.getResourceAsStream(SAMPLE + "index.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = index.readLine()) != null) {
				if (line.isBlank())
					continue;
				String text;
				try (InputStream in = cl.getResourceAsStream(SAMPLE + line)) {
					text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				Path f = tmp.resolve(line);
				Files.createDirectories(f.getParent());
				Files.write(f, MdStore.resolve(text).getBytes(StandardCharsets.UTF_8));
			}
			Files.move(tmp, root);
		} catch (IOException e) {
			if (!Files.exists(root))
				throw new ObjectStoreException("Cannot seed the repositories in " + root, e);
		} finally {
			deleteTree(tmp);
		}
	}

	static void deleteTree(Path dir) {
		if (!Files.exists(dir))
			return;
		try (Stream<Path> files = Files.walk(dir)) {
			for (Path f : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList()))
				Files.delete(f);
		} catch (IOException e) {
			throw new ObjectStoreException("Cannot delete " + dir, e);
		}
	}

	private static Path dir(String name) {
		Path dir = root().resolve(name);
		if (!Files.exists(dir.resolve(FileRepository.PROPS)))
			throw new ObjectStoreException("No repository named " + name, null);
		return dir;
	}

	public static List<String> getRepositoryNames(SessionContextInterface sci) {
		try (Stream<Path> dirs = Files.list(root())) {
			return dirs.filter(d -> Files.exists(d.resolve(FileRepository.PROPS))).map(d -> d.getFileName().toString()).sorted()
					.collect(Collectors.toList());
		} catch (IOException e) {
			throw new ObjectStoreException("Cannot list the repositories", e);
		}
	}

	public static RDMRepositoryInterface connect(String name, SessionContextInterface sci) {
		return new FileRepository(dir(name), sci == null ? null : sci.getUserName());
	}

	public static synchronized RDMRepositoryInterface createRepository(String name, RDMRepositoryType type, SessionContextInterface sci) {
		for (String existing : getRepositoryNames(sci)) {
			if (existing.equalsIgnoreCase(name))
				throw new ObjectStoreException("A repository named " + existing + " already exists", null);
		}
		Path dir = root().resolve(name);
		try {
			Files.createDirectories(dir);
		} catch (IOException e) {
			throw new ObjectStoreException("Cannot create repository " + name, e);
		}
		Properties p = new Properties();
		p.setProperty("type", type.name());
		FileRepository.writeProps(dir, p);
		return connect(name, sci);
	}

	public static synchronized void deleteRepository(String name, SessionContextInterface sci) {
		deleteTree(dir(name));
	}
}
