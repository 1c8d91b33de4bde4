/*
 * A PiaBase whose trigger just fires the id and which ignores events and disposal.
 */
package unnamed;

public final class PiaSimpleObject extends PiaBase
{
	public final void trigger( int _id )
	{
		fire( _id );
	}

	public final void handleEvent( PiaEvent _e )
	{
	}

	public final void dispose()
	{
	}

}
