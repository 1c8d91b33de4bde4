/*
 * Calls dispatch() on the test thread against the shared dispatcher, so events left by other tests
 * may arrive; probes filter by sender where that matters. Covers delivery by class, unsubscribing,
 * delayed and cancelled events, refused system events and classes, destruction, event slots, the
 * record store slot and URI splitting.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class EventTest
{
	static class A extends PiaEvent
	{
		A( PiaObject _sender )
		{
			super( _sender );
		}
	}

	static class B extends A
	{
		B()
		{
			super( null );
		}
	}

	static class Probe extends PiaBase
	{
		/**
		 * Records each delivered event and, on dispose, the string "disposed".
		 */
		final Vector<Object> got = new Vector<>();

		public void handleEvent( PiaEvent _e )
		{
			got.add( _e );
		}

		public void dispose()
		{
			got.add( "disposed" );
		}
	}

	static void dispatch()
	{
		PiaCore.getInstance().dispatcher.dispatch();
	}

	@Test
	public void deliversTheTypeAndItsSubclassesUntilUnsubscribed()
	{
		Probe p = new Probe();
		p.subscribeTo( A.class );
		A a = new A( null );
		B b = new B();
		PiaObject.sendEvent( a );
		PiaObject.sendEvent( b );
		// A plain PiaEvent is not an A, so p must not get it.
		PiaObject.sendEvent( new PiaEvent( null ) );
		dispatch();
		assertEquals( Arrays.asList( a, b ), p.got );
		// Unsubscribing from PiaEvent also drops the A subscription, since A is a subclass of it.
		p.unsubscribeFrom( PiaEvent.class );
		PiaObject.sendEvent( new B() );
		dispatch();
		assertEquals( 2, p.got.size() );
		try
		{
			// The test expects a class that is not an event to be refused.
			p.subscribeTo( String.class );
			fail();
		}
		catch( IllegalArgumentException e )
		{
		}
	}

	@Test
	public void delayedEventsWaitAndCancelledOnesNeverCome() throws Throwable
	{
		Probe p = new Probe();
		p.subscribeTo( A.class );
		A late = new A( null ), cancelled = new A( null );
		PiaObject.sendEventDelayed( late, 200 );
		PiaObject.sendEventDelayed( cancelled, 50 );
		PiaObject.sendEvent( cancelled );
		// Both the delayed and the queued copy of cancelled are expected to be gone.
		PiaObject.removeEvent( cancelled );
		dispatch();
		assertTrue( p.got.isEmpty() );
		// 300 ms passes the 200 ms delay of late.
		Thread.sleep( 300 );
		dispatch();
		assertEquals( Arrays.asList( late ), p.got );
		p.destroy();
	}

	@Test
	public void objectsMayNotSendSystemEvents()
	{
		try
		{
			PiaObject.sendEvent( new PiaSysEvent( null, 2 ) );
			fail();
		}
		catch( IllegalArgumentException e )
		{
		}
	}

	@Test
	public void destroyDisposesOnceAndAnnouncesIt() throws Throwable
	{
		Probe p = new Probe(), watcher = new Probe();
		p.subscribeTo( A.class );
		watcher.subscribeTo( PiaSysEvent.class );
		p.destroy();
		// The second destroy must neither dispose again nor send a second announcement.
		p.destroy();
		PiaObject.sendEvent( new B() );
		dispatch();
		assertEquals( Arrays.asList( "disposed" ), p.got );
		// Keeps only events sent by p, since the dispatcher is shared with other tests.
		watcher.got.removeIf( e -> ( (PiaEvent) e ).sender != p );
		assertEquals( 1, watcher.got.size() );
		assertEquals( "PiaSysEvent OBJECT_DESTROYED", watcher.got.get( 0 ).toString() );
		watcher.destroy();
	}

	@Test
	public void slotForwardsIntoSimpleObject()
	{
		Probe p = new Probe();
		p.subscribeTo( PiaEvent.class );
		EventSlot slot = new EventSlot();
		// Forwarded before a receiver is set, 5 must produce no event from the receiver.
		slot.forward( 5 );
		slot.receiver = new PiaSimpleObject();
		slot.forward( 7 );
		dispatch();
		p.unsubscribeFrom( PiaEvent.class );
		p.got.removeIf( e -> ( (PiaEvent) e ).sender != slot.receiver );
		assertEquals( 1, p.got.size() );
		assertEquals( 7, ( (PiaEvent) p.got.get( 0 ) ).type );
	}

	@Test
	public void recordStoreSlotKeepsOneRecord() throws Exception
	{
		Phone.start();
		RecordStoreSlot slot = new RecordStoreSlot( "slot" );
		assertFalse( slot.exists() );
		slot.create();
		slot.write( new byte[] { 1, 2, 3 } );
		assertArrayEquals( new byte[] { 1, 2, 3 }, slot.read() );
		try
		{
			slot.create();
			fail();
		}
		catch( IllegalStateException e )
		{
		}
		slot.delete();
		assertFalse( slot.exists() );
	}

	@Test
	public void locatorSplitsUris()
	{
		ResourceLocator file = new ResourceLocator( "file:///c/photos/a.jpg", null );
		assertEquals( "file:///c/photos/", file.folder );
		assertEquals( "a.jpg", file.name );
		ResourceLocator folder = new ResourceLocator( "file:///c/photos/", null );
		// A trailing slash stays on the name, and the folder ends at the slash before it.
		assertEquals( "file:///c/", folder.folder );
		assertEquals( "photos/", folder.name );
		ResourceLocator bare = new ResourceLocator( "a.jpg", null );
		// Without a slash the folder is empty.
		assertEquals( "", bare.folder );
		assertEquals( "a.jpg", bare.name );
	}
}
