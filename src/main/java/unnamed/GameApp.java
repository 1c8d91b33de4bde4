/*
 * start() sizes the app to the canvas, builds a gradient background and lays out a grid of
 * PictureScreens, one per .jpg name in the photos folder, then loads only the first. Each event
 * from a screen reaches handleEvent, which starts the next screen's load, so pictures load in list
 * order. paint() draws the background, then each active screen at its grid position.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * The gallery: a background strip and a thumbnail of each .jpg in the phone's photos folder,
 * loaded one after the other.
 */
public final class GameApp extends PiaDrawable implements PiaApp
{
	
	public static final class Settings
	{
		public int thumbnailSize = 40;
		public int pictureWidth = 64;
		public int pictureHeight = 80;
	}
	
	public static final Settings settings = new Settings();
	
	private PiaTileStrip background;
	private final Vector screens = new Vector();
	
	public final void start() throws Throwable
	{
		PiaCanvas canvas = PiaCore.getInstance().canvas;
		int width = canvas.getWidth(), height = canvas.getHeight();
		setSize( width, height );
		int[] colours = new int[ height ];
		for( int i = 0; i < height; i++ )
			colours[ i ] = 0xFF102040 + i * 0x60 / height;
		background = new PiaTileStrip( 0, 0, height, VERTICAL, true, colours );
		
		String folder = System.getProperty( "fileconn.dir.photos" );
		FileConnection dir = (FileConnection) Connector.open( folder, Connector.READ );
		Enumeration names = dir.list();
		dir.close();
		// A cell is the thumbnail plus a 4 pixel gap; a 240 pixel wide canvas gives 236 / 44 = 5
		// columns, and there is always at least one.
		int cell = settings.thumbnailSize + 4, columns = Math.max( 1, ( width - 4 ) / cell );
		while( names.hasMoreElements() )
		{
			String name = (String) names.nextElement();
			// Case-insensitive, so .JPG names count too.
			if( name.toLowerCase().endsWith( ".jpg" ) )
			{
				PictureScreen screen = new PictureScreen( folder + name );
				screen.x = 4 + screens.size() % columns * cell;
				screen.y = 4 + screens.size() / columns * cell;
				screens.addElement( screen );
			}
		}
		canvas.target = this;
		if( !screens.isEmpty() )
		{
			// Only one subscription is made, by the class of the first screen's loadTask.
			subscribeTo( ( (PictureScreen) screens.firstElement() ).loadTask.getClass() );
			( (PictureScreen) screens.firstElement() ).load();
		}
		invalidate();
	}
	
	public final void handleEvent( PiaEvent _e )
	{
		// indexOf gives -1 for senders that are not screens, making next 0, so nothing loads; the
		// last screen starts nothing either.
		int next = screens.indexOf( _e.sender ) + 1;
		if( next > 0 && next < screens.size() )
			( (PictureScreen) screens.elementAt( next ) ).load();
		invalidate();
	}
	
	public final void paint( PiaGraphics _g )
	{
		background.paint( _g );
		for( int i = 0; i < screens.size(); i++ )
		{
			PictureScreen screen = (PictureScreen) screens.elementAt( i );
			// The offset lets each screen paint in its own coordinates; it is reset to 0 after the
			// loop.
			_g.x = screen.x;
			_g.y = screen.y;
			if( screen.active )
				screen.paint( _g );
		}
		_g.x = 0;
		_g.y = 0;
	}
	
	public final void dispose()
	{
	}
	
}
