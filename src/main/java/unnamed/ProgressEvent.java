package unnamed;

public final class ProgressEvent extends w
{
	
	public int progress;
	
	public ProgressEvent()
	{
		super( null );
	}
	
}
