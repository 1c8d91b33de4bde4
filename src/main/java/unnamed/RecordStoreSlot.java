/*
 * Keeps one byte array in a named RMS record store that holds exactly one record. create() makes
 * the store with one empty record, write() replaces that record, read() returns it, exists()
 * checks for the store and delete() removes it. Each call opens and closes the store itself. Apart
 * from a missing store in exists(), failures end as IllegalStateException.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStoreSlot extends RecordBase
{

	public RecordStoreSlot( String _name )
	{
		super( _name );
	}
	
	public final boolean exists()
	{
		boolean     result = false;
		boolean     noerr = true;
		RecordStore store = null;
		
		try
		{
			// Passing false opens without creating, so a missing store raises
			// RecordStoreNotFoundException.
			store = RecordStore.openRecordStore( name, false );
			result = true;
		}
		catch( RecordStoreFullException e )
		{
			// Both subclasses of RecordStoreException are caught ahead of it, so a missing store
			// is told apart from other errors.
			noerr = false;
		}
		catch( RecordStoreNotFoundException e )
		{
			result = false;
		}
		catch( RecordStoreException e )
		{
			noerr = false;
		}
		finally
		{
			try
			{
				if( store != null )
				{
					store.closeRecordStore();
				}
			}
			catch( Exception e )
			{
				noerr = true;
			}
		}
		
		if( !noerr )
		{
			throw new IllegalStateException( "RMS Error" );
		}
		
		return result;
	}
	
	public final void create()
	{
		boolean     noerr = true;
		RecordStore store = null;
		
		// Calling create on a store that already exists is an error, not a no-op.
		if( !exists() )
		{
			try
			{
				store = RecordStore.openRecordStore( name, true );
				
				byte[] blank = null;
				
				// One zero-length record gives read and write the single record they require.
				store.addRecord( blank, 0, 0 );
			} 
			catch( Exception e )
			{
				noerr = false; 
			}
			finally
			{
				try
				{
					if( store != null )
					{
						store.closeRecordStore();
					}
				}
				catch( Exception e )
				{
					noerr = false;
				}
			}
		}
		else
		{
			noerr = false;
		}
		
		if( !noerr )
		{
			throw new IllegalStateException( "RMS Error" );
		}
	}
	
	
	public final void delete()
	{
		try
		{
			RecordStore.deleteRecordStore( name );
		}
		catch( Exception e )
		{
			throw new IllegalStateException( "RMS Error" );
		}
	}
	
	public final byte[] read()
	{
		byte[]            result  = null;
		boolean           noerr = true;
		RecordStore       store  = null;
		RecordEnumeration enumeration  = null;
		
		try
		{
			store = RecordStore.openRecordStore( name, false );
			
			if( store != null )
			{
				// A record count other than one is an error. The first record is still read, but
				// the method then throws instead of returning it.
				if( store.getNumRecords() != 1 )
				{
					noerr = false;
				}
				
				enumeration = store.enumerateRecords( null, null, false );
				
				if( enumeration != null )
				{
					result = store.getRecord( enumeration.nextRecordId() );
				}
				else
				{
					noerr = false;
				}
			}
			else
			{
				noerr = false;
			}
		}
		catch( Exception e )
		{
			noerr = false;
		}
		finally
		{
			if( enumeration != null )
			{
				enumeration.destroy();
			}
			
			try
			{
				if( store != null )
				{
					store.closeRecordStore();
				}
			}
			catch( Exception e )
			{
				noerr = false;
			}
		} 
		
		if( !noerr )
		{
			throw new IllegalStateException( "RMS Error" );
		}               
		
		return result;
	}
	
	public final void write( byte[] _data )
	{
		boolean           noerr = true;
		RecordStore       store  = null;
		RecordEnumeration enumeration  = null;
		
		try
		{
			store = RecordStore.openRecordStore( name, false );
			
			if( store != null )
			{
				if( store.getNumRecords() != 1 )
				{
					noerr = false;
				}
				
				enumeration = store.enumerateRecords( null, null, false );
				
				if( enumeration != null )
				{
					// Replaces the single record in place and keeps its id. A null _data fails on
					// its length and ends as IllegalStateException.
					store.setRecord( enumeration.nextRecordId(), _data, 0, _data.length );
				}
				else
				{
					noerr = false;
				}
			}
			else
			{
				noerr = false;
			}
		}
		catch( Exception e )
		{
			noerr = false;
		}
		finally
		{
			if( enumeration != null )
			{
				enumeration.destroy();
			}
			
			try
			{
				if( store != null )
				{
					store.closeRecordStore();
				}
			}
			catch( Exception e )
			{
				noerr = false;
			}
		}
		
		if( !noerr )
		{
			throw new IllegalStateException( "RMS Error" );
		}
	}
	
}
