package quadavia.manager.filter;

import java.util.Properties;

import quadavia.core.filter.QuadaviaChainFilterElement;
import quadavia.core.server.Environ;
import quadavia.manager.core.StaticFileDispatcher;

public class ManagerFilter extends QuadaviaChainFilterElement
{
	Environ env;
	Properties properties;
	
	public ManagerFilter(Environ env, Properties properties)
	{
		this.env = env;
		this.properties = properties;
		
		// Routing is decided once, when the filter is built for the current request.
		changeRules();
	}
	
	/**
	 * Routes /manager requests either to the bundled static files or to the manager controller.
	 */
	private void changeRules()
	{		
		String path = env.getRequest().getUserData().getRealPath();
		
		// Any path with this prefix is matched, including "/managerfoo" as well as "/manager/...".
		if (path.startsWith("/manager"))
		{
			// Defaults to "/manager/static/" when the "static" property is absent; stored in env
			// so templates can build asset URLs.
			String static_folder = properties.getProperty("static", "/manager/static/");
			
			env.setProperty("static_folder", static_folder);
			
			StaticFileDispatcher static_dispatcher = new StaticFileDispatcher(static_folder, env);
			
			// The controller handles the request unless the file is both served from the jar and
			// meant to be served.
			if (!static_dispatcher.shouldServerFromJar() || !static_dispatcher.shouldServe())
			{
				env.setControllerPackage("quadavia.manager.controller");
				
				env.getRequest().getUserData().getDispatcher().setControllerName("main");
				env.getRequest().getUserData().getDispatcher().setControllerActionName("defaults");
				env.getRequest().getUserData().getDispatcher().setInteger("amount", 1);
				env.getRequest().getUserData().getDispatcher().setString("static_serve_url", static_folder);
			}
			else if (static_dispatcher.injectContents() != null)
			{
				// The file body is already written, so the chain stops and no controller runs; a file
				// the jar lacks goes on down the chain, to the host's not found.
				stopChainFilter();
			}
		}
	}
}
