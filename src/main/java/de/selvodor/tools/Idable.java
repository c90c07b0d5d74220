package de.selvodor.tools;

/**
 * Something with a numeric id.
 */
public interface Idable
{
	/** @return the id */
	int getId();
}
