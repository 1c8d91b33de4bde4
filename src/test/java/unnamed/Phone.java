/*
 * start() builds the emulator once per JVM under a fresh temporary home and sets the shared
 * canvas, which drawing code needs. put() then places files in the emulator's file system, and
 * until() delivers events on the calling thread. image() and jpeg() build test pictures, and
 * near() compares colours with a tolerance.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** MicroEmulator's device, RMS and file system set up once, as Headless does, and test pictures. */
final class Phone
{
	static File fileSystem;

	static synchronized void start() throws Exception
	{
		// Later calls return at once, so every test may call start.
		if( fileSystem != null )
			return;
		File home = Files.createTempDirectory( "phone" ).toFile();
		fileSystem = new File( home, ".microemulator/filesystem/c" );
		// Set before the emulator initialises, so its files go under the temporary folder;
		// fileSystem is the root c beneath it that put() writes to.
		System.setProperty( "user.home", home.getPath() );
		// The emulator sits in a private field of Headless, reached by reflection to call
		// initParams with in-memory RMS and the file system implementation.
		Field f = Headless.class.getDeclaredField( "emulator" );
		f.setAccessible( true );
		( (Common) f.get( new Headless() ) ).initParams( new ArrayList<>( Arrays.asList( "--rms", "memory", "--impl", "org.microemu.cldc.file.FileSystem" ) ),
			new DeviceEntry( "Default device", null, "org/microemu/device/default/device.xml", true, false ), J2SEDevice.class );
		// The canvas ignores its MIDlet, so null is enough.
		PiaCore.getInstance().canvas = new PiaCanvas( null );
	}

	/** Delivers events, as the game thread does, until done. */
	static void until( BooleanSupplier _done ) throws Exception
	{
		// Gives up with an AssertionError after 20 seconds, checking every 5 ms.
		for( long end = System.currentTimeMillis() + 20000; !_done.getAsBoolean(); Thread.sleep( 5 ) )
		{
			if( System.currentTimeMillis() > end )
				throw new AssertionError( "timed out" );
			PiaCore.getInstance().dispatcher.dispatch();
		}
	}

	static File put( String _path, byte[] _data ) throws Exception
	{
		File file = new File( fileSystem, _path );
		// Creates any missing folders on the way.
		file.getParentFile().mkdirs();
		Files.write( file.toPath(), _data );
		return file;
	}

	static BufferedImage image( int _w, int _h, int _type, IntBinaryOperator _colour )
	{
		BufferedImage image = new BufferedImage( _w, _h, _type );
		for( int y = 0; y < _h; y++ )
			for( int x = 0; x < _w; x++ )
				image.setRGB( x, y, _colour.applyAsInt( x, y ) );
		return image;
	}

	/** A JPEG by ImageIO, with a PF segment where _pf has a size and restart markers where _restart > 0. */
	static byte[] jpeg( BufferedImage image, int[] _pf, int _restart, boolean _progressive ) throws Exception
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName( "jpeg" ).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		// A progressive file has a frame marker that JpegData refuses as not baseline.
		if( _progressive )
			param.setProgressiveMode( ImageWriteParam.MODE_DEFAULT );
		IIOMetadata meta = writer.getDefaultImageMetadata( new javax.imageio.ImageTypeSpecifier( image ), param );
		IIOMetadataNode tree = (IIOMetadataNode) meta.getAsTree( "javax_imageio_jpeg_image_1.0" );
		IIOMetadataNode markers = (IIOMetadataNode) tree.getElementsByTagName( "markerSequence" ).item( 0 );
		if( _restart > 0 )
		{
			IIOMetadataNode dri = new IIOMetadataNode( "dri" );
			dri.setAttribute( "interval", "" + _restart );
			// A dri node placed first in the marker sequence makes the writer add restart markers
			// every _restart MCUs.
			markers.insertBefore( dri, markers.getFirstChild() );
		}
		if( _pf != null )
		{
			IIOMetadataNode app = new IIOMetadataNode( "unknown" );
			// Marker 239 is 0xEF, the APP15 segment JpegData looks for. Its body is "PF", a zero
			// byte, then width and height from _pf[0] and _pf[1] as 16-bit big-endian values.
			app.setAttribute( "MarkerTag", "239" );
			app.setUserObject( new byte[] { 'P', 'F', 0, (byte) ( _pf[ 0 ] >> 8 ), (byte) _pf[ 0 ], (byte) ( _pf[ 1 ] >> 8 ), (byte) _pf[ 1 ] } );
			markers.insertBefore( app, markers.getFirstChild() );
		}
		// The edited tree must be set back before writing, or the added nodes are lost.
		meta.setFromTree( "javax_imageio_jpeg_image_1.0", tree );
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writer.setOutput( new MemoryCacheImageOutputStream( out ) );
		writer.write( null, new IIOImage( image, null, meta ), param );
		return out.toByteArray();
	}

	static void near( int _expected, int _argb )
	{
		// Only the three colour bytes are compared, each within 24; alpha is ignored.
		for( int s = 0; s < 24; s += 8 )
			if( Math.abs( ( _expected >> s & 0xFF ) - ( _argb >> s & 0xFF ) ) > 24 )
				throw new AssertionError( Integer.toHexString( _expected ) + " != " + Integer.toHexString( _argb ) );
	}
}
