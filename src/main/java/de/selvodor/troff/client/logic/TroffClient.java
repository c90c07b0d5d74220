/*
 * Passes the command-line arguments unchanged to Troff.main, and holds a static terminating flag
 * that starts false.
 */
package de.selvodor.troff.client.logic;

import de.selvodor.troff.client.gui.Troff;

public class TroffClient
{
	private static boolean isTerminating = false;
	
	static boolean isTerminating()
	{
		return isTerminating;
	}
	
    public static void main( String[] args )
    {    	
        Troff.main(args);
    }
}
