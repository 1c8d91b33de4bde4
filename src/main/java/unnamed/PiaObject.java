/*
 * Base class for objects that talk through PiaCore's event dispatcher. Subclasses implement
 * handleEvent and dispose, register interest per event class with subscribeTo and unsubscribeFrom,
 * and post events with the static send methods. The PiaEvent Class is looked up by name once and
 * cached in the static eventClass, which all instances share. destroy() drops the object's
 * subscription, disposes it and announces that it has ended.
 */
package unnamed;

public abstract class PiaObject
{
	
	private boolean	destroyed = false;

	public static	Class eventClass;
	
	/**
	 * Runs only once: unsubscribes from all events, calls dispose()
	 * and then announces OBJECT_DESTROYED.
	 *
	 */
	public void destroy() throws Throwable
	{
		if( destroyed )
			return;
		
		EventDispatcher dispatcher = PiaCore.getInstance().dispatcher;
		
		Class type = eventClass;
		if( type == null )
		{
			try
			{
				type = Class.forName( "unnamed.PiaEvent" );
			}
			catch( ClassNotFoundException e1 )
			{
				throw new NoClassDefFoundError( e1.getMessage() );
			}
			eventClass = type;
		}
		
		dispatcher.unsubscribe( this, type );
		
		// Set before dispose() so that a destroy() reached again from inside dispose() returns at
		// once.
		destroyed = true;
		dispose();
		// Type 1 prints as OBJECT_DESTROYED in PiaSysEvent. It is posted straight to the
		// dispatcher because sendEvent rejects system events.
		PiaCore.getInstance().dispatcher.post( new PiaSysEvent( this, 1 ) );
	}
	
	public static void sendEvent( PiaEvent _e )
	{
		// Of the send methods, only this one rejects PiaSysEvent; sendEventDelayed passes every
		// event through.
		if( _e instanceof PiaSysEvent )
			throw new IllegalArgumentException( "piaObject::sendEvent: PiaObject is trying to send SysEvent" );
		
		PiaCore.getInstance().dispatcher.post( _e );
	}

	public static void sendEventDelayed( PiaEvent _e, long _delay )
	{
		PiaCore.getInstance().dispatcher.postDelayed( _e, _delay );
	}

	public static void removeEvent( PiaEvent _event )
	{
		PiaCore.getInstance().dispatcher.cancel( _event );
	}
	
	public PiaObject()
	{
		destroyed = false;
	}
	
	/**
	 * Needs to be overriden by PiaObject descendants. 
	 * Will be called for each event this object receives.
	 *
	 */
	public abstract void handleEvent( PiaEvent _event ) throws Throwable;
	
	/**
	 * Should reset and destroy all object data.
	 *
	 */	
	public abstract void dispose() throws Throwable;

	public final void subscribeTo( Class _type ) throws IllegalArgumentException
	{
		if( eventClass == null )
		{
			try
			{
				eventClass = Class.forName( "unnamed.PiaEvent" );
			} 
			catch( ClassNotFoundException e1 )
			{
				throw new NoClassDefFoundError( e1.getMessage() );
			}
		}
		
		// Accepts PiaEvent itself or any subclass. Any other Class throws before the dispatcher is
		// touched.
		if( !eventClass.isAssignableFrom( _type ) )
		{
			throw new IllegalArgumentException( "PiaObject.subscribeTo() tried to use non-Event class." );		
		}
		else
		{
			PiaCore.getInstance().dispatcher.subscribe( this, _type );
		}
	}
	
	public final void unsubscribeFrom( Class _type ) throws IllegalArgumentException
	{
		if( eventClass == null )
		{
			try
			{
				eventClass = Class.forName( "unnamed.PiaEvent" );
			} 
			catch( ClassNotFoundException e1 )
			{
				throw new NoClassDefFoundError( e1.getMessage() );
			}
		}
		
		if( !eventClass.isAssignableFrom( _type ) )
		{
			throw new IllegalArgumentException( "Event not assignable from " + _type.getName() );		
		}
		else
		{
			PiaCore.getInstance().dispatcher.unsubscribe( this, _type );
		}
	}
	
}
