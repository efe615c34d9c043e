// Stands in for the missing quadavia framework: the site's configuration folder, its XML bundles
// (NAME.xml) and its defines (defines.properties, used as {NAME}).
package quadavia.core.config;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class Configuration
{
	File folder;
	Properties defines = new Properties();
	Element contents;
	
	public Configuration(File folder)
	{
		this.folder = folder;
		File file = new File(folder, "defines.properties");
		if (file.isFile())
		{
			try (Reader reader = new FileReader(file))
			{
				defines.load(reader);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}
	
	private Configuration(Configuration parent)
	{
		this.folder = parent.folder;
		this.defines = parent.defines;
	}
	
	public Configuration getBundle(String name)
	{
		Configuration bundle = new Configuration(this);
		try
		{
			bundle.contents = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(folder, name + ".xml")).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Bundle " + name + " can't be read", e);
		}
		return bundle;
	}
	
	/**
	 * "contents:asElement" gives the bundle's root element.
	 */
	public Object get(String key)
	{
		return key.equals("contents:asElement") ? contents : null;
	}
	
	public String filterWithDefines(String value)
	{
		if (value == null)
		{
			return null;
		}
		for (String name : defines.stringPropertyNames())
		{
			value = value.replace("{" + name + "}", defines.getProperty(name));
		}
		return value;
	}
}
