// Stands in for the missing quadavia framework: a Velocity template read from the site's file when
// it exists, else from a class resource. Hyphenated names such as $preview-url resolve.
package quadavia.core.template;

import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;

public class VelocityStringTemplate
{
	private static VelocityEngine engine;
	
	String file;
	Class<?> base;
	String resource;
	
	public VelocityStringTemplate(String file, Class<?> base, String resource)
	{
		this.file = file;
		this.base = base;
		this.resource = resource;
	}
	
	public String getContent(Map<String, Object> values) throws Exception
	{
		Path path = Paths.get(file);
		String source;
		if (Files.isRegularFile(path))
		{
			source = Files.readString(path);
		}
		else
		{
			try (InputStream stream = base.getResourceAsStream(resource))
			{
				source = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		
		StringWriter out = new StringWriter();
		__engine().evaluate(new VelocityContext(new HashMap<String, Object>(values)), out, resource, source);
		return out.toString();
	}
	
	private static synchronized VelocityEngine __engine()
	{
		if (engine == null)
		{
			engine = new VelocityEngine();
			engine.setProperty(RuntimeConstants.PARSER_HYPHEN_ALLOWED, true);
			engine.init();
		}
		return engine;
	}
}
