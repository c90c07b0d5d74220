/*
 * Base for the named nodes of the server, group and client tree. Equality and hash use only the
 * name and the exact class, and ordering compares names, with null treated as empty.
 */
package de.selvodor.troff.middleware;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;

import java.io.Serializable;

public abstract class InfoComposite implements Serializable, Marshallable {

	private static final long serialVersionUID = 1L;
	private String name;
	
	public InfoComposite(String name) {
		super();
		this.name = name;
	}
	
	public InfoComposite(final Marshaller theReader) {
		super();
		// Calls the subclass's demarshal before the subclass's own constructor body and field
		// initializers run.
		demarshal(theReader);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		InfoComposite other = (InfoComposite) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	abstract public int getNumberOfPlayers();
	
	public String getName() {
		return name;
	}
	
	protected void setName(final String name) {
		this.name = name;
	}
	
	protected String normalize(final String src) {
		return (src == null ? "" : src);
	}
	
	protected int compareByName(InfoComposite other) {
		// Null counts as "", so a null name sorts before "a" and compares equal to another null.
		return normalize(name).compareTo(normalize(other.name));
	}

}
