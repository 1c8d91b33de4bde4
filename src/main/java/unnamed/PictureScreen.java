/*
 * A square thumbnail for one picture path, loaded in two asynchronous stages over the event
 * dispatcher. load() starts a load job and waits for the matching LoadedEvent. handleEvent then
 * parses the bytes as JPEG, records the stored size and starts an ImageDecoder on the centred
 * square of the frame, then waits for that decoder's DoneEvent. On success the decoded surface
 * becomes image; on any failure, failed and errorText are set. Either way loadTask is posted, and
 * paint shows the image, a loading icon or an error icon.
 */
package unnamed;

public final class PictureScreen extends PiaDrawable
{
	
	public static Class loadedEventClass;
	/**
	 * Thumbnails are square, size pixels on each side.
	 */
	public final int size = GameApp.settings.thumbnailSize;
	public static Class doneEventClass;
	private ResourceLocator locator;
	public String path;
	private Bitmap surface = null;
	private Bitmap image = null;
	private Sprite errorIcon, loadingIcon;
	public boolean failed = false;
	private ImageDecoder decoder = null;
	private ImageDecoder.DoneEvent doneTask = null;
	private String name = "";
	public String errorText = Texts.get( 1 );
	public final PiaEvent loadTask = new PiaEvent( this )
	{
		
	};
	
	
	/**
	 * These are set only when the JPEG carries metadata; width and height then hold the stored
	 * size. scaled marks a size that differs from the configured picture size.
	 */
	public boolean hasSize;
	public int width, height;
	public boolean scaled;
	
	/**
	 * True once loading has ended, with either a picture or a failure.
	 */
	public final boolean hasContent()
	{
		if( image != null || failed )
			return true;
		else
			return false;
	}
	
	public final boolean hasContent2()
	{
		if( image != null || failed )
			return true;
		else
			return false;
	}
	
	/**
	 * Returns a new Sprite drawn from image, so the copy still holds the picture after reset()
	 * drops image. Returns null before a successful load.
	 */
	public final Sprite copyImage()
	{
		if( image == null )
			return null;
		else
		{
			Sprite surf = new Sprite( image.width, image.height );
			PiaGraphics surfGfx = surf.getGraphics();
			surfGfx.drawBitmap( image, 0, 0, image.width, image.height, 0, 0 );
			return surf;
		}
	}
	
	public PictureScreen( String _path )
	{
		super();
		transparent = true;
		path = _path;
		errorIcon = Resources.getSprite( ResId.ERROR_ICON );
		loadingIcon =  Resources.getSprite( ResId.LOADING_ICON );
		setSize( size, size );
	}

	private static Class getLoadedEventClass()
	{
		Class type = loadedEventClass;
		if( type == null )
		{
			try
			{
				type = Class.forName( "unnamed.LoadedEvent" );
			}
			catch( ClassNotFoundException e1 )
			{
				throw new NoClassDefFoundError( e1.getMessage() );
			}
			loadedEventClass = type;
		}
		return type;
	}

	private static Class getDoneEventClass()
	{
		Class type = doneEventClass;
		if( type == null )
		{
			try
			{
				type = Class.forName( "unnamed.ImageDecoder$DoneEvent" );
			}
			catch( ClassNotFoundException e1 )
			{
				throw new NoClassDefFoundError( e1.getMessage() );
			}
			doneEventClass = type;
		}
		return type;
	}

