package unnamed;

/**
 * Writes opaque pixels into an ARGB array of width x height; each decoded pixel covers a
 * scale x scale square, so the picture is width / scale x height / scale.
 */
public final class PixelTarget extends DecodeTarget
{
	
	private final int[] pixels;
	private final int pitch, scale;
	
	/**
	 * _width and _height describe the array; a remainder past a multiple of _scale is never
	 * written, e.g. 65 wide at scale 2 fills 32 columns, 64 pixels.
	 */
	public PixelTarget( int[] _pixels, int _width, int _height, int _scale )
	{
		super( _width / _scale, _height / _scale );
		pixels = _pixels;
		pitch = _width;
		scale = _scale;
	}
	
	public final void setPixel( int _x, int _y, int _rgb )
	{
		for( int j = 0; j < scale; j++ )
			for( int i = 0; i < scale; i++ )
				pixels[ ( _y * scale + j ) * pitch + _x * scale + i ] = 0xFF000000 | _rgb;
	}
	
}
