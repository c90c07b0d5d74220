/*
 * A server's view of its groups, each holding ClientInfo entries, plus the name of the group the
 * receiving client belongs to; its player count sums all groups. It marshals the name, the group
 * count, each group, then that group name, and demarshal reads them in that order and replaces the
 * list contents. toString renders the tree as indented lines and marks the client's own group with
 * "> ".
 */
package de.selvodor.troff.middleware;

import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;

import java.util.ArrayList;
import java.util.Iterator;

public class ServerInfo extends InfoComposite implements Comparable<ServerInfo> {
	private static final long serialVersionUID = 1L;
	protected ArrayList<GroupInfo> children;
	protected String groupOfClient;
	
	public ServerInfo(final String servername, final ArrayList<GroupInfo> groups, final String groupOfClient) {
		super(servername);
		this.children = groups;
		this.groupOfClient = groupOfClient;
		// Null groups become an empty list, so marshal and getNumberOfPlayers can iterate it.
		normChildren();
	}
	
	@Override
	public String toString() {
		final StringBuffer buf = new StringBuffer();
		buf.append(getName());
		buf.append(" (");
		buf.append(getNumberOfPlayers());
		buf.append(")");
		buf.append("\n");
		if (null != children) {
			for (final GroupInfo group : children) {
				// Example: with groupOfClient "red", the line for group "red" starts with "> " and
				// every other group gets two spaces; clients follow, indented by four.
				if (group.getName().equals(groupOfClient)) {
					buf.append("> ");
				} else {
					buf.append("  ");
				}
				buf.append(group);
				buf.append("\n");
				for (final ClientInfo client : group.children) {
					buf.append("    ");
					buf.append(client);
					buf.append("\n");
				}
			}
		}
		return buf.toString();
	}

	public ServerInfo(final Marshaller theReader) {
		super(theReader);
	}

	@Override
	public void marshal(Marshaller theWriter) {
		theWriter.writeString(getName());
		normChildren();
		synchronized (children) {
			theWriter.writeInt(children.size());
			final Iterator<GroupInfo> iter = children.iterator();
			while (iter.hasNext()) {
				final GroupInfo child = iter.next();
				theWriter.writeMarshallable(child);
			}
		}
		theWriter.writeString(groupOfClient);
	}
	
	@Override
	public Marshallable demarshal(Marshaller theReader) {
		setName(theReader.readString());
		// Needed because demarshal runs from the InfoComposite constructor, before any list
		// exists.
		normChildren();
		final int size;
		synchronized (children) {
			size = theReader.readInt();
			children.clear();
			for (int i = 0; i < size; ++i) {
				children.add(new GroupInfo(theReader));
			}
		}
		groupOfClient = theReader.readString();
		return this;
	}

	@Override
	public int compareTo(ServerInfo other) {
		return compareByName(other);
	}

	@Override
	public int getNumberOfPlayers() {
		int result = 0;
		for (final GroupInfo group : children) {
			result += group.getNumberOfPlayers();
		}
		return result;
	}
	
	public ArrayList<GroupInfo> getGroups() {
		return children;
	}

	public String getGroupOfClient() {
		return groupOfClient;
	}

	protected void normChildren() {
		if (null == children) {
			children = new ArrayList<GroupInfo>();
		}
	}
}
