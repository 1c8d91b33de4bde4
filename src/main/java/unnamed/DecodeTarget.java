package unnamed;

/**
 * Where DecodeRun writes the decoded picture, width x height pixels.
 */
public abstract class DecodeTarget
{
	
	public final int width, height;
	
	public DecodeTarget( int _width, int _height )
	{
		width = _width;
		height = _height;
	}
	
	/**
	 * _rgb is 0xRRGGBB with no alpha; _x and _y lie within width and height.
	 */
	public abstract void setPixel( int _x, int _y, int _rgb );
	
}
