/*
 * repaint() asks the shared canvas, which must already be set, to repaint; the loader's load()
 * only builds a LoadJob, which the caller must start.
 */
package unnamed;

public final class PiaEngine
{
	
	private static final PiaEngine loader = new PiaEngine();
	
	public static void repaint()
	{
		PiaCore.getInstance().canvas.refresh();
	}
	
	public static PiaEngine getLoader()
	{
		return loader;
	}
	
	public final LoadJob load( ResourceLocator _locator, int _priority )
	{
		return new LoadJob( _locator, _priority );
	}
	
}
