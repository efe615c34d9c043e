// Stands in for the missing quadavia framework: the response of an Environ.
package quadavia.core.server;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class Response
{
	HttpServletResponse response;
	
	public Response(HttpServletResponse response)
	{
		this.response = response;
	}
	
	public void addHeader(String name, String value)
	{
		response.addHeader(name, value);
	}
	
	public void write(byte[] bytes, int offset, int length) throws IOException
	{
		response.getOutputStream().write(bytes, offset, length);
	}
}
