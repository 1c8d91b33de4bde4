package unnamed;

/**
 * Posted by a LoadJob when its read has ended; error holds the failure, if any.
 */
public final class o extends PiaEvent
{
	
	public final ResourceLocator locator;
	public final Throwable error;
	
	public o( PiaObject _sender, ResourceLocator _locator, Throwable _error )
	{
		super( _sender );
		locator = _locator;
		error = _error;
	}
	
}
