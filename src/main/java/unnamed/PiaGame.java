/*
 * start() records the canvas in PiaCore and launches the thread. pause, resume and stop only post
 * system events. run's loop ends once handleEvent, called from dispatch on the game thread, clears
 * running.
 */
package unnamed;

import se.pelbelor.piaj2me.PiaMidlet;

/**
 * Runs the game thread: starts the app, then delivers due events until SHUT_DOWN has been
 * delivered, and then shuts the MIDlet down.
 */
public final class PiaGame extends PiaObject implements Runnable
{
	
	private final PiaMidlet midlet;
	private final PiaCanvas canvas;
	private PiaApp app = null;
	private volatile boolean running = true;
	
	public PiaGame( PiaMidlet _midlet, PiaCanvas _canvas )
	{
		midlet = _midlet;
		canvas = _canvas;
	}
	
	public final void start( PiaApp _app )
	{
		app = _app;
		PiaCore.getInstance().canvas = canvas;
		subscribeTo( PiaSysEvent.class );
		new Thread( this ).start();
	}
	
	public final void pause()
	{
		// PAUSE and RESUME are posted, but handleEvent acts only on SHUT_DOWN.
		PiaCore.getInstance().dispatcher.post( PiaSysEvent.PAUSE );
	}
	
	public final void resume()
	{
		PiaCore.getInstance().dispatcher.post( PiaSysEvent.RESUME );
	}
	
	public final void stop()
	{
		PiaCore.getInstance().dispatcher.post( PiaSysEvent.SHUT_DOWN );
	}
	
	public final void run()
	{
		try
		{
			// A failing start is printed and the event loop still runs.
			app.start();
		}
		catch( Throwable t )
		{
			t.printStackTrace();
		}
		while( running )
		{
			PiaCore.getInstance().dispatcher.dispatch();
			try
			{
				// About 50 passes a second, so a delayed event may run up to about 20 ms after its
				// due time.
				Thread.sleep( 20 );
			}
			catch( InterruptedException e )
			{
			}
		}
		midlet.shutdown();
	}
	
	public final void handleEvent( PiaEvent _e )
	{
		if( _e == PiaSysEvent.SHUT_DOWN )
			running = false;
	}
	
	public final void dispose()
	{
	}
	
}
