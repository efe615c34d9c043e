// Stands in for the missing quadavia framework: a filter of the request chain. The server builds
// each registered filter per request with (Environ, Properties).
package quadavia.core.filter;

public abstract class QuadaviaChainFilterElement
{
	boolean stopped = false;
	
	/**
	 * The response is written: no later filter and no controller runs.
	 */
	public void stopChainFilter()
	{
		stopped = true;
	}
	
	public boolean isChainStopped()
	{
		return stopped;
	}
}
