package unnamed;

/**
 * Plain English texts, written for the program's missing ones.
 */
public final class Texts
{
	
	private static final String[] texts = { "", "Cannot show ", ": out of memory", "Access to the file was refused" };
	
	/**
	 * _id must be 0 to 3, or this throws ArrayIndexOutOfBoundsException.
	 */
	public static String get( int _id )
	{
		return texts[ _id ];
	}
	
}
