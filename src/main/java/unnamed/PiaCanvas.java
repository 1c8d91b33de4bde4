/*
 * paint() keeps one screen-sized Bitmap, lets the target draw into it and copies it to the
 * display; refresh() only asks for a repaint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import se.pelbelor.piaj2me.PiaMidlet;

/**
 * Paints the target drawable into ARGB pixels and puts them on the screen.
 */
public final class PiaCanvas extends Canvas
{
	
	public PiaDrawable target = null;
	private Bitmap screen = null;
	
	public PiaCanvas( PiaMidlet _midlet )
	{
	}
	
	public final void refresh()
	{
		repaint();
	}
	
	protected final void paint( Graphics _g )
	{
		PiaDrawable root = target;
		// Reallocated only when the size changes; otherwise the last frame stays when there is no
		// active target.
		if( screen == null || screen.width != getWidth() || screen.height != getHeight() )
			screen = new Bitmap( getWidth(), getHeight() );
		// target is read once into root, so a swap by another thread cannot fall between the test
		// and the paint.
		if( root != null && root.active )
			root.paint( new PiaGraphics( screen ) );
		_g.drawRGB( screen.pixels, 0, screen.width, 0, 0, screen.width, screen.height, false );
	}
	
}
