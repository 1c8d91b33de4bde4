/*
 * Runs one image decode on a background thread and reports through the event dispatcher.
 * startDecoding builds a DecodeRun with the DctTransform40 kernel, posts tickTask and starts the
 * thread. While the tick subscription lasts, each tickTask delivery sends the current progress and
 * reposts itself 250 ms later. When decoding ends, run() posts doneTask with any error and drops
 * the subscription. dispose() waits to free decodeRun and progressEvent until the thread is no
 * longer alive.
 */
package unnamed;

public final class ImageDecoder extends PiaObject implements Runnable
{
	
	public static Class tickClass;
	public static Class dctClass;
	
	public DecodeRun decodeRun = null;
	public ProgressEvent progressEvent = new ProgressEvent();
	
	public Thread thread;
	private boolean disposeRequested = false;
	private PiaEvent tickTask = new PiaEvent( this )
	{
		
	};
	
	private static Class getTickClass()
	{
		Class type = tickClass;
		if( type == null )
		{
			try
			{
				// Names the anonymous PiaEvent subclass behind tickTask, so subscribing to this
				// class lets tickTask reach handleEvent.
				type = Class.forName( "unnamed.ImageDecoder$1" );
			}
			catch( ClassNotFoundException e1 )
			{
				throw new NoClassDefFoundError( e1.getMessage() );
			}
			tickClass = type;
		}
		return type;
	}
	
	public final boolean startDecoding( JpegData _data, DecodeTarget _target, int _bounds_x, int _bounds_y, int _bounds_w, int _bounds_h )
	{
		// thread is never cleared, so each decoder accepts one startDecoding call; a second call
		// throws.
		if( thread == null )
		{
			Class dct = dctClass;
			if( dct == null )
			{
				try
				{
					dct = Class.forName( "unnamed.DctTransform40" );
				}
				catch( ClassNotFoundException e1 )
				{
					throw new NoClassDefFoundError( e1.getMessage() );
				}
				dctClass = dct;
			}
			
			decodeRun = new DecodeRun( _data, dct, _target );
			decodeRun.setBounds( _bounds_x, _bounds_y, _bounds_w, _bounds_h );
			
			PiaObject.sendEvent( tickTask );
			
			thread = new Thread( this );
			thread.start();
			
			return true;
		}
		else
			throw new IllegalStateException( "decoding thread allready in use" );
	}
	
	/**
	 * Sent when decoding has finished; error holds the failure, if any.
	 *
	 */
	public static final class DoneEvent extends PiaEvent
	{
		public Throwable error = null;
		
		public DoneEvent( PiaObject _sender )
		{
			super( _sender );
		}
	}
	
	public final DoneEvent doneTask;
	
	public ImageDecoder()
	{
		super();
		
		progressEvent = new ProgressEvent();
		
		doneTask = new DoneEvent( this );
		
		subscribeTo( getTickClass() );
	}
	
	public final void run()
	{
		if( decodeRun != null )
		{
			decodeRun.decode();
			doneTask.error = decodeRun.error;
			PiaObject.sendEvent( doneTask );
			decodeRun = null;
		}
		
		// Ending the tick subscription stops the 250 ms progress loop that startDecoding began.
		unsubscribeFrom( getTickClass() );
		
		// dispose() came while the thread was still alive and left the release to this point.
		if( disposeRequested )
			release();
	}
	
	public final void handleEvent( PiaEvent _tick )
	{
		if( _tick == tickTask )
		{
			ProgressEvent progress = progressEvent;
			DecodeRun run = decodeRun;
			if( run != null )
			{
				progress.progress = run.getProgress();
				PiaObject.sendEvent( progress );
			}
			
			PiaObject.sendEventDelayed( tickTask, 250 );
		}
	}
	
	private final void release()
	{
		decodeRun = null;
		progressEvent = null;
	}
	
	public final void dispose()
	{
		disposeRequested = true;
		
		if( thread == null || thread != null && !thread.isAlive() )
		{
			release();
		}
	}
}
