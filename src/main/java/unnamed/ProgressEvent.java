/*
 * Carries a percentage in progress and has no sender.
 */
package unnamed;

public final class ProgressEvent extends PiaEvent
{
	
	public int progress;
	
	public ProgressEvent()
	{
		super( null );
	}
	
}
