/*
 * Base class for manager views. Each view gets its own InnerTemplate, bound to the request's
 * Environ. put and renderTemplate pass straight through to that template.
 */
package quadavia.manager.core;

import quadavia.core.server.Environ;
import quadavia.manager.core.tpl.InnerTemplate;

/**
 * Renderable
 */

public abstract class Renderable {
	protected Environ env;
	protected InnerTemplate tpl;

	public Renderable(Environ env) {
		this.env = env;
		this.tpl = new InnerTemplate(env);
	}

	public void put(String key, Object value) {
		tpl.put(key, value);
	}

	public String renderTemplate(String name) {
		return tpl.render(name);
	}

	/**
	 * Main entry point or render method
	 * 
	 * @return content
	 */
	public abstract Object render();
}
