/*
 * Base of named records; the name is set once at construction.
 */
package unnamed;

public abstract class RecordBase
{
	
	public final String name;
	
	public RecordBase( String _name )
	{
		name = _name;
	}
	
}
