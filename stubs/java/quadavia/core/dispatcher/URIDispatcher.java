// Stands in for the missing quadavia framework: the request's parameters (query string,
// url-encoded and multipart bodies) and the controller that a filter routes the request to.
package quadavia.core.dispatcher;

import java.util.HashMap;
import java.util.Map;

public class URIDispatcher
{
	HashMap<String, Object> values = new HashMap<String, Object>();
	String controller_name;
	String controller_action_name;
	
	public URIDispatcher(Map<String, String[]> parameters)
	{
		for (Map.Entry<String, String[]> parameter : parameters.entrySet())
		{
			values.put(parameter.getKey(), parameter.getValue()[0]);
		}
	}
	
	public String getString(String name)
	{
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}
	
	/**
	 * Null when the parameter is absent or not a whole number.
	 */
	public Integer getInteger(String name)
	{
		try
		{
			return Integer.valueOf(getString(name).trim());
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public Boolean getBoolean(String name)
	{
		String value = getString(name);
		return value == null ? null : Boolean.valueOf(value);
	}
	
	/**
	 * The parameters named "name.KEY", as KEY -> value.
	 */
	public HashMap<Object, Object> getMap(String name)
	{
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		for (Map.Entry<String, Object> value : values.entrySet())
		{
			if (value.getKey().startsWith(name + "."))
			{
				map.put(value.getKey().substring(name.length() + 1), value.getValue());
			}
		}
		return map;
	}
	
	public void setString(String name, String value)
	{
		values.put(name, value);
	}
	
	public void setInteger(String name, Integer value)
	{
		values.put(name, value);
	}
	
	public String getControllerName()
	{
		return controller_name;
	}
	
	public void setControllerName(String controller_name)
	{
		this.controller_name = controller_name;
	}
	
	public String getControllerActionName()
	{
		return controller_action_name;
	}
	
	public void setControllerActionName(String controller_action_name)
	{
		this.controller_action_name = controller_action_name;
	}
}
