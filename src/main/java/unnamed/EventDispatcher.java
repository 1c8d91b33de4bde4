/*
 * Subscriptions and pending events sit in flat Vectors of pairs, guarded by the object's lock.
 * dispatch() itself takes no lock: it pulls one event at a time through next() and a snapshot of
 * its subscribers, so handlers may post, cancel or subscribe while it runs. Events posted during a
 * dispatch are delivered in the same call.
 */
package unnamed;

import java.util.Vector;

/**
 * Queues events from any thread; dispatch() delivers the due ones on the game thread to every
 * object subscribed to the event's class or a superclass of it.
 */
public final class EventDispatcher
{
	
	// Pairs of subscriber and class; pairs of event and due time.
	private final Vector subscriptions = new Vector();
	private final Vector queue = new Vector();
	private final Vector delayed = new Vector();
	
	/**
	 * Duplicates are kept, so subscribing twice delivers each event twice.
	 */
	public final synchronized void subscribe( PiaObject _o, Class _type )
	{
		subscriptions.addElement( _o );
		subscriptions.addElement( _type );
	}
	
	/**
	 * Removes each pair of this object whose class is _type or a subclass of it, walking backwards
	 * so removals cannot shift pairs not yet checked.
	 */
	public final synchronized void unsubscribe( PiaObject _o, Class _type )
	{
		for( int i = subscriptions.size() - 2; i >= 0; i -= 2 )
		{
			if( subscriptions.elementAt( i ) == _o && _type.isAssignableFrom( (Class) subscriptions.elementAt( i + 1 ) ) )
			{
				subscriptions.removeElementAt( i + 1 );
				subscriptions.removeElementAt( i );
			}
		}
	}
	
	public final synchronized void post( PiaEvent _e )
	{
		queue.addElement( _e );
	}
	
	public final synchronized void postDelayed( PiaEvent _e, long _delay )
	{
		delayed.addElement( _e );
		// The due time is absolute, in milliseconds.
		delayed.addElement( new Long( System.currentTimeMillis() + _delay ) );
	}
	
	public final synchronized void cancel( PiaEvent _e )
	{
		// Removes every queued copy, not just the first.
		while( queue.removeElement( _e ) )
		{
		}
		for( int i = delayed.size() - 2; i >= 0; i -= 2 )
		{
			if( delayed.elementAt( i ) == _e )
			{
				delayed.removeElementAt( i + 1 );
				delayed.removeElementAt( i );
			}
		}
	}
	
	private synchronized PiaEvent next()
	{
		long now = System.currentTimeMillis();
		// Due delayed events join the end of the queue in stored order; i advances only past pairs
		// that stay.
		for( int i = 0; i < delayed.size(); )
		{
			if( ( (Long) delayed.elementAt( i + 1 ) ).longValue() <= now )
			{
				queue.addElement( delayed.elementAt( i ) );
				delayed.removeElementAt( i + 1 );
				delayed.removeElementAt( i );
			}
			else
				i += 2;
		}
		if( queue.isEmpty() )
			return null;
		PiaEvent e = (PiaEvent) queue.firstElement();
		queue.removeElementAt( 0 );
		return e;
	}
	
	private synchronized Vector subscribersOf( PiaEvent _e )
	{
		// A copy, so subscription changes made by handlers do not affect the event being
		// delivered.
		Vector result = new Vector();
		for( int i = 0; i < subscriptions.size(); i += 2 )
		{
			if( ( (Class) subscriptions.elementAt( i + 1 ) ).isInstance( _e ) )
				result.addElement( subscriptions.elementAt( i ) );
		}
		return result;
	}
	
	public final void dispatch()
	{
		PiaEvent e;
		while( ( e = next() ) != null )
		{
			Vector targets = subscribersOf( e );
			for( int i = 0; i < targets.size(); i++ )
			{
				// A failing handler is printed and the remaining subscribers still get the event.
				try
				{
					( (PiaObject) targets.elementAt( i ) ).handleEvent( e );
				}
				catch( Throwable t )
				{
					t.printStackTrace();
				}
			}
		}
	}
	
}
