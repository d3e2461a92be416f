// Stand-in for FML's FMLPaths: the loader's folders, under the working directory (the game directory).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR("config");

	private final String folder;

	FMLPaths(String folder) {
		this.folder = folder;
	}

	public Path get() {
		return Path.of(folder).toAbsolutePath();
	}
}
