// Stands in for the missing quadavia framework: a small ActiveRecord ORM over JDBC. A model's public
// fields are its columns and its table is the lower-case class name; values go to SQL only as
// parameters, and names only when they are the model's columns.
package quadavia.activerecord.instance;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import quadavia.activerecord.column.BooleanColumn;
import quadavia.activerecord.column.Column;
import quadavia.activerecord.column.IntegerColumn;
import quadavia.activerecord.column.StringColumn;
import quadavia.activerecord.criteria.Criteria;
import quadavia.activerecord.iterator.Array;
import quadavia.activerecord.relation.Reference;
import quadavia.core.helper.paginator.ManagerPaginator;

public abstract class ActiveRecord<T>
{
	private static Connection connection;
	
	public Integer id;
	
	private Criteria criteria = new Criteria();
	private String order = "";
	private ManagerPaginator paginator;
	private HashMap<String, Integer> reference_ids = new HashMap<String, Integer>();
	
	public static Connection connect(String url) throws SQLException
	{
		connection = DriverManager.getConnection(url);
		return connection;
	}
	
	public ActiveRecord<T> getActiveRecordDispatcher()
	{
		return this;
	}
	
	public String getTableName()
	{
		return getClass().getSimpleName().toLowerCase();
	}
	
	/**
	 * Field name -> column: String, Integer and Boolean fields, a model field as a reference, an
	 * Array of a model as a 1:M relation.
	 */
	public LinkedHashMap<String, Column> getColumnInfo()
	{
		LinkedHashMap<String, Column> info = new LinkedHashMap<String, Column>();
		for (Field field : getClass().getFields())
		{
			if (Modifier.isStatic(field.getModifiers()))
			{
				continue;
			}
			Class<?> type = field.getType();
			boolean reference = ActiveRecord.class.isAssignableFrom(type);
			Column col = type == String.class ? new StringColumn() : type == Boolean.class ? new BooleanColumn()
					: type == Integer.class || reference ? new IntegerColumn() : new Column();
			Reference one2many = type == Array.class
					? new Reference((Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]) : null;
			info.put(field.getName(), col.set(field, reference ? new Reference(type) : null, one2many));
		}
		return info;
	}
	
	public Integer getId()
	{
		return id;
	}
	
