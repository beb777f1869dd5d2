package com.genius.server.base.service;

import com.genius.model.base.entity.BaseEntity;
import com.genius.model.base.entity.Pager;
import com.genius.model.base.enums.EStatus;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Stand-in for the framework's generic service: the SQL of every entity service. The table is
 * named after the entity, its columns are read from the table and matched to fields by name,
 * and every value goes as a parameter. Keys of a query map: x equals, xlist IN, xnull IS NULL,
 * xstart &gt;=, x_lk LIKE, time created within that many days, orderBy appended as given, and a
 * Pager as LIMIT. Rows with status deleted are left out unless the map names a status.
 */
public abstract class BaseSO<T extends BaseEntity> {

	@Autowired
	protected JdbcTemplate jdbc;
	private final Class<T> type;
	private final String table;
	private Map<String, Field> columns;

	@SuppressWarnings("unchecked")
	protected BaseSO() {
		type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		table = "`" + type.getSimpleName().toLowerCase() + "`";
	}

	public boolean add(T entity) {
		entity.setUid(UUID.randomUUID().toString().replace("-", ""));
		List<String> names = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		for (Map.Entry<String, Field> column : columns().entrySet()) {
			Object value = read(column.getValue(), entity);
			if (value != null && !"oid".equals(column.getKey())) {
				names.add("`" + column.getKey() + "`");
				args.add(bind(value));
			}
		}
		String sql = "insert into " + table + " (" + String.join(",", names) + ") values ("
				+ String.join(",", Collections.nCopies(names.size(), "?")) + ")";
		KeyHolder key = new GeneratedKeyHolder();
		int count = jdbc.update(connection -> {
			PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			for (int i = 0; i < args.size(); i++) {
				statement.setObject(i + 1, args.get(i));
			}
			return statement;
		}, key);
		entity.setOid(key.getKey().intValue());
		return count > 0;
	}

	public boolean update(T entity) {
		List<String> names = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		for (Map.Entry<String, Field> column : columns().entrySet()) {
			if (!"oid".equals(column.getKey()) && !"uid".equals(column.getKey())) {
				names.add("`" + column.getKey() + "` = ?");
				args.add(bind(read(column.getValue(), entity)));
			}
		}
		args.add(entity.getUid());
		return jdbc.update("update " + table + " set " + String.join(",", names) + " where uid = ?",
				args.toArray()) > 0;
	}

	/**
	 * 修改字段：map中以列名为键的值被写入，其余的键为条件
	 */
	public boolean updateFields(Map<String, Object> map) {
		Map<String, Object> conditions = new HashMap<String, Object>(map);
		List<String> names = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();
		for (String key : map.keySet()) {
			if (columns().containsKey(key)) {
				names.add("`" + key + "` = ?");
				args.add(bind(conditions.remove(key)));
			}
		}
		String where = where(conditions, args);
		return jdbc.update("update " + table + " set " + String.join(",", names) + where, args.toArray()) > 0;
	}

	public boolean delete(Map<String, Object> map) {
		List<Object> args = new ArrayList<Object>();
		return jdbc.update("delete from " + table + where(map, args), args.toArray()) > 0;
	}

	public T get(String uid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		return getOne(map);
	}

	public T getOne(Map<String, Object> map) {
		List<T> list = getList(map);
		return list.isEmpty() ? null : list.get(0);
	}

	public int getCount(Map<String, Object> map) {
		List<Object> args = new ArrayList<Object>();
		return jdbc.queryForObject("select count(*) from " + table + where(map, args), Integer.class, args.toArray());
	}

	public List<T> getList(Map<String, Object> map) {
		List<Object> args = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("select * from " + table + where(map, args));
		Object orderBy = map.get("orderBy");
		sql.append(orderBy == null ? " order by createtime desc, oid desc" : orderBy);
		for (Object value : map.values()) {
			if (value instanceof Pager) {
				sql.append(" limit ?, ?");
				args.add(((Pager) value).getStart());
				args.add(((Pager) value).getPagesize());
			}
		}
		return jdbc.query(sql.toString(), (rs, row) -> toEntity(rs), args.toArray());
	}

	private String where(Map<String, Object> map, List<Object> args) {
		StringBuilder sql = new StringBuilder(" where 1 = 1");
		boolean status = false;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			status |= key.startsWith("status");
			if ("time".equals(key)) {
				sql.append(" and createtime >= now() - interval ? day");
				args.add(value);
			} else if (columns().containsKey(key)) {
				sql.append(" and `" + key + "` = ?");
				args.add(bind(value));
			} else if (key.endsWith("list") && columns().containsKey(column(key, "list"))) {
				sql.append(" and `" + column(key, "list") + "` in (null");
				for (Object item : (Collection<?>) value) {
					sql.append(", ?");
					args.add(bind(item));
				}
				sql.append(")");
			} else if (key.endsWith("null") && columns().containsKey(column(key, "null"))) {
				sql.append(" and `" + column(key, "null") + "` is null");
			} else if (key.endsWith("start") && columns().containsKey(column(key, "start"))) {
				sql.append(" and `" + column(key, "start") + "` >= ?");
				args.add(bind(value));
			} else if (key.endsWith("_lk") && columns().containsKey(column(key, "_lk"))) {
				sql.append(" and `" + column(key, "_lk") + "` like ?");
				args.add("%" + value + "%");
			}
		}
		if (!status) {
			sql.append(" and status <> ?");
			args.add(EStatus.deleted.ordinal());
		}
		return sql.toString();
	}

	private static String column(String key, String suffix) {
		return key.substring(0, key.length() - suffix.length());
	}

	private static Object bind(Object value) {
		if (value instanceof Enum) {
			return ((Enum<?>) value).ordinal();
		}
		if (value instanceof DateTime) {
			return new Timestamp(((DateTime) value).getMillis());
		}
		return value;
	}

	private T toEntity(ResultSet rs) throws SQLException {
		try {
			T entity = type.getDeclaredConstructor().newInstance();
			for (Map.Entry<String, Field> column : columns().entrySet()) {
				Field field = column.getValue();
				Class<?> clazz = field.getType();
				String name = column.getKey();
				if (rs.getObject(name) == null) {
					continue;
				} else if (clazz.isEnum()) {
					field.set(entity, clazz.getEnumConstants()[rs.getInt(name)]);
				} else if (clazz == DateTime.class) {
					field.set(entity, new DateTime(rs.getTimestamp(name)));
				} else if (clazz == int.class || clazz == Integer.class) {
					field.set(entity, rs.getInt(name));
				} else if (clazz == long.class || clazz == Long.class) {
					field.set(entity, rs.getLong(name));
				} else if (clazz == float.class || clazz == Float.class) {
					field.set(entity, rs.getFloat(name));
				} else if (clazz == boolean.class || clazz == Boolean.class) {
					field.set(entity, rs.getBoolean(name));
				} else {
					field.set(entity, rs.getString(name));
				}
			}
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object read(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 表的列，以及与列同名（不分大小写）的字段
	 */
	private synchronized Map<String, Field> columns() {
		if (columns == null) {
			Map<String, Field> found = new HashMap<String, Field>();
			jdbc.query("select * from " + table + " limit 0", rs -> {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					String name = rs.getMetaData().getColumnLabel(i).toLowerCase();
					for (Class<?> clazz = type; clazz != Object.class; clazz = clazz.getSuperclass()) {
						for (Field field : clazz.getDeclaredFields()) {
							if (field.getName().equalsIgnoreCase(name)) {
								field.setAccessible(true);
								found.put(name, field);
							}
						}
					}
				}
				return null;
			});
			columns = found;
		}
		return columns;
	}
}
