/*
 * Hosts a PiaApp as a MIDlet. The constructor puts a full-screen PiaCanvas on the display.
 * startApp creates and starts a PiaGame on its first call and resumes it on later calls, and
 * pauseApp pauses it. destroyApp stops the game and blocks until shutdown() has cleared every
 * reference.
 */
package se.pelbelor.piaj2me;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.PiaApp;
import unnamed.PiaCanvas;
import unnamed.PiaGame;

public class PiaMidlet extends MIDlet
{
	
	private boolean firstStart = true;
	private boolean destroying = false;
	
	private PiaCanvas canvas = null;
	private PiaGame game = null;
	
	private PiaApp app = null;
	
	public PiaMidlet( PiaApp _app )
	{
		if( _app == null )
			throw new IllegalArgumentException( "PiaApp is null" );
		
		app = _app;
		canvas = new PiaCanvas( this );
		canvas.setFullScreenMode( true );
		Display.getDisplay( this ).setCurrent( canvas );
	}
	
	public void startApp()
	{
		// Later calls follow pauseApp, so the canvas is shown again and the existing game is
		// resumed rather than rebuilt.
		if( firstStart )
		{
			firstStart = false;
			game = new PiaGame( this, canvas );
			game.start( app );
		}
		else
		{
			canvas.setFullScreenMode( true );
			Display.getDisplay( this ).setCurrent( canvas );
			game.resume();
			canvas.refresh();
		}
	}
	
	public void pauseApp()
	{
		canvas.refresh();
		game.pause();
		resumeRequest();
	}
	
	public synchronized void destroyApp( boolean unconditional ) 
	{
		destroying = true;
		
		game.stop();
		
		try
		{
			// wait() releases this monitor, so shutdown() can enter from another thread and call
			// notify to let destroyApp return.
			wait();
		}
		catch( InterruptedException e )
		{
			e.printStackTrace();
		}
	}

	public final synchronized void shutdown()
	{
		Display.getDisplay( this ).setCurrent( null );
		canvas.target = null;
		canvas = null;
		game = null;
		app = null;
		System.gc();
		// If the platform asked to destroy, wake the waiting destroyApp; otherwise the app is
		// ending itself and must tell the platform.
		if( destroying )
		{
			notify();
		}
		else
		{
			notifyDestroyed();
		}
	}

}
