/*
 * Runs the MIDlet lifecycle and the gallery end to end on the simulated phone. Each test points
 * fileconn.dir.photos at a folder of stored files, starts the application, waits for events or
 * canvas state, and then reads what the core canvas paints through an offscreen Image.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import se.pelbelor.pullface.j2me.PullFaceOnJ2me;

public class ProgramTest
{
	@BeforeClass
	public static void start() throws Throwable
	{
		Phone.start();
	}

	static int[] screen()
	{
		PiaCanvas canvas = PiaCore.getInstance().canvas;
		Image image = Image.createImage( canvas.getWidth(), canvas.getHeight() );
		canvas.paint( image.getGraphics() );
		int[] pixels = new int[ canvas.getWidth() * canvas.getHeight() ];
		image.getRGB( pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight() );
		return pixels;
	}

	static void await( java.util.function.BooleanSupplier _done ) throws Throwable
	{
		// Polls every 10 ms for at most 1000 rounds, about ten seconds, then asserts so that a
		// timeout fails the test.
		for( int i = 0; i < 1000 && !_done.getAsBoolean(); i++ )
			Thread.sleep( 10 );
		assertTrue( _done.getAsBoolean() );
	}

	@Test
	public void midletStartsPausesResumesAndExits() throws Throwable
	{
		// A folder whose only file is a text file.
		Phone.put( "empty/none.txt", new byte[ 0 ] );
		System.setProperty( "fileconn.dir.photos", "file:///c/empty/" );
		EventTest.Probe system = new EventTest.Probe();
		system.subscribeTo( PiaSysEvent.class );
		PullFaceOnJ2me midlet = new PullFaceOnJ2me();
		midlet.startApp();
		PiaCanvas canvas = PiaCore.getInstance().canvas;
		await( () -> canvas.target != null );
		midlet.pauseApp();
		midlet.startApp();
		await( () -> system.got.contains( PiaSysEvent.RESUME ) );
		// PAUSE must come immediately before RESUME in the received order.
		assertEquals( system.got.indexOf( PiaSysEvent.PAUSE ) + 1, system.got.indexOf( PiaSysEvent.RESUME ) );
		assertNotEquals( 0, screen()[ 0 ] );
		// destroyApp runs on its own thread with a five-second join, so a hang fails the test
		// instead of blocking it.
		Thread exit = new Thread( () -> midlet.destroyApp( true ) );
		exit.start();
		exit.join( 5000 );
		assertFalse( exit.isAlive() );
		assertTrue( system.got.contains( PiaSysEvent.SHUT_DOWN ) );
		assertNull( canvas.target );
		system.destroy();
	}

	@Test
	public void galleryShowsEveryPictureInTurn() throws Throwable
	{
		byte[] blue = Phone.jpeg( Phone.image( 90, 60, BufferedImage.TYPE_INT_RGB, ( x, y ) -> 0x0000FF ), null, 0, false );
		Phone.put( "gallery/a.jpg", blue );
		Phone.put( "gallery/b.JPG", blue );
		Phone.put( "gallery/c.jpg", "broken".getBytes() );
		Phone.put( "gallery/d.png", blue );
		System.setProperty( "fileconn.dir.photos", "file:///c/gallery/" );
		EventTest.Probe loaded = new EventTest.Probe();
		// The empty-path screen is built only to get the load task's class to subscribe to.
		loaded.subscribeTo( new PictureScreen( "" ).loadTask.getClass() );
		GameApp app = new GameApp();
		app.start();
		assertSame( app, PiaCore.getInstance().canvas.target );
		// Three loads are expected: a.jpg, b.JPG and c.jpg; d.png is not among them.
		Phone.until( () -> loaded.got.size() == 3 );
		loaded.destroy();
		int[] pixels = screen();
		int pictures = 0, errors = 0;
		for( int i = 0; i < 3; i++ )
		{
			// Samples row 24 of the 176-wide screen at columns 24, 68 and 112, which are cells 44
			// pixels apart.
			int centre = pixels[ 24 * 176 + 24 + i * 44 ] & 0xFFFFFF;
			// A cell counts as a picture when blue is within 16 of 0xFF and red and green together
			// shifted down are under 16.
			pictures += Math.abs( ( centre & 0xFF ) - 0xFF ) < 16 && centre >> 8 < 16 ? 1 : 0;
			errors += centre == 0xD02020 ? 1 : 0;
		}
		assertEquals( 2, pictures );
		assertEquals( 1, errors );
	}
}
