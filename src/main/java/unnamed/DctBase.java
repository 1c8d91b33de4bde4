package unnamed;

/**
 * An inverse DCT that turns an 8x8 block of coefficients (natural order, stride 8) into a
 * width x height block of samples centred on 0, written at a_offset with the given pitch.
 */
public abstract class DctBase
{
	
	/**
	 * DecodeRun sizes every plane by width and height, so a 4 x 4 transform decodes at half size.
	 */
	public final int code, width, height;
	
	public DctBase( int _code, int _width, int _height )
	{
		code = _code;
		width = _width;
		height = _height;
	}
	
	/**
	 * b holds 64 dequantised coefficients; output rows are pitch apart in a.
	 */
	public abstract void transform( int[] b, int b_offset, int[] a, int a_offset, int pitch );
	
}
