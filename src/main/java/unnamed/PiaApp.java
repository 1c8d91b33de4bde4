package unnamed;

/**
 * What the game thread starts first.
 */
public interface PiaApp
{
	
	/**
	 * Runs on the game thread; a thrown error is printed and the event loop still starts.
	 */
	public void start() throws Throwable;
	
}
