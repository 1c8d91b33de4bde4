/*
 * Checks that a vertical strip spans the canvas width with one row per colour and blends only when
 * transparent. Also checks that a PictureScreen paints the loading icon and, once failed with
 * debugBorder, the error icon and a white border.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DrawingTest
{
	@Test
	public void stripPaintsOneRowPerColourAndBlendsWhenTransparent() throws Throwable
	{
		Phone.start();
		PiaTileStrip strip = new PiaTileStrip( 0, 0, 2, PiaDrawable.VERTICAL, true, new int[] { 0xFFFF0000, 0x800000FF } );
		assertEquals( PiaCore.getInstance().canvas.getWidth(), strip.boundsWidth );
		Bitmap b = new Bitmap( strip.boundsWidth, 2 );
		java.util.Arrays.fill( b.pixels, 0xFFFFFFFF );
		strip.paint( new PiaGraphics( b ) );
		// The last pixel of row 0 shows the strip spans the canvas width.
		assertEquals( 0xFFFF0000, b.pixels[ b.width - 1 ] );
		// Not transparent, so the half-alpha colour is stored as it is.
		assertEquals( 0x800000FF, b.pixels[ b.width ] );
		strip.transparent = true;
		java.util.Arrays.fill( b.pixels, 0xFFFFFFFF );
		strip.paint( new PiaGraphics( b ) );
		// 0x800000FF over white gives (255 * 127) / 255 = 0x7F in red and green, with blue and
		// alpha 0xFF.
		assertEquals( 0xFF7F7FFF, b.pixels[ b.width ] );
	}

	@Test
	public void screenPaintsItsIconCentredAndItsBorder()
	{
		PictureScreen screen = new PictureScreen( "file:///c/photos/a.jpg" );
		Bitmap b = PictureTest.paint( screen );
		// 0xFF8090A0 and 0xFFD02020 are the loading and error icon colours in Resources.
		assertEquals( 0xFF8090A0, b.pixels[ 20 * 40 + 20 ] );
		assertEquals( 0, b.pixels[ 13 * 40 + 13 ] );
		screen.failed = true;
		screen.debugBorder = true;
		b = PictureTest.paint( screen );
		assertEquals( 0xFFD02020, b.pixels[ 14 * 40 + 25 ] );
		assertEquals( 0xFFFFFFFF, b.pixels[ 2 * 40 + 20 ] );
		assertEquals( 0xFFFFFFFF, b.pixels[ 39 * 40 ] );
		assertEquals( 0, b.pixels[ 3 * 40 + 3 ] );
	}
}
