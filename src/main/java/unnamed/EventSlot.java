/*
 * Relays an id to the receiver's trigger; if no receiver is set, the id is dropped.
 */
package unnamed;

public final class EventSlot
{
	
	public PiaBase receiver = null;
	
	public final void forward( int _id )
	{
		if( receiver != null )
		{
			receiver.trigger( _id );
		}
	}
	
}
