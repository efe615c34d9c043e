// Stands in for the missing quadavia framework: the site's template engine.
package quadavia.core.template;

public class Template
{
	String template_path;
	
	public Template(String template_path)
	{
		this.template_path = template_path;
	}
	
	/**
	 * The site's template folder; its files override a module's own.
	 */
	public String getTemplatePath()
	{
		return template_path;
	}
}
