/*
 * Adds an empty trigger hook, and fire(), which posts a plain event of type _id from this object.
 */
package unnamed;

public abstract class PiaBase extends PiaObject
{
	
	public void trigger( int _id )
	{
	}
	
	public final void fire( int _id )
	{
		PiaObject.sendEvent( new PiaEvent( this, _id ) );
	}
	
}
