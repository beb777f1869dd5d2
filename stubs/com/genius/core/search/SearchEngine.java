package com.genius.core.search;

import com.genius.core.base.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the search server: keeps one JSON document per uid in the folder it is given.
 */
public class SearchEngine {

	private final File folder;

	public SearchEngine(String folder) {
		this.folder = new File(folder);
		this.folder.mkdirs();
	}

	public boolean add(Map<String, Object> document) {
		try {
			Files.write(file(document).toPath(), JsonUtil.toJson(document).getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean delete(Map<String, Object> document) {
		return file(document).delete();
	}

	private File file(Map<String, Object> document) {
		return new File(folder, document.get("uid") + ".json");
	}
}
