/*
 * A named group of ClientInfo entries whose player count is the sum of its clients' counts. It
 * marshals its name, the client count, then each client; demarshal reads them back in that order
 * and replaces the list contents.
 */
package de.selvodor.troff.middleware;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupInfo extends InfoComposite implements Comparable<GroupInfo> {

	private static final long serialVersionUID = 1L;
	public static final int MAX_NUMBER_OF_PLAYERS = 8;
	/**
	 * Holds the list given to the constructor, and getClients hands out this same list.
	 */
	protected ArrayList<ClientInfo> children;
	
	public GroupInfo(final String groupname, final ArrayList<ClientInfo> clients) {
		super(groupname);
		this.children = clients;
		// Turns a null list into an empty one, so marshal and demarshal can lock and iterate it.
		normChildren();
	}
			
	public GroupInfo(final Marshaller theReader) {
		super(theReader);
	}

	@Override
	public void marshal(Marshaller theWriter) {
		theWriter.writeString(getName());
		normChildren();
		synchronized (children) {
			theWriter.writeInt(children.size());
			final Iterator<ClientInfo> iter = children.iterator();
			while (iter.hasNext()) {
				final ClientInfo child = iter.next();
				theWriter.writeMarshallable(child);
			}
		}
	}
	
	@Override
	public synchronized Marshallable demarshal(Marshaller theReader) {
		setName(theReader.readString());
		// demarshal runs from the InfoComposite constructor, before any list exists, so the list
		// is created here.
		normChildren();
		final int size;
		synchronized (children) {
			size = theReader.readInt();
			children.clear();
			for (int i = 0; i < size; ++i) {
				children.add(new ClientInfo(theReader));
			}
		}
		return this;
	}

	@Override
	public int compareTo(GroupInfo other) {
		return compareByName(other);
	}
	
	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append(getName());
		buf.append(" (");
		buf.append(getNumberOfPlayers());
		// Example: clients with 2 and 3 players give "name (5)".
		buf.append(")");
		return buf.toString();
	}

	public ArrayList<ClientInfo> getClients() {
		return children;
	}

	@Override
	public synchronized int getNumberOfPlayers() {
		int rc = 0;
		if (null != children) {
			for (final ClientInfo client : children) {
				rc += client.getNumberOfPlayers();
			}
		}
		return rc;
	}

	protected void normChildren() {
		if (null == children) {
			children = new ArrayList<ClientInfo>();
		}
	}

}
