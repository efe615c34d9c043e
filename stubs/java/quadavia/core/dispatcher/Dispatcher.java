// Stands in for the missing quadavia framework: one configuration value.
package quadavia.core.dispatcher;

public class Dispatcher
{
	Object value;
	
	public Dispatcher(Object value)
	{
		this.value = value;
	}
	
	public String getString()
	{
		return value == null ? null : value.toString();
	}
}
