/*
 * Starts the game as an application. main runs the framework's pre-create step, then passes a new
 * Troff and the arguments to applicationPostCreate. The overrides supply the resource path, the
 * message bundle settings and a TroffMainWindow as the frame.
 */
package de.selvodor.troff.client.gui;

import de.selvodor.tools.Messages;
import de.selvodor.tools.gui.ApplicationOrApplet;

import java.awt.Frame;

/** The application class for Troff: provides resources, messages and the main window.
 */
public class Troff 
extends ApplicationOrApplet {
		private static final long serialVersionUID = 1L;

     	/**
     	 * A slash-separated resource path, whereas the message bundles are located by the dotted
     	 * package name below.
     	 */
     	public static final String RESOURCES_PATH = "de/selvodor/troff/client/resources";
		public static final String MESSAGES_PACKAGE = "de.selvodor.troff.client.logic.messages";


	    public static void main(String[] args){
	        applicationPreCreate();
	        applicationPostCreate(new Troff(), args);
	    }
	    
		@Override
		protected String getPathToResources() {
			return RESOURCES_PATH;
		}

		@Override
		protected Messages createMessages() {
			return new Messages(
				MESSAGES_PACKAGE,
				"Troff",
				"v2.1",
				"Copyright 1991-2024 Alex Sample (alex@sample.example)",
				"An arcade classic with a new twist",
				"An arcade classic with a new twist",
				Messages.DEFAULT_LOCALES,
				findParameter("language").getValue(),
				1
			);
		}

		@Override
		protected Frame createFrame() {
			return new TroffMainWindow(this);
		}
}
