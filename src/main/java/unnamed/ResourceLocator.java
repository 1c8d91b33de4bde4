/*
 * Holds a resource's data and splits its uri at the last '/' into folder, which keeps its trailing
 * slash, and name.
 */
package unnamed;

public final class ResourceLocator
{
	
	public String uri;
	public String folder;
	public String name;
	public byte[] data;
	
	public ResourceLocator( String _uri, byte[] _data )
	{
		data = _data;
		parse( _uri );
	}
	
	private void parse( String _uri )
	{
		uri = _uri;
		
		// A trailing slash marks a folder. For "pics/a/", folder is "pics/" and name is "a/"; for
		// "pics/b.jpg", folder is "pics/" and name is "b.jpg". With no slash at all, folder is
		// empty.
		if( _uri.endsWith( "/" ) )
		{
			String pathName = _uri.substring( 0, uri.length() - 1 );
			
			folder = pathName.substring( 0, pathName.lastIndexOf( '/' ) + 1 );
			name = pathName.substring( pathName.lastIndexOf( '/' )  + 1, pathName.length() ) + "/";
		}
		else
		{
			folder = _uri.substring( 0, _uri.lastIndexOf( '/' ) + 1 );
			name = _uri.substring( _uri.lastIndexOf( '/' ) + 1, _uri.length() );
		}
	}
	
	public final String toString()
	{
		return "path: " + folder + " name: " + name + " uri " + uri;
	}

}
