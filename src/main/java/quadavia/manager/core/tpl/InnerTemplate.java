/*
 * Collects named values and renders a manager Velocity template with them. The constructor seeds
 * static_folder from the environment, put adds more entries, and render looks the name up under
 * the engine's template path plus /manager/.
 */
package quadavia.manager.core.tpl;

import java.util.HashMap;

import quadavia.core.server.Environ;
import quadavia.core.template.VelocityStringTemplate;
import quadavia.manager.templates.TemplatePlaceHolder;

public class InnerTemplate
{
	protected Environ env;
	protected HashMap<String, Object> values = new HashMap<String, Object>();
	
	public InnerTemplate(Environ env)
	{
		this.env = env;
		values.put("static_folder", env.getProperty("static_folder"));
	}
	
	public void put(String key, Object value)
	{
		values.put(key, value);
	}
	
	public String render(String name)
	{
		VelocityStringTemplate template = new VelocityStringTemplate(env.getTemplateEngine().getTemplatePath() + "/manager/" + name, TemplatePlaceHolder.class, "manager/" + name);
		
		try {
			return template.getContent(values);
		} catch (Exception e) {
			// A failed render returns null.
			e.printStackTrace();
		}
		
		return null;
	}
}
