/*
 * A drawable that paints each row i of its bounds as one line across the full width, using
 * pixels[i] for that row.
 */
package unnamed;

/**
 * Draws one row per entry in pixels.
 *
 */
public final class PiaTileStrip extends PiaDrawable
{
	
	public final int[] pixels;
	
	public PiaTileStrip( int _x, int _y, int _length, int _orientation, boolean _active, int[] _pixels )
	{
		super( _x, _y, _length, _orientation, _active, null );
		pixels = _pixels;
	}
	
	public final void paint( PiaGraphics _g )
	{
		// pixels must hold at least boundsHeight entries.
		for( int i = 0; i < boundsHeight; i++ )
		{
			_g.drawRow( 0, boundsWidth, i, pixels[ i ], transparent );
		}
	}

	public final void handleEvent( PiaEvent _event ) throws Throwable
	{
	}

	public final void dispose()
	{
	}

}
