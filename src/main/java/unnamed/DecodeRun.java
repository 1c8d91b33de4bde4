/*
 * Everything happens inside decode(). It first Huffman decodes and dequantises each MCU of the
 * scan, then passes it through the DCT into one plane per component. After that, each target pixel
 * takes the nearest sample of each plane and is converted to RGB. The bit reader state pos, bits
 * and bitCount is shared by bit(), decodeHuffman() and receive() and only moves forward. setBounds
 * must come first.
 */
package unnamed;

/**
 * Decodes the scan of a baseline JPEG with a scaled inverse DCT and writes the bounds region,
 * in YCbCr or grey turned to RGB, into the target at the target's size.
 */
public final class DecodeRun
{
	
	/**
	 * Maps a coefficient's position in scan order to its index in the natural-order block.
	 */
	private static final int[] zigzag = { 0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63 };
	
	private final JpegData jpeg;
	private final DctBase dct;
	private final DecodeTarget target;
	private int boundsX, boundsY, boundsW, boundsH;
	private volatile int progress = 0;
	public Throwable error = null;
	private int pos, bits, bitCount;
	
	public DecodeRun( JpegData _jpeg, Class _dct, DecodeTarget _target )
	{
		jpeg = _jpeg;
		target = _target;
		try
		{
			// The DCT class needs a public no-argument constructor; any failure to build it
			// becomes an IllegalArgumentException carrying only the message.
			dct = (DctBase) _dct.newInstance();
		}
		catch( Exception e )
		{
			throw new IllegalArgumentException( e.toString() );
		}
	}
	
	/**
	 * The rectangle is in image pixels; left unset it is all zeros, and every target pixel samples
	 * image pixel 0, 0.
	 */
	public final void setBounds( int _x, int _y, int _w, int _h )
	{
		boundsX = _x;
		boundsY = _y;
		boundsW = _w;
		boundsH = _h;
	}
	
	public final int getProgress()
	{
		return progress;
	}
	
