package unnamed;

/**
 * Placeholder art: the program ships no icons, so each is a square of its own colour.
 */
public final class Resources
{
	
	private static final int[] colours = { 0xFFD02020, 0xFF8090A0 };
	
	/**
	 * A new 12 x 12 sprite each call; an id past the colours throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Sprite getSprite( int _id )
	{
		Sprite icon = new Sprite( 12, 12 );
		icon.getGraphics().drawRect( 0, 0, 12, 12, colours[ _id ], true );
		return icon;
	}
	
}
