// Stands in for the missing quadavia framework: the request's path and parameters.
package quadavia.core.server;

import quadavia.core.dispatcher.URIDispatcher;

public class UserData
{
	String real_path;
	URIDispatcher dispatcher;
	
	public UserData(String real_path, URIDispatcher dispatcher)
	{
		this.real_path = real_path;
		this.dispatcher = dispatcher;
	}
	
	public String getRealPath()
	{
		return real_path;
	}
	
	public URIDispatcher getDispatcher()
	{
		return dispatcher;
	}
}
