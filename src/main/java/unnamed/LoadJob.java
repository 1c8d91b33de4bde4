package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * Reads locator.uri whole into locator.data on its own thread, then posts a LoadedEvent.
 * Destroying the job does not stop a read already started.
 */
public final class LoadJob extends PiaObject implements Runnable
{
	
	private final ResourceLocator locator;
	private final int priority;
	
	public LoadJob( ResourceLocator _locator, int _priority )
	{
		locator = _locator;
		priority = _priority;
	}
	
	public final void start()
	{
		Thread thread = new Thread( this );
		// setPriority throws unless priority lies between Thread.MIN_PRIORITY and
		// Thread.MAX_PRIORITY.
		thread.setPriority( priority );
		thread.start();
	}
	
	public final void run()
	{
		Throwable error = null;
		try
		{
			InputStream in = Connector.openInputStream( locator.uri );
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[ 4096 ];
				// read returns -1 at the end of the stream.
				for( int n; ( n = in.read( buffer ) ) > 0; )
					out.write( buffer, 0, n );
				// data is set only when the whole stream was read.
				locator.data = out.toByteArray();
			}
			finally
			{
				in.close();
			}
		}
		catch( Throwable t )
		{
			error = t;
		}
		// Sent whether or not the read failed.
		PiaObject.sendEvent( new LoadedEvent( this, locator, error ) );
	}
	
	public final void handleEvent( PiaEvent _e )
	{
	}
	
	public final void dispose()
	{
	}
	
}
