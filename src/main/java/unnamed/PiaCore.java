/*
 * A single shared instance holds the event dispatcher and the canvas, which must be set before any
 * repaint.
 */
package unnamed;

public final class PiaCore
{
	
	private static final PiaCore instance = new PiaCore();
	
	public final EventDispatcher dispatcher = new EventDispatcher();
	public PiaCanvas canvas = null;
	
	public static PiaCore getInstance()
	{
		return instance;
	}
	
}
