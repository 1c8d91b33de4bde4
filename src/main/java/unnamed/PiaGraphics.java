/*
 * drawRow, drawRect and copy all end in plot, which either stores the ARGB value or blends it over
 * the pixel already there. x and y are added to every destination position.
 */
package unnamed;

/**
 * Draws into a Bitmap's ARGB pixels, offset by x, y; what falls outside the bitmap is left out.
 */
public final class PiaGraphics
{
	
	private final Bitmap target;
	public int x, y;
	
	public PiaGraphics( Bitmap _target )
	{
		target = _target;
	}
	
	public final void drawRow( int _x, int _width, int _y, int _argb, boolean _blend )
	{
		_x += x;
		_y += y;
		if( _y < 0 || _y >= target.height )
			return;
		// Clips to the bitmap: a width of 0 or less, or a row wholly off either side, draws
		// nothing.
		int end = Math.min( _x + _width, target.width );
		for( int i = Math.max( _x, 0 ); i < end; i++ )
			plot( _y * target.width + i, _argb, _blend );
	}
	
	public final void drawBitmap( Bitmap _b, int _sx, int _sy, int _w, int _h, int _dx, int _dy )
	{
		copy( _b, _sx, _sy, _w, _h, _dx, _dy, false );
	}
	
	public final void drawSprite( Sprite _s, int _sx, int _sy, int _w, int _h, int _dx, int _dy, boolean _alpha )
	{
		copy( _s, _sx, _sy, _w, _h, _dx, _dy, _alpha );
	}
	
	public final void drawRect( int _x, int _y, int _w, int _h, int _argb, boolean _fill )
	{
		// Fully opaque colours are written straight; others are blended.
		boolean blend = _argb >>> 24 < 0xFF;
		for( int j = 0; j < _h; j++ )
		{
			// An outline has full top and bottom rows, and only the two edge pixels on the rows
			// between.
			if( _fill || j == 0 || j == _h - 1 )
				drawRow( _x, _w, _y + j, _argb, blend );
			else
			{
				drawRow( _x, 1, _y + j, _argb, blend );
				drawRow( _x + _w - 1, 1, _y + j, _argb, blend );
			}
		}
	}
	
	private void copy( Bitmap _b, int _sx, int _sy, int _w, int _h, int _dx, int _dy, boolean _blend )
	{
		for( int j = 0; j < _h; j++ )
		{
			int ty = _dy + j + y;
			for( int i = 0; i < _w; i++ )
			{
				int tx = _dx + i + x;
				// Only the destination is clipped; the source rectangle must lie inside _b.
				if( tx >= 0 && ty >= 0 && tx < target.width && ty < target.height )
					plot( ty * target.width + tx, _b.pixels[ ( _sy + j ) * _b.width + _sx + i ], _blend );
			}
		}
	}
	
	private void plot( int _i, int _argb, boolean _blend )
	{
		int a = _argb >>> 24;
		// With blending, zero alpha leaves the destination unchanged.
		if( !_blend || a == 0xFF )
			target.pixels[ _i ] = _argb;
		else if( a > 0 )
		{
			int d = target.pixels[ _i ], r = 0;
			for( int s = 0; s < 32; s += 8 )
				r |= ( ( s == 24 ? 0xFF : _argb >>> s & 0xFF ) * a + ( d >>> s & 0xFF ) * ( 0xFF - a ) ) / 0xFF << s;
			target.pixels[ _i ] = r;
		}
	}
	
}
