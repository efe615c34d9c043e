// Stands in for the missing quadavia framework: the environment of one request.
package quadavia.core.server;

import java.util.HashMap;

import quadavia.core.config.Configuration;
import quadavia.core.template.Template;

public class Environ
{
	Request request;
	Response response;
	Configuration configuration;
	Template template_engine;
	HashMap<String, Object> properties = new HashMap<String, Object>();
	String controller_package;
	
	public Environ(Request request, Response response, Configuration configuration, Template template_engine)
	{
		this.request = request;
		this.response = response;
		this.configuration = configuration;
		this.template_engine = template_engine;
	}
	
	public Request getRequest()
	{
		return request;
	}
	
	public Response getResponse()
	{
		return response;
	}
	
	public Configuration getConfiguration()
	{
		return configuration;
	}
	
	public Template getTemplateEngine()
	{
		return template_engine;
	}
	
	public Object getProperty(String name)
	{
		return properties.get(name);
	}
	
	public void setProperty(String name, Object value)
	{
		properties.put(name, value);
	}
	
	public String getControllerPackage()
	{
		return controller_package;
	}
	
	public void setControllerPackage(String controller_package)
	{
		this.controller_package = controller_package;
	}
}