	public final void decode()
	{
		try
		{
			JpegData.Frame f = jpeg.frame;
			int n = f.id.length, dw = dct.width, dh = dct.height;
			// MCU counts round up: a 100 pixel wide image with hMax 2 covers 16 pixels per MCU, so
			// (100 + 15) / 16 gives 7.
			int mcusX = ( f.width + 8 * f.hMax - 1 ) / ( 8 * f.hMax ), mcusY = ( f.height + 8 * f.vMax - 1 ) / ( 8 * f.vMax );
			int[][] planes = new int[ n ][];
			int[] pitch = new int[ n ], pred = new int[ n ], block = new int[ 64 ];
			for( int c = 0; c < n; c++ )
			{
				// Planes are laid out at the DCT's output size, dw x dh per block, for the whole
				// MCU grid.
				pitch[ c ] = mcusX * f.h[ c ] * dw;
				planes[ c ] = new int[ pitch[ c ] * mcusY * f.v[ c ] * dh ];
			}
			pos = jpeg.scanOffset;
			for( int m = 0; m < mcusX * mcusY; m++ )
			{
				// Every restartInterval MCUs the leftover bits are dropped, the reader skips past
				// the next 0xFFD0 to 0xFFD7 marker, and the DC predictors restart at 0.
				if( jpeg.restartInterval > 0 && m > 0 && m % jpeg.restartInterval == 0 )
				{
					bitCount = 0;
					while( jpeg.data[ pos ] != (byte) 0xFF || ( jpeg.data[ pos + 1 ] & 0xF8 ) != 0xD0 )
						pos++;
					pos += 2;
					pred = new int[ n ];
				}
				for( int c = 0; c < n; c++ )
				{
					int[] q = jpeg.quant[ f.tq[ c ] ];
					for( int b = 0; b < f.h[ c ] * f.v[ c ]; b++ )
					{
						for( int i = 0; i < 64; i++ )
							block[ i ] = 0;
						// The DC value is coded as a difference from the previous block of the
						// same component.
						pred[ c ] += receive( decodeHuffman( jpeg.huffman[ f.td[ c ] ] ) );
						block[ 0 ] = pred[ c ] * q[ 0 ];
						for( int k = 1; k < 64; k++ )
						{
							int rs = decodeHuffman( jpeg.huffman[ 4 + f.ta[ c ] ] );
							// The low four bits are the size and the high four the run of zeros.
							// With size 0, 0xF0 skips 16 zeros (15 plus the loop step), and any
							// other value ends the block.
							if( ( rs & 15 ) == 0 )
							{
								if( rs != 0xF0 )
									break;
								k += 15;
							}
							else
							{
								k += rs >> 4;
								block[ zigzag[ k ] ] = receive( rs & 15 ) * q[ k ];
							}
						}
						// With h and v 2, mcusX 7, m 3 and b 3, the block is in MCU column 3 row 0
						// at block column 1 row 1, so bx = 7 * dw and by = dh.
						int bx = ( m % mcusX * f.h[ c ] + b % f.h[ c ] ) * dw, by = ( m / mcusX * f.v[ c ] + b / f.h[ c ] ) * dh;
						dct.transform( block, 0, planes[ c ], by * pitch[ c ] + bx, pitch[ c ] );
					}
				}
				// Whole percent, volatile so another thread can poll it through getProgress.
				progress = ( m + 1 ) * 100 / ( mcusX * mcusY );
			}
			int[] s = new int[ 3 ];
			for( int ty = 0; ty < target.height; ty++ )
			{
				for( int tx = 0; tx < target.width; tx++ )
				{
					int px = boundsX + tx * boundsW / target.width, py = boundsY + ty * boundsH / target.height;
					for( int c = 0; c < n && c < 3; c++ )
						s[ c ] = planes[ c ][ py * f.v[ c ] * dh / ( 8 * f.vMax ) * pitch[ c ] + px * f.h[ c ] * dw / ( 8 * f.hMax ) ];
					// Samples are centred on 0, so 128 restores the level.
					int y = s[ 0 ] + 128;
					if( n == 1 )
						target.setPixel( tx, ty, clamp( y ) * 0x10101 );
					else
						target.setPixel( tx, ty, clamp( y + ( 91881 * s[ 2 ] >> 16 ) ) << 16 | clamp( y - ( 22554 * s[ 1 ] + 46802 * s[ 2 ] >> 16 ) ) << 8 | clamp( y + ( 116130 * s[ 1 ] >> 16 ) ) );
				}
			}
		}
		catch( Throwable t )
		{
			// Bad Huffman codes and reads past the data end are kept here; decode itself returns
			// normally.
			error = t;
		}
	}
	
	private static int clamp( int _v )
	{
		return _v < 0 ? 0 : _v > 255 ? 255 : _v;
	}
	
	private int bit()
	{
		if( bitCount == 0 )
		{
			// A marker ends the data: zeros are read from there on.
			bits = 0;
			if( jpeg.data[ pos ] != (byte) 0xFF || jpeg.data[ pos + 1 ] == 0 )
			{
				bits = jpeg.data[ pos ] & 0xFF;
				// A 0xFF followed by 0 is a data byte, so the stuffed zero is skipped as well.
				pos += bits == 0xFF ? 2 : 1;
			}
			bitCount = 8;
		}
		return bits >> --bitCount & 1;
	}
	
	private int decodeHuffman( int[] _table )
	{
		int code = 0;
		for( int l = 1; l <= 16; l++ )
		{
			code = code << 1 | bit();
			// A code of length l is complete once it is at most table[l], and its value index is
			// code plus table[16 + l]. With two codes of length 2 and none of length 1, table[1]
			// is -1 and table[2] is 1, so bits 0, 1 give code 1 and the second value.
			if( code <= _table[ l ] )
				return _table[ 34 + code + _table[ 16 + l ] ];
		}
		throw new IllegalStateException( "bad Huffman code" );
	}
	
	private int receive( int _s )
	{
		int v = 0;
		for( int i = 0; i < _s; i++ )
			v = v << 1 | bit();
		// A clear top bit means negative: for s 3, bits 010 give 2 - 8 + 1 = -5, while 110 gives
		// 6. For s 0, 1 << -1 is Integer.MIN_VALUE, so 0 is returned.
		return v < 1 << _s - 1 ? v - ( 1 << _s ) + 1 : v;
	}
	
}