	public final void handleEvent( PiaEvent _e )
	{
		if( _e.getClass() == getLoadedEventClass() )
		{
			LoadedEvent loaded = ( LoadedEvent ) _e;
			
			// Every screen that is waiting on a load gets every LoadedEvent, so the locator
			// identity check selects this screen's result.
			if( loaded.locator == locator )
			{
				unsubscribeFrom( getLoadedEventClass() );
				
				name = locator.name;

				try
				{
					// Rethrowing the loader's error sends it through the same catch clauses as
					// parse and decode failures.
					if( loaded.error != null )
						throw loaded.error;
					
					JpegData decodeData = new JpegData( locator.data );
					
					locator = null;
					
					/* SET SIZE */
					if( decodeData.metadata != null )
					{
						hasSize = true;
						width = decodeData.metadata.width;
						height = decodeData.metadata.height;
						
						if( width != GameApp.settings.pictureWidth || height != GameApp.settings.pictureHeight )
							scaled = true;
					}
					
					// These locals hide the fields: the fields keep the metadata size, and these
					// hold the frame size used for the crop.
					int width = decodeData.frame.width;
					int height = decodeData.frame.height;
					
					surface = new Bitmap( size, size );
					
					PixelTarget target = new PixelTarget( surface.pixels, surface.width, surface.height, 1 );
					
					// For a 640x480 frame the square starts at x = (640 - 480) >> 1 = 80 and is
					// 480 on each side; a taller frame is cropped in y the same way.
					decoder = new ImageDecoder();
					// Kept so that this decoder's DoneEvent can be told apart from those of other
					// screens.
					doneTask = decoder.doneTask;
					
					// Decode the centred square of the picture
					if( width >= height )
						decoder.startDecoding( decodeData, target, ( width - height ) >> 1, 0, height, height );
					else
						decoder.startDecoding( decodeData, target, 0, ( height - width ) >> 1, width, width );
					
					// Subscribing by class delivers every decoder's DoneEvent here; the doneTask
					// identity check below picks this one.
					subscribeTo( getDoneEventClass() );
				}
				catch( SecurityException e )
				{
					failed = true;
					errorText = Texts.get( 3 );
				}
				catch( OutOfMemoryError e )
				{
					failed = true;
					errorText = Texts.get( 1 ) + name + Texts.get( 2 );
				}
				catch( Throwable t )
				{
					failed = true;
					errorText = Texts.get( 1 ) + name;
				}
				finally
				{
					try
					{
						locator = null;
						
						// destroy() runs only once per object, so this later call and the one in the
						// done branch are no-ops.
						if( decoder != null )
							decoder.destroy();
					}
					catch( Throwable e )
					{
					}
				}
				
				// Without a failure, decoding has only started; the done branch posts the load
				// event later.
				if( failed )
				{
					invalidate();
					postLoadEvent();
				}
			}
		}
		else if( _e == doneTask )
		{
			try			
			{
				unsubscribeFrom( getDoneEventClass() );
				
				if( decoder != null )
					decoder.destroy();
				
				decoder = null;
				
				if( ( (ImageDecoder.DoneEvent) _e ).error != null )
					throw ( (ImageDecoder.DoneEvent) _e ).error;
				
				// Assume success
				image = surface;
				// The decoded picture is opaque, unlike the transparent placeholder set in the
				// constructor.
				transparent = false;
				setSize( image.width, image.height );
				updateLayout();
				PiaEngine.repaint();
				
				postLoadEvent();
			}
			catch( OutOfMemoryError e )
			{
				failed = true;
				errorText = Texts.get( 1 ) + name + Texts.get( 2 );
				postLoadEvent();
			}
			catch( Throwable t )
			{
				decoder = null;
				failed = true;
				t.printStackTrace();
				errorText = Texts.get( 1 ) + name;
				postLoadEvent();
			}
		}
	}

	private void postLoadEvent()
	{
		PiaObject.sendEvent( loadTask );
	}
	
	public final String toString()
	{
		return path;
	}
	
	public final void dispose()
	{
		locator = null;
		path = null;
		image = null;
		errorIcon = null;
		loadingIcon = null;
	}
	
	public final void paint( PiaGraphics _g )
	{
		if( image != null )
		{
			_g.drawBitmap( image, 0, 0, image.width, image.height, 0, 0 );
			
			if( hasSize )
			{
				if( scaled )
				{
					// Each label is drawn twice, the first copy one pixel right and down, so it
					// shows as a shadow under the second. The parentheses mark a scaled picture.
					PiaFont.getDefault().drawString( _g, "(PF)", 4, 3, 0x8F000000, 9 );
					PiaFont.getDefault().drawString( _g, "(PF)", 3, 2, 0xFFF0F0F0, 9 );
				}
				else
				{
					PiaFont.getDefault().drawString( _g, "PF", 4, 3, 0x8F000000, 9 );
					PiaFont.getDefault().drawString( _g, "PF", 3, 2, 0xFFF0F0F0, 9 );
				}
			}
		}
		else if( !failed )
			_g.drawSprite( loadingIcon, 0, 0, loadingIcon.width, loadingIcon.height, ( boundsWidth - loadingIcon.width ) / 2, ( boundsHeight - loadingIcon.height ) / 2, true );
		
		
		// Icons are centred: bounds 96 wide with an icon 32 wide give x = (96 - 32) / 2 = 32.
		if( failed )
			_g.drawSprite( errorIcon, 0, 0, errorIcon.width, errorIcon.height, ( boundsWidth - errorIcon.width ) / 2, ( boundsHeight - errorIcon.height ) / 2, true );
		
		if( debugBorder )
		{
			_g.drawRect( 0, 0, boundsWidth, boundsHeight, 0xFFFFFFFF, false );
			_g.drawRect( 1, 1, boundsWidth - 2, boundsHeight - 2, 0xFFFFFFFF, false );
			_g.drawRect( 2, 2, boundsWidth - 4, boundsHeight - 4, 0xFFFFFFFF, false );
		}
	}
	
	public final void load()
	{
		// The subscription is in place before the job starts, so the result event has a listener.
		subscribeTo( getLoadedEventClass() );
		
		locator = new ResourceLocator( path, null );
		
		LoadJob job = null;
		
		try
		{
			job = PiaEngine.getLoader().load( locator, Thread.MIN_PRIORITY );
			job.start();
		}
		catch( Throwable t )
		{
			// If creating or starting the job fails, loading ends at once with failed set and
			// loadTask posted.
			errorText = Texts.get( 1 );
			if( locator != null )
				errorText += locator.name;
			
			unsubscribeFrom( getLoadedEventClass() );
			locator = null;
			failed = true;
			postLoadEvent();
			invalidate();
		}
		finally
		{
			try
			{
				if( job != null )
					job.destroy();
			}
			catch( Throwable t )
			{
			}
		}
	}
	
	/**
	 * Clears only image and failed; hasSize, scaled, errorText and surface keep their values.
	 */
	public final void reset()
	{
		image = null;
		failed = false;
		
	}

	/**
	 * When set, paint adds a frame three pixels thick inside the bounds.
	 */
	public boolean debugBorder = false;
	
}
