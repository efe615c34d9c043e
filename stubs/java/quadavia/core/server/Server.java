// Stands in for the missing quadavia framework: the host that serves a site on Jetty. Each request
// gets an Environ; the registered filters are built with (Environ, Properties); unless one stops the
// chain, the controller that a filter named answers. Other paths are files of the public folder.
package quadavia.core.server;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import quadavia.core.config.Configuration;
import quadavia.core.dispatcher.URIDispatcher;
import quadavia.core.filter.QuadaviaChainFilterElement;
import quadavia.core.template.Template;

public class Server extends HttpServlet
{
	Configuration configuration;
	File public_folder;
	Template template_engine;
	LinkedHashMap<Class<?>, Properties> filters = new LinkedHashMap<Class<?>, Properties>();
	org.eclipse.jetty.server.Server jetty;
	
	public Server(File config_folder, File public_folder, String template_path)
	{
		this.configuration = new Configuration(config_folder);
		this.public_folder = public_folder;
		this.template_engine = new Template(template_path);
	}
	
	public void addFilter(Class<? extends QuadaviaChainFilterElement> filter, Properties properties)
	{
		filters.put(filter, properties);
	}
	
	/**
	 * Starts serving on host:port (port 0 takes a free one) and answers the port.
	 */
	public int start(String host, int port) throws Exception
	{
		jetty = new org.eclipse.jetty.server.Server(new InetSocketAddress(host, port));
		ServletContextHandler context = new ServletContextHandler();
		ServletHolder holder = new ServletHolder(this);
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
		context.addServlet(holder, "/*");
		jetty.setHandler(context);
		jetty.start();
		return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}
	
	public void stop() throws Exception
	{
		jetty.stop();
	}
	
	@Override
	protected void service(HttpServletRequest http_request, HttpServletResponse http_response) throws ServletException, IOException
	{
		http_request.setCharacterEncoding("UTF-8");
		Request request = new Request(http_request);
		Environ env = new Environ(request, new Response(http_response), configuration, template_engine);
		
		try
		{
			for (Map.Entry<Class<?>, Properties> filter : filters.entrySet())
			{
				QuadaviaChainFilterElement element = (QuadaviaChainFilterElement) filter.getKey()
						.getConstructor(Environ.class, Properties.class).newInstance(env, filter.getValue());
				if (element.isChainStopped())
				{
					return;
				}
			}
			
			URIDispatcher dispatcher = request.getUserData().getDispatcher();
			if (env.getControllerPackage() == null)
			{
				__servePublic(http_request.getPathInfo(), http_response);
				return;
			}
			
			String name = dispatcher.getControllerName();
			Class<?> controller = Class.forName(env.getControllerPackage() + "." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Controller");
			Object answer = controller.getMethod(dispatcher.getControllerActionName()).invoke(controller.getConstructor(Environ.class).newInstance(env));
			
			http_response.setContentType(request.isAjax() ? "application/json;charset=UTF-8" : "text/html;charset=UTF-8");
			http_response.getWriter().write(answer == null ? "" : answer.toString());
		}
		catch (InvocationTargetException e)
		{
			throw new ServletException(e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new ServletException(e);
		}
	}
	
	private void __servePublic(String path, HttpServletResponse response) throws IOException
	{
		File file = new File(public_folder, path == null ? "" : path).getCanonicalFile();
		if (!file.isFile() || !file.getPath().startsWith(public_folder.getCanonicalPath() + File.separator))
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		response.setContentType(getServletContext().getMimeType(file.getName()));
		Files.copy(file.toPath(), response.getOutputStream());
	}
}
