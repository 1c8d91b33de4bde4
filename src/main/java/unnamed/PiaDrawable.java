package unnamed;

/**
 * Something that paints itself at x, y of its parent. A strip is length long along its
 * orientation (HORIZONTAL or VERTICAL) and fills its parent, or the screen, across it.
 */
public abstract class PiaDrawable extends PiaBase
{
	
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	
	public int x, y;
	public boolean transparent = false;
	public boolean active = true;
	public int boundsWidth, boundsHeight;
	/**
	 * Orientation -1 means no strip: size then comes only from setSize.
	 */
	private int length, orientation = -1;
	private PiaDrawable parent = null;
	
	public PiaDrawable()
	{
	}
	
	/**
	 * Lays out at once, so the parent's bounds, or PiaCore's canvas, must be set first.
	 */
	public PiaDrawable( int _x, int _y, int _length, int _orientation, boolean _active, PiaDrawable _parent )
	{
		x = _x;
		y = _y;
		length = _length;
		orientation = _orientation;
		active = _active;
		parent = _parent;
		updateLayout();
	}
	
	public final void setSize( int _w, int _h )
	{
		boundsWidth = _w;
		boundsHeight = _h;
	}
	
	public final void updateLayout()
	{
		// Without a parent the canvas size is used.
		if( orientation == HORIZONTAL )
			setSize( length, parent != null ? parent.boundsHeight : PiaCore.getInstance().canvas.getHeight() );
		else if( orientation == VERTICAL )
			setSize( parent != null ? parent.boundsWidth : PiaCore.getInstance().canvas.getWidth(), length );
		invalidate();
	}
	
	/**
	 * Repaints the whole canvas, not only this drawable's area.
	 */
	public final void invalidate()
	{
		PiaEngine.repaint();
	}
	
	public abstract void paint( PiaGraphics _g );
	
}
