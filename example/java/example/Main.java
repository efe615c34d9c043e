package example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Statement;
import java.util.Properties;

import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Server;
import quadavia.manager.filter.ManagerFilter;

/**
 * The example site: its models in H2, the manager module registered, served on this machine only.
 * Settings: -Dport (8080) and -Ddb (a JDBC URL, a file under target/ by default).
 */
public class Main
{
	/**
	 * Connects the database, creates the schema where it is missing and registers the manager.
	 */
	public static Server site(String database) throws Exception
	{
		try (Statement statement = ActiveRecord.connect(database).createStatement())
		{
			for (String sql : Files.readString(Paths.get("example/config/schema.sql")).split(";"))
			{
				if (!sql.isBlank())
				{
					statement.execute(sql);
				}
			}
		}
		
		Server server = new Server(new File("example/config"), new File("target/public"), "example/templates");
		server.addFilter(ManagerFilter.class, new Properties());
		return server;
	}
	
	public static void main(String[] args) throws Exception
	{
		Server server = site(System.getProperty("db", "jdbc:h2:./target/example;DB_CLOSE_DELAY=-1"));
		int port = server.start("127.0.0.1", Integer.getInteger("port", 8080));
		System.out.println("The manager: http://127.0.0.1:" + port + "/manager/");
	}
}
