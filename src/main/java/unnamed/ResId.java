/*
 * Icon ids, used by Resources as indexes into its colour table.
 */
package unnamed;

public final class ResId
{
	
	public static final int ERROR_ICON = 0;
	public static final int LOADING_ICON = 1;
	
}
