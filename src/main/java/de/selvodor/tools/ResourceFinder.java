package de.selvodor.tools;

import java.io.InputStream;

/**
 * Finds the application's resources below its resource path on the class path.
 */
public class ResourceFinder
{
	/**
	 * Folders below the resource path.
	 */
	public enum Folder
	{
		/** The resource path itself, for resources shared by every part. */
		COMMON;
	}

	private final String path;

	/**
	 * @param path the slash-separated resource path
	 */
	public ResourceFinder(final String path)
	{
		this.path = path;
	}

	/**
	 * @param fileName the file's name
	 * @return the resource's content, or null where it is missing
	 */
	public InputStream open(final String fileName)
	{
		return getClass().getClassLoader().getResourceAsStream(path + "/" + fileName);
	}
}
