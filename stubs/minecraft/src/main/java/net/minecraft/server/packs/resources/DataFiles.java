// Stand-in for Minecraft's resource manager: reads JSON files of data and asset packs from the classpath.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.Nullable;

public final class DataFiles {
	private DataFiles() {
	}

	/** The file from every pack that has it, in classpath order. */
	public static List<JsonObject> readAll(String path) {
		List<JsonObject> files = new ArrayList<>();
		try {
			for (URL url : Collections.list(DataFiles.class.getClassLoader().getResources(path))) {
				try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					files.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return files;
	}

	/** The paths of the JSON files under a folder, in every pack, e.g. list("data/ns/advancement"). */
	public static List<String> list(String folder) {
		List<String> paths = new ArrayList<>();
		try {
			for (URL url : Collections.list(DataFiles.class.getClassLoader().getResources(folder))) {
				if (url.getProtocol().equals("jar")) {
					String jar = url.getPath().substring("file:".length(), url.getPath().indexOf('!'));
					try (var file = new java.util.jar.JarFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
						file.stream().map(java.util.zip.ZipEntry::getName)
								.filter(name -> name.startsWith(folder + "/") && name.endsWith(".json")).forEach(paths::add);
					}
				} else {
					java.nio.file.Path root = java.nio.file.Path.of(url.toURI());
					try (var walk = java.nio.file.Files.walk(root)) {
						walk.filter(file -> file.toString().endsWith(".json"))
								.forEach(file -> paths.add(folder + "/" + root.relativize(file).toString().replace('\\', '/')));
					}
				}
			}
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return paths;
	}

	/** The file from the first pack that has it, or null. */
	public static @Nullable JsonObject read(String path) {
		List<JsonObject> files = readAll(path);
		return files.isEmpty() ? null : files.getFirst();
	}
}
