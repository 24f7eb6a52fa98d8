/* Stand-in for Bukkit's org.bukkit.configuration.file.FileConfiguration: a YAML file's values, with defaults beneath them; options() are its own. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	public FileConfiguration(File file) {
		try (Reader reader = new FileReader(file)) {
			values.putAll(new Yaml().<Map<String, Object>>load(reader));
		} catch (IOException e) {
			// no config.yml yet
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	private Number get(String path) {
		// A value that is not a number throws ClassCastException here, unlike Bukkit, whose getInt
		// and getLong fall back to the default.
		return (Number) values.getOrDefault(path, defaults.getOrDefault(path, 0));
	}

	public int getInt(String path) {
		return get(path).intValue();
	}

	public long getLong(String path) {
		return get(path).longValue();
	}

	public void save(File file) {
		Map<String, Object> saved = new LinkedHashMap<String, Object>();
		if (copyDefaults) {
			saved.putAll(defaults);
		}
		saved.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(saved, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
