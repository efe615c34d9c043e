// Stands in for the missing quadavia framework: a file uploaded in a multipart field. Its stored
// name keeps the uploaded file's extension.
package quadavia.core.ui;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import javax.servlet.http.Part;

import quadavia.core.server.Environ;

public class File
{
	String field_name;
	Environ env;
	String name;
	String file_path;
	
	public File(String field_name)
	{
		this.field_name = field_name;
	}
	
	public void setFieldName(String field_name)
	{
		this.field_name = field_name;
	}
	
	public void setEnviron(Environ env)
	{
		this.env = env;
	}
	
	/**
	 * 0 when no file came.
	 */
	public long getSize()
	{
		Part part = __part();
		return part == null ? 0 : part.getSize();
	}
	
	public void generateName()
	{
		name = UUID.randomUUID() + __extension();
	}
	
	public void setName(String name)
	{
		this.name = name + __extension();
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getFilePath()
	{
		return file_path;
	}
	
	public void upload(String dir) throws IOException
	{
		java.io.File target = new java.io.File(dir, name);
		target.getParentFile().mkdirs();
		try (InputStream stream = __part().getInputStream())
		{
			Files.copy(stream, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		file_path = target.getPath();
	}
	
	private Part __part()
	{
		return env.getRequest().getPart(field_name);
	}
	
	private String __extension()
	{
		String submitted = __part().getSubmittedFileName();
		int dot = submitted == null ? -1 : submitted.lastIndexOf('.');
		return dot < 0 ? "" : submitted.substring(dot).toLowerCase();
	}
}
