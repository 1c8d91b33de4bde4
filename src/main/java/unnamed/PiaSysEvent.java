/*
 * System events coded by an int type from 0 to 4, which toString names. PAUSE, RESUME and
 * SHUT_DOWN are shared instances with no sender.
 */
package unnamed;

public class PiaSysEvent extends PiaEvent
{

	public final static PiaSysEvent PAUSE = new PiaSysEvent( null, 2 );
	public final static PiaSysEvent RESUME = new PiaSysEvent( null, 3 );
	public final static PiaSysEvent SHUT_DOWN = new PiaSysEvent( null, 4 );
	
	public String toString()
	{
		if( type == 0 )
			return "PiaSysEvent NONE";
		if( type == 1 )
			return "PiaSysEvent OBJECT_DESTROYED";
		if( type == 2 )
			return "PiaSysEvent PAUSE";
		if( type == 3 )
			return "PiaSysEvent RESUME";
		if( type == 4 )
			return "PiaSysEvent SHUT_DOWN";
		
		return "PiaSysEvent UNKNOWN?";
	}
	
	public PiaSysEvent( PiaObject _sender, int _type )
	{
		super( _sender, _type );
	}
	
}
