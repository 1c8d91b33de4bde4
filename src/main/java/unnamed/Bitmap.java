/*
 * Holds a width x height ARGB image as one row-major int array, zero-filled at creation.
 */
package unnamed;

public class Bitmap
{
	
	public final int width, height;
	public final int[] pixels;
	
	public Bitmap( int _w, int _h )
	{
		width = _w;
		height = _h;
		pixels = new int[ _w * _h ];
	}
	
}
