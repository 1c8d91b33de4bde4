package unnamed;

/**
 * The base class of every event: who sent it and, for plain events, its type.
 */
public class PiaEvent
{
	
	public PiaObject sender;
	public int type;
	
	public PiaEvent( PiaObject _sender )
	{
		sender = _sender;
	}
	
	/**
	 * Events made with the one-argument constructor have type 0.
	 */
	public PiaEvent( PiaObject _sender, int _type )
	{
		sender = _sender;
		type = _type;
	}
	
}