	/**
	 * A reference gives the related record, a 1:M relation the related rows.
	 */
	public Object get(String name)
	{
		Column col = getColumnInfo().get(name);
		if (col == null)
		{
			return null;
		}
		try
		{
			Object value = col.getField().get(this);
			if (value == null && col.getReference() != null && reference_ids.get(name) != null)
			{
				value = __instance(col.getReference().getActiveRecordClass()).findById(reference_ids.get(name)).first();
				col.getField().set(this, value);
			}
			if (value == null && col.getOne2ManyRelation() != null && id != null)
			{
				ActiveRecord<?> related = __instance(col.getOne2ManyRelation().getActiveRecordClass());
				related.criteria.and(getTableName(), id);
				value = related.all();
			}
			return value;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Converts a form's string to the field's type; a reference takes the related id.
	 */
	public void setValue(String name, Object value) throws Exception
	{
		Column col = getColumnInfo().get(name);
		Class<?> type = col.getField().getType();
		String text = value == null ? "" : value.toString().trim();
		
		if (col.getReference() != null)
		{
			reference_ids.put(name, text.isEmpty() ? null : Integer.valueOf(text));
			col.getField().set(this, null);
		}
		else if (type == Integer.class)
		{
			col.getField().set(this, text.isEmpty() ? null : Integer.valueOf(text));
		}
		else if (type == Boolean.class)
		{
			col.getField().set(this, text.isEmpty() ? null : Boolean.valueOf(text));
		}
		else
		{
			col.getField().set(this, type == String.class && value != null ? value.toString() : value);
		}
	}
	
	/**
	 * The column values, a reference as its id.
	 */
	public LinkedHashMap<String, Object> serialize() throws IllegalAccessException
	{
		LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Column> info : getColumnInfo().entrySet())
		{
			Column col = info.getValue();
			Object value = col.getField().get(this);
			if (col.getReference() != null)
			{
				values.put(info.getKey(), value != null ? ((ActiveRecord<?>) value).getId() : reference_ids.get(info.getKey()));
			}
			else if (col.getOne2ManyRelation() == null)
			{
				values.put(info.getKey(), value);
			}
		}
		return values;
	}
	
	public Array<T> findById(Object id) throws SQLException
	{
		return __select(" WHERE id = ?", Collections.singletonList(id));
	}
	
	public void find(Criteria criteria)
	{
		this.criteria = criteria;
	}
	
	public void order(String field, String direction)
	{
		if (!direction.equalsIgnoreCase("ASC") && !direction.equalsIgnoreCase("DESC"))
		{
			throw new IllegalArgumentException("Direction " + direction);
		}
		order = " ORDER BY " + __column(field) + " " + direction.toUpperCase();
	}
	
	/**
	 * Counts the rows that the criteria find, so the paginator can generate its links; all() then
	 * gives the paginator's page.
	 */
	public void paginate(ManagerPaginator paginator) throws SQLException
	{
		ArrayList<Object> params = new ArrayList<Object>();
		try (PreparedStatement statement = __prepare("SELECT COUNT(*) FROM " + getTableName() + __where(params), params);
				ResultSet result = statement.executeQuery())
		{
			result.next();
			paginator.setTotal(result.getInt(1));
		}
		this.paginator = paginator;
	}
	
	public ManagerPaginator getActiveRecordPaginator()
	{
		return paginator;
	}
	
	@SuppressWarnings("rawtypes")
	public Array all() throws SQLException
	{
		ArrayList<Object> params = new ArrayList<Object>();
		String sql = __where(params) + order;
		if (paginator != null)
		{
			sql += " LIMIT ? OFFSET ?";
			params.addAll(Arrays.asList(paginator.getPerPage(), paginator.getOffset()));
		}
		return __select(sql, params);
	}
	
	/**
	 * Inserts a record without id, updates one with it.
	 */
	public void save() throws Exception
	{
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<Object> params = new ArrayList<Object>();
		for (Map.Entry<String, Object> value : serialize().entrySet())
		{
			if (!value.getKey().equals("id"))
			{
				names.add(value.getKey());
				params.add(value.getValue());
			}
		}
		
		if (id == null)
		{
			String sql = "INSERT INTO " + getTableName() + " (" + String.join(", ", names) + ") VALUES ("
					+ String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
			try (PreparedStatement statement = __prepare(sql, params))
			{
				statement.executeUpdate();
				ResultSet keys = statement.getGeneratedKeys();
				keys.next();
				id = keys.getInt(1);
			}
		}
		else
		{
			params.add(id);
			try (PreparedStatement statement = __prepare("UPDATE " + getTableName() + " SET " + String.join(" = ?, ", names) + " = ? WHERE id = ?", params))
			{
				statement.executeUpdate();
			}
		}
	}
	
	public void remove() throws SQLException
	{
		try (PreparedStatement statement = __prepare("DELETE FROM " + getTableName() + " WHERE id = ?", Collections.singletonList(id)))
		{
			statement.executeUpdate();
		}
	}
	
	@SuppressWarnings("unchecked")
	private Array<T> __select(String tail, List<Object> params) throws SQLException
	{
		ArrayList<T> rows = new ArrayList<T>();
		LinkedHashMap<String, Column> columns = getColumnInfo();
		try (PreparedStatement statement = __prepare("SELECT * FROM " + getTableName() + tail, params);
				ResultSet result = statement.executeQuery())
		{
			while (result.next())
			{
				ActiveRecord<T> row = (ActiveRecord<T>) __instance(getClass());
				for (Map.Entry<String, Column> info : columns.entrySet())
				{
					Column col = info.getValue();
					if (col.getReference() != null)
					{
						row.reference_ids.put(info.getKey(), (Integer) result.getObject(info.getKey()));
					}
					else if (col.getOne2ManyRelation() == null)
					{
						col.getField().set(row, result.getObject(info.getKey()));
					}
				}
				rows.add((T) row);
			}
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		return new Array<T>(rows);
	}
	
	private String __where(List<Object> params)
	{
		StringBuilder sql = new StringBuilder();
		for (Object[] condition : criteria.getConditions())
		{
			sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(__column(condition[0].toString())).append(" = ?");
			params.add(condition[1]);
		}
		return sql.toString();
	}
	
	private String __column(String name)
	{
		if (!getColumnInfo().containsKey(name))
		{
			throw new IllegalArgumentException(getTableName() + " has no column " + name);
		}
		return name;
	}
	
	private static PreparedStatement __prepare(String sql, List<Object> params) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < params.size(); i++)
		{
			statement.setObject(i + 1, params.get(i));
		}
		return statement;
	}
	
	private static ActiveRecord<?> __instance(Class<?> model)
	{
		try
		{
			return (ActiveRecord<?>) model.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
