/*
 * Entry MIDlet that hands a new GameApp to PiaMidlet, which runs it.
 */
package se.pelbelor.pullface.j2me;

import se.pelbelor.piaj2me.PiaMidlet;

import unnamed.GameApp;

public class PullFaceOnJ2me extends PiaMidlet
{
	
	public PullFaceOnJ2me()
	{
		super( new GameApp() );
	}

}
