/*
 * Holds one player's configuration as four int ids (type, view, mode, color) and two strings (name
 * and client name), with plain getters and setters. marshal and demarshal move all six values
 * through a Marshaller in one fixed order, clone makes a field-by-field copy, and
 * getFullPlayerName joins the two strings into a display name.
 */
package de.selvodor.troff.server.logic;

import de.selvodor.tools.Assert;
import de.selvodor.tools.CollectionUtil;
import de.selvodor.tools.Marshallable;
import de.selvodor.tools.Marshaller;

import java.io.Serializable;

/**
 * configuration options of a player
 */
public class TroffPlayerProperties implements Cloneable, Serializable, Marshallable {
	
	private static final long	serialVersionUID	= 1L;

	/**
	 * properties of the player: which type etc.
	 */
	private int typeId;
	private int viewId; 
	private int modeId;
	private int playerColorId;
	private String name;
	private String clientName;

	/**
	 * CTor ...
	 */
	public TroffPlayerProperties(int typeId, int viewId, int modeId, int playerColorId, String name, String clientName) {
		super();
		this.typeId = typeId;
		this.viewId = viewId;
		this.modeId = modeId;
		this.playerColorId = playerColorId;
		this.name = name;
		this.clientName = clientName;
	}
	
	@Override
	public void marshal(Marshaller marshaller) {
		// The write order here must match the read order in demarshal exactly, since the values
		// are read back by position and not by name.
		marshaller.writeInt(typeId);
		marshaller.writeInt(viewId);
		marshaller.writeInt(modeId);
		marshaller.writeInt(playerColorId);
		marshaller.writeString(name);
		marshaller.writeString(clientName);
	}

	@Override
	public Marshallable demarshal(Marshaller marshaller) {
		// Overwrites every field of this instance in the same order marshal wrote them, then
		// returns this.
		typeId = marshaller.readInt();
		viewId = marshaller.readInt();
		modeId = marshaller.readInt();
		playerColorId = marshaller.readInt();
		name = marshaller.readString();
		clientName = marshaller.readString();
		return this;
	}

	/**
	 * clone operation
	 * @see java.lang.Object#clone()
	 */
	@Override
	public TroffPlayerProperties clone() {
		TroffPlayerProperties result = null;
		try {
			// Object.clone copies each field; the two String fields are shared, which is harmless
			// because Java strings are immutable.
			result = (TroffPlayerProperties) super.clone();
		} catch (CloneNotSupportedException e) {
			// This catch branch is not expected to run, because the class implements Cloneable;
			// the assertion marks that.
			Assert.assertTrue(false);
		}
		return result;
	}
	
	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getModeId() {
		return modeId;
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}
	
	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public int getPlayerColorId() {
		return playerColorId;
	}

	public void setPlayerColorId(int playerColorId) {
		this.playerColorId = playerColorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	
	public String getFullPlayerName() {
		String result = this.name;
		// The client name is appended only when CollectionUtil does not report it as null or
		// empty, e.g. name "p1" with client "c1" gives "p1@c1", otherwise just "p1".
		if (!CollectionUtil.isNullOrEmpty(clientName)) {
			result = this.name + "@" + clientName;
		}
		return result;
		
	}
}
