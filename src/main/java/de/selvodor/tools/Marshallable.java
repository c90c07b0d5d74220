package de.selvodor.tools;

/**
 * An object that writes itself into a {@link Marshaller} and reads itself back from one.
 */
public interface Marshallable
{
	/**
	 * Writes this object's fields into the marshaller.
	 * @param marshaller the buffer to write into
	 */
	void marshal(Marshaller marshaller);

	/**
	 * Reads the fields written by {@link #marshal(Marshaller)}.
	 * @param marshaller the buffer to read from
	 * @return the object read: this object, or a new one where the fields are final
	 */
	Marshallable demarshal(Marshaller marshaller);
}
