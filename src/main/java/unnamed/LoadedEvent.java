package unnamed;

/**
 * Posted by a LoadJob when its read has ended; error holds the failure, if any.
 */
public final class LoadedEvent extends PiaEvent
{
	
	public final ResourceLocator locator;
	public final Throwable error;
	
	/**
	 * A null error means locator.data holds the bytes.
	 */
	public LoadedEvent( PiaObject _sender, ResourceLocator _locator, Throwable _error )
	{
		super( _sender );
		locator = _locator;
		error = _error;
	}
	
}
