/*
 * A Bitmap whose getGraphics() returns a new PiaGraphics drawing into its own pixels.
 */
package unnamed;

public final class Sprite extends Bitmap
{
	
	public Sprite( int _w, int _h )
	{
		super( _w, _h );
	}
	
	public final PiaGraphics getGraphics()
	{
		return new PiaGraphics( this );
	}
	
}
