package com.genius.core.serial.utils;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.jsontype.impl.LaissezFaireSubTypeValidator;
import com.genius.core.base.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for the framework's file serialisation: JSON that keeps the classes of its
 * elements, so that a cached list reads back as entities. The group name selects nothing here.
 */
public class SerialUtil {

	private static final ObjectMapper MAPPER = JsonUtil.MAPPER.copy().activateDefaultTyping(
			LaissezFaireSubTypeValidator.instance, ObjectMapper.DefaultTyping.OBJECT_AND_NON_CONCRETE,
			JsonTypeInfo.As.PROPERTY);

	public static void serializeToJson(Object object, String path, String group) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			MAPPER.writerFor(Object.class).writeValue(file, object);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @return 文件内容，文件不存在时为null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T deserializeFromJson(String path, Class<?> clazz, String group) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		try {
			return (T) clazz.cast(MAPPER.readValue(file, Object.class));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static <T> T deserializeFromJson(String path, Class<?> clazz) {
		return deserializeFromJson(path, clazz, null);
	}
}
