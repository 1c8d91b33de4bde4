/*
 * Tests picture loading and decoding with JPEG bytes built in memory. Each load stores the file on
 * the simulated phone, points a PictureScreen at its file URL, starts load() and polls until the
 * screen's load task comes back as an event. The tests then check the screen's flags, its 40-wide
 * copied image and what it paints. One test drives ImageDecoder directly, and one checks two
 * scaled inverse DCTs against the cosine formula.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class PictureTest
{
	static final int RGB = BufferedImage.TYPE_INT_RGB;

	@BeforeClass
	public static void start() throws Throwable
	{
		Phone.start();
	}

	/**
	 * A null _data stores no file, so the URL names a file that does not exist. The probe
	 * subscribes before load() so the completion event cannot be missed. The wait ends only when
	 * this exact task object arrives, and the probe is destroyed so it stops collecting.
	 */
	static PictureScreen load( String _name, byte[] _data ) throws Throwable
	{
		if( _data != null )
			Phone.put( "photos/" + _name, _data );
		PictureScreen screen = new PictureScreen( "file:///c/photos/" + _name );
		EventTest.Probe done = new EventTest.Probe();
		done.subscribeTo( screen.loadTask.getClass() );
		screen.load();
		Phone.until( () -> done.got.contains( screen.loadTask ) );
		done.destroy();
		return screen;
	}

	/**
	 * Draws the drawable into a bitmap of its bounds size, which gives the pixels it would show.
	 */
	static Bitmap paint( PiaDrawable _d )
	{
		Bitmap b = new Bitmap( _d.boundsWidth, _d.boundsHeight );
		_d.paint( new PiaGraphics( b ) );
		return b;
	}

	@Test
	public void thumbnailIsTheCentredSquareWithItsMark() throws Throwable
	{
		PictureScreen exact = load( "exact.jpg", Phone.jpeg( Phone.image( 64, 80, RGB, ( x, y ) -> y < 40 ? 0xFF0000 : 0x0000FF ), new int[] { 64, 80 }, 0, false ) );
		assertTrue( exact.hasSize && !exact.scaled && !exact.failed );
		Sprite image = exact.copyImage();
		assertEquals( 40, image.width );
		// If the copy is the centred 64x64 square scaled to 40, row 12 maps to source row 8 + 12 ×
		// 1.6 ≈ 27, which is red, and row 30 maps to row 56, which is blue.
		Phone.near( 0xFF0000, image.pixels[ 12 * 40 + 30 ] );
		Phone.near( 0x0000FF, image.pixels[ 30 * 40 + 30 ] );
		// Pure red or blue masked with 0xC0C0C0 never equals it, so any light pixel counted here
		// was painted over the picture.
		int light = 0;
		for( int p : paint( exact ).pixels )
			light += ( p & 0xC0C0C0 ) == 0xC0C0C0 ? 1 : 0;
		assertTrue( light > 5 );

		PictureScreen wide = load( "wide.jpg", Phone.jpeg( Phone.image( 200, 100, RGB, ( x, y ) -> x < 50 || x >= 150 ? 0x00FF00 : 0xFFFFFF ), new int[] { 200, 100 }, 0, false ) );
		assertTrue( wide.hasSize && wide.scaled );
		// The centred 100x100 square lies wholly inside the white middle band. Index i * 41 walks
		// the diagonal (i, i) of the 40-wide copy and skips four pixels at each corner.
		for( int i = 4; i < 36; i++ )
			Phone.near( 0xFFFFFF, wide.copyImage().pixels[ i * 41 ] );

		// Grey, with restart markers and no PF segment; ImageIO stores the grey levels linear.
		BufferedImage levels = Phone.image( 48, 32, BufferedImage.TYPE_BYTE_GRAY, ( x, y ) -> x < 8 || x >= 40 ? 0 : y < 16 ? 0x404040 : 0xC0C0C0 );
		PictureScreen grey = load( "grey.jpg", Phone.jpeg( levels, null, 1, false ) );
		assertFalse( grey.hasSize || grey.failed );
		image = grey.copyImage();
		// Multiplying by 0x10101 copies the grey level into R, G and B. Copy pixel (2, 5) maps to
		// source (8 + 2 × 0.8, 5 × 0.8) ≈ (9, 4).
		Phone.near( levels.getRaster().getSample( 9, 4, 0 ) * 0x10101, image.pixels[ 5 * 40 + 2 ] );
		Phone.near( levels.getRaster().getSample( 38, 28, 0 ) * 0x10101, image.pixels[ 35 * 40 + 37 ] );
		// Without a recorded size, the painted result must match the copy pixel for pixel.
		assertArrayEquals( image.pixels, paint( grey ).pixels );
	}

	@Test
	public void decoderReportsProgressThenDone() throws Throwable
	{
		Random random = new Random( 1 );
		// Random noise at 1600x1600 gives a long decode, so progress can be reported before it
		// finishes.
		JpegData jpeg = new JpegData( Phone.jpeg( Phone.image( 1600, 1600, RGB, ( x, y ) -> random.nextInt() ), null, 0, false ) );
		int[] pixels = new int[ 40 * 40 ];
		ImageDecoder decoder = new ImageDecoder();
		EventTest.Probe seen = new EventTest.Probe();
		seen.subscribeTo( ProgressEvent.class );
		seen.subscribeTo( ImageDecoder.DoneEvent.class );
		decoder.startDecoding( jpeg, new PixelTarget( pixels, 40, 40, 1 ), 0, 0, 1600, 1600 );
		Phone.until( () -> seen.got.contains( decoder.doneTask ) );
		seen.destroy();
		// The first event received must be progress, not the done event.
		assertTrue( seen.got.firstElement() instanceof ProgressEvent );
		assertNull( decoder.doneTask.error );
		assertTrue( pixels[ 0 ] != 0 );
	}

	@Test
	public void missingBrokenAndProgressiveFilesFail() throws Throwable
	{
		byte[] progressive = Phone.jpeg( Phone.image( 64, 64, RGB, ( x, y ) -> 0 ), null, 0, true );
		String[] names = { "missing.jpg", "broken.jpg", "progressive.jpg" };
		// Entries pair by index with names, and null stores no file at all.
		byte[][] data = { null, "not a picture".getBytes(), progressive };
		for( int i = 0; i < names.length; i++ )
		{
			PictureScreen screen = load( names[ i ], data[ i ] );
			assertTrue( screen.failed );
			assertEquals( "Cannot show " + names[ i ], screen.errorText );
			assertNull( screen.copyImage() );
		}
	}

	/** Each scaled inverse DCT against the plain formula over the first width x height coefficients. */
	@Test
	public void scaledDctsMatchTheFormula()
	{
		Random random = new Random( 2 );
		for( DctBase dct : new DctBase[] { new DctTransform40(), new DctTransform34() } )
		{
			int[] coef = new int[ 64 ], out = new int[ 8 * 8 ];
			for( int i = 0; i < 64; i++ )
				coef[ i ] = random.nextInt( 200 ) - 100;
			// A fixed DC term of 400 keeps the output well away from zero.
			coef[ 0 ] = 400;
			dct.transform( coef, 0, out, 0, 8 );
			for( int y = 0; y < dct.height; y++ )
				for( int x = 0; x < dct.width; x++ )
				{
					double sum = 0;
					for( int v = 0; v < dct.height; v++ )
						for( int u = 0; u < dct.width; u++ )
							sum += ( u == 0 ? 1 : Math.sqrt( 2 ) ) * ( v == 0 ? 1 : Math.sqrt( 2 ) ) * coef[ v * 8 + u ]
								* Math.cos( ( 2 * x + 1 ) * u * Math.PI / ( 2 * dct.width ) ) * Math.cos( ( 2 * y + 1 ) * v * Math.PI / ( 2 * dct.height ) );
					// The formula's sum is divided by 8 and compared within 1.5 at each of the
					// first width x height outputs, read with row stride 8.
					assertEquals( dct.code + " at " + x + "," + y, sum / 8, out[ y * 8 + x ], 1.5 );
				}
		}
	}
}
