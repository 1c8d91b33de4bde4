package unnamed;

/**
 * A baseline JPEG parsed up to its first scan. The program's own APP15 segment, "PF\0" then
 * width and height as 16-bit big-endian, gives metadata; without it metadata is null.
 */
public final class JpegData
{
	
	public static final class Frame
	{
		public int width, height, hMax = 1, vMax = 1;
		public int[] id, h, v, tq, td, ta;
	}
	
	public static final class Metadata
	{
		public int width, height;
	}
	
	public final byte[] data;
	public Frame frame = null;
	public Metadata metadata = null;
	public final int[][] quant = new int[ 4 ][];
	/** DC tables 0 to 3, then AC tables 0 to 3; see huffman(). */
	public final int[][] huffman = new int[ 8 ][];
	public int restartInterval = 0;
	public int scanOffset;
	
	public JpegData( byte[] _data )
	{
		data = _data;
		if( u16( 0 ) != 0xFFD8 )
			throw new IllegalArgumentException( "not a JPEG" );
		// Each segment is a marker then a length that counts itself but not the marker; s is the
		// first byte after the length and e the segment end. A file that ends before a scan throws
		// ArrayIndexOutOfBoundsException.
		for( int p = 2; ; p += 2 + u16( p + 2 ) )
		{
			int m = u16( p ), s = p + 4, e = p + 2 + u16( p + 2 );
			if( m == 0xFFDB )
			{
				// 8-bit tables only: one byte of precision and id, then 64 values in file order.
				for( ; s < e; s += 65 )
				{
					int[] q = quant[ data[ s ] & 3 ] = new int[ 64 ];
					for( int i = 0; i < 64; i++ )
						q[ i ] = data[ s + 1 + i ] & 0xFF;
				}
			}
			else if( m == 0xFFC4 )
			{
				while( s < e )
				{
					int c = data[ s ] & 0xFF;
					s = huffman( ( c >> 4 ) * 4 + ( c & 3 ), s + 1 );
				}
			}
			else if( m == 0xFFC0 )
			{
				// Only SOF0 (baseline); height comes before width here.
				Frame f = frame = new Frame();
				f.height = u16( s + 1 );
				f.width = u16( s + 3 );
				int n = data[ s + 5 ];
				f.id = new int[ n ];
				f.h = new int[ n ];
				f.v = new int[ n ];
				f.tq = new int[ n ];
				f.td = new int[ n ];
				f.ta = new int[ n ];
				for( int c = 0; c < n; c++ )
				{
					// Ids stay signed bytes, the same as in the scan header they are matched
					// against.
					f.id[ c ] = data[ s + 6 + c * 3 ];
					// A single component is decoded as 1 x 1 whatever its sampling byte says.
					f.h[ c ] = n == 1 ? 1 : data[ s + 7 + c * 3 ] >> 4 & 15;
					f.v[ c ] = n == 1 ? 1 : data[ s + 7 + c * 3 ] & 15;
					f.tq[ c ] = data[ s + 8 + c * 3 ] & 3;
					// hMax and vMax start at 1 and only grow.
					f.hMax = Math.max( f.hMax, f.h[ c ] );
					f.vMax = Math.max( f.vMax, f.v[ c ] );
				}
			}
			else if( m == 0xFFDD )
				restartInterval = u16( s );
			else if( m == 0xFFEF && data[ s ] == 'P' && data[ s + 1 ] == 'F' && data[ s + 2 ] == 0 )
			{
				metadata = new Metadata();
				metadata.width = u16( s + 3 );
				metadata.height = u16( s + 5 );
			}
			else if( m == 0xFFDA )
			{
				if( frame == null )
					throw new IllegalArgumentException( "no baseline frame" );
				// The scan header gives each component its DC and AC table ids.
				for( int i = 0; i < data[ s ]; i++ )
				{
					for( int c = 0; c < frame.id.length; c++ )
					{
						if( frame.id[ c ] == data[ s + 1 + i * 2 ] )
						{
							frame.td[ c ] = data[ s + 2 + i * 2 ] >> 4 & 3;
							frame.ta[ c ] = data[ s + 2 + i * 2 ] & 3;
						}
					}
				}
				// Entropy-coded data starts right after the scan header; parsing stops at the
				// first scan.
				scanOffset = e;
				return;
			}
			else if( m > 0xFFC0 && m <= 0xFFCF || m < 0xFF00 )
				throw new IllegalArgumentException( "not a baseline JPEG" );
		}
	}
	
	/**
	 * Reads one table of a DHT segment at _s into huffman[ _t ]: entries 1 to 16 hold the
	 * largest code of that length, 17 to 32 what turns a code into the index of its value, and
	 * the values follow from 34. Returns the offset after the table.
	 */
	private int huffman( int _t, int _s )
	{
		int n = 0;
		for( int l = 0; l < 16; l++ )
			n += data[ _s + l ] & 0xFF;
		int[] table = huffman[ _t ] = new int[ 34 + n ];
		// Each longer length starts at twice the code after the last shorter one.
		for( int l = 1, code = 0, k = 0; l <= 16; l++, code <<= 1 )
		{
			int count = data[ _s + l - 1 ] & 0xFF;
			// Index of this length's first value minus its first code, so code plus this gives the
			// value's index.
			table[ 16 + l ] = k - code;
			k += count;
			code += count;
			table[ l ] = code - 1;
		}
		for( int i = 0; i < n; i++ )
			table[ 34 + i ] = data[ _s + 16 + i ] & 0xFF;
		return _s + 16 + n;
	}
	
	private int u16( int _p )
	{
		return ( data[ _p ] & 0xFF ) << 8 | data[ _p + 1 ] & 0xFF;
	}
	
}
