package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text with MIDP's default font, in one colour blended by its alpha.
 */
public final class PiaFont
{
	
	private static final PiaFont font = new PiaFont();
	
	public static PiaFont getDefault()
	{
		return font;
	}
	
	/**
	 * The anchor 9 is the text's top-left corner, the only anchor the program uses.
	 */
	public final void drawString( PiaGraphics _g, String _text, int _x, int _y, int _argb, int _anchor )
	{
		Font f = Font.getDefaultFont();
		int w = f.stringWidth( _text ), h = f.getHeight();
		// Text is drawn white on black off screen, so each pixel's blue byte gives how much glyph
		// covers it.
		Image glyphs = Image.createImage( w, h );
		Graphics g = glyphs.getGraphics();
		g.setColor( 0 );
		g.fillRect( 0, 0, w, h );
		g.setColor( 0xFFFFFF );
		g.setFont( f );
		g.drawString( _text, 0, 0, Graphics.TOP | Graphics.LEFT );
		int[] cover = new int[ w * h ];
		glyphs.getRGB( cover, 0, w, 0, 0, w, h );
		for( int i = 0; i < cover.length; i++ )
		{
			int c = cover[ i ] & 0xFF;
			if( c > 0 )
				_g.drawRow( _x + i % w, 1, _y + i / w, ( _argb >>> 24 ) * c / 0xFF << 24 | _argb & 0xFFFFFF, true );
		}
	}
	
}
