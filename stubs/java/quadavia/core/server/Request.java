// Stands in for the missing quadavia framework: the request of an Environ.
package quadavia.core.server;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import quadavia.core.dispatcher.URIDispatcher;

public class Request
{
	HttpServletRequest request;
	UserData user_data;
	boolean ajax = false;
	
	public Request(HttpServletRequest request)
	{
		this.request = request;
		this.user_data = new UserData(request.getRequestURI(), new URIDispatcher(request.getParameterMap()));
	}
	
	public UserData getUserData()
	{
		return user_data;
	}
	
	public boolean isAjax()
	{
		return ajax;
	}
	
	public void setAjax(boolean ajax)
	{
		this.ajax = ajax;
	}
	
	/**
	 * The uploaded file of a multipart field, or null when the request has none.
	 */
	public Part getPart(String name)
	{
		try
		{
			return request.getPart(name);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
