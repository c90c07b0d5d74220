/*
 * Describes one client, with its name, address and player count, as a leaf of the server, group
 * and client tree; it is written to and read from a Marshaller field by field in one order: name,
 * then address, then the count as a single byte.
 */
package de.selvodor.troff.middleware;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;

public class ClientInfo extends InfoComposite implements Comparable<ClientInfo> {

	private static final long serialVersionUID = 1L;
	public String ip;
	public byte numberOfPlayers;
	
	public ClientInfo(final String clientname, final String ip, final byte playernumber) {
		super(clientname);
		this.ip = ip;
		numberOfPlayers = playernumber;
	}
	
	/**
	 * The fields are filled by demarshal, which the InfoComposite constructor calls.
	 */
	public ClientInfo(final Marshaller theReader) {
		super(theReader);
	}
	
	@Override
	public void marshal(Marshaller theWriter) {
		theWriter.writeString(getName());
		theWriter.writeString(ip);
		theWriter.writeByte(numberOfPlayers);
	}
	
	@Override
	public Marshallable demarshal(Marshaller theReader) {
		setName(theReader.readString());
		ip = theReader.readString()	;
		numberOfPlayers = theReader.readByte();
		return this;
	}

	@Override
	public int compareTo(ClientInfo other) {
		return compareByName(other);
	}
	
	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append(getName());
		buf.append(" (");
		buf.append(getNumberOfPlayers());
		buf.append("): ");
		buf.append(getIP());
		return buf.toString();
	}
	public String getIP() {
		return ip;
	}
	@Override
	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}
}
